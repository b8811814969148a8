/*
 * Prefills the name field with the source file's base name, an underscore and a suffix string.
 * Save sends the typed name through the message to its handler only when the name is not blank.
 * Cancel closes without sending anything.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.milelia.voice.speech.easymemo.R;

import java.io.File;

/**
 * Asks the cut editor for the name of the new recording. On save the name (a CharSequence) goes in
 * response.obj and the message is sent.
 */
public class SaveDialog extends Dialog {
    private final File original;
    private final Message response;
    public EditText nameEdit;

    public SaveDialog(Activity activity, File original, Message response) {
        super(activity);
        this.original = original;
        this.response = response;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_save_edit);
        nameEdit = findViewById(R.id.edt_file_name);
        String name = original == null ? "" : original.getName();
        int dot = name.lastIndexOf('.');
        // The extension is dropped only at a dot past the first character, so "memo.m4a" becomes
        // "memo_" followed by the suffix, and a null file gives "_" plus the suffix.
        nameEdit.setText((dot > 0 ? name.substring(0, dot) : name) + "_" + getContext().getString(R.string.editor_name_suffix));
        TextView save = findViewById(R.id.btn_ok);
        save.setOnClickListener(v -> {
            CharSequence caption = nameEdit.getText();
            // A blank or spaces-only name keeps the dialog open and sends nothing; a name that is
            // not blank is sent untrimmed.
            if (TextUtils.isEmpty(caption.toString().trim())) {
                return;
            }
            response.obj = caption.toString();
            response.sendToTarget();
            dismiss();
        });
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
    }
}
