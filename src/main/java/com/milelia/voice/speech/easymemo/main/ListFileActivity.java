/*
 * Fragment screen that lists recorded audio files and lets the user search them, filter them by
 * category and select items to delete, rename, edit, share, upload or play, with a mini player and
 * ads. AudioFileManager (listController) loads the list and calls back onAudioLoaded, which fills
 * RecordingListAdapter. Typing in the search box and changing categories call
 * listController.search, and most file changes end in listController.loadAudio, which rebuilds the
 * list. The adapter's selection drives updateControlState, which shows either the animated control
 * bar or the mini player. Playback state comes from the static MusicPlayer and its bound service,
 * connected in onResume and unbound in onPause. EventBus events arrive only between onStart and
 * onStop, and onCreateView must run before onResume because it creates the adapter and
 * listController that onResume uses.
 */
package com.milelia.voice.speech.easymemo.main;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.misoundrecorder.RecorderPreference;
import com.android.misoundrecorder.RecorderUtils;
import com.android.misoundrecorder.UtilsFun;
import com.google.android.material.textfield.TextInputLayout;
import com.milelia.voice.speech.easymemo.R;
import com.milelia.voice.speech.easymemo.cloud.CloudActivity;
import com.milelia.voice.speech.easymemo.maker.RingtoneEditActivity;
import com.milelia.voice.speech.easymemo.playback.PlayerService;
import com.milelia.voice.speech.easymemo.playback.MusicPlayer;
import com.milelia.voice.speech.easymemo.player.FilePlayActivity;
import com.milelia.voice.speech.easymemo.popup.SortBottomFragment;
import com.milelia.voice.speech.easymemo.recordconfig.RemoveAdsActivity;
import com.milelia.voice.speech.easymemo.trash.RecycleBinActivity;
import com.util.lib.iap.IAPActivity;

import java.io.File;
import java.util.ArrayList;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityResultEvent;
import unnamed.AdPrefs;
import unnamed.AdsHelper;
import unnamed.AudioDatabase;
import unnamed.AudioFileItem;
import unnamed.AudioFileManager;
import unnamed.AutoUploadHelper;
import unnamed.BaseFragment;
import unnamed.CategoryArrayAdapter;
import unnamed.CategoryChangedEvent;
import unnamed.CategoryItem;
import unnamed.CategoryUtils;
import unnamed.ClassifyAdapter;
import unnamed.CloudConfig;
import unnamed.CloudUploadHelper;
import unnamed.DeleteConfirmDialog;
import unnamed.FileChangedEvent;
import unnamed.FileDetailFragment;
import unnamed.FileListHolder;
import unnamed.FileUpdatedEvent;
import unnamed.GoogleDriveService;
import unnamed.InterstitialHolder;
import unnamed.MenuPopupHelper;
import unnamed.RecordingListAdapter;
import unnamed.RenameHelper;
import unnamed.RenameTextWatcher;
import unnamed.RingtoneSavedEvent;
import unnamed.AdsInitializedEvent;
import unnamed.TimeFormat;
import unnamed.TrashFiles;

/**
 * Fragment that is its own TextWatcher for the search box, its own AudioListener for loaded lists
 * and its own PlaybackListener for player callbacks. The text watcher is attached in onResume and
 * detached in onPause, so search only reacts while the screen is resumed.
 */
