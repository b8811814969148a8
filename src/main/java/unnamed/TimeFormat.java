/*
 * Gathers static helpers used across screens: text for durations and sizes, a shared tap debounce,
 * keyboard and single-toast handling, sharing through a FileProvider, and window set-up from the
 * stored background index. On Android 11 and later it also asks the system for consent before
 * trashing, deleting or writing media files the app cannot write itself. Each check returns
 * whether a request was started, and the answer reaches the activity's result under the matching
 * request code. The last accepted tap time and the current toast are static state shared by every
 * caller.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.milelia.voice.speech.easymemo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The app's static utility: time and size text, tap debounce, keyboard, toasts, sharing, and the
 * system permission requests needed before trashing, deleting or renaming a file that the app does
 * not own.
 */
public final class TimeFormat {

    /** Activity-result codes of the system trash, delete and write requests. */
    public static final int REQUEST_TRASH = 1004;
    public static final int renameRequestCode = 1005;
    public static final int REQUEST_DELETE = 1006;

    /** Taps closer together than this are "fast" repeats and are ignored by callers. */
    public static final long CLICK_INTERVAL_MS = 500;
    /**
     * One clock for the whole app: an accepted tap on any screen makes taps anywhere within 500 ms
     * count as fast. Starting at minus 500 ms lets the first tap through even while
     * elapsedRealtime is still under 500.
     */
    private static long lastClickTime = -CLICK_INTERVAL_MS;

    /** Background choices of ChangeBgActivity, by index (RecorderPreference.getIndexBG, default 4). */
    public static final List<Integer> backgroundResIds = Arrays.asList(
            R.drawable.bg_app_1, R.drawable.bg_app_2, R.drawable.bg_app_3, R.drawable.bg_app_4, R.drawable.bg_app_5);

    /**
     * Built from the application context, so keeping it static does not hold an activity.
     */
    private static Toast toast;

    private TimeFormat() {
    }

    /** True for a repeat tap within CLICK_INTERVAL_MS of the last accepted one. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Only accepted taps move lastClickTime, so taps 200 ms apart pass at 0, 600, 1200 ms and
        // so on; a clock reading below the last accepted one is also accepted.
        if (now >= lastClickTime && now - lastClickTime < CLICK_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** "mm:ss", or "h:mm:ss" from one hour on. */
    public static String formatTime(long ms) {
        // Negative input counts as zero and milliseconds are truncated: 3,725,000 ms is 3725 s,
        // which gives h 1, m 2, s 5 and "1:02:05", while 65,000 ms gives "01:05".
        long totalSeconds = Math.max(0, ms) / 1000;
        long h = totalSeconds / 3600;
        long m = (totalSeconds / 60) % 60;
        long s = totalSeconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** Always "HH:mm:ss". */
    public static String formatDurationFull(long ms) {
        long totalSeconds = Math.max(0, ms) / 1000;
        // Hours are not wrapped, so 90,000,000 ms (25 h) gives "25:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d",
                totalSeconds / 3600, (totalSeconds / 60) % 60, totalSeconds % 60);
    }

    /** "512 B", "12 KB", "1.5 MB", "2.01 GB". */
    public static String formatFileSize(long bytes) {
        // A size of zero or below reads "0 KB" rather than "0 B".
        if (bytes <= 0) return "0 KB";
        if (bytes < 1024) return bytes + " B";
        // KB values are whole and truncated, so 1536 bytes show "1 KB"; MB and GB values use float
        // division, so 1,572,864 bytes show "1.5 MB".
        if (bytes < 1024L * 1024) return String.format(Locale.US, "%d KB", bytes / 1024);
        if (bytes < 1024L * 1024 * 1024) return String.format(Locale.US, "%.1f MB", bytes / (1024f * 1024));
        return String.format(Locale.US, "%.2f GB", bytes / (1024f * 1024 * 1024));
    }

    /** Duration of an audio file in ms, 0 when it cannot be read. */
    public static long getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing key gives 0. A path that cannot be read and a value that is not a number
            // both throw RuntimeExceptions, which also give 0.
            return d == null ? 0 : Long.parseLong(d);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            // release is wrapped on its own, so a failure there cannot replace the value already
            // chosen for return.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** The folder recordings are saved in, without a trailing "/". */
    public static String getRecordDir() {
        return CategoryUtils.getStorageDir().getAbsolutePath();
    }

