/*
 * Builds one AppComponents bundle on demand from nineteen injected providers. The constructor only
 * stores each provider in a field, and nothing is resolved until get runs. Each get call asks
 * every provider for a value in field order and casts it to its expected type. It then passes all
 * nineteen values, in the same order, to a new AppComponents, so whether repeated calls share
 * parts depends on the providers given.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class AppComponentFactory implements Factory {
    /**
     * The fields are public and final and are set once by the constructor; their declaration order
     * matches the order used in get and in the AppComponents call.
     */
    public final Provider configProvider;
    public final Provider networkProvider;
    public final Provider clockProvider;
    public final Provider storageProvider;
    public final Provider eventProvider;
    public final Provider executor;
    public final Provider requestProvider;
    public final Provider cacheProvider;
    public final Provider loggerProvider;
    public final Provider sessionProvider;
    public final Provider tokenProvider;
    public final Provider dispatcherProvider;
    public final Provider pathProvider;
    public final Provider settingsProvider;
    public final Provider mediaProvider;
    public final Provider authProvider;
    public final Provider syncProvider;
    public final Provider notifyProvider;
    public final Provider uiProvider;

    /**
     * Arguments are matched by position, and several short names look alike: cp goes to
     * clockProvider but cp2 to cacheProvider, sp to storageProvider but sp2 to sessionProvider,
     * and np to networkProvider but np2 to notifyProvider. Swapping two providers still compiles
     * but fails with ClassCastException in get.
     */
    public AppComponentFactory(
            Provider cc,
            Provider np,
            Provider cp,
            Provider sp,
            Provider ep,
            Provider exec,
            Provider rp,
            Provider cp2,
            Provider lp,
            Provider sp2,
            Provider tokp,
            Provider dp,
            Provider pp,
            Provider sep,
            Provider mp,
            Provider ap,
            Provider syp,
            Provider np2,
            Provider uip
    ) {
        // No argument is checked for null; a null provider only shows up when get dereferences it.
        this.configProvider = cc;
        this.networkProvider = np;
        this.clockProvider = cp;
        this.storageProvider = sp;
        this.eventProvider = ep;
        this.executor = exec;
        this.requestProvider = rp;
        this.cacheProvider = cp2;
        this.loggerProvider = lp;
        this.sessionProvider = sp2;
        this.tokenProvider = tokp;
        this.dispatcherProvider = dp;
        this.pathProvider = pp;
        this.settingsProvider = sep;
        this.mediaProvider = mp;
        this.authProvider = ap;
        this.syncProvider = syp;
        this.notifyProvider = np2;
        this.uiProvider = uip;
    }

    @Override
    public final Object get() {
        // The providers are read one by one in this order, so any side effects of their get calls
        // happen in this sequence; a value of the wrong class stops get with ClassCastException
        // before AppComponents is built.
        ConfigProvider configProviderInstance = (ConfigProvider) this.configProvider.get();
        NetworkProvider networkProviderInstance = (NetworkProvider) this.networkProvider.get();
        ClockProvider clockProviderInstance = (ClockProvider) this.clockProvider.get();
        StorageProvider storageProviderInstance = (StorageProvider) this.storageProvider.get();
        EventProvider eventProviderInstance = (EventProvider) this.eventProvider.get();
        Executor executorInstance = (Executor) this.executor.get();
        RequestProvider requestProviderInstance = (RequestProvider) this.requestProvider.get();
        CacheProvider cacheProviderInstance = (CacheProvider) this.cacheProvider.get();
        LoggerProvider loggerProviderInstance = (LoggerProvider) this.loggerProvider.get();
        SessionProvider sessionProviderInstance = (SessionProvider) this.sessionProvider.get();
        TokenProvider tokenProviderInstance = (TokenProvider) this.tokenProvider.get();
        DispatcherProvider dispatcherProviderInstance = (DispatcherProvider) this.dispatcherProvider.get();
        PathProvider pathProviderInstance = (PathProvider) this.pathProvider.get();
        SettingsProvider settingsProviderInstance = (SettingsProvider) this.settingsProvider.get();
        MediaProvider mediaProviderInstance = (MediaProvider) this.mediaProvider.get();
        AuthProvider authProviderInstance = (AuthProvider) this.authProvider.get();
        SyncProvider syncProviderInstance = (SyncProvider) this.syncProvider.get();
        NotifyProvider notifyProviderInstance = (NotifyProvider) this.notifyProvider.get();
        UiProvider uiProviderInstance = (UiProvider) this.uiProvider.get();

        // The nineteen values go to the AppComponents constructor by position, in the same order
        // as the fields; the executor is passed as a plain java.util.concurrent.Executor.
        AppComponents comp = new AppComponents(
                configProviderInstance,
                networkProviderInstance,
                clockProviderInstance,
                storageProviderInstance,
                eventProviderInstance,
                executorInstance,
                requestProviderInstance,
                cacheProviderInstance,
                loggerProviderInstance,
                sessionProviderInstance,
                tokenProviderInstance,
                dispatcherProviderInstance,
                pathProviderInstance,
                settingsProviderInstance,
                mediaProviderInstance,
                authProviderInstance,
                syncProviderInstance,
                notifyProviderInstance,
                uiProviderInstance
        );

        return comp;
    }
}
