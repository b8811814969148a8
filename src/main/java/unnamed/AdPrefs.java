/*
 * Keeps one timestamp in private preferences and compares it with the clock to pace interstitials.
 */
package unnamed;

import android.content.Context;

/** Interstitial pacing (at most one interstitial per interval). */
public class AdPrefs {
    private static final String PREFS_NAME = "ad_prefs";
    private static final String KEY_LAST_INTERSTITIAL = "last_interstitial_time";
    /** The least time between two interstitials. */
    public static final long INTERSTITIAL_INTERVAL_MS = 60_000L;

    public static boolean shouldShowInterstitial(Context context) {
        long last = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(KEY_LAST_INTERSTITIAL, 0L);
        // With nothing saved, last is 0, so the first check passes; after a save at time T,
        // showing is allowed again from T plus 60 000 ms.
        return System.currentTimeMillis() - last >= INTERSTITIAL_INTERVAL_MS;
    }

    public static void saveInterstitialTime(Context context, long timeMs) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putLong(KEY_LAST_INTERSTITIAL, timeMs).apply();
    }
}
