/*
 * Receives the name from the add-group dialog that GroupPickListener opens after dismissing the
 * rename dialog. It reopens that dialog with the name and the original flags, then reloads the
 * main category list.
 */
package com.milelia.voice.speech.easymemo.main;

import unnamed.CategoryUtils;

public class GroupNameCallback implements CategoryUtils.CategoryCallback {
    private final GroupPickListener pickListener;

    public GroupNameCallback(GroupPickListener pickListener) {
        this.pickListener = pickListener;
    }

    @Override
    public void onCategoryChosen(String newName) {
        pickListener.activity.showRenameDialog(newName, pickListener.fromRecentMenu, pickListener.isChangeGroup);
        pickListener.activity.loadCategories();
    }
}
