/*
 * Updates two views of a name dialog after each edit from the text alone; the other two callbacks
 * do nothing. The clear icon shows only while there is text. OK is dimmed to half opacity unless
 * the text is non-empty and differs from the original name.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

/**
 * Watches a name field of a dialog: the clear icon shows while
 * there is text, and the OK button looks active only when the text is not empty and differs from
 * the original name. OK stays clickable, so its own empty-name message can still show.
 */
public class ClearIconTextWatcher implements TextWatcher {
    private final String original;
    private final View okButton;
    private final ImageView clearButton;

    public ClearIconTextWatcher(String original, View okButton, ImageView clearButton) {
        this.original = original;
        this.okButton = okButton;
        this.clearButton = clearButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        boolean empty = TextUtils.isEmpty(text);
        // Either view may be null and is then skipped.
        if (clearButton != null) {
            clearButton.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
        if (okButton != null) {
            // Example: with original "Work", the text "Work" gives 0.5, "Work 2" gives 1, and an
            // empty field gives 0.5.
            okButton.setAlpha(!empty && !TextUtils.equals(text, original) ? 1f : 0.5f);
        }
    }
}
