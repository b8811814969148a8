/*
 * Keeps the rename dialog's OK button and clear icon in step with the typed name after every edit.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

/**
 * Watches the name field of the rename dialog: the clear icon shows while there is text, and OK
 * is enabled only for a non-empty name that differs from the file's current one.
 */
public class RenameTextWatcher implements TextWatcher {
    private final String originalName;
    private final View okButton;
    private final ImageView clearIcon;

    public RenameTextWatcher(AudioFileItem item, View okButton, ImageView clearIcon) {
        String name = item.getFile().getName();
        int dot = name.lastIndexOf('.');
        // The extension is cut only at a dot past the first character, so ".note" stays ".note"
        // while "memo.m4a" gives "memo".
        this.originalName = dot > 0 ? name.substring(0, dot) : name;
        this.okButton = okButton;
        this.clearIcon = clearIcon;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString().trim();
        // The icon follows the untrimmed length, so spaces alone still show it, while OK judges
        // the trimmed text.
        clearIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        boolean enabled = !TextUtils.isEmpty(text) && !text.equals(originalName);
        okButton.setEnabled(enabled);
        // Half opacity marks OK as disabled.
        okButton.setAlpha(enabled ? 1.0f : 0.5f);
    }
}
