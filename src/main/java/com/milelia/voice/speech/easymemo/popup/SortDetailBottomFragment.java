/*
 * Bottom sheet for choosing a sort type and direction. onCreateView loads the stored choice from
 * RecorderPreference into both the saved snapshot and the selected draft. Each option row changes
 * only the draft and redraws through updateSortViews. OK writes the draft back and reports to the
 * listener only the parts that changed, while Cancel redraws the snapshot and closes through i2
 * without saving. Sort codes are 1 for the date row, 2 name, 3 size and 4 swap.
 */
package com.milelia.voice.speech.easymemo.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.misoundrecorder.RecorderPreference;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.milelia.voice.speech.easymemo.R;

@SuppressLint("NonConstantResourceId")
public class SortDetailBottomFragment extends BottomSheetDialogFragment {

    @BindView(R.id.layout_sort_by_swap)
    View sortBySwapView;
    @BindView(R.id.image_sort_by_date)
    ImageView sortDate;
    @BindView(R.id.image_sort_by_name)
    ImageView sortName;
    @BindView(R.id.image_sort_by_size)
    ImageView sortSize;
    @BindView(R.id.image_sort_by_swap)
    ImageView sortSwap;
    @BindView(R.id.image_sort_ascending)
    ImageView sortAscending;
    @BindView(R.id.image_sort_descending)
    ImageView sortDescending;
    @BindView(R.id.layout_sort_ascending)
    View sortAscendingView;
    @BindView(R.id.layout_sort_descending)
    View sortDescendingView;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_size)
    TextView tvSize;
    @BindView(R.id.tv_swap)
    TextView tvSwap;
    @BindView(R.id.tv_ascending)
    TextView tvAscending;
    @BindView(R.id.tv_descending)
    TextView tvDescending;

    public SortChangeListener listener;
    /**
     * Draft values edited by the option rows; they are not stored until OK.
     */
    public int selectedSort;
    public boolean selectedAscending;
    /**
     * Snapshot of the stored values, compared against the draft on OK to decide what changed.
     */
    public int savedSort;
    public boolean savedAscending;


    @Override
    public void G0(Bundle savedInstanceState) {
        super.G0(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    /**
     * Marks exactly one of the four sort rows for codes 1 to 4, and any other code leaves all four
     * unmarked. The two direction checkboxes always show opposite states. With code 4 the
     * direction rows are disabled and drawn at half opacity, though their checkboxes still mirror
     * ascending.
     */
    public final void updateSortViews(int sort, boolean ascending) {
        int selectColor = a0().getColor(R.color.color_select);
        int defaultColor = a0().getColor(R.color.dark_18);

        sortSwap.setImageResource(sort == 4 ? R.drawable.bt_radio_on : R.drawable.bt_radio_off);
        tvSwap.setTextColor(sort == 4 ? selectColor : defaultColor);

        sortDate.setImageResource(sort == 1 ? R.drawable.bt_radio_on : R.drawable.bt_radio_off);
        tvDate.setTextColor(sort == 1 ? selectColor : defaultColor);

        sortName.setImageResource(sort == 2 ? R.drawable.bt_radio_on : R.drawable.bt_radio_off);
        tvName.setTextColor(sort == 2 ? selectColor : defaultColor);

        sortSize.setImageResource(sort == 3 ? R.drawable.bt_radio_on : R.drawable.bt_radio_off);
        tvSize.setTextColor(sort == 3 ? selectColor : defaultColor);

        sortAscending.setImageResource(ascending ? R.drawable.bt_checkbox_on : R.drawable.bt_checkbox_off);
        tvAscending.setTextColor(ascending ? selectColor : defaultColor);

        sortDescending.setImageResource(ascending ? R.drawable.bt_checkbox_off : R.drawable.bt_checkbox_on);
        tvDescending.setTextColor(ascending ? defaultColor : selectColor);
        sortAscendingView.setEnabled(sort != 4);
        sortDescendingView.setEnabled(sort != 4);

        sortAscendingView.setAlpha(sort == 4 ? 0.5f : 1f);
        sortDescendingView.setAlpha(sort == 4 ? 0.5f : 1f);
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = D();
        View view = inflater.inflate(R.layout.popup_sort, container, false);

        ButterKnife.bind(this, view);
        // Makes the swap row visible, so all four sort codes can be chosen here.
        sortBySwapView.setVisibility(View.VISIBLE);

        // Read from the preferences on every view creation, so the sheet starts from whatever OK
        // last saved.
        selectedSort = RecorderPreference.getSortDetail(context);
        selectedAscending = RecorderPreference.getSortDetailAscending(context);

        savedSort = selectedSort;
        savedAscending = selectedAscending;

        tvDate.setText(g0(R.string.date_add));
        tvName.setText(g0(R.string.sort_name));
        // The row that selects code 3 is labelled with the date_modified string.
        tvSize.setText(g0(R.string.date_modified));

        updateSortViews(savedSort, savedAscending);

        // Date
        view.findViewById(R.id.layout_sort_by_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each sort row only updates the draft and the views; nothing is stored until OK.
                selectedSort = 1;
                updateSortViews(selectedSort, selectedAscending);
            }
        });

        view.findViewById(R.id.layout_sort_by_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedSort = 2;
                updateSortViews(selectedSort, selectedAscending);
            }
        });

        view.findViewById(R.id.layout_sort_by_size).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedSort = 3;
                updateSortViews(selectedSort, selectedAscending);
            }
        });

        view.findViewById(R.id.layout_sort_by_swap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedSort = 4;
                updateSortViews(selectedSort, selectedAscending);
            }
        });

        // Ascending / Descending
        view.findViewById(R.id.layout_sort_ascending).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedAscending = true;
                // While code 4 is drafted this row is disabled by updateSortViews, so a tap does
                // not reach this handler.
                updateSortViews(selectedSort, true);
            }
        });

        view.findViewById(R.id.layout_sort_descending).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedAscending = false;
                updateSortViews(selectedSort, false);
            }
        });

        // OK button
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the draft equals the snapshot it closes without writing preferences or
                // calling the listener.
                if (selectedSort == savedSort && selectedAscending == savedAscending) {
                    i2();
                    return;
                }

                // Both preferences are written even when only one of them changed.
                RecorderPreference.setSortDetail(context, selectedSort);
                RecorderPreference.setSortDetailAscending(context, selectedAscending);

                if (listener != null) {
                    // Unchanged parts are sent as -1, and a changed direction as 1 or 0. Example:
                    // saved 1 ascending and draft 2 ascending gives onSortChanged(2, -1); saved 2
                    // ascending and draft 2 descending gives onSortChanged(-1, 0). With no
                    // listener the preferences are still saved.
                    listener.onSortChanged(selectedSort == savedSort ? -1 : selectedSort, selectedAscending != savedAscending ? (selectedAscending ? 1 : 0) : -1);
                }
                i2();
            }
        });

        // Cancel button
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            // Redraws the saved snapshot and closes; selectedSort and selectedAscending keep the
            // draft, and nothing is written to the preferences.
            @Override
            public void onClick(View v) {
                // Reset về trạng thái ban đầu
                updateSortViews(savedSort, savedAscending);
                i2();
            }
        });

        return view;
    }


    public SortDetailBottomFragment() {

    }

    /**
     * With the no-argument constructor the listener stays null, so OK saves the preferences but
     * notifies nobody.
     */
    public SortDetailBottomFragment(SortChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void N0() {
        super.N0();
    }

    public interface SortChangeListener {
        /**
         * sortType is a code 1 to 4, or -1 when unchanged; ascending is 1 or 0, or -1 when
         * unchanged.
         */
        void onSortChanged(int sortType, int ascending);


    }
}
