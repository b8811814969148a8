package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;

/** Asks for the permissions recording needs (PermissionUtils names them). */
public final class PermissionHelper {
    private PermissionHelper() {
    }

    /** True when all are granted; otherwise asks through the activity and returns false. */
    public static boolean checkAndRequest(Activity activity, int requestCode) {
        if (shouldProceed(activity)) return true;
        ActivityCompat.requestPermissions(activity, PermissionUtils.getRequiredPermissions(), requestCode);
        return false;
    }

    /** True when every permission recording needs is granted now. */
    public static boolean shouldProceed(Context context) {
        return PermissionUtils.hasPermissions(context);
    }

    /** Notes that permissions were asked for, so the next launch shows the permission screen. */
    public static void markRequested(Context context) {
        PermissionUtils.setPermissionPromptFlag(context, true);
    }
}
