/*
 * Builds an AdInfoService, either through get() from its providers or through create from values
 * passed in. get() makes a new AdInfoRequester each time, takes the context, the int and both
 * booleans from typed suppliers and uses the shared background executor. The providers must be of
 * the cast types, or get() throws ClassCastException.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class ServiceFactoryProvider implements DependencyFactory {
  public final DependencyProvider wrapperProvider;
  public final DependencyProvider contextProvider;
  public final DependencyProvider executorServiceProvider;
  public final DependencyProvider executorProvider;
  public final DependencyProvider intProvider;
  public final DependencyProvider boolProvider;
  public final DependencyProvider boolProvider1;

  public ServiceFactoryProvider(
      DependencyProvider wrapperProvider,
      DependencyProvider contextProvider,
      DependencyProvider executorServiceProvider,
      DependencyProvider executorProvider,
      DependencyProvider intProvider,
      DependencyProvider boolProvider,
      DependencyProvider boolProvider1) {
    this.wrapperProvider = wrapperProvider;
    this.contextProvider = contextProvider;
    this.executorServiceProvider = executorServiceProvider;
    this.executorProvider = executorProvider;
    this.intProvider = intProvider;
    this.boolProvider = boolProvider;
    this.boolProvider1 = boolProvider1;
  }

  @Override
  public final Object get() {
    // A fresh requester per call, so services built here never share one.
    AdInfoRequester wrapper = new AdInfoRequester();
    Context context = ((ContextSupplier) contextProvider).getContext();
    // Taken from executorServiceProvider through its untyped get() and cast.
    ScheduledExecutorService scheduledExecutor = (ScheduledExecutorService) executorServiceProvider.get();
    // The plain executor is the shared background one, checked with NonNullChecker before use.
    TaskExecutor executor = ExecutorsHolder.background;
    NonNullChecker.check(executor);
    int number = ((IntValueSupplier) intProvider).get();
    boolean boolean1 = ((BoolSupplier) boolProvider).get();
    boolean boolean2 = ((ExtraBoolSupplier) boolProvider1).get();
    return new AdInfoService(wrapper, context, scheduledExecutor, executor, number, boolean1, boolean2);
  }

  /**
   * Builds the same service from caller-supplied values, so any Executor can take the place of the
   * shared background one.
   */
  public static AdInfoService create(
      AdInfoRequester wrapper,
      Context context,
      ScheduledExecutorService scheduledExecutor,
      Executor executor,
      int number,
      boolean boolean1,
      boolean boolean2) {
    return new AdInfoService(
        wrapper, context, scheduledExecutor, executor, number, boolean1, boolean2);
  }
}
