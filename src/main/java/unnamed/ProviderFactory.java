/*
 * Each get builds a new ScopedExecutor from the ConfigHolder supplied by sourceProvider and the
 * non-null ExecutorsHolder.defaultExecutor.
 */
package unnamed;

public final class ProviderFactory implements Provider {
    public final Provider3 sourceProvider;
    public final Provider3 dependencyProvider;

    public ProviderFactory(Provider3 sourceProvider, Provider3 dependencyProvider) {
        this.sourceProvider = sourceProvider;
        this.dependencyProvider = dependencyProvider;
    }

    @Override
    public final Object get() {
        // This cast throws ClassCastException if sourceProvider yields anything other than a
        // ConfigHolder.
        ConfigHolder config = (ConfigHolder) this.sourceProvider.get();
        ScheduledExecutorServiceRef executor = ExecutorsHolder.defaultExecutor;
        NonNullChecker.checkNotNull(executor);
        return new ScopedExecutor(config,executor);
    }
}
