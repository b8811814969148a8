/*
 * Checks first and asks only when a permission is missing. True lets the caller go on now; false
 * means the answer arrives later in the activity's onRequestPermissionsResult, under requestCode.
 */
package unnamed;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/** Asks for the permissions recording needs (PermissionUtils names them). */
public final class PermissionHelper {
    private PermissionHelper() {
    }

    /** True when all are granted; otherwise asks through the activity and returns false. */
    public static boolean checkAndRequest(Activity activity, int requestCode) {
        if (PermissionUtils.hasPermissions(activity)) return true;
        ActivityCompat.requestPermissions(activity, PermissionUtils.getRequiredPermissions(), requestCode);
        return false;
    }
}
