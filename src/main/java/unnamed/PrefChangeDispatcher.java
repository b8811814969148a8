/*
 * Forwards a SharedPreferences change to every entry of its owning PrefListenerRegistry, passing
 * each entry's target, the preferences, this dispatcher's prefName and the changed key.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.List;

public final class PrefChangeDispatcher implements SharedPreferences.OnSharedPreferenceChangeListener  {

    public final String prefName;
    public final PrefListenerRegistry owner;

    public PrefChangeDispatcher(PrefListenerRegistry prefListenerRegistry, String pref) {
        this.owner = prefListenerRegistry;
        this.prefName = pref;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        PrefListenerRegistry self = owner;
        // The owner's lock is held for the whole loop, so handlers run under it and anything else
        // synchronized on the owner waits until every handler has returned.
        synchronized (self) {
            Iterator<PrefListenerEntry> it = ((List<PrefListenerEntry>) PrefListenerRegistry.getListeners(self)).iterator();
            while (it.hasNext()) {
                PrefListenerEntry entry = it.next();
                entry.handler.onPreferenceChanged(entry.target, prefs, this.prefName, key);
            }
        }
    }
}
