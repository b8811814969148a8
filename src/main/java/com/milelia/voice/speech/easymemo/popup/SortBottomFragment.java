/*
 * Bottom sheet that lets the user pick a sort key (date, name or size) and a direction for the
 * recording list, holding the choice in pending fields until OK is pressed. onCreateView loads the
 * stored sort type and direction from RecorderPreference into both the saved and pending fields.
 * Every row tap then updates one pending field and redraws all indicators through showSortState.
 * OK writes the pending pair back to RecorderPreference and refreshes the list, while Cancel
 * leaves the stored preferences untouched. ButterKnife.bind must run before showSortState, since
 * that method dereferences the bound views.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.misoundrecorder.RecorderPreference;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.milelia.voice.speech.easymemo.R;
import com.milelia.voice.speech.easymemo.main.ListFileActivity;

@SuppressLint("NonConstantResourceId")
public class SortBottomFragment extends BottomSheetDialogFragment {

    @BindView(R.id.image_sort_by_date)
    ImageView sortDate;
    @BindView(R.id.image_sort_by_name)
    ImageView sortName;
    @BindView(R.id.image_sort_by_size)
    ImageView sortSize;
    @BindView(R.id.image_sort_ascending)
    ImageView sortAscending;
    @BindView(R.id.image_sort_descending)
    ImageView sortDescending;

    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_size)
    TextView tvSize;
    @BindView(R.id.tv_ascending)
    TextView tvAscending;
    @BindView(R.id.tv_descending)
    TextView tvDescending;

    /**
     * Choice shown in the sheet but not yet stored; only the OK handler writes it to preferences.
     */
    public int pendingSortType;
    public boolean pendingAscending;
    /**
     * Values read from preferences when the view was built, used by Cancel to redraw the starting
     * state.
     */
    public int savedSortType;
    public boolean savedAscending;
    /**
     * Cleared in onDestroy, after which the OK handler falls back to getParentFragment.
     */
    public ListFileActivity listActivity;

    /**
     * This constructor (used when the system recreates the sheet) leaves listActivity null; the
     * OK handler then refreshes the list page that hosts the sheet.
     */
    public SortBottomFragment() {
    }

    public SortBottomFragment(ListFileActivity listActivity) {
        this.listActivity = listActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to be called before the dialog is created, which is why it sits in onCreate
        // and not onCreateView.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    /**
     * Turns on the radio button and selection color of the key whose constant equals sortType and
     * resets the other two, then sets the direction checkboxes. For example, (SORT_TYPE_NAME,
     * false) turns on the name radio and the descending checkbox and tints their labels with
     * color_select, leaving the other labels white.
     */
    public final void showSortState(int sortType, boolean ascending) {
        int colorSelect = getResources().getColor(R.color.color_select);
        int white = getResources().getColor(R.color.white);

        sortDate.setImageResource(sortType == RecorderPreference.SORT_TYPE_DATE ? R.drawable.bt_radio_on : R.drawable.bt_radio_off);
        tvDate.setTextColor(sortType == RecorderPreference.SORT_TYPE_DATE ? colorSelect : white);

        sortName.setImageResource(sortType == RecorderPreference.SORT_TYPE_NAME ? R.drawable.bt_radio_on : R.drawable.bt_radio_off);
        tvName.setTextColor(sortType == RecorderPreference.SORT_TYPE_NAME ? colorSelect : white);

        sortSize.setImageResource(sortType == RecorderPreference.SORT_TYPE_SIZE ? R.drawable.bt_radio_on : R.drawable.bt_radio_off);
        tvSize.setTextColor(sortType == RecorderPreference.SORT_TYPE_SIZE ? colorSelect : white);

        sortAscending.setImageResource(ascending ? R.drawable.bt_checkbox_on : R.drawable.bt_checkbox_off);
        tvAscending.setTextColor(ascending ? colorSelect : white);

        // Descending is drawn as the inverse of ascending, so exactly one direction checkbox is
        // on.
        sortDescending.setImageResource(ascending ? R.drawable.bt_checkbox_off : R.drawable.bt_checkbox_on);
        tvDescending.setTextColor(ascending ? white : colorSelect);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        View view = inflater.inflate(R.layout.popup_sort, container, false);
        // Binding has to happen before showSortState below, which reads the bound fields.
        ButterKnife.bind(this, view);

        // Both the pending and saved copies start from the stored preferences each time the view
        // is built, so a reopened sheet does not keep earlier unconfirmed taps.
        savedSortType = pendingSortType = RecorderPreference.getSortType(context);
        pendingAscending = RecorderPreference.getSortAscending(context);
        savedAscending = pendingAscending;

        showSortState(savedSortType, pendingAscending);

        // Each row tap changes only a pending value; nothing is persisted until OK.
        view.findViewById(R.id.layout_sort_by_date).setOnClickListener(v -> {
            pendingSortType = RecorderPreference.SORT_TYPE_DATE;
            showSortState(pendingSortType, pendingAscending);
        });

        view.findViewById(R.id.layout_sort_by_name).setOnClickListener(v -> {
            pendingSortType = RecorderPreference.SORT_TYPE_NAME;
            showSortState(pendingSortType, pendingAscending);
        });

        view.findViewById(R.id.layout_sort_by_size).setOnClickListener(v -> {
            pendingSortType = RecorderPreference.SORT_TYPE_SIZE;
            showSortState(pendingSortType, pendingAscending);
        });

        view.findViewById(R.id.layout_sort_ascending).setOnClickListener(v -> {
            pendingAscending = true;
            showSortState(pendingSortType, pendingAscending);
        });

        view.findViewById(R.id.layout_sort_descending).setOnClickListener(v -> {
            pendingAscending = false;
            showSortState(pendingSortType, pendingAscending);
        });

        view.findViewById(R.id.btn_ok).setOnClickListener(v -> {
            // Both values are stored before refreshSearch is called, and the sheet closes last.
            RecorderPreference.setSortType(context, pendingSortType);
            RecorderPreference.setSortAscending(context, pendingAscending);
            (listActivity != null ? listActivity : (ListFileActivity) getParentFragment()).refreshSearch();
            dismiss();
        });

        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            // Redraws the values loaded at creation; since the preferences are not written, the
            // stored sort is unchanged.
            showSortState(savedSortType, savedAscending);
            dismiss();
        });

        return view;
    }


    @Override
    public void onDestroy() {
        // Drops the reference to the list screen when the fragment is destroyed.
        listActivity = null;
        super.onDestroy();
    }

}
