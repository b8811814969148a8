/*
 * Adds every element of an iterable to a collection and returns true if the collection changed; a
 * Collection argument goes through one addAll call, any other iterable is added item by item.
 */
package unnamed;

import java.util.Collection;

public class CollectionsKt extends CollectionsBase {

  public static final <T> boolean addAll(Collection<? super T> collection, Iterable<? extends T> elements) {
    Intrinsics.e(collection, "<this>");
    Intrinsics.e(elements, "elements");
    if (elements instanceof Collection) {
      return collection.addAll((Collection) elements);
    } else {
      boolean result = false;
      for (T item : elements) {
        if (collection.add(item)) {
          result = true;
        }
      }
      return result;
    }
  }


}
