package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Utility functions that aid in implementing some commonly used atomic operations.
 */
public final class AtomicUpdaters {
  /**
   * Sets the field to update if it holds expect, retrying while it still holds expect.
   * Returns false when the field holds another value.
   */
  public static boolean compareAndSetField(
          AtomicReferenceFieldUpdater field,
          Object instance,
          Object expect,
          Object update
  ) {
    do {
      if (field.compareAndSet(instance, expect, update)) {
        return true;
      }
    } while (field.get(instance) == expect);
    return false;
  }

}
