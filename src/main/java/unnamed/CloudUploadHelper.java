/*
 * Keeps the cloud-upload settings (provider type, active account, auto-upload and Wi-Fi-only
 * flags) in one private SharedPreferences file and classifies the active network. autoUpload and
 * autoUploadPending combine those settings with the network state before handing items to
 * AutoUploadHelper. The mark methods move an AudioFileItem between upload statuses, save it
 * through AudioDatabase, and post a FileUpdatedEvent on the default EventBus only when the status
 * string changes.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.milelia.voice.speech.easymemo.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CloudUploadHelper {
    /**
     * Every getter and setter here opens this same file by name; changing it makes all settings
     * read back as their defaults.
     */
    private static final String PREFS_NAME = "com.milelia.voice.speech.easymemoPREFERENCE_CLOUD";
    private static final String PREF_TYPE_CLOUD = "PREF_TYPE_CLOUD";
    private static final String PREF_ACCOUNT_ACTIVE = "PREF_ACCOUNT_ACTIVE";
    private static final String PREF_AUTO_UPLOAD = "PREF_AUTO_UPLOAD";
    private static final String PREF_ONLY_WIFI = "PREF_ONLY_WIFI";

    // Cloud types: 0 none, 1 Google Drive, 2 Dropbox, 3 OneDrive.
    public static int getCloudType(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A type that was never saved reads as 0, so a fresh install counts as having no cloud
        // configured and autoUpload exits early.
        return prefs.getInt(PREF_TYPE_CLOUD, 0);
    }

    public static String getCloudName(Context context) {
        int type = getCloudType(context);
        switch (type) {
            case 1:
                return context.getString(R.string.google_drive);
            case 2:
                return context.getString(R.string.dropbox);
            case 3:
                return context.getString(R.string.one_drive);
            default:
                return context.getString(R.string.upload_cloud);
        }
    }

    public static String getActiveAccount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The default covers only a missing key; the isEmpty check below also replaces a saved
        // empty value, so callers get the press_config text instead of a blank account.
        String account = prefs.getString(PREF_ACCOUNT_ACTIVE, context.getString(R.string.press_config));
        if (TextUtils.isEmpty(account)) {
            account = context.getString(R.string.press_config);
        }
        return account;
    }

    public static String getUploadDestinationLabel(Context context) {
        String account = getActiveAccount(context);
        String notConfigured = context.getString(R.string.press_config);
        if (TextUtils.isEmpty(account)) return notConfigured;

        // Types 1 to 3 append the account in parentheses, e.g. type 2 with account "user1" gives
        // the dropbox string followed by " (user1)"; type 0 or an unknown type returns the
        // press_config text alone.
        switch (getCloudType(context)) {
            case 1:
                return context.getString(R.string.google_drive) + " ("+account+")";
            case 2:
                return context.getString(R.string.dropbox) + " (" + account + ")";
            case 3:
                return context.getString(R.string.one_drive) + " ("+account+")";
            default:
                return notConfigured;
        }
    }

    public static boolean isAutoUploadEnabled(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to true, as isOnlyWifi does, so until the user changes them auto-upload is on
        // and limited to Wi-Fi.
        return prefs.getBoolean(PREF_AUTO_UPLOAD, true);
    }

    public static boolean isOnlyWifi(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(PREF_ONLY_WIFI, true);
    }

    public static void setActiveAccount(Context context, String accountId) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getter called right after already sees the new value.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(PREF_ACCOUNT_ACTIVE, accountId)
                .apply();
    }

    public static void setAutoUpload(Context context, boolean enabled) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(PREF_AUTO_UPLOAD, enabled)
                .apply();
    }

    public static void setOnlyWifi(Context context, boolean enabled) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(PREF_ONLY_WIFI, enabled)
                .apply();
    }

    public static void setCloudType(Context context, int cloudType) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putInt(PREF_TYPE_CLOUD, cloudType)
                .apply();
    }

    public static boolean canUpload(Context context) {
        // Uploading is allowed when the Wi-Fi-only flag is off or the network type is 2; e.g. the
        // flag on over cellular (type 1) gives false.
        return !isOnlyWifi(context) || isOnWifi(context);
    }

    public static boolean isOnWifi(Context context) {
        return getNetworkType(context) == 2;
    }

    public static boolean isOffline(Context context) {
        return getNetworkType(context) == 0;
    }

    // Returns 0 when offline, 1 for cellular, 2 for Wi-Fi and 3 for VPN.
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (cm == null) return 0;
            Network network = cm.getActiveNetwork();
            NetworkCapabilities nc = cm.getNetworkCapabilities(network);
            if (nc == null) return 0;
            // Checks run Wi-Fi, cellular, VPN in that order and the first match wins, so
            // capabilities listing both Wi-Fi and VPN transports give 2.
            if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return 2;
            if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return 1;
            if (nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) return 3;
            // Any other transport returns 0, the same value as having no network, so isOffline
            // reports true for it.
            return 0;
        } else {
            if (cm == null) return 0;
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null) return 0;
            if (info.getType() == ConnectivityManager.TYPE_WIFI) return 2;
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) return 1;
            if (info.getType() == ConnectivityManager.TYPE_VPN) return 3;
            return 0;
        }
    }

    /**
     * Each guard returns silently, in order: the global CloudConfig switch, the auto-upload
     * preference, a configured cloud type, the Wi-Fi rule, then connectivity. Only type 1 reaches
     * AutoUploadHelper; types 2 and 3 are logged and go no further.
     */
    public static void autoUpload(Context context, AudioFileItem item) {
        if (!CloudConfig.enabled) return;
        if (!isAutoUploadEnabled(context)) return;
        if (getCloudType(context) == 0) return;
        if (!canUpload(context)) return;
        // Still needed after canUpload, because with Wi-Fi-only off canUpload is true even without
        // any network.
        if (isOffline(context)) return;
        Log.i("AutoUploadCloud", "Robin: AutoUploadCloud "+item.toString());
        int type = getCloudType(context);
        if (type == 1) {
            AutoUploadHelper.autoUploadFile(context, item.path, item);
        }
    }

    /**
     * Unlike autoUpload, this ignores the auto-upload preference and the current cloud type; it
     * filters on the typeCloud that markUploading stamped on each item.
     */
    public static void autoUploadPending(Context context) {
        if (!CloudConfig.enabled) return;
        if (!canUpload(context)) return;
        if (isOffline(context)) return;
        List<AudioFileItem> items = new ArrayList<>(AudioDatabase
                .getInstance(context)
                .getFiles(true, false));
        for (AudioFileItem item : items) {
            if ((int) item.typeCloud == 1) {
                AutoUploadHelper.resumeUploadFile(context, item);
            }
        }
    }

    public static void upload(Context context, AudioFileItem item) {
        markUploading(context, item);
    }

    public static void markUploading(Context context, AudioFileItem item) {
        String oldStatus = item.status;
        int cloudType = getCloudType(context);
        // The type in force at marking time is saved, so autoUploadPending later filters on it
        // rather than on the current setting.
        item.typeCloud = cloudType;
        item.timeUpload = System.currentTimeMillis();
        item.status = AudioFileItem.CLOUD_UPLOADING;
        item.cacheFileUploading = true;
        AudioDatabase.getInstance(context).update(item);
        // The event fires only on a real status change: marking an already uploading item again
        // still saves the new timeUpload but posts nothing.
        if (!TextUtils.equals(oldStatus, AudioFileItem.CLOUD_UPLOADING)) {
            EventBus.getDefault().post(new FileUpdatedEvent(item));
        }
    }

    public static void markUploadSuccess(Context context, AudioFileItem item) {
        String oldStatus = item.status;
        item.status = AudioFileItem.CLOUD_UPLOAD_SUCCESS;
        item.cacheFileUploading = false;
        AudioDatabase.getInstance(context).update(item);
        // Same change-only rule as markUploading: a repeated success saves the item again without
        // a second event.
        if (!TextUtils.equals(oldStatus, AudioFileItem.CLOUD_UPLOAD_SUCCESS)) {
            EventBus.getDefault().post(new FileUpdatedEvent(item));
        }
    }

    public static void markUploadFailed(Context context, AudioFileItem item) {
        String oldStatus = item.status;
        // Unlike the success and none paths, this leaves item.cacheFileUploading unchanged, so the
        // upload stays pending and autoUploadPending resumes it.
        item.status = AudioFileItem.CLOUD_UPLOAD_FAIL;
        AudioDatabase.getInstance(context).update(item);
        if (!TextUtils.equals(oldStatus, AudioFileItem.CLOUD_UPLOAD_FAIL)) {
            EventBus.getDefault().post(new FileUpdatedEvent(item));
        }
    }

    public static void markUploadNone(Context context, AudioFileItem item) {
        String oldStatus = item.status;
        // Resets the status and clears cacheFileUploading; timeUpload and typeCloud keep their
        // last values.
        item.status = AudioFileItem.CLOUD_UPLOAD_NONE;
        item.cacheFileUploading = false;
        AudioDatabase.getInstance(context).update(item);
        if (!TextUtils.equals(oldStatus, AudioFileItem.CLOUD_UPLOAD_NONE)) {
            EventBus.getDefault().post(new FileUpdatedEvent(item));
        }
    }

}
