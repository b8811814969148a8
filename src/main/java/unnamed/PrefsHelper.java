/*
 * Reads booleans from one shared preferences file, false for a key never written; no setter is
 * present.
 */
package unnamed;

import android.content.Context;

/** The app's general preferences, under the keys of PrefKeys. */
public class PrefsHelper {
    private static final String PREFS_NAME = "app_prefs";

    public static boolean getBoolean(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }
}
