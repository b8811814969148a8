/*
 * Builds a new ServiceBundle on each get call from a ContextHolder and an ExecutorRef obtained
 * through get, and from timer and settings values read straight from their providers.
 */
package unnamed;

public final class ServiceBundleFactory implements BindingFactory {
    public final Provider2 contextProvider;
    public final Provider2 storageProvider;
    public final Provider2 timerProvider;
    public final Provider2 settingsProvider;

    public ServiceBundleFactory(Provider2 contextProvider, Provider2 storageProvider, Provider2 timerProvider, Provider2 settingsProvider) {
        this.contextProvider = contextProvider;
        this.storageProvider = storageProvider;
        this.timerProvider = timerProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public final Object get() {
        ContextHolder contextHolder = (ContextHolder) this.contextProvider.get();
        ExecutorRef executorRef = (ExecutorRef) this.storageProvider.get();
        // The timer and settings providers are cast to TimerSource and SettingsSource rather than
        // queried through get, so each must implement that interface or a ClassCastException is
        // thrown.
        TimerConfig timerConfig = ((TimerSource) this.timerProvider).timer();
        SettingsConfig settingsConfig = ((SettingsSource) this.settingsProvider).settings();
        return new ServiceBundle(contextHolder, executorRef, timerConfig, settingsConfig);
    }
}
