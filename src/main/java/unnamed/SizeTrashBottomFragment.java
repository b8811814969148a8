/*
 * Checks the radio button whose size matches the stored one and then waits for a change. A new
 * choice is stored, the listener is told and the sheet closes. SIZES and IDS are parallel arrays,
 * so entry i of one belongs to entry i of the other.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.misoundrecorder.RecorderPreference;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.milelia.voice.speech.easymemo.R;

/**
 * Bottom sheet of the recycle bin's size: how many files it keeps. A choice is saved as
 * pref_size_file_trash (read by TrashFiles when it trims the bin), then the listener is told.
 */
public class SizeTrashBottomFragment extends BottomSheetDialogFragment {

    public interface OnTrashChangedListener {
        void onTrashChanged();
    }

    /**
     * A stored size that is not listed here leaves every button unchecked.
     */
    public static final int[] SIZES = {10, 20, 50, 100};
    private static final int[] IDS = {R.id.rb_size_10, R.id.rb_size_20, R.id.rb_size_50, R.id.rb_size_100};

    private final OnTrashChangedListener listener;

    public SizeTrashBottomFragment(OnTrashChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.popup_size_trash, container, false);
        RadioGroup group = view.findViewById(R.id.rg_size_trash);
        int current = RecorderPreference.getSizeFileTrash(requireContext());
        for (int i = 0; i < SIZES.length; i++) {
            RadioButton button = view.findViewById(IDS[i]);
            button.setText(SIZES[i] + " " + getString(R.string.st_files));
            button.setChecked(SIZES[i] == current);
        }
        // Set after the initial checks, so showing the current value neither stores it again nor
        // closes the sheet. It fires only on a change, so tapping the size that is already checked
        // leaves the sheet open.
        group.setOnCheckedChangeListener((g, checkedId) -> {
            for (int i = 0; i < IDS.length; i++) {
                // The loop stops at the first match; an id that is not in IDS changes nothing.
                if (IDS[i] == checkedId) {
                    RecorderPreference.setSizeFileTrash(requireContext(), SIZES[i]);
                    if (listener != null) listener.onTrashChanged();
                    dismiss();
                    return;
                }
            }
        });
        return view;
    }
}
