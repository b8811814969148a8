/*
 * Handles picks in the main screen's category dropdown, whose row 0 is a "select group" prompt
 * built by MainActivity.loadCategories. Row 0 opens the add-category dialog with a
 * CategoryNameCallback that reaches back here for the activity and view. Any other row saves the
 * picked category as current, hides the keyboard from whatever view has focus and toasts the
 * choice.
 */
package com.milelia.voice.speech.easymemo.main;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import com.milelia.voice.speech.easymemo.R;

import java.util.ArrayList;

import unnamed.CategoryUtils;
import unnamed.TimeFormat;

public class CategoryPickListener implements AdapterView.OnItemClickListener {
    public final MainActivity activity;
    public final AutoCompleteTextView categoryView;
    public final ArrayList<String> categories;

    public CategoryPickListener(MainActivity activity, AutoCompleteTextView categoryView, ArrayList<String> categories) {
        this.activity = activity;
        this.categoryView = categoryView;
        this.categories = categories;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (position == 0) {
            if (TimeFormat.isFastClick()) {
                return;
            }
            activity.currentDialog = CategoryUtils.showAddCategoryDialog(activity.hostActivity, new CategoryNameCallback(this));
        } else {
            // Rows are shifted by the leading prompt, so position 3 reads categories[2].
            String selectedCategory = categories.get(position - 1);
            CategoryUtils.saveCurrentCategoryName(activity.hostActivity, selectedCategory);
            if (null != activity.hostActivity.getCurrentFocus()) {
                TimeFormat.hideKeyboard(activity.hostActivity, activity.hostActivity.getCurrentFocus());
            }
            if (null != adapterView) {
                Object selectedItem = adapterView.getItemAtPosition(position);
                if (selectedItem != null) {
                    // The toast shows the adapter's display text for the row, which may differ
                    // from the raw category name that was saved.
                    TimeFormat.showToast(activity.hostActivity, activity.getString(R.string.select) + ": " + selectedItem);
                }
            }
        }
    }
}
