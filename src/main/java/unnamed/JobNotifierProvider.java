/*
 * Builds a new JobNotifier on every get() from the context of contextProvider, the name from
 * stringProvider and the shared background executor, with null as the first argument.
 * contextProvider and stringProvider must be a ContextSupplier and a NameSupplier, or the casts
 * throw ClassCastException.
 */
package unnamed;

import android.content.Context;

public final class JobNotifierProvider implements DependencyFactory {
  public final DependencyProvider moduleProvider;
  public final DependencyProvider contextProvider;
  public final DependencyProvider stringProvider;
  public final DependencyProvider executorProvider;

  public JobNotifierProvider(
          DependencyProvider moduleProvider,
          DependencyProvider contextProvider,
          DependencyProvider stringProvider,
          DependencyProvider executorProvider) {
    this.moduleProvider = moduleProvider;
    this.contextProvider = contextProvider;
    this.stringProvider = stringProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public final Object get() {
    Context context = ((ContextSupplier) contextProvider).getContext();
    String appName = ((NameSupplier) stringProvider).getName();
    // The callback executor is the shared background one, checked with NonNullChecker before use.
    TaskExecutor callbackExecutor = ExecutorsHolder.background;
    NonNullChecker.check(callbackExecutor);
    return new JobNotifier(null, context, appName, callbackExecutor);
  }
}
