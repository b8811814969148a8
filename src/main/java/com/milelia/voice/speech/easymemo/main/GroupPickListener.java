/*
 * Handles picks in the group dropdown inside MainActivity.showRenameDialog, whose row 0 is a
 * "select group" prompt. Row 0 closes the rename dialog and opens the add-group dialog; its
 * GroupNameCallback later reopens a new rename dialog with the created name. Any other row writes
 * the picked category straight into the edited item. It enables OK only when that category differs
 * from the snapshot taken before editing, and dims OK to half opacity otherwise.
 */
package com.milelia.voice.speech.easymemo.main;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import unnamed.AudioFileItem;
import unnamed.CategoryUtils;
import unnamed.TimeFormat;

public class GroupPickListener implements AdapterView.OnItemClickListener {
    public final MainActivity activity;
    public final Dialog dialog;
    public final boolean fromRecentMenu;
    public final boolean isChangeGroup;
    public final AudioFileItem item;
    public final ArrayList<String> categories;
    public final AudioFileItem original;
    public final View okButton;

    public GroupPickListener(MainActivity activity, Dialog dialog, boolean fromRecentMenu, boolean isChangeGroup, AudioFileItem item, ArrayList<String> categories, AudioFileItem original, View okButton) {
        this.activity = activity;
        this.dialog = dialog;
        this.fromRecentMenu = fromRecentMenu;
        this.isChangeGroup = isChangeGroup;
        this.item = item;
        this.categories = categories;
        this.original = original;
        this.okButton = okButton;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            if (TimeFormat.isFastClick()) {
                return;
            }
            dialog.dismiss();
            activity.currentDialog = CategoryUtils.showAddCategoryDialog(activity.hostActivity, new GroupNameCallback(this));
        } else {
            // Writes into the live row object; Cancel in showRenameDialog copies the snapshot's
            // category back.
            item.category = categories.get(position - 1);
            boolean enable = !TextUtils.equals(item.category, original.category);
            okButton.setEnabled(enable);
            okButton.setAlpha(enable ? 1.0f : 0.5f);
        }
    }
}
