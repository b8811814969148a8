/*
 * Stores the keep-playing option in its own preferences file, read as false when it was never set.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** Player screen options: keep playing after the screen is left, interstitial after a delete. */
public final class PlaybackPreference {
    private static final String PREFS = "playback_preference";
    private static final String KEY_KEEP_PLAYING = "keep_playing";

    private PlaybackPreference() {
    }

    private static SharedPreferences prefs(Context context) {
        // Uses the application context, so the preferences hold no activity; any context passed
        // reaches the same file.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isKeepPlaying(Context context) {
        return prefs(context).getBoolean(KEY_KEEP_PLAYING, false);
    }

    public static void setKeepPlaying(Context context, boolean keepPlaying) {
        prefs(context).edit().putBoolean(KEY_KEEP_PLAYING, keepPlaying).apply();
    }
}
