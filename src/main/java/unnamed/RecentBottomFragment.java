/*
 * Shows a bottom sheet for one recording with its name and three actions, and each tap closes the
 * sheet and then forwards to the listener given at construction. The recording and the listener
 * live only in constructor fields, not in the fragment's arguments. A copy that the system
 * rebuilds through the no-argument constructor therefore has neither, and it closes itself as soon
 * as its view is made.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.milelia.voice.speech.easymemo.R;

/** The menu of the latest recording on the Record page: rename, change group, delete. */
public class RecentBottomFragment extends BottomSheetDialogFragment {

    public interface RecentListener {
        void onDelete();

        void onRename();

        void onChangeGroup();
    }

    private final AudioFileItem item;
    private final RecentListener listener;

    /**
     * Kept for the system, which recreates fragments through this constructor; it leaves both
     * fields null, and onCreateView treats that as nothing to act on.
     */
    public RecentBottomFragment() {
        this(null, null, null);
    }

    public RecentBottomFragment(Activity activity, AudioFileItem item, RecentListener listener) {
        this.item = item;
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.popup_recent, container, false);
        if (item == null || listener == null) {
            // Recreated by the system without its recording: nothing to act on.
            dismissAllowingStateLoss();
            return view;
        }
        ((TextView) view.findViewById(R.id.tv_name)).setText(item.fileName);
        // Dismissing before the callback means the sheet is already closing when the listener
        // opens its own dialog or removes the recording.
        view.findViewById(R.id.view_rename).setOnClickListener(v -> {
            dismiss();
            listener.onRename();
        });
        view.findViewById(R.id.view_change_group).setOnClickListener(v -> {
            dismiss();
            listener.onChangeGroup();
        });
        view.findViewById(R.id.view_delete).setOnClickListener(v -> {
            dismiss();
            listener.onDelete();
        });
        return view;
    }
}
