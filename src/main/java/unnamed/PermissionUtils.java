/*
 * Serves two separate jobs. It decides which runtime permissions recording needs on the running
 * Android version, and it keeps a boolean in its own preferences file that marks a pending
 * permission prompt. hasPermissions rebuilds the list on each call and needs every entry granted.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The permissions recording needs, and the flag that asks the main screen to open the permission
 * screen (read by NavigationActivity, cleared when that screen opens).
 */
public class PermissionUtils {
    private static final String PREFS_NAME = "permission_prefs";
    private static final String KEY_PROMPT_PENDING = "permission_prompt_pending";

    /** The microphone, and on Android 10 and older the storage the recordings are written to. */
    public static String[] getRequiredPermissions() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.RECORD_AUDIO);
        // Up to Android 10 (API 29) the storage write permission is added too; from API 30 the
        // array holds only RECORD_AUDIO.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return permissions.toArray(new String[0]);
    }

    public static boolean hasPermissions(Context context) {
        for (String permission : getRequiredPermissions()) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                // Stops at the first permission not granted.
                return false;
            }
        }
        return true;
    }

    public static boolean isPermissionPromptPending(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_PROMPT_PENDING, false);
    }

    public static void setPermissionPromptFlag(Context context, boolean pending) {
        // apply() writes to disk asynchronously, but an isPermissionPromptPending call right after
        // already sees the new value.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_PROMPT_PENDING, pending).apply();
    }
}
