/*
 * Base for read-only collections. Every mutating method throws, and toArray copies the elements
 * into arrays through hooks that subclasses override.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;

/**
 * A collection whose mutating operations throw {@link UnsupportedOperationException}.
 */
public abstract class ReadOnlyCollection <T> extends AbstractCollection<T> implements Serializable {
	  // ********** Array Operations **********

	  public static final Object[] EMPTY_ARRAY = {};

	  @Override
	  public final Object[] toArray() {
	    // The shared empty array is smaller than any non-empty size, so the generic overload
	    // allocates a new Object[] of exactly size() elements. When the size is 0, the shared
	    // array itself is returned.
	    return toArray(EMPTY_ARRAY);
	  }

	  
	  @Override
	  @SuppressWarnings("unchecked")
	  public final <T> T[] toArray(T[] array) {
		Objects.requireNonNull(array);
	    int size = size();
	    int arrayLength = array.length;
	    // If the subclass exposes a backing array, the result is a copy of its range from
	    // getFromIndex() up to getToIndex(), in the caller's array type, and copyIntoArray is not
	    // called.
	    if (arrayLength < size) {
	      Object[] backingArray = getBackingArray();
	      if (backingArray != null) {
	        array =
	            Arrays.copyOfRange(
	                backingArray, getFromIndex(), getToIndex(), (Class<? extends T[]>) array.getClass());
	        return array;
	      }
	      // allocate a new array of the same component type
	      if (arrayLength != 0) {
	        array = Arrays.copyOf(array, 0);
	      }
	      array = Arrays.copyOf(array, size);
	    } else if (arrayLength > size) {
	      // A larger array gets null right after the last element; for example, size 3 in a
	      // length-5 array sets index 3.
	      array[size] = null;
	    }
	    copyIntoArray(array, 0);
	    return array;
	  }
	  
	  /**
	   * The default null makes toArray fill a newly allocated array through copyIntoArray.
	   */
	  public Object[] getBackingArray() {
		return null;
		
	  }

	  
	  // Subclasses that can be copied into an array override this.
	  int copyIntoArray(Object[] dst, int offset) {
		    throw null;
	  }

	  /**
	   * Called only when getBackingArray is non-null, so a subclass that returns a backing array
	   * must override both index methods.
	   */
	  int getToIndex(){
		throw new UnsupportedOperationException();
	  }	
	  
	  int getFromIndex(){
		  throw new UnsupportedOperationException();
	  }
	  
	  @Override
	  @Deprecated
	  public final boolean add(T obj) {
	    // Each mutator throws regardless of its argument, null or empty included, and is final so
	    // a subclass cannot re-enable it.
	    throw new UnsupportedOperationException();
	  }
	  
	  @Override
	  @Deprecated
	  public final boolean addAll(Collection<? extends T> newElements) {
	    throw new UnsupportedOperationException();
	  }
	  
	  @Override
	  @Deprecated
	  public final void clear() {
	    throw new UnsupportedOperationException();
	  }
	  
	  @Override
	  @Deprecated
	  public final boolean remove(Object object) {
	    throw new UnsupportedOperationException();
	  }
	  
	  @Override
	  @Deprecated
	  public final boolean removeAll(Collection<?> collection) {
	    throw new UnsupportedOperationException();
	  }
	  
	  @Override
	  @Deprecated
	  public final boolean retainAll(Collection<?> collection) {
	    throw new UnsupportedOperationException();
	  }


}
