/*
 * Builds a radio list for one recording setting from what a subclass supplies. onCreateView asks
 * for the title, the labels and the stored value's index, adds one button per label and checks the
 * button at that index. A tap hands that button's index to onPicked and closes the sheet.
 * Subclasses keep their labels and stored values in the same order, because the index is the only
 * link between them.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.milelia.voice.speech.easymemo.R;

/**
 * A bottom sheet that offers the values of one recording setting as radio buttons; a pick is
 * saved at once and reported through onPicked. The four recording-setting sheets are this.
 */
abstract class RecordOptionBottomFragment extends BottomSheetDialogFragment {

    abstract int titleRes();

    abstract String[] labels();

    /** Index of the stored value among the labels. */
    abstract int selectedIndex();

    /** Stores the value at index and tells the screen. */
    abstract void onPicked(int index);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.popup_record_option, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(titleRes());
        RadioGroup group = view.findViewById(R.id.rad_group_option);
        String[] labels = labels();
        int selected = selectedIndex();
        for (int i = 0; i < labels.length; i++) {
            RadioButton button = new RadioButton(requireContext());
            // RadioGroup tracks its checked button by id, so each button made at runtime needs a
            // unique one.
            button.setId(View.generateViewId());
            button.setText(labels[i]);
            button.setTextColor(ContextCompat.getColor(requireContext(), R.color.white));
            group.addView(button);
            if (i == selected) button.setChecked(true);
            final int index = i;
            // A click listener rather than a checked-change one, so tapping the value already
            // chosen still saves and closes, and the initial setChecked never counts as a pick.
            button.setOnClickListener(v -> {
                onPicked(index);
                dismiss();
            });
        }
        return view;
    }

    /**
     * Linear search that returns -1 when the stored value is not in the array, and then no button
     * is checked.
     */
    static int indexOf(int[] values, int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) return i;
        }
        return -1;
    }
}
