/*
 * Keeps the delayed-start choice in the private delay_record preferences and edits it through a
 * single-choice dialog. load builds a DelaySettings from stored values, falling back to disabled
 * and to DelaySettings' own default delay. save writes both fields with apply. open marks the
 * current choice. On a pick it updates the caller's settings object in place, saves it, closes the
 * dialog, and calls onSaved before onValidate.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import com.milelia.voice.speech.easymemo.R;

/** Stores the delayed-start setting and shows the dialog that edits it. */
public final class DelayHelper {
    private static final String PREFS = "delay_record";
    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_DELAY = "delay";
    /** Countdown lengths offered, in seconds; index 0 is "off". */
    static final int[] CHOICES = {0, 3, 5, 10};

    /** True while a countdown runs; a new start is refused meanwhile. */
    public static boolean active;

    public interface DelayListener {
        void onSaved(DelaySettings settings);

        void onValidate(DelaySettings settings);
    }

    private DelayHelper() {
    }

    public static DelaySettings load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        DelaySettings settings = new DelaySettings();
        settings.enabled = prefs.getBoolean(KEY_ENABLED, false);
        // When no delay is stored, the new object's own default is kept.
        settings.delay = prefs.getInt(KEY_DELAY, settings.delay);
        return settings;
    }

    public static void save(Context context, DelaySettings settings) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_ENABLED, settings.enabled)
                .putInt(KEY_DELAY, settings.delay)
                .apply();
    }

    /** A single-choice dialog (off, 3 s, 5 s, 10 s); the choice is saved, then validated. */
    public static void open(FragmentActivity activity, DelaySettings settings, DelayListener listener) {
        String[] labels = new String[CHOICES.length];
        // Stays 0 ("off") when disabled, or when the stored delay is not one of CHOICES, e.g. 7
        // seconds.
        int checked = 0;
        for (int i = 0; i < CHOICES.length; i++) {
            labels[i] = i == 0 ? activity.getString(R.string.rec_delay_off)
                    : activity.getString(R.string.rec_delay_seconds, CHOICES[i]);
            if (settings.enabled && settings.delay == CHOICES[i]) checked = i;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rec_delay_title)
                .setSingleChoiceItems(labels, checked, (dialog, which) -> {
                    // Picking "off" only clears enabled and keeps the old delay, so a stored 5
                    // stays stored with enabled false.
                    settings.enabled = which > 0;
                    if (which > 0) settings.delay = CHOICES[which];
                    // apply updates the in-memory preferences at once, so a load from inside the
                    // listeners already sees the new choice.
                    save(activity, settings);
                    dialog.dismiss();
                    // onSaved always runs before onValidate, both with the same updated object.
                    listener.onSaved(settings);
                    listener.onValidate(settings);
                })
                .show();
    }
}
