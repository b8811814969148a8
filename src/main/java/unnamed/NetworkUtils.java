package unnamed;

import android.content.Context;

/**
 * Network state for the main screen; the same check as the cloud upload's.
 */
public class NetworkUtils {

    public static boolean isOnline(Context context) {
        return !CloudUploadHelper.isOffline(context);
    }
}