    public static String getMimeType(String path) {
        // getFileExtensionFromUrl finds no extension in a name that contains spaces, so spaces
        // become underscores first; a null path is treated as empty.
        String ext = MimeTypeMap.getFileExtensionFromUrl(path == null ? "" : path.replace(' ', '_'));
        String type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.US));
        if (type == null) {
            String lower = path == null ? "" : path.toLowerCase(Locale.US);
            // Used when the extension is unknown or missing: ".wav" names get audio/x-wav, and
            // everything else, a null path included, gets audio/mpeg.
            type = lower.endsWith(".wav") ? "audio/x-wav" : "audio/mpeg";
        }
        return type;
    }

    public static int getPendingIntentFlags(int flags) {
        // FLAG_IMMUTABLE exists from API 23 on, so it is added only there; older versions get the
        // flags unchanged.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? flags | PendingIntent.FLAG_IMMUTABLE : flags;
    }

    /** Starts the service in the foreground on O+ (it calls startForeground on every start). */
    public static void startService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) return;
        // A view that is not attached has a null window token, and the overload below then hides
        // nothing.
        hideKeyboard(context, view.getWindowToken());
    }

    public static void hideKeyboard(Context context, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && windowToken != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    public static void showKeyboard(Context context, View view) {
        if (context == null || view == null) return;
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** One toast at a time: a new message replaces the one showing. */
    public static void showToast(Context context, String message) {
        if (context == null) return;
        // Cancelling the previous toast makes the new message appear at once instead of waiting
        // behind it.
        if (toast != null) toast.cancel();
        toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    /** A drop-down used as a picker: no typing, the list opens on tap. */
    public static void setupDropDown(AutoCompleteTextView view) {
        // TYPE_NULL and a null key listener keep the soft keyboard away, and without focus a tap
        // is a plain click rather than a focus change.
        view.setInputType(InputType.TYPE_NULL);
        view.setKeyListener(null);
        view.setFocusable(false);
        view.setCursorVisible(false);
    }

    /** Drops what a screen held on to when it closes: the pending toast. */
    public static void release() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /** Shares the recordings: one file with ACTION_SEND, several with ACTION_SEND_MULTIPLE. */
    public static void shareFiles(Context context, List<AudioFileItem> items) {
        if (context == null || items == null || items.isEmpty()) return;
        ArrayList<Uri> uris = new ArrayList<>();
        for (AudioFileItem item : items) {
            // All uris are built before the intent, so a file that FileProvider rejects stops the
            // share before any chooser appears.
            uris.add(getFileUri(context, item.getFile()));
        }
        Intent intent;
        if (uris.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
            intent.setType(getMimeType(items.get(0).path));
        } else {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            intent.setType("audio/*");
        }
        // Without this grant the receiving app could not open the content uris.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.common_share_with));
        // Starting an activity from a context that is not an activity needs a new task.
        if (!(context instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(chooser);
        } catch (RuntimeException e) {
            // When no app can receive the share, the user gets an error toast instead.
            showToast(context, context.getString(R.string.error_to_send_file));
        }
    }

    /** Tells the user to select a recording first. */
    public static Dialog showSelectFileDialog(Context context) {
        return new android.app.AlertDialog.Builder(context)
                .setMessage(R.string.notification_choose_file)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** A content: uri from the app's FileProvider, for handing a recording to another app. */
    public static Uri getFileUri(Context context, File file) {
        // The authority is the package name plus ".provider" and must match the provider the app
        // declares; getUriForFile throws for a file outside that provider's paths.
        return androidx.core.content.FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }

    /** A file: uri for the app's own reads through the ContentResolver (nothing leaves the app). */
    public static Uri toUri(Context context, File file) {
        return Uri.fromFile(file);
    }

    public static Bitmap loadBitmap(Context context, int width, int height, int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        // Sizes are raised to at least 1 because createBitmap rejects zero or negative ones; a
        // missing drawable leaves the new bitmap transparent.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        if (drawable != null) {
            Canvas canvas = new Canvas(bitmap);
            // The drawable is stretched over the whole bitmap, whatever its own aspect ratio.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    // ---- permission requests for files the app does not own (Android 11+ scoped storage) ----

    /** Content uris of the files that need the user's consent; empty when the app may change them itself. */
    private static ArrayList<Uri> foreignMediaUris(Context context, List<File> files) {
        ArrayList<Uri> uris = new ArrayList<>();
        // Below Android 11 the list stays empty, so every check method returns false and the
        // caller changes the file directly; this also keeps the API 30 MediaStore request calls
        // from running on older versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return uris;
        ContentResolver resolver = context.getContentResolver();
        Uri collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        for (File file : files) {
            // Null entries and files the app can already write need no consent and are skipped.
            if (file == null || file.canWrite()) continue;
            // Finds the MediaStore row by absolute path in the DATA column. A file that MediaStore
            // has not indexed, or a query that fails, simply adds no uri. The cursor closes with
            // the try block.
            try (Cursor c = resolver.query(collection, new String[]{MediaStore.MediaColumns._ID},
                    MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()}, null)) {
                if (c != null && c.moveToFirst()) {
                    uris.add(ContentUris.withAppendedId(collection, c.getLong(0)));
                }
            } catch (RuntimeException ignored) {
            }
        }
        return uris;
    }

    private static boolean startRequest(Activity activity, PendingIntent request, int requestCode) {
        try {
            // The system dialog reports back to the activity's onActivityResult with this request
            // code.
            activity.startIntentSenderForResult(request.getIntentSender(), requestCode, null, 0, 0, 0);
            return true;
        } catch (Exception e) {
            // A launch that fails returns false, the same as when no consent is needed, so the
            // caller goes ahead either way.
            return false;
        }
    }

    /** True when a system trash request was started; its result comes back under requestCode. */
    public static boolean checkTrashPermission(Activity activity, List<File> files, int requestCode) {
        ArrayList<Uri> uris = foreignMediaUris(activity, files);
        if (uris.isEmpty()) return false;
        // The true argument asks the system to move the files into its trash; false would take
        // them out of it.
        return startRequest(activity, MediaStore.createTrashRequest(activity.getContentResolver(), uris, true), requestCode);
    }

    /** True when a system delete request was started; its result comes back under REQUEST_DELETE. */
    public static boolean checkDeletePermission(Activity activity, List<File> files) {
        ArrayList<Uri> uris = foreignMediaUris(activity, files);
        if (uris.isEmpty()) return false;
        // Unlike the trash request, this one removes the files for good and always reports under
        // REQUEST_DELETE.
        return startRequest(activity, MediaStore.createDeleteRequest(activity.getContentResolver(), uris), REQUEST_DELETE);
    }

    /** True when a system write request was started; its result comes back under renameRequestCode. */
    public static boolean checkWritePermission(Activity activity, String path) {
        ArrayList<File> files = new ArrayList<>();
        files.add(new File(path));
        ArrayList<Uri> uris = foreignMediaUris(activity, files);
        if (uris.isEmpty()) return false;
        return startRequest(activity, MediaStore.createWriteRequest(activity.getContentResolver(), uris), renameRequestCode);
    }

    // ---- window and activity set-up ----

    /**
     * Draws the screen under a transparent status bar, on the background chosen in ChangeBgActivity
     * (RecorderPreference.getIndexBG into backgroundResIds).
     */
    public static void setupActivity(Activity activity) {
        // setStatusBarColor takes effect only once FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so
        // the flag comes first.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        int index = com.android.misoundrecorder.RecorderPreference.getIndexBG(activity);
        // An index outside the list leaves the theme's window background in place.
        if (index >= 0 && index < backgroundResIds.size()) {
            activity.getWindow().setBackgroundDrawableResource(backgroundResIds.get(index));
        }
    }

    public static void prepareWindow(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    public static void refreshWindow(Activity activity) {
        activity.getWindow().getDecorView().requestLayout();
    }

    public static void applyLocale(Activity activity) {
        // The app follows the system locale; nothing to override.
    }

    public static void attachAdView(Activity activity, ViewGroup parent, View adView) {
        if (parent == null || adView == null) return;
        // A view can have only one parent and addView throws while it still has one, so the ad is
        // detached first; the container is then emptied so it holds only the ad.
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        parent.removeAllViews();
        parent.addView(adView);
    }

    /** Analytics session hooks: the app sends no analytics. */
    public static void resumeTracking(Activity activity) {
    }

    public static void startTracking(Activity activity) {
    }

    /** Keeps the dragged marker in focus so key and touch events go to it. */
    public static void handleMarkerTouch(Activity activity, View markerView) {
        if (markerView != null) markerView.requestFocus();
    }

    /** Opens the mail app with a feedback message to the developer. */
    public static void showFeedback(Context context) {
        // ACTION_SENDTO with a bare mailto: uri limits the choice to mail apps, and only the
        // subject is filled in.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " feedback");
        // NEW_TASK is set on both the intent and the chooser so the call works from a context that
        // is not an activity; when no app can take it, nothing happens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.app_name))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (RuntimeException ignored) {
        }
    }
}
