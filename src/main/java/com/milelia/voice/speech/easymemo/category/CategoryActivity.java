/*
 * Shows the list of memo categories and lets the user add, rename, delete and select them.
 * onCreate fills a CategoryAdapter from CategoryUtils and registers this activity as its menu
 * listener. The adapter's edit icon calls back into onMenuClick, which opens the popup from
 * showItemMenu, and its rename entry reuses showAddDialog with the old name. Each change is
 * written to CategoryUtils, and for rename and delete also to AudioDatabase, before
 * adapter.reloadCategories rereads the list and the selected row. Rename and delete are refused
 * while RecorderService is recording into that category.
 */
package com.milelia.voice.speech.easymemo.category;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.misoundrecorder.RecorderService;
import com.milelia.voice.speech.easymemo.BaseActivity;
import com.milelia.voice.speech.easymemo.R;

import unnamed.AdsHelper;
import unnamed.AudioDatabase;
import unnamed.AudioFileManager;
import unnamed.CategoryItem;
import unnamed.CategoryUtils;
import unnamed.ClearIconTextWatcher;
import unnamed.TimeFormat;
import unnamed.MenuPopupHelper;
import unnamed.AudioFileItem;

@SuppressLint("NonConstantResourceId")
public class CategoryActivity extends BaseActivity implements CategoryAdapter.ItemMenuListener {

    @BindView(R.id.rc_category)
    RecyclerView rcCategory;
    /**
     * Kept as a field so the dialog and popup handlers can call reloadCategories after they change
     * the stored categories.
     */
    public CategoryAdapter adapter;

    @OnClick(R.id.iv_back)
    public void OnClickBack() {
        onBackPressed();
    }

    @OnClick({R.id.fab_add, R.id.iv_add})
    public void OnClickAdd() {
        // An empty name opens the dialog in add mode. showAddDialog treats any non-empty name as
        // the name being renamed.
        showAddDialog("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        ButterKnife.bind(this);
        rcCategory.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CategoryAdapter(this, CategoryUtils.getAllCategories(this));
        adapter.setListener(this);
        rcCategory.setAdapter(adapter);
        // Posting to a Handler created here runs showBottomAd on this thread's looper after
        // onCreate has returned, so the ad view is looked up once the layout is set.
        if (AdsHelper.canShowAds(this)) {
            new Handler().post(this::showBottomAd);
        }
    }

    private void showBottomAd() {
        loadNativeAd(new int[]{R.string.native_banner_common_1}, R.layout.layout_ads_listwhite_bottom, findViewById(R.id.ll_ads));
    }

    /**
     * Works in two modes: an empty oldName adds a new category, and any other value renames that
     * category. The isFastClick check drops a second tap that arrives too soon, so two dialogs are
     * not stacked.
     */
    public final void showAddDialog(String oldName) {
        if (TimeFormat.isFastClick()) {
            return;
        }

        final Dialog addDialog = new Dialog(this, R.style.DialogStyle);
        addDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        addDialog.setContentView(R.layout.dialog_add_category);

        EditText editText = addDialog.findViewById(R.id.edit_category);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        TextView tvTitle = addDialog.findViewById(R.id.tv_title);
        View btnOk = addDialog.findViewById(R.id.btn_ok);

        ImageView iconClear = addDialog.findViewById(R.id.iv_clear_name);
        iconClear.setVisibility(View.GONE);
        iconClear.setOnClickListener(view -> editText.setText(""));

        // The watcher is attached before the old name is put into the field, so that prefilled
        // text also passes through it.
        editText.addTextChangedListener(new ClearIconTextWatcher(oldName, btnOk, iconClear));

        if (!TextUtils.isEmpty(oldName)) {
            editText.setText(oldName);
            // Selecting the whole old name lets the first keystroke replace it.
            editText.selectAll();
            tvTitle.setText(getResources().getString(R.string.edit_group));
        }

        btnOk.setOnClickListener(view -> {
            String categoryName = editText.getText().toString();
            // An empty name keeps the dialog open, focuses the field and shows the keyboard and a
            // hint toast instead of saving.
            if (TextUtils.isEmpty(categoryName)) {
                editText.requestFocus();
                TimeFormat.showKeyboard(this, editText);
                TimeFormat.showToast(this, getResources().getString(R.string.enter_group));
                return;
            }

            // A rename updates both the category list and the stored audio records, then loads the
            // audio again through AudioFileManager. An add only touches the category list.
            if (!TextUtils.isEmpty(oldName)) {
                CategoryUtils.renameCategory(this, oldName, categoryName);
                AudioDatabase.getInstance(this).renameCategory(this, oldName, categoryName);

                AudioFileManager.getInstance(this).loadAudio();
            } else {
                CategoryUtils.addCategory(this, categoryName);
            }

            // Reloading before dismissing also recomputes the selected row, because a renamed
            // current category can move in the list.
            adapter.reloadCategories();
            addDialog.dismiss();
        });

        addDialog.findViewById(R.id.btn_cancel).setOnClickListener(view -> addDialog.dismiss());
        // Kept in the activity's dialog field.
        dialog = addDialog;
        addDialog.show();
        // Called after show so the field already belongs to a shown window.
        TimeFormat.showKeyboard(this, editText);
    }

    /**
     * Inflates the rename/delete menu for one row and shows it anchored to the tapped view. The
     * popup is kept in popupWindow so both entries can close it with dismissPopupWindow.
     */
    public final void showItemMenu(View view, String categoryName) {
        if (TimeFormat.isFastClick()) {
            return;
        }
        View contentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_menu_category, null);
        contentView.findViewById(R.id.view_rename).setOnClickListener(v -> {
            // If the category is being recorded into, the tap is ignored and the popup stays open.
            if (isRecordingInCategory(categoryName)) {
                return;
            }
            showAddDialog(categoryName);
            dismissPopupWindow();
        });
        contentView.findViewById(R.id.view_delete).setOnClickListener(v -> {
            if (isRecordingInCategory(categoryName)) {
                return;
            }
            // The name is removed from the category list and from the audio records before the
            // current category is checked below.
            CategoryUtils.removeCategory(this, categoryName);
            AudioDatabase.getInstance(this).removeCategory(this, categoryName);

            // Fall back to the default category when the current one is deleted
            if (TextUtils.equals(CategoryUtils.getCurrentCategoryName(this), categoryName)) {
                CategoryUtils.saveCurrentCategoryName(this, CategoryItem.KEY_GENERAL);
            }
            adapter.reloadCategories();
            dismissPopupWindow();
        });
        popupWindow = MenuPopupHelper.showMenu(contentView, view);
    }

    // A category that is being recorded into can't be renamed or deleted
    public final boolean isRecordingInCategory(String categoryName) {
        // Returns true only when a recording is running and the file being recorded has this exact
        // category. TextUtils.equals tolerates a null category, and a null fileRecording gives
        // false.
        if (RecorderService.isRecording()) {
            AudioFileItem fileRecording = RecorderService.fileRecording;
            if (fileRecording != null && TextUtils.equals(fileRecording.category, categoryName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // TimeFormat.release runs before super.onDestroy.
        TimeFormat.release();
        super.onDestroy();
    }

    @Override
    public void onMenuClick(View view, String name) {
        showItemMenu(view, name);
    }
}
