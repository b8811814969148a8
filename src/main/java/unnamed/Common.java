/*
 * Reads stored settings for the Settings tab. The location label comes straight from TimeFormat's
 * record folder. The keep-screen-on flag is written to the window on each call, so it must be
 * called again after the setting changes.
 */
package unnamed;

import android.app.Activity;
import android.view.WindowManager;

import com.android.misoundrecorder.RecorderPreference;

/**
 * Small helpers of the Settings tab: the recordings folder shown as the location, the
 * keep-screen-on setting applied to a window.
 */
public class Common {

    /** The folder new recordings are saved in, as shown in the settings row. */
    public static String getLocationLabel() {
        return TimeFormat.getRecordDir();
    }

    /** Sets or clears the keep-screen-on flag of the activity's window from the stored setting. */
    public static void applyKeepScreenOn(Activity activity) {
        // A null activity is ignored.
        if (activity == null) return;
        if (RecorderPreference.getKeepScreenOn(activity)) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

}
