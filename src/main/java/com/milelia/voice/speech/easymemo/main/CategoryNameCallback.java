/*
 * Receives the name from the add-category dialog that CategoryPickListener opens: a non-empty name
 * becomes the current category, then the main dropdown is rebuilt and the keyboard is hidden from
 * it.
 */
package com.milelia.voice.speech.easymemo.main;

import unnamed.CategoryUtils;
import unnamed.TimeFormat;

public class CategoryNameCallback implements CategoryUtils.CategoryCallback {

    private final CategoryPickListener pickListener;

    public CategoryNameCallback(CategoryPickListener pickListener) {
        this.pickListener = pickListener;
    }

    @Override
    public void onCategoryChosen(String newName) {
        // Cancel reports "" (no choice): the current group stays as it was.
        if (!newName.isEmpty()) {
            CategoryUtils.saveCurrentCategoryName(pickListener.activity.hostActivity, newName);
        }
        pickListener.activity.loadCategories();
        TimeFormat.hideKeyboard(pickListener.activity.hostActivity, pickListener.categoryView);
    }
}
