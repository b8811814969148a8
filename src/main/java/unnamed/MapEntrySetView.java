/*
 * Entry-set view that forwards size, emptiness and clearing to the map returned by backingMap.
 * Bulk removal first tries SetOperations and the inherited retainAll. When those throw
 * UnsupportedOperationException, it removes by walking the argument's iterator, or it retains the
 * matching keys in the backing map's key set.
 */
package unnamed;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract
class MapEntrySetView extends AbstractSetBase {
    @Override
    public final void clear() {
        backingMap().clear();
    }

    @Override
    public abstract boolean contains(Object o);

    @Override
    public final boolean isEmpty() {
        return backingMap().isEmpty();
    }

    @Override
    public final boolean removeAll(Collection c) {
        // getClass throws NullPointerException for a null collection before any element is
        // touched.
        c.getClass(); // null check
        try {
            return SetOperations.removeAllByCollection(this, c);
        } catch (UnsupportedOperationException e) {
            // fall back to removing through the argument's iterator
            return SetOperations.removeAllByIterator(this, c.iterator());
        }
    }

    @Override
    public final boolean retainAll(Collection c) {
        c.getClass(); // null check
        try {
            return super.retainAll(c);
        } catch (UnsupportedOperationException e) {
            // fall back to retaining the matching keys in the backing map
            int size = c.size();
            // Sizes the set so c's elements fit under HashSet's 0.75 load factor: 2 elements give
            // 3, 6 give ceil(8.0) = 8, and 2^30 or more gives Integer.MAX_VALUE. A negative size
            // is rejected by checkNonnegative.
            if (size < 3) {
                ArgumentChecks.checkNonnegative(size, "expectedSize");
                size++;
            } else {
                size = (size < 1073741824)
                        ? (int) Math.ceil(size / 0.75)
                        : Integer.MAX_VALUE;
            }
            Set<Object> keys = new HashSet<>(size);
            for (Object o : c) {
                // Only entries present in this set add their keys, so retaining by key then drops
                // every other mapping and reports whether the map changed.
                if (contains(o) && (o instanceof Map.Entry)) {
                    Map.Entry<?, ?> entry = (Map.Entry<?, ?>) o;
                    keys.add(entry.getKey());
                }
            }
            return backingMap().keySet().retainAll(keys);
        }
    }

    @Override
    public final int size() {
        return backingMap().size();
    }

    public abstract Map backingMap();
}
