/*
 * Builds a new AnalyticsSession on every get() from the shared background executor, passed through
 * NonNullChecker, and the config from analyticsConfigProvider, which must be an
 * AnalyticsConfigSupplier or the cast throws ClassCastException.
 */
package unnamed;

public final class AnalyticsSessionProvider implements DependencyFactory {
  public final DependencyProvider clock;

  public final DependencyProvider analyticsConfigProvider;

  @Override
  public final AnalyticsSession get() {
    TaskExecutor executor = ExecutorsHolder.background;
    NonNullChecker.check(executor);
    AnalyticsConfig analyticsConfig = ((AnalyticsConfigSupplier) analyticsConfigProvider).get();
    return new AnalyticsSession(executor, analyticsConfig);
  }

  public AnalyticsSessionProvider(
      DependencyProvider clock, DependencyProvider analyticsConfigProvider) {
    this.clock = clock;
    this.analyticsConfigProvider = analyticsConfigProvider;
  }
}
