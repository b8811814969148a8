/*
 * Pairs each Android version check on a system setting with a method that opens the system screen
 * where the user changes it. The check methods answer for the running SDK level. Before Android 6,
 * overlay and battery exemption count as already granted, so a caller can check first and request
 * only when the answer is false. Methods that take a plain Context add FLAG_ACTIVITY_NEW_TASK when
 * it is not an Activity.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.milelia.voice.speech.easymemo.R;

/**
 * OS-version compatibility helper: overlay, notification and battery-optimisation settings, and
 * the dialog that sends the user to the app's settings page.
 */
public final class DeviceCompat {
    private DeviceCompat() {
    }

    /** Devices before Android 8 keep a paused countdown instead of ending it in the background. */
    public static boolean isLegacyDevice(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
    }

    /** A dialog that opens the app's settings page, where a permanently denied permission is allowed. */
    public static Dialog showPermissionDialog(Activity activity) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.rec_permission_title)
                .setMessage(R.string.rec_permission_message)
                .setNegativeButton(R.string.rec_cancel, null)
                .setPositiveButton(R.string.rec_open_settings, (d, w) -> {
                    // The package URI with the app's own package name opens that app's details
                    // page directly rather than the full app list.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                })
                .create();
        dialog.show();
        return dialog;
    }

    public static boolean canDrawOverlays(Context context) {
        // Before Android 6, overlays are granted at install. The short-circuit also avoids calling
        // Settings.canDrawOverlays, which exists only from API 23.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static void requestOverlayPermission(Activity activity) {
        // Below API 23 nothing is launched, which matches canDrawOverlays returning true there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())));
        }
    }

    /** The system has a per-app notification settings page from Android 8. */
    public static boolean canOpenNotificationSettings() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        // Starting an activity from a context that is not an Activity needs a new task; without
        // the flag, startActivity throws.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean isIgnoringBatteryOptimizations(Context context) {
        // There is no Doze battery optimisation before Android 6, so the app counts as exempt.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager is reported as not exempt rather than throwing.
        return pm != null && pm.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    public static void requestIgnoreBatteryOptimizations(Context context) {
        // There is nothing to request below API 23, matching isIgnoringBatteryOptimizations
        // returning true there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * From Android 8 a foreground service must show a notification, so the "hide notification"
     * setting cannot take effect there.
     */
    public static boolean requiresVisibleNotification() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
