/*
 * Shows a small menu in one of two ways: a focusable PopupWindow dropped down from an anchor, or a
 * dialog with no title and a transparent window. The popup methods show at once and return the
 * window so the caller can dismiss it. The dialog methods only build the dialog, so the caller
 * must call show().
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;

import com.milelia.voice.speech.easymemo.R;

/**
 * Shows the app's small menus: a content view in a PopupWindow next to an anchor, or a layout in a
 * dialog.
 */
public final class MenuPopupHelper {

    private MenuPopupHelper() {
    }

    /** Shows content below the anchor, aligned to its start or end edge (Gravity.START/END). */
    public static PopupWindow showMenuWithGravity(View content, View anchor, int gravity) {
        // Focusable true lets the popup take touches and the back key, so back closes it.
        PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is needed for outside touches to dismiss the popup on older
        // platform levels; transparent keeps the content's own shape.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.setElevation(8f);
        // Zero offsets place the popup right under the anchor; the gravity picks which edge lines
        // up.
        popup.showAsDropDown(anchor, 0, 0, gravity);
        return popup;
    }

    /** Shows content below the anchor, aligned to its end edge. */
    public static PopupWindow showMenu(View content, View anchor) {
        return showMenuWithGravity(content, anchor, Gravity.END);
    }

    /** A dialog with the given layout, transparent frame, no title. */
    public static Dialog createDialog(Activity activity, int layoutRes) {
        return createChoiceDialog(activity, layoutRes, true);
    }

    /** As createDialog; cancelable decides whether back and outside taps close it. */
    public static Dialog createChoiceDialog(Activity activity, int layoutRes, boolean cancelable) {
        Dialog dialog = new Dialog(activity, R.style.DialogStyle);
        // Must come before setContentView, because window features cannot be requested after
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutRes);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(cancelable);
        // Both follow the one flag, so a dialog that is not cancelable ignores back and outside
        // taps and closes only through its own controls.
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }
}
