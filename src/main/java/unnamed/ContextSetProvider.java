/*
 * Creates a new RequestProvider on every get call, built from the Context supplied by
 * contextProvider, a new empty HashSet and the settings read from settingsProvider.
 */
package unnamed;

import android.content.Context;

import java.util.HashSet;

public final class ContextSetProvider implements BindingFactory {
    public final Provider2 contextProvider;
    public final Provider2 settingsProvider;

    public ContextSetProvider(Provider2 contextProvider, Provider2 settingsProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public final Object get() {
        Context context = (Context) contextProvider.get();
        // settingsProvider is cast to RequestSettingsSource rather than queried through get, so it
        // must implement that interface or a ClassCastException is thrown.
        RequestSettings requestSettings = ((RequestSettingsSource) settingsProvider).settings();
        return new RequestProvider(context, new HashSet<>(), requestSettings);
    }
}
