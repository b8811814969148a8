/*
 * Shows a confirm sheet that names the recording without its trash prefix; OK runs the restore
 * callback and then closes. The item and the callback are public fields that the constructor sets,
 * and neither is required. A null item shows an empty name, and a null callback makes OK just
 * close.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.milelia.voice.speech.easymemo.R;

/**
 * Asks before a recording leaves the recycle bin. OK runs the callback and closes; Cancel closes.
 */
public class RestoreConfirmDialog extends BottomSheetDialogFragment {
    public interface RestoreCallback {
        void onRestore();
    }

    public AudioFileItem item;
    public RestoreCallback callback;

    /**
     * Used when the system recreates the sheet; both fields stay null, so it shows no name and
     * restores nothing.
     */
    public RestoreConfirmDialog() {
    }

    public RestoreConfirmDialog(AudioFileItem item, RestoreCallback callback) {
        this.item = item;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_base, container, false);
        ((TextView) root.findViewById(R.id.tv_title)).setText(R.string.restore_file_title);
        ((TextView) root.findViewById(R.id.tv_content)).setText(
                item == null ? "" : TrashFiles.stripTrashPrefix(item.fileName));
        TextView ok = root.findViewById(R.id.btn_ok);
        ok.setText(R.string.tr_restore);
        ok.setOnClickListener(v -> {
            if (callback != null) {
                callback.onRestore();
            }
            dismiss();
        });
        root.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        return root;
    }

    @Override
    public void onDestroyView() {
        // Dropping the callback when the view goes keeps the sheet from holding on to the caller
        // once its buttons no longer exist.
        callback = null;
        super.onDestroyView();
    }
}
