/*
 * Collects the dialog texts and two listeners through chained setters; show then builds a platform
 * AlertDialog from them and displays it. Text resources are resolved when they are set and button
 * labels when the dialog is shown. Listeners are looked up only when a button is tapped or the
 * dialog closes.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * Fluent builder of the app's confirm dialog: a title, a message, a cancel and a confirm button.
 * The listener hears which button was tapped; the dismiss callback runs however the dialog closes.
 */
public class AlertDialogBuilder {

    public interface DialogActionListener {
        void onNegative();

        void onPositive();
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    private final Context context;
    private CharSequence title;
    private CharSequence message;
    /**
     * The button labels default to the platform OK and Cancel strings; only the positive one can
     * be changed.
     */
    private int positiveText = android.R.string.ok;
    private int negativeText = android.R.string.cancel;
    private DialogActionListener actionListener;
    private OnDismissListener dismissListener;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    public AlertDialogBuilder setTitle(int resId) {
        this.title = context.getString(resId);
        return this;
    }

    public AlertDialogBuilder setMessage(int resId) {
        this.message = context.getString(resId);
        return this;
    }

    public AlertDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public AlertDialogBuilder setPositiveText(int resId) {
        this.positiveText = resId;
        return this;
    }

    public AlertDialogBuilder setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public AlertDialogBuilder setActionListener(DialogActionListener listener) {
        this.actionListener = listener;
        return this;
    }

    /** Builds the dialog, shows it and returns it. */
    public Dialog show() {
        // A null title or message simply leaves that part out of the dialog.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, (d, which) -> {
                    // The lambdas read the fields at tap time, so a listener set after show still
                    // takes effect.
                    if (actionListener != null) actionListener.onPositive();
                })
                .setNegativeButton(negativeText, (d, which) -> {
                    if (actionListener != null) actionListener.onNegative();
                })
                .setOnDismissListener(d -> {
                    // This runs after either button too, since a button tap closes the dialog, as
                    // well as on back or an outside touch.
                    if (dismissListener != null) dismissListener.onDismiss();
                })
                .create();
        dialog.show();
        return dialog;
    }
}
