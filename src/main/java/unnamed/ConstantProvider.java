/*
 * Supplies ExecutorsHolder.secondaryExecutor, checked non-null on each get; getInstance returns
 * the holder's shared instance.
 */
package unnamed;

public final class ConstantProvider implements Provider {
    public static ConstantProvider getInstance() {
        return ProviderHolder.instance();
    }

    @Override
    public final Object get() {
        ScheduledExecutorServiceRef executor = ExecutorsHolder.secondaryExecutor;
        NonNullChecker.checkNotNull(executor);
        return executor;
    }
}
