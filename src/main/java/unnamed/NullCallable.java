/*
 * Callable that always returns null, with one shared instance in NULL_CALLABLE.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class NullCallable implements Callable {
  public static final NullCallable NULL_CALLABLE = new NullCallable();

  @Override
  public final Object call() {
    return null;
  }
}
