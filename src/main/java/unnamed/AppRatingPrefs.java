/*
 * Keeps the rating sheet's launch count, action count and remaining chances in private
 * preferences; shouldShowRateDialog combines the launch count and the chances. Nothing here counts
 * launches or resets them: callers write every value through the setters.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The rate-the-app counters. The sheet is due once the app has
 * been launched often enough since it was last shown, while chances are left: every rating below
 * five stars takes one away (3, 2, 1, 0), five stars take all.
 */
public class AppRatingPrefs {
    private static final String PREFS_NAME = "rate_app_prefs";
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_ACTION_COUNT = "action_count";
    private static final String KEY_RATE_CHANCES = "rate_chances";

    /** Chances a new install starts with. */
    public static final int DEFAULT_CHANCES = 3;
    /** Launches since the sheet was last shown after which it is shown again. */
    public static final int LAUNCHES_UNTIL_PROMPT = 3;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getLaunchCount(Context context) {
        return prefs(context).getInt(KEY_LAUNCH_COUNT, 0);
    }

    public static void setLaunchCount(Context context, int count) {
        // apply writes in the background, but a following get in the same process already sees the
        // new value.
        prefs(context).edit().putInt(KEY_LAUNCH_COUNT, count).apply();
    }

    public static void setActionCount(Context context, int count) {
        prefs(context).edit().putInt(KEY_ACTION_COUNT, count).apply();
    }

    public static int getRateChances(Context context) {
        // A missing key gives DEFAULT_CHANCES, so a new install starts with 3.
        return prefs(context).getInt(KEY_RATE_CHANCES, DEFAULT_CHANCES);
    }

    public static void setRateChances(Context context, int chances) {
        prefs(context).edit().putInt(KEY_RATE_CHANCES, chances).apply();
    }

    public static boolean shouldShowRateDialog(Context context) {
        // For example, 2 chances and 3 launches give true; 0 chances give false whatever the
        // count, and so do 2 launches.
        return getRateChances(context) > 0 && getLaunchCount(context) >= LAUNCHES_UNTIL_PROMPT;
    }
}
