/*
 * Bottom sheet that fills fixed text views from the AudioFileItem set on it, preferring live file
 * data and falling back to stored fields. The item sits in a plain field, not in the arguments
 * bundle. A sheet the system recreates through the no-argument constructor therefore has a null
 * item and shows only its layout and the OK button.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.milelia.voice.speech.easymemo.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Bottom sheet with a recording's details: name, location, size, length, date and group. Shown
 * under the tag "DetailBottomFragment".
 */
public class FileDetailFragment extends BottomSheetDialogFragment {
    public AudioFileItem item;

    public FileDetailFragment() {
    }

    public FileDetailFragment(Context host, AudioFileItem item) {
        this.item = item;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set in onCreate because setStyle must run before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_file_detail, container, false);
        if (item != null) {
            Context ctx = inflater.getContext();
            ((TextView) root.findViewById(R.id.tv_detail_name)).setText(item.getFile().getName());
            ((TextView) root.findViewById(R.id.tv_detail_path)).setText(item.path);
            // The size comes from disk while the file exists, otherwise from the size stored with
            // the item.
            long size = item.getFile().exists() ? item.getFile().length() : item.fileSize;
            ((TextView) root.findViewById(R.id.tv_detail_size)).setText(TimeFormat.formatFileSize(size));
            ((TextView) root.findViewById(R.id.tv_detail_duration)).setText(TimeFormat.formatTime(item.duration));
            // A stored lastModified of 0 or less counts as unset and falls back to the file's own
            // time, which File reports as 0 when the file is missing.
            long time = item.lastModified > 0 ? item.lastModified : item.getFile().lastModified();
            ((TextView) root.findViewById(R.id.tv_detail_date)).setText(
                    new SimpleDateFormat("yyyy-MM-dd  HH:mm", Locale.US).format(new Date(time)));
            ((TextView) root.findViewById(R.id.tv_detail_group)).setText(
                    item.category == null ? "" : new CategoryItem(item.category).getDisplayName(ctx));
        }
        root.findViewById(R.id.btn_ok).setOnClickListener(v -> dismiss());
        return root;
    }
}