@SuppressLint({"NonConstantResourceId", "SetTextI18n"})
public class ListFileActivity extends BaseFragment implements TextWatcher,
        AudioFileManager.AudioListener,
        PlayerService.PlaybackListener {

    // Bundle key under which OnClickPlay stores a FileListHolder wrapping every selected item for
    // FilePlayActivity.
    static public String EXTRA_FILE_INFO_KEY = "EXTRACT_FILE_INFO";
    // Bundle key for the starting index in that list; OnClickPlay puts 0 here.
    static public String EXTRA_FILE_INFO_POST_KEY = "EXTRACT_FILE_INFO_POST";
    @BindView(R.id.listview_file)
    RecyclerView mRecyclerView;
    @BindView(R.id.view_control_item)
    View mViewCtrlItem;
    @BindView(R.id.total_files)
    TextView totalFiles;
    @BindView(R.id.ctrl_close)
    TextView closeCtrl;
    @BindView(R.id.view_count)
    View viewCount;
    @BindView(R.id.layout_search)
    View mLayoutSearch;
    @BindView(R.id.close_search)
    ImageView imageSearch;
    @BindView(R.id.edt_seach)
    EditText edtSearch;
    @BindView(R.id.btn_cloud)
    ImageView btnCloud;
    @BindView(R.id.ctrl_tv_count)
    TextView tvCountChecked;

    @BindView(R.id.btn_info)
    ImageView btnInfo;
    @BindView(R.id.mini_play)
    ImageView btnPlay;
    @BindView(R.id.btn_rename)
    ImageView btnRename;
    @BindView(R.id.btn_edit)
    ImageView btnEdit;
    @BindView(R.id.tv_classify)
    TextView tvCurClassify;
    @BindView(R.id.ll_ads)
    ViewGroup viewAds;
    @BindView(R.id.tv_index_playing)
    TextView tvIndexPlaying;
    @BindView(R.id.tv_name_file)
    TextView tvNamePlaying;
    @BindView(R.id.duration_time)
    TextView tvDurationMini;
    @BindView(R.id.mini_seekbar)
    SeekBar mSeekBar;
    @BindView(R.id.view_player_mini)
    View viewMini;
    // Created in onCreateView and set to null in onDestroyView. It holds both the shown items and
    // the current selection that the control bar, delete, rename, share, cloud and play actions
    // all read.
    public RecordingListAdapter adapter;
    // Distance the control bar slides down when hidden, used as the translationY target in
    // CtrlLayoutListener. onCreateView sets it from size_56dp only when it is not yet positive.
    public int itemHeight;
    // Lets setControlBarVisible skip a show request while the bar is already shown. A hide request
    // is never skipped.
    public boolean controlBarShown = false;
    // Shared AudioFileManager instance. loadAudio leads to onAudioLoaded, and search filters by
    // text. onDestroy releases it, stops listening and sets it to null.
    public AudioFileManager listController;
    // Last popup opened by OnClickClassify or OnClickMenu; dismissPopup closes it if it is still
    // showing.
    public PopupWindow popupWindow;
    // Runs the progressTask loop for the mini player. onPause removes every callback and message
    // on it, which stops the seek bar updates.
    public final Handler handler = new Handler();
    // Item picked in OnClickRename. It is kept so showRenameDialog can be reopened for the same
    // file after the write permission result or after a new category is created.
    public AudioFileItem renameTarget;

    // Loads one native ad unit into viewAds with the bottom layout. It is only reached through the
    // runnable that tryLoadAds posts.
    private void loadBannerAd() {
        loadNativeAds(new int[]{R.string.native_banner_common_1}, R.layout.layout_ads_listwhite_bottom, viewAds);
    }

    // Shows the adapter's item count, a space and the recordings string; 3 items give "3 "
    // followed by that string. Nothing is shown before the adapter exists.
    public void updateTotalFiles() {
        if (adapter == null) return;
        String content = adapter.getItemCount() + " " + getActivity().getString(R.string.recordings);
        totalFiles.setText(content);

    }

    // Untitled dialog on a transparent background whose only button dismisses it. Like the other
    // dialogs here, it is kept in mDialog.
    public void showCloudStatusDialog() {
        Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_status_cloud);
        TextView btnOk = dialog.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        this.mDialog = dialog;
    }

    // Guarded against fast repeat taps. It asks for confirmation over the selected items, then
    // either deletes at once or waits for a permission result.
    public final void deleteChecked() {
        if (TimeFormat.isFastClick())
            return;
        new DeleteConfirmDialog(mActivity, adapter.getSelectedItems(),
                new DeleteConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        ArrayList<File> paths = new ArrayList<>();
                        ArrayList<AudioFileItem> needDelete = new ArrayList<>(adapter.getSelectedItems());
                        for (AudioFileItem item : needDelete) {
                            paths.add(item.getFile());
                        }

                        // With the trash toggle on, a true permission check postpones deletion.
                        // deleteSelectedFiles then runs from onMessageEvent(ActivityResultEvent)
                        // when REQUEST_TRASH returns RESULT_OK.
                        if (RecorderPreference.getToggleTrash(mActivity)) {
                            if (TimeFormat.checkTrashPermission(mActivity, paths, TimeFormat.REQUEST_TRASH))
                                return;
                        } else if (TimeFormat.checkDeletePermission(mActivity, paths)) {
                            return;
                        }
                        // deleteSelectedFiles reads the adapter selection again rather than
                        // reusing needDelete, so the selection must still be intact when it runs.
                        deleteSelectedFiles();
                    }
                }).show(getActivity().getSupportFragmentManager(), "DeleteBottomFragment");
    }

    // Shows the rename and category dialog for one file, or a warning dialog when the item is null
    // or its file no longer exists. OK can end in three ways: a real rename, a category-only
    // change, or a new category passed in by the caller. Otherwise an error dialog is shown.
    public final void showRenameDialog(AudioFileItem fileInfo, String newCategory) {
        if (fileInfo != null && fileInfo.getFile().exists()) {
            // A non-empty newCategory means the dialog was reopened with a freshly created
            // category key. OK then starts enabled, and that key is shown and applied even when
            // the name is unchanged.
            boolean hasNewCategory = !TextUtils.isEmpty(newCategory);
            // The snapshot is taken before any edit because the dropdown handler below writes
            // fileInfo.category straight away and the OK handler overwrites name and path; every
            // before/after comparison and MusicPlayer.replaceTrack need the untouched copy.
            final AudioFileItem fileInfoBefore = fileInfo.clone();
            // The original path is kept so that it can be broadcast after a rename, alongside the
            // new one.
            File file = fileInfo.getFile();
            String path = file.getPath();

            Dialog dialog = new Dialog(mActivity, R.style.DialogStyle);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_rename_file_main);

            final EditText edtFileName = dialog.findViewById(R.id.edt_file_name);
            edtFileName.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            View buttonOK = dialog.findViewById(R.id.btn_ok);
            buttonOK.setEnabled(hasNewCategory);
            buttonOK.setAlpha(hasNewCategory ? 1.0f : 0.5f);
            String subPath = file.getParent();
            String fileName = file.getName();
            // The extension keeps its dot and is split at the last dot: "memo.m4a" gives ".m4a"
            // and "memo", and "a.b.wav" gives ".wav" and "a.b".
            String fileExtend = fileName.substring(fileName.lastIndexOf("."));
            String fileRaw = fileName.substring(0, fileName.lastIndexOf("."));
            edtFileName.setText(fileRaw);
            // Places the cursor at the end of the base name.
            edtFileName.setSelection(fileRaw.length());

            ImageView ivClear = dialog.findViewById(R.id.iv_clear_name);
            edtFileName.addTextChangedListener(new RenameTextWatcher(fileInfo, buttonOK, ivClear));
            ivClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edtFileName.setText("");
                }
            });

            dialog.findViewById(R.id.check_box_ask).setVisibility(View.GONE);

            buttonOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String nameRemake = edtFileName.getText().toString();
                    // The name is normalized first. A name that is then all spaces only shows a
                    // toast, and only while the activity is still valid; the dialog stays open.
                    nameRemake = RenameHelper.normalizeName(nameRemake);
                    if (UtilsFun.isAllSpaces(nameRemake)) {
                        if (UtilsFun.isContextValid(mActivity)) {
                            Toast.makeText(mActivity, getResources().getString(R.string.can_not_rename),
                                    Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    // Every status other than RENAMED falls through to the category branches and,
                    // failing those, to showErrorDialog, which receives the same status.
                    int status = RenameHelper.renameFile(null, fileInfo, nameRemake);
                    if (status == RenameHelper.RENAMED) {
                        // The new path is the old parent folder, a slash, the typed name and the
                        // original extension; with parent "/x/rec", name "new" and ".m4a" it is
                        // "/x/rec/new.m4a".
                        nameRemake = nameRemake + fileExtend;
                        String newPath = subPath + "/" + nameRemake;
                        // Both the new path and the old path are broadcast.
                        UtilsFun.sendBroadcastFile(mActivity, newPath);
                        UtilsFun.sendBroadcastFile(mActivity, path);
                        // The item leaves the selection and its database row is deleted while it
                        // still carries the old name and path. It is then saved and re-added only
                        // after the fields change; reversing this order would make the delete act
                        // on the new values.
                        adapter.getSelectedItems().remove(fileInfo);
                        AudioDatabase.getInstance(mActivity).delete(fileInfo);
                        fileInfo.fileName = nameRemake;
                        fileInfo.path = newPath;
                        MusicPlayer.replaceTrack(fileInfoBefore, fileInfo);
                        RecorderUtils.checkFileRecentChange(fileInfoBefore, fileInfo);
                        AudioDatabase.getInstance(mActivity).save(fileInfo);
                        adapter.getSelectedItems().add(fileInfo);
                        // Reloading the list leads to onAudioLoaded, which redraws the items under
                        // their new name.
                        listController.loadAudio();
                        TimeFormat.hideKeyboard(mActivity, edtFileName);

                        dialog.dismiss();
                    } else if (!TextUtils.equals(fileInfo.category, fileInfoBefore.category)) {
                        // CategoryUtils.editMetadata gets the item with its new category before it
                        // is saved to AudioDatabase and the list reloads.
                        CategoryUtils.editMetadata(mActivity, fileInfo);
                        RecorderUtils.checkFileRecentChange(fileInfoBefore, fileInfo);
                        AudioDatabase.getInstance(mActivity).save(fileInfo);
                        listController.loadAudio();
                        TimeFormat.hideKeyboard(mActivity, edtFileName);
                        dialog.dismiss();
                    } else {
                        // A category created in the add-category dialog is applied here even
                        // though the name was left unchanged.
                        if (hasNewCategory) {
                            fileInfo.category = newCategory;
                            CategoryUtils.editMetadata(mActivity, fileInfo);
                            RecorderUtils.checkFileRecentChange(fileInfoBefore, fileInfo);
                            AudioDatabase.getInstance(mActivity).save(fileInfo);
                            listController.loadAudio();
                            TimeFormat.hideKeyboard(mActivity, edtFileName);
                            dialog.dismiss();
                        } else {
                            // Reached only when the rename did not report RENAMED, the category is
                            // unchanged and no new category was passed in. The dialog stays open
                            // behind the error dialog.
                            mDialog = RenameHelper.showErrorDialog(mActivity, dialog, status);
                        }
                    }
                }
            });

            dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A group picked in the dropdown is not kept.
                    fileInfo.category = fileInfoBefore.category;
                    TimeFormat.hideKeyboard(mActivity, edtFileName);
                    dialog.dismiss();
                }
            });

            // categoryDisplays has one extra leading entry, the select-group item, so dropdown
            // position p maps to categoryNames.get(p - 1); for example, position 2 is
            // categoryNames[1].
            ArrayList<String> categoryNames = new ArrayList<>(CategoryUtils.getAllCategories(mActivity));
            ArrayList<String> categoryDisplays = new ArrayList<>();

            CategoryItem selectGroup = new CategoryItem(getString(R.string.select_group));
            categoryDisplays.add(selectGroup.getDisplayName(mActivity));

            for (String c : categoryNames) {
                CategoryItem item = new CategoryItem(c);
                categoryDisplays.add(item.getDisplayName(mActivity));
            }

            AutoCompleteTextView autoCompleteTextView = dialog.findViewById(R.id.tv_auto_complete);
            // Tapping the dropdown takes focus off the name field and hides the keyboard.
            autoCompleteTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edtFileName.clearFocus();
                    TimeFormat.hideKeyboard(mActivity, edtFileName);
                }
            });
            TextInputLayout textInputLayout = dialog.findViewById(R.id.text_input);
            textInputLayout.setEndIconOnClickListener(null);
            TimeFormat.setupDropDown(autoCompleteTextView);
            // A new category key is shown as passed in, without getDisplayName. The current
            // category is shown through its display name.
            autoCompleteTextView.setText(hasNewCategory ? newCategory : new CategoryItem(fileInfo.category).getDisplayName(mActivity));


            // This local named adapter hides the field for the rest of the method. The OK handler
            // above is declared before it, so there adapter still means the field
            // RecordingListAdapter.
            CategoryArrayAdapter adapter = new CategoryArrayAdapter(mActivity, R.layout.item_spinner_category, categoryDisplays);
            autoCompleteTextView.setAdapter(adapter);

            autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // the first entry opens the dialog for a new group
                    if (position == 0) {
                        if (TimeFormat.isFastClick())
                            return;
                        // Dismissing here skips the cancel handler, so a category picked earlier
                        // in this dialog stays on fileInfo. The callback reopens the dialog for
                        // renameTarget, not fileInfo, with the new key.
                        dialog.dismiss();
                        mDialog = CategoryUtils.showAddCategoryDialog(mActivity, new CategoryUtils.CategoryCallback() {
                            @Override
                            public void onCategoryChosen(String key) {
                                showRenameDialog(renameTarget, key);
                                // The posted CategoryChangedEvent reloads the list and the filter
                                // label through onMessageEvent(CategoryChangedEvent).
                                EventBus.getDefault().post(new CategoryChangedEvent());
                            }
                        });
                        return;
                    }
                    // Picking the category the item had when the dialog opened disables OK,
                    // whatever the name field holds.
                    fileInfo.category = categoryNames.get(position - 1);
                    boolean isNew = !TextUtils.equals(fileInfo.category, fileInfoBefore.category);
                    buttonOK.setEnabled(isNew);
                    buttonOK.setAlpha(isNew ? 1.0f : 0.5f);
                }
            });

            dialog.show();
            mDialog = dialog;
            return;

        }

        // Reached only when fileInfo is null or its file is missing.
        String title = getResources().getString(R.string.title_warning);
        String str = getResources().getString(R.string.cannot_rename);
        mDialog = UtilsFun.dialogWarning(mActivity, title, str);
    }

    // Shows or hides the control bar. Visibility changes at once, and the slide and fade start on
    // the next layout pass through CtrlLayoutListener. When hiding, the view is already GONE
    // before that animation runs.
    public final void setControlBarVisible(boolean visible) {
        if (visible && this.controlBarShown) {
            return;
        }

        this.controlBarShown = visible;
        // Any alpha update listener left from an earlier animation is dropped, so it cannot keep
        // writing alpha while the new state is applied.
        mViewCtrlItem.animate().setUpdateListener(null);
        mViewCtrlItem.clearAnimation();
        mViewCtrlItem.setVisibility(visible ? View.VISIBLE : View.GONE);
        mViewCtrlItem.getViewTreeObserver().addOnGlobalLayoutListener(
                new CtrlLayoutListener(this, visible)
        );
    }

    // Returns no view when shouldSkipCreateView says so, and then none of the setup below runs.
    // Otherwise it binds the views, creates listController and the adapter, and schedules ad
    // loading.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (shouldSkipCreateView()) {
            return null;
        }

        View view = inflater.inflate(R.layout.activity_list_file, container, false);
        ButterKnife.bind(this, view);
        if (itemHeight <= 0) {
            itemHeight = (int) getResources().getDimension(R.dimen.size_56dp);
        }

        listController = AudioFileManager.getInstance(mActivity);
        // The cloud button exists only when CloudConfig.enabled is true.
        btnCloud.setVisibility(CloudConfig.enabled ? View.VISIBLE : View.GONE);

        // Underline and subpixel flags are OR'd onto the existing paint flags, so other flags are
        // kept.
        closeCtrl.setPaintFlags(closeCtrl.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG
                | Paint.SUBPIXEL_TEXT_FLAG);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Any scroll state change hides the search keyboard.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                TimeFormat.hideKeyboard(mActivity, edtSearch);
            }
        });

        adapter = new RecordingListAdapter(this);
        mRecyclerView.setAdapter(adapter);

        if (edtSearch != null) {
            edtSearch.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }

        edtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    TimeFormat.hideKeyboard(mActivity, edtSearch);
                }
            }
        });

        // Shows the count of the freshly created adapter; onAudioLoaded updates it once the list
        // arrives.
        updateTotalFiles();
        // Posted 10 ms later, so the ad loading in tryLoadAds runs after this
        // view has been returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tryLoadAds();
            }
        }, 10);
        return view;
    }

    // Edit and rename apply to exactly one selected file, so they appear only for a single
    // selection. The info button is always hidden here, and info is reached from the menu's
    // view_info entry instead.
    public final void setEditButtons(boolean single) {
        btnEdit.setVisibility(single ? View.VISIBLE : View.GONE);
        btnRename.setVisibility(single ? View.VISIBLE : View.GONE);
        btnInfo.setVisibility(View.GONE);
    }

    // release runs before removeListener. Nulling listController makes the null checks in the
    // category handlers skip it afterwards.
    @Override
    public void onDestroy() {
        if (listController != null) {
            listController.release();
            listController.removeListener(this);
            listController = null;
        }
        super.onDestroy();
    }

    // Builds the filter label from the selected categories in getAllCategories order, joined by ",
    // ". With categories [a, b, c] and [a, c] selected, the label is the display names of a and c.
    // It shows the all string when the selected and total counts are equal and the empty string
    // resource when nothing is selected.
    public final void updateClassifyLabel(ImageView cbAll) {
        ArrayList<String> listChecked = new ArrayList<>(CategoryUtils.getSelectedCategories(mActivity));
        ArrayList<String> listCategories = new ArrayList<>(CategoryUtils.getAllCategories(mActivity));
        StringBuilder named = new StringBuilder();
        for (String c : listCategories) {
            CategoryItem item = new CategoryItem(c);
            if (listChecked.contains(c)) {
                // A separator is added only once the builder already holds a name, so there is no
                // leading comma.
                if(!TextUtils.isEmpty(named)){
                    named.append(", ");
                }
                named.append(item.getDisplayName(mActivity));
            }
        }

        // Only the counts are compared, so equal sizes count as all selected.
        tvCurClassify.setText(listChecked.size() == listCategories.size() ?
                getString(R.string.str_all) : (listChecked.size() > 0 ? named.toString() :
                        getString(R.string.str_empty)));
        // cbAll is optional; callers outside the classify popup pass null.
        if (cbAll != null) {
            cbAll.setImageResource(listChecked.size() == listCategories.size() ?
                    R.drawable.ic_checkbox_white : R.drawable.ic_uncheck_box_white);
        }
    }

    // Fills the mini player with index, name, time and seek bar. It does nothing when the view is
    // gone, no service is active or there is no current track.
    public final void refreshMiniPlayer() {
        if (isViewInvalid()) return;
        if (!MusicPlayer.hasActiveService()) return;

        AudioFileItem current = MusicPlayer.getCurrentTrack();
        if (current == null) return;

        // The shown index is 1-based: current index 0 displays as "#1/" followed by the queue size.
        tvIndexPlaying.setText("#" + (MusicPlayer.getCurrentIndex() + 1) + "/" +
                MusicPlayer.getQueue().size());
        tvNamePlaying.setText(current.fileName);
        updateDurationText();

        // getDuration is used as the seek bar maximum and getPosition as its value. Both are read
        // now and applied on the seek bar's next message pass.
        final int duration = MusicPlayer.getDuration();
        final int position = MusicPlayer.getPosition();
        mSeekBar.post(new Runnable() {
            @Override
            public void run() {
                mSeekBar.setMax(duration);
                mSeekBar.setProgress(position);
            }
        });
    }

    // Clearing the adapter after the view is destroyed drops its reference to the fragment;
    // TimeFormat.release is also called here.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter = null;
        TimeFormat.release();
    }

    // While playing, the button shows the pause icon and the progress loop starts.
    public final void showPauseState() {
        btnPlay.setImageResource(R.drawable.ic_pause_24);
        startProgressUpdates();
    }

    // When not playing, the button shows the play icon and the pending progress tick is removed.
    public final void showPlayState() {
        btnPlay.setImageResource(R.drawable.ic_play_24);
        handler.removeCallbacks(progressTask);
    }

    // Syncs the UI with the selection. With 1 selected, edit and rename appear, the bar shows and
    // the mini player hides. With 0 selected and a queue of 3, the bar hides and the mini player
    // shows.
    public void updateControlState() {
        int checkedSize = adapter.getSelectedCount();
        boolean isSingle = checkedSize == 1;
        tvCountChecked.setText(String.valueOf(checkedSize));
        setEditButtons(isSingle);
        setControlBarVisible(checkedSize > 0);

        boolean hasPlay = checkedSize <= 0 && MusicPlayer.getQueue().size() > 0;
        viewMini.setVisibility(hasPlay ? View.VISIBLE : View.GONE);
    }

    // The list is applied only while the fragment is attached and has a context. The control state
    // and count are refreshed after setItems so they match the new items.
    @Override
    public void onAudioLoaded(ArrayList<AudioFileItem> list) {
        if (isAdded() && getContext() != null) {
            adapter.setItems(list);
            updateControlState();
            updateTotalFiles();
        }
    }

    // Opens the category filter popup anchored at the tapped view. Each change reapplies the
    // search text captured when the popup opened, not text typed later.
    @OnClick
    public void OnClickClassify(View view) {
        if (TimeFormat.isFastClick())
            return;
        String text = edtSearch.getText().toString();
        View contentView = ((LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popup_classify, null);
        ImageView cbAll = contentView.findViewById(R.id.cb_all);
        ClassifyAdapter adapterCategory = new ClassifyAdapter(mActivity, new ClassifyAdapter.OnClassifyChangedListener() {
            @Override
            public void onChanged() {
                updateClassifyLabel(cbAll);
                if (listController != null) {
                    listController.search(text);
                }
            }
        });

        RecyclerView rcvClassify = contentView.findViewById(R.id.rc_classify);
        rcvClassify.setLayoutManager(new LinearLayoutManager(mActivity));
        rcvClassify.setAdapter(adapterCategory);

        ArrayList<String> listChecked = new ArrayList<>(CategoryUtils.getSelectedCategories(mActivity));
        ArrayList<String> listCategories = new ArrayList<>(CategoryUtils.getAllCategories(mActivity));
        cbAll.setImageResource(listChecked.size() == listCategories.size() ? R.drawable.ic_checkbox_white
                : R.drawable.ic_uncheck_box_white);
        // "All" adds every category to the selection, updates the label, reruns the search and
        // closes the popup.
        contentView.findViewById(R.id.view_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> listCate = new ArrayList<>(CategoryUtils.getAllCategories(mActivity));
                for (String item : listCate) {
                    CategoryUtils.addSelectedCategory(mActivity, item);
                }
                updateClassifyLabel(cbAll);
                if (listController != null) {
                    listController.search(text);
                }
                dismissPopup();
            }
        });
        popupWindow = MenuPopupHelper.showMenuWithGravity(contentView, view, Gravity.START);
    }

    // With an empty box, this closes the search through OnClickSearch. Otherwise it only clears
    // the text, which triggers onTextChanged and a search for "".
    @OnClick
    public void OnClickCloseSearch() {
        if (TextUtils.isEmpty(edtSearch.getText().toString())) {
            OnClickSearch();
        } else {
            edtSearch.setText("");
        }

    }

    // Needs at least one selected file and a connection. A cloud type equal to
    // RenameHelper.RENAMED starts AutoUploadHelper.startUploadToDrive with this fragment, types 2
    // and 3 do nothing here, and any other type opens CloudActivity.
    @OnClick
    public void OnClickCloud() {
        if (adapter.getSelectedItems().size() <= 0) {
            Toast.makeText(mActivity, getString(R.string.notification_choose_file),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (CloudUploadHelper.isOffline(mActivity)) {
            Toast.makeText(mActivity, getString(R.string.upload_fail_with_connect),
                    Toast.LENGTH_LONG).show();
        } else {
            GoogleDriveService.getInstance(mActivity);
            int status = CloudUploadHelper.getCloudType(mActivity);
            if (status == RenameHelper.RENAMED) {
                AutoUploadHelper.startUploadToDrive(this);
            } else if (status != 2 && status != 3) {
                startActivity(new Intent(mActivity, CloudActivity.class));
            }
        }
    }

    // Clears the selection and hides the bar. Here the mini player follows hasActiveService alone,
    // while updateControlState also requires a non-empty queue.
    @OnClick
    public void OnClickCtrlClose() {
        adapter.clearSelection();
        setEditButtons(false);
        setControlBarVisible(false);
        viewMini.setVisibility(MusicPlayer.hasActiveService() ?
                View.VISIBLE : View.GONE);
    }

    // A null adapter counts as 0 selected, which shows the select-file dialog instead of deleting.
    @OnClick
    public void OnClickDeleteChecked() {
        int checked = adapter == null ? 0 : adapter.getSelectedCount();
        if (checked > 0) {
            deleteChecked();
        } else {
            mDialog = TimeFormat.showSelectFileDialog(mActivity);
        }
    }

    // Opens the ringtone editor for the first selected file through an explicit ACTION_EDIT intent
    // whose data is the file path. It is started from the host activity with request code 1, so
    // its result comes back as an ActivityResultEvent. Any exception is only printed.
    @OnClick
    public void OnClickEdit() {
        try {
            AudioFileItem audioFileItem = adapter.getFirstSelected();
            if (audioFileItem != null) {
                Intent intent = new Intent(Intent.ACTION_EDIT,
                        Uri.parse(audioFileItem.getFile().getPath()));
                intent.setClassName(
                        mActivity.getPackageName(),
                        RingtoneEditActivity.class.getName());
                mActivity.startActivityForResult(intent, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Builds the overflow menu popup. Info appears only for exactly one selected file, and the
    // remove-ads row is always hidden after AdsHelper.checkPurchased even though it still gets a
    // click handler.
    @OnClick
    public void OnClickMenu(View view) {
        if (TimeFormat.isFastClick())
            return;
        View contentView = ((LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popup_menu_list, null);
        View viewInfo = contentView.findViewById(R.id.view_info);
        viewInfo.setVisibility(adapter.getSelectedItems().size() == 1 ? View.VISIBLE :
                View.GONE);
        viewInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new FileDetailFragment(mActivity, adapter.getFirstSelected())
                        .show(ListFileActivity.this.getActivity().getSupportFragmentManager(), "DetailBottomFragment");
                dismissPopup();
            }
        });

        View viewRemAds = contentView.findViewById(R.id.tv_remove_ads);
        AdsHelper.checkPurchased(mActivity);
        viewRemAds.setVisibility(View.GONE);
        contentView.findViewById(R.id.tv_upload_cloud).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnClickCloud();
                dismissPopup();
            }
        });

        contentView.findViewById(R.id.tv_remove_ads).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRemoveAds();
                dismissPopup();
            }
        });

        contentView.findViewById(R.id.iv_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
                // The sort sheet gets this fragment and goes on the child fragment manager, after
                // the popup is dismissed.
                new SortBottomFragment(ListFileActivity.this).show(ListFileActivity.this.getChildFragmentManager(),
                        "SortBottomFragment");
            }
        });

        contentView.findViewById(R.id.view_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnClickSearch();
                dismissPopup();
            }
        });

        contentView.findViewById(R.id.view_trash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnClickTrash();
                dismissPopup();
            }
        });

        popupWindow = MenuPopupHelper.showMenu(contentView, view);
    }

    // Opens the full player with action START_ACTION_SHOW and no file extras.
    @OnClick
    public void OnClickMini() {
        Intent intent = new Intent(mActivity, FilePlayActivity.class);
        intent.setAction("START_ACTION_SHOW");
        startActivity(intent);
    }

    // Hides the control bar even when nothing is selected. It then passes the whole selection to
    // FilePlayActivity starting at index 0 and clears the selection after the activity is started.
    @OnClick
    public void OnClickPlay() {
        setControlBarVisible(false);
        setEditButtons(false);
        if (adapter != null && adapter.getSelectedItems().size() > 0) {
            AudioFileItem fileInfo = adapter.getSelectedItems().get(0);
            if (fileInfo == null) {
                return;
            }
            Intent intent = new Intent(mActivity, FilePlayActivity.class);
            Bundle bundle = new Bundle();
            FileListHolder fileListHolder = new FileListHolder(adapter.getSelectedItems());
            bundle.putSerializable(EXTRA_FILE_INFO_KEY, fileListHolder);
            bundle.putInt(EXTRA_FILE_INFO_POST_KEY, 0);
            intent.putExtras(bundle);
            startActivity(intent);
            adapter.clearSelection();
        }
    }

    // renameTarget is set before the write permission check, so the renameRequestCode result in
    // onMessageEvent can reopen the dialog for the same file.
    @OnClick
    public void OnClickRename() {
        AudioFileItem fileInfo = adapter.getFirstSelected();
        if (fileInfo == null || !fileInfo.getFile().exists()) {
            String title = getResources().getString(R.string.title_warning);
            String str = getResources().getString(R.string.cannot_rename);
            mDialog = UtilsFun.dialogWarning(mActivity, title, str);
            return;
        }
        renameTarget = fileInfo;
        String path = fileInfo.getFile().getPath();
        if (TimeFormat.checkWritePermission(mActivity, path)) {
            return;
        }

        showRenameDialog(fileInfo, "");
    }

    // Focus of the search box is the open state. Closing clears focus and any text, hides the
    // keyboard and the layout; opening focuses the box, shows the keyboard and the layout.
    @OnClick
    public void OnClickSearch() {
        boolean wasOpen = edtSearch.isFocused();
        if (wasOpen) {
            edtSearch.clearFocus();
            if (!TextUtils.isEmpty(edtSearch.getText().toString())) {
                edtSearch.setText("");
            }
            TimeFormat.hideKeyboard(mActivity, edtSearch);
        } else {
            edtSearch.requestFocus();
            TimeFormat.showKeyboard(mActivity, edtSearch);
        }

        mLayoutSearch.setVisibility(wasOpen ? View.GONE : View.VISIBLE);
        imageSearch.setVisibility(wasOpen ? View.INVISIBLE : View.VISIBLE);
        // When closing, the layout is already GONE, so the fade to 0 is not seen.
        mLayoutSearch.animate().alpha(wasOpen ? 0.0f : 1.0f);
    }

    // The tapped view is disabled for 1000 ms so repeat taps cannot start several shares.
    @OnClick
    public void OnClickShare(View view) {
        view.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 1000);
        TimeFormat.shareFiles(mActivity, adapter.getSelectedItems());
    }

    // Undoes what onResume set up. unbindService throws IllegalArgumentException when nothing is
    // bound, which the empty catch absorbs. Removing every handler message stops the progress
    // loop.
    @Override
    public void onPause() {
        super.onPause();
        if (edtSearch != null) {
            edtSearch.removeTextChangedListener(this);
        }
        MusicPlayer.unregisterListener(this);
        try {
            mActivity.unbindService(serviceConnection);
        } catch (Exception ignored) {
        }
        handler.removeCallbacksAndMessages(null);
    }

    // On connection, a missing track or an empty queue destroys the service and refreshes the
    // controls. Otherwise the mini player is filled, the button state is set from playback and the
    // mini player is shown.
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ArrayList<AudioFileItem> queue = MusicPlayer.getQueue();
            int index = MusicPlayer.getCurrentIndex();
            AudioFileItem fileInfo = MusicPlayer.getCurrentTrack();
            if (fileInfo == null || queue.isEmpty()) {
                MusicPlayer.destroyService();
                updateControlState();
                return;
            }
            onItemReplaced(index, fileInfo);
            int pos = MusicPlayer.getPosition();
            // 1: playing, 2: paused, 3: not started yet
            int state = MusicPlayer.isPlaying() ? PlayerService.STATE_PLAY : (pos == 0 ? PlayerService.STATE_STOPPED_NORMAL : PlayerService.STATE_PAUSED);
            onPlayStateUpdated(state);
            viewMini.setVisibility(View.VISIBLE);
            MusicPlayer.registerListener(ListFileActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    // Registers for playback, binds to the service only if one is active, refreshes the label and
    // mini player, then listens for and reloads the list. The search watcher is attached after
    // that.
    @Override
    public void onResume() {
        super.onResume();
        MusicPlayer.registerListener(this);
        try {
            if (MusicPlayer.hasActiveService())
                MusicPlayer.connect(mActivity, serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateClassifyLabel(null);
        refreshMiniPlayer();
        listController.addListener(this);
        listController.loadAudio();
        if (edtSearch != null) {
            edtSearch.addTextChangedListener(this);
        }

        // Restarts the seek bar loop that onPause stopped; it keeps running only while
        // MusicPlayer.isPlaying is true.
        if (MusicPlayer.hasActiveService()) {
            startProgressUpdates();
        }
    }

    // EventBus delivery is limited to the started state; events posted while stopped are not
    // received here.
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    // Whatever startOrWarnPaid returns is kept in mDialog; exceptions are only printed.
    public void openRemoveAds() {
        try {
            this.mDialog = IAPActivity.startOrWarnPaid(mActivity, RemoveAdsActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Playing shows the pause icon and starts the loop; paused and stopped show the play icon and
    // stop it. Other states change nothing.
    @Override
    public void onPlayStateUpdated(int state) {
        if (isViewInvalid())
            return;
        switch (state) {
            case PlayerService.STATE_PLAY:
                showPauseState();
                break;
            case PlayerService.STATE_PAUSED:
            case PlayerService.STATE_STOPPED_NORMAL:
                showPlayState();
                break;
            default:
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ActivityResultEvent event) {
        // result of the ringtone editor started in OnClickEdit
        if (event.requestCode == 1 && event.resultCode == Activity.RESULT_OK) {
            // The editor's output path comes from the "result" extra and opens in FilePlayActivity
            // under extra_string_file_path.
            String ringtonePath = event.data.getStringExtra("result");
            Intent intent = new Intent(mActivity, FilePlayActivity.class);
            intent.putExtra("extra_string_file_path", ringtonePath);
            startActivity(intent);
        }

        // The trash permission result (REQUEST_TRASH) and REQUEST_DELETE both finish a
        // postponed deletion.
        if (event.requestCode == TimeFormat.REQUEST_TRASH && event.resultCode == Activity.RESULT_OK) {
            deleteSelectedFiles();
        }

        // Write permission was granted, so the dialog reopens for renameTarget with no new
        // category.
        if (event.requestCode == TimeFormat.renameRequestCode && event.resultCode == Activity.RESULT_OK) {
            showRenameDialog(renameTarget, "");
        }

        if (event.requestCode == TimeFormat.REQUEST_DELETE && event.resultCode == Activity.RESULT_OK) {
            deleteSelectedFiles();
        }
    }

    // Ads skipped in onCreateView because they could not be shown yet get another try once the ads
    // SDK reports it is initialized.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AdsInitializedEvent event) {
        tryLoadAds();
    }

    // A saved ringtone is a new file, so the list is reloaded.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RingtoneSavedEvent event) {
        listController.loadAudio();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FileChangedEvent event) {
        // A removed file with an active player is passed to MusicPlayer.removeFromQueue, and the
        // player is stopped if its queue is now empty. The selection is updated either way.
        if (event.removed && MusicPlayer.hasActiveService()) {
            MusicPlayer.removeFromQueue(event.oldItem);
            stopMiniIfEmpty();
            if (adapter.getSelectedItems().remove(event.oldItem)) {
                updateControlState();
            }
        } else if (event.removed) {
            if (adapter.getSelectedItems().remove(event.oldItem)) {
                updateControlState();
            }
        } else if (event.oldItem != null && event.newItem != null) {
            MusicPlayer.replaceTrack(event.oldItem, event.newItem);
            if (adapter.getSelectedItems().contains(event.oldItem)) {
                int index = adapter.getSelectedItems().indexOf(event.oldItem);
                adapter.getSelectedItems().remove(event.oldItem);
                adapter.getSelectedItems().add(index, event.newItem);
            }
        }
        // Every file change ends with a reload.
        listController.loadAudio();
    }

    // Only the single changed item is redrawn; null items are ignored.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FileUpdatedEvent event) {
        if (adapter == null) return;
        if (event.item != null) {
            adapter.updateItem(event.item);
        }
    }

    // A new or changed category reloads the list when the controller still exists, and always
    // refreshes the label.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CategoryChangedEvent event) {
        if (listController != null) listController.loadAudio();
        updateClassifyLabel(null);
    }

    // Reruns the search with whatever the search box currently holds.
    public void refreshSearch() {
        listController.search(edtSearch.getText().toString());
    }

    // The mini player refreshes from MusicPlayer's current state; the passed index and track are
    // not read.
    @Override
    public void onItemReplaced(int index, AudioFileItem currentTrack) {
        refreshMiniPlayer();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    // Every keystroke filters the list.
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        listController.search(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onPlayStateChanged(int state) {

    }

    // A null or empty queue with an active service hides the mini player and destroys the service.
    public final void stopMiniIfEmpty() {
        if (MusicPlayer.hasActiveService()) {
            ArrayList<AudioFileItem> queue = MusicPlayer.getQueue();
            if (queue == null || queue.size() <= 0) {
                viewMini.setVisibility(View.GONE);
                MusicPlayer.destroyService();
            }
        }
    }

    // Deletes or trashes every selected file, reading the trash toggle for each item, then updates
    // the player queue, reloads the list and may show an interstitial. An empty selection counts
    // as one record, so no player call is made.
    public final void deleteSelectedFiles() {
        ArrayList<AudioFileItem> needDelete = new ArrayList<>(adapter.getSelectedItems());
        boolean isOneRecord = needDelete.size() <= 1;
        for (AudioFileItem item : needDelete) {

            // The clone is taken before the file is trashed or deleted, and it is what
            // MusicPlayer.removeFromQueue receives for a single record.
            AudioFileItem clone = item.clone();
            if (RecorderPreference.getToggleTrash(mActivity)) {
                ArrayList<AudioFileItem> list = new ArrayList<>();
                // In trash mode a one-item list holding a fresh clone goes to
                // TrashFiles.trimTrash, and the file and database row are not touched here.
                list.add(item.clone());
                TrashFiles.trimTrash(mActivity, list);
            } else if (item.getFile() != null) {
                item.getFile().delete();
                AudioDatabase.getInstance(mActivity).delete(item);
            }
            adapter.getSelectedItems().remove(item);
            // A single record goes to MusicPlayer.removeFromQueue one by one. Several records go to
            // MusicPlayer.removeTracks in a single call after the loop, with the whole needDelete
            // list.
            if (isOneRecord)
                MusicPlayer.removeFromQueue(clone);
        }

        if (!isOneRecord) {
            // needDelete still holds the original items, although each has already been removed
            // from the selection.
            MusicPlayer.removeTracks(needDelete);
        }
        stopMiniIfEmpty();
        listController.loadAudio();
        // An interstitial is shown only when the preference allows it, one is loaded and ads may
        // be shown. Dismissing it triggers loading the next one in loadInterstitialAd.
        if (AdPrefs.shouldShowInterstitial(mActivity) && InterstitialHolder.interstitialAd != null
                && AdsHelper.canShowAds(mActivity)) {
            InterstitialHolder.interstitialAd.show(mActivity);
        }
    }

    // One tick of the seek bar loop. While playing, it sets the progress, with a negative position
    // clamped to 0, updates the time text and reposts progressTask 10 ms later. The seek bar
    // maximum is only set in refreshMiniPlayer.
    public final void startProgressUpdates() {
        if (MusicPlayer.isPlaying()) {
            int pos = MusicPlayer.getPosition();
            if (pos < 0) {
                pos = 0;
            }
            mSeekBar.setProgress(pos);
            updateDurationText();
            // The pending tick is removed before reposting, so only one tick is ever queued.
            handler.removeCallbacks(progressTask);
            handler.postDelayed(progressTask, 10);
        } else {
            handler.removeCallbacks(progressTask);
        }
    }

    // Calls startProgressUpdates, which reposts this task while playing and removes it otherwise,
    // so the loop ends on its own when playback stops.
    public final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            startProgressUpdates();
        }
    };

    public final void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    // Shows position and duration, each formatted by TimeFormat.formatTime and joined with a
    // slash.
    public final void updateDurationText() {
        String current = TimeFormat.formatTime(MusicPlayer.getPosition());
        String total = TimeFormat.formatTime(MusicPlayer.getDuration());
        String durationText = current + "/" + total;
        tvDurationMini.setText(durationText);
    }


    @OnClick
    public void OnClickNext() {
        MusicPlayer.playNext();
    }


    @OnClick
    public void OnClickPlayMini() {
        MusicPlayer.togglePlayPause();
    }

    @OnClick
    public void OnClickPrevious() {
        MusicPlayer.playPrevious();
    }

    // Shows details for the first selected file in a bottom sheet on the activity's fragment
    // manager.
    @OnClick
    public void OnClickInfo() {
        new FileDetailFragment(mActivity, adapter.getFirstSelected())
                .show(getActivity().getSupportFragmentManager(), "DetailBottomFragment");
    }

    @OnClick
    public void OnClickTrash() {
        startActivity(new Intent(mActivity, RecycleBinActivity.class));
    }

    // Loads an interstitial into the static InterstitialHolder only when ads are allowed, the
    // preference allows one and none is already held. A failed load leaves the holder null, so a
    // later call can retry.
    public final void loadInterstitialAd(String adKey) {
        if (AdsHelper.canShowAds(mActivity) && AdPrefs.shouldShowInterstitial(mActivity)
                && InterstitialHolder.interstitialAd == null) {
            AdsHelper.loadInterstitial(mActivity, adKey, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    InterstitialHolder.interstitialAd = null;
                }

                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    super.onAdLoaded(interstitialAd);
                    InterstitialHolder.interstitialAd = interstitialAd;
                }
            }, new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    InterstitialHolder.interstitialAd = null;
                    // After each dismissal the holder is emptied and the next ad is loaded with
                    // inter_full_del_2, whatever key the first call used.
                    loadInterstitialAd(getString(R.string.inter_full_del_2));
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    // The current time is stored with AdPrefs.saveInterstitialTime.
                    AdPrefs.saveInterstitialTime(mActivity, System.currentTimeMillis());
                }
            });
        }
    }

    // Posts the banner load to a new Handler and starts the interstitial load at once, only when
    // ads can be shown. Exceptions from either are swallowed.
    public final void tryLoadAds() {
        if (AdsHelper.canShowAds(mActivity)) {
            try {
                new Handler().post(() -> loadBannerAd());
                loadInterstitialAd(getString(R.string.inter_full_del_2));
            } catch (Exception e) {
            }
        }
    }

    // One-shot layout listener that starts the control bar animation after the visibility change
    // has been laid out. It holds the fragment explicitly, since the class is static.
    static public class CtrlLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private final ListFileActivity activity;
        private final boolean visible;

        public CtrlLayoutListener(ListFileActivity activity, boolean visible) {
            this.activity = activity;
            this.visible = visible;
        }

        @Override
        public void onGlobalLayout() {
            // Removing itself first makes each setControlBarVisible call animate once; if it
            // stayed registered, every later layout pass would restart the slide.
            activity.mViewCtrlItem.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            activity.mViewCtrlItem.animate().setUpdateListener(new AlphaUpdateListener(this));
            // Shown slides to translationY 0, and hidden slides to itemHeight, for example 56dp
            // converted to pixels.
            activity.mViewCtrlItem.animate()
                    .translationY(visible ? 0 : activity.itemHeight)
                    .withEndAction(new EndActionRunnable(this))
                    .start();
        }
    }

    // Fades the control bar in step with the slide.
    static public class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private final CtrlLayoutListener layoutListener;

        public AlphaUpdateListener(CtrlLayoutListener layoutListener) {
            this.layoutListener = layoutListener;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            // The fraction runs from 0 to 1. Showing uses it as alpha, and hiding uses 1 minus it,
            // clamped at 0; at 0.25 that gives 0.25 when showing and 0.75 when hiding.
            float fraction = valueAnimator.getAnimatedFraction();
            layoutListener.activity.mViewCtrlItem.setAlpha(layoutListener.visible ?
                    fraction : Math.max(0f, 1.0f - fraction));
        }
    }

    // Runs when the slide ends. It drops the alpha listener so later animations on the view do not
    // fade it, then sets the final visibility.
    static public class EndActionRunnable implements Runnable {

        private final CtrlLayoutListener layoutListener;

        public EndActionRunnable(CtrlLayoutListener layoutListener) {
            this.layoutListener = layoutListener;
        }

        @Override
        public void run() {
            layoutListener.activity.mViewCtrlItem.animate().setUpdateListener(null);
            layoutListener.activity.mViewCtrlItem.setVisibility(layoutListener.visible ? View.VISIBLE :
                    View.GONE);
        }
    }
}
