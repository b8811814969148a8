/*
 * Record tab that starts, pauses, resumes, stops and discards recordings through RecorderUtils and
 * RecorderService, and mirrors their state on screen. refreshRecorderUi derives most controls'
 * icons, texts and visibility from recorder state and the newest database row, and is rerun after
 * lifecycle steps, state events and edits. EventBus events, received between onStart and onStop,
 * feed timer ticks, state changes, permission results and bookmark, storage, category and
 * file-saved updates into the views. Rename and group edits of the newest row go through
 * showRenameDialog, with CategoryPickListener, GroupPickListener and their callbacks feeding
 * dropdown picks back in.
 */
package com.milelia.voice.speech.easymemo.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.misoundrecorder.NotificationUtils;
import com.android.misoundrecorder.RecorderPreference;
import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.RecorderUtils;
import com.android.misoundrecorder.UtilsFun;
import com.google.android.material.textfield.TextInputLayout;
import com.milelia.voice.speech.easymemo.R;
import com.milelia.voice.speech.easymemo.player.FilePlayActivity;
import com.milelia.voice.speech.easymemo.ui.wave.AudioRecordView;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdsInitializedEvent;
import unnamed.AdsHelper;
import unnamed.AlertDialogBuilder;
import unnamed.AudioDatabase;
import unnamed.AudioFileItem;
import unnamed.AudioFileManager;
import unnamed.BaseFragment;
import unnamed.BookmarkAdapter;
import unnamed.BookmarkChangedEvent;
import unnamed.Bookmark;
import unnamed.CategoryArrayAdapter;
import unnamed.CategoryChangedEvent;
import unnamed.CategoryItem;
import unnamed.CategoryUtils;
import unnamed.CloudUploadHelper;
import unnamed.DelayChangedEvent;
import unnamed.DelayHelper;
import unnamed.DelaySettings;
import unnamed.DeleteConfirmDialog;
import unnamed.DeviceCompat;
import unnamed.ClearIconTextWatcher;
import unnamed.FileChangedEvent;
import unnamed.FileSavedEvent;
import unnamed.MenuPopupHelper;
import unnamed.PermissionHelper;
import unnamed.PermissionResultEvent;
import unnamed.PermissionUtils;
import unnamed.RecentBottomFragment;
import unnamed.RecorderStateEvent;
import unnamed.RenameHelper;
import unnamed.RenameTextWatcher;
import unnamed.StorageChangedEvent;
import unnamed.TimeFormat;
import unnamed.TrashFiles;

/**
 * hostActivity and currentDialog are inherited from BaseFragment; each dialog opened here is
 * stored in currentDialog, replacing the previous reference.
 */
@SuppressLint("NonConstantResourceId")
public class MainActivity extends BaseFragment implements
        BookmarkAdapter.BookmarkListener,
        AudioFileManager.AudioListener {

    /**
     * Recording settings of the selected category; updateAvailableStorage reads its bitrate, or
     * sample rate and channel config, for the remaining-time estimate. Set in onResume and again
     * when a recording starts.
     */
    public CategoryItem currentCategory;
    @BindView(R.id.ll_ads)
    ViewGroup viewAds;
    @BindView(R.id.record_remain)
    TextView recordRemain;
    @BindView(R.id.tv_category)
    AppCompatAutoCompleteTextView tvCategory;
    @BindView(R.id.btn_record_start)
    ImageView btnStartRecord;
    @BindView(R.id.tv_file_size)
    TextView tvFileSize;
    @BindView(R.id.text_input)
    TextInputLayout textInput;
    @BindView(R.id.tv_ready)
    TextView tvReady;
    @BindView(R.id.rc_mark)
    RecyclerView rcMark;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_paused)
    TextView tvPaused;
    @BindView(R.id.tv_elapse_time)
    TextView recordTimer;
    @BindView(R.id.tv_add_mark)
    TextView tvMarkAdd;
    @BindView(R.id.view_recent)
    View viewRecent;
    @BindView(R.id.btn_pause_record)
    ImageView btnPauseRecord;
    @BindView(R.id.tv_size_recent)
    TextView tvSizeRecent;
    @BindView(R.id.tv_duration)
    TextView tvDurationRecent;
    @BindView(R.id.tv_name)
    TextView tvNameRecent;
    @BindView(R.id.view_actionbar)
    View viewActionbar;
    @BindView(R.id.space_banner)
    View viewSpace;
    @BindView(R.id.iv_delay)
    ImageView ivDelay;
    @BindView(R.id.container_visualizer)
    FrameLayout visualizerContainer;

    @BindView(R.id.iv_mark_add)
    ImageView ivMarkAdd;
    public BookmarkAdapter bookmarkAdapter;
    public AudioFileManager audioFileManager;
    /**
     * Label text placed before the free-space figure; filled from resources in onCreateView, empty
     * until then.
     */
    public String storageInfoPrefix = "";
    /**
     * Waveform view created in code and added to visualizerContainer in onCreateView; event
     * handlers null-check it.
     */
    public AudioRecordView audioRecordView;
    /**
     * Delay-start settings, loaded in onCreateView and replaced only when the delay editor saves.
     */
    public DelaySettings delaySettings;

    private void loadBannerAd() {
        loadNativeAds(new int[]{R.string.native_banner_common_1}, R.layout.layout_ads_listwhite_bottom, viewAds);
    }

    /**
     * Rerun after lifecycle steps, events and edits. RecorderService.isRecording decides which
     * session controls show, while RecorderUtils' isRecording, isPause and isStop choose icons and
     * texts, so the discard label appears only when the service reports a session and
     * RecorderUtils reports it paused.
     */
    public final void refreshRecorderUi() {
        boolean isRecording = RecorderService.isRecording();
        btnStartRecord.setImageResource(RecorderUtils.isRecording() ?
                R.drawable.btn_stop_recorder : R.drawable.btn_start_recorder);
        tvPaused.setVisibility(RecorderUtils.isPause() ? View.VISIBLE : View.INVISIBLE);
        recordTimer.setText(isRecording ? RecorderUtils.getCurDurationRecording() : "");
        recordTimer.setVisibility(isRecording ? View.VISIBLE : View.GONE);
        // The action bar shows only when fully stopped, not while paused.
        viewActionbar.setVisibility(RecorderUtils.isStop() ? View.VISIBLE : View.INVISIBLE);
        tvFileSize.setText(RecorderUtils.getFileSizeRecording());
        tvFileSize.setVisibility(isRecording ? View.VISIBLE : View.INVISIBLE);
        // The category picker and the bookmark list swap places: picker while idle, bookmark list
        // during a session.
        textInput.setVisibility(isRecording ? View.INVISIBLE : View.VISIBLE);
        rcMark.setVisibility(isRecording ? View.VISIBLE : View.INVISIBLE);

        ivMarkAdd.setImageResource(RecorderUtils.isPause() ? R.drawable.btn_discard_recorder : R.drawable.btn_mark_recorder);
        ivMarkAdd.setVisibility(isRecording ? View.VISIBLE : View.INVISIBLE);
        tvMarkAdd.setText(RecorderUtils.isPause() ? getString(R.string.str_discard) : RecorderUtils.isRecording() ? getString(R.string.add_note) : "");
        tvMarkAdd.setVisibility(isRecording ? View.VISIBLE : View.INVISIBLE);
        btnPauseRecord.setVisibility(isRecording ? View.VISIBLE : View.INVISIBLE);
        tvSave.setVisibility(isRecording ? View.VISIBLE : View.INVISIBLE);
        // Label names what the next record tap does, matching OnClickRecord: recording leads to
        // pause, paused to continue, otherwise start.
        tvReady.setText(getString(RecorderUtils.isRecording() ? R.string.pause
                : RecorderUtils.isPause() ? R.string.str_continue
                : R.string.tap_to_record));

        // The recent card needs both a stopped recorder and a newest database row; without a row
        // it stays gone.
        AudioFileItem fileAdd = AudioDatabase.getInstance(hostActivity).getLatest();
        boolean hasFile = fileAdd != null;
        viewRecent.setVisibility(RecorderUtils.isStop() && hasFile ? View.VISIBLE : View.GONE);
        if (RecorderUtils.isStop() && hasFile) {
            tvNameRecent.setText(fileAdd.fileName);
            tvSizeRecent.setText(TimeFormat.formatFileSize(fileAdd.fileSize));
            tvDurationRecent.setText(TimeFormat.formatTime(fileAdd.duration));
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Half a second after creation, sets the permission prompt flag if the first-record
        // preference is still set; clearing that preference is left to
        // startRecordingWithPermission.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (RecorderPreference.getFirstRecord(hostActivity)) {
                    PermissionUtils.setPermissionPromptFlag(hostActivity, true);
                }
            }
        }, 500);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the base class skips creation no view is built, and none of the bound views or
        // fields below are set.
        if (shouldSkipCreateView()) return null;
        View rootView = inflater.inflate(R.layout.activity_main, container, false);
        // Binding must run before any @BindView field is touched below.
        ButterKnife.bind(this, rootView);

        audioFileManager = AudioFileManager.getInstance(hostActivity);
        // Registered here and removed in onDestroyView, so each view lifetime adds exactly one
        // listener.
        audioFileManager.addListener(this);
        storageInfoPrefix = getString(R.string.storage_infomation_fix);
        audioRecordView = new AudioRecordView(hostActivity, null);
        // The file-size label is lifted by the space the waveform reserves below it
        // (getSpaceTimeBottom).
        visualizerContainer.addView(audioRecordView);
        ((ConstraintLayout.LayoutParams) tvFileSize.getLayoutParams()).bottomMargin = audioRecordView.getSpaceTimeBottom();
        delaySettings = DelayHelper.load(hostActivity);
        applyDelayIcon(delaySettings);
        initBookmarkList();
        // Ads load 10 ms later, after the view has been returned; tryLoadAds posts once more and
        // checks AdsHelper.canShowAds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tryLoadAds();
            }
        }, 10);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Detaches from the manager and adapter so neither calls into a destroyed view; nulling
        // the adapter makes initBookmarkList build a fresh one for the next view.
        if (audioFileManager != null) {
            audioFileManager.removeListener(this);
        }
        if (bookmarkAdapter != null) {
            bookmarkAdapter.setListener(null);
            bookmarkAdapter = null;
        }
        TimeFormat.release();
        super.onDestroyView();
    }

    @OnClick
    public void OnClickMarkAdd() {
        // One button with two roles, matching refreshRecorderUi's label: while paused it confirms
        // and discards the recording, while recording it adds a bookmark note, and in any other
        // state it does nothing. Only the discard path is fast-click guarded.
        if (RecorderUtils.isPause()) {
            if (TimeFormat.isFastClick()) return;
            new DeleteConfirmDialog(hostActivity, new ArrayList<>(), true, new DeleteConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    RecorderUtils.discardRecording(getActivity());
                }
            }).show(getChildFragmentManager(), "DeleteBottomFragment");
        } else if (RecorderUtils.isRecording()) {
            RecorderUtils.addNoteRecording(hostActivity);
        }
    }

    public final void initBookmarkList() {
        // Builds the adapter once per view; onCreateView and onResume both call this, and
        // onDestroyView resets it to null.
        if (null == bookmarkAdapter) {
            bookmarkAdapter = new BookmarkAdapter();
            rcMark.setLayoutManager(new LinearLayoutManager(hostActivity));
            rcMark.setAdapter(bookmarkAdapter);
            bookmarkAdapter.setListener(this);
        }
    }

    public final void loadCategories() {
        // Display index 0 is the "select group" prompt, so display index i maps to allCategories[i
        // - 1]; CategoryPickListener depends on this offset. Adapter, text and listener are
        // replaced on every call.
        ArrayList<String> allCategories = new ArrayList<>(CategoryUtils.getAllCategories(hostActivity));
        ArrayList<String> listDisplay = new ArrayList<>();
        listDisplay.add(new CategoryItem(getString(R.string.select_group)).getDisplayName(hostActivity));
        for (String category : allCategories) {
            listDisplay.add(new CategoryItem(category).getDisplayName(hostActivity));
        }

        TimeFormat.setupDropDown(tvCategory);
        CategoryItem current = new CategoryItem(CategoryUtils.getCurrentCategoryName(hostActivity));
        tvCategory.setText(current.getDisplayName(hostActivity));
        tvCategory.setAdapter(new CategoryArrayAdapter(hostActivity, R.layout.item_spinner_category, listDisplay));
        tvCategory.setOnItemClickListener(new CategoryPickListener(this, tvCategory, allCategories));
    }

    @OnClick
    public void OnClickMoreRecent() {
        if (TimeFormat.isFastClick()) return;
        AudioFileItem recent = AudioDatabase.getInstance(hostActivity).getLatest();
        // Returns early when no recording exists, so the sheet never opens with a null item.
        if (null == recent) return;

        new RecentBottomFragment(hostActivity, recent, new RecentBottomFragment.RecentListener() {
            @Override
            public void onDelete() {
                ArrayList<AudioFileItem> recentList = new ArrayList<>();
                recentList.add(recent);
                new DeleteConfirmDialog(hostActivity, recentList, new DeleteConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        AudioFileItem cloneFile = recent.clone();
                        // With the trash preference on, the file goes to trash; otherwise the file
                        // and its database row are removed. Either way a FileChangedEvent is
                        // posted and the UI refreshed, which hides the recent card if no row is
                        // left.
                        if (RecorderPreference.getToggleTrash(hostActivity)) {
                            ArrayList<AudioFileItem> files = new ArrayList<>();
                            files.add(cloneFile.clone());
                            TrashFiles.trimTrash(hostActivity, files);
                        } else {
                            cloneFile.getFile().delete();
                            AudioDatabase.getInstance(hostActivity).delete(cloneFile);
                        }
                        EventBus.getDefault().post(new FileChangedEvent(cloneFile, null, true));
                        refreshRecorderUi();
                    }
                }).show(getChildFragmentManager(), "DeleteBottomFragment");
            }

            @Override
            public void onRename() {
                // Both actions reopen the newest row through showRenameDialog with fromRecentMenu
                // true, so OK starts disabled and dismissing neither broadcasts nor uploads; the
                // last flag chooses group-only mode.
                showRenameDialog("", true, false);
            }

            @Override
            public void onChangeGroup() {
                showRenameDialog("", true, true);
            }
        }).show(getChildFragmentManager(), "RecentBottomFragment");
    }

    @OnClick
    public void OnClickPlayRecent() {
        AudioFileItem recent = AudioDatabase.getInstance(hostActivity).getLatest();
        if (null != recent) {
            Intent intent = new Intent(hostActivity, FilePlayActivity.class);
            intent.putExtra("extra_string_file_path", recent.path);
            startActivity(intent);
        }
    }

    @OnClick
    public void OnClickPause() {
        if (TimeFormat.isFastClick()) return;

        if (RecorderService.isRecording()) {
            // Stops and saves rather than pausing (pausing is in OnClickRecord); taps are ignored
            // until fileRecording.duration reaches 1000.
            if (RecorderService.fileRecording.duration < 1000) {
                return;
            }
            stopRecordingNow();
        }
    }

    public final void stopRecordingNow() {
        RecorderUtils.stopRecording(hostActivity);
    }

    public final void handleLowMemory(long freeSpace) {
        // Called on each tick with the value from updateAvailableStorage, which is 0 if the query
        // failed. Acts only below 1 MiB (1,048,576 bytes), for a non-MP3 recording in progress:
        // stops it, resets the labels and keeps the record button disabled for 300 ms.
        if (freeSpace < 1024 * 1024
                && !RecorderPreference.isMp3(hostActivity)
                && RecorderService.isRecording()) {
            stopRecordingNow();
            // Read right after stopping and captured for the delayed check below.
            String path = RecorderService.getFilePath();
            recordTimer.setText("00:00:00");
            tvFileSize.setText("0 KB");
            btnStartRecord.setEnabled(false);
            if (UtilsFun.isContextValid(hostActivity)) {
                Toast.makeText(hostActivity, getResources().getString(R.string.notification_full_memory), Toast.LENGTH_LONG).show();
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    btnStartRecord.setEnabled(true);
                    if (path != null) {
                        File file = new File(path);
                        // Removes only a near-empty result: a file under 1024 bytes is deleted,
                        // anything larger is kept.
                        if (file.exists() && file.length() < 1024) {
                            Log.e("Main", "Alex: delete file " + file.delete());
                        }
                    }
                }
            }, 300);
        }
    }

    public final long updateAvailableStorage() {
        try {
            // Free space is in bytes; for example 50,000,000 bytes is below the limit and is
            // passed on as 48,828 KiB (50,000,000 / 1024, truncated).
            long freeSpace = UtilsFun.getAvailableMemory(Environment.getExternalStorageDirectory().getPath());
            // The limit is 100,000,000 bytes (decimal, not MiB); above it the remaining-time line
            // is collapsed.
            if (freeSpace < 100 * 1000 * 1000) {
                String stringRemain;
                setRemainVisible(true);
                if (RecorderPreference.isMp3(hostActivity)) {
                    // MP3 estimates use the category bitrate, WAV estimates its sample rate and
                    // channel config, so currentCategory must be set first; a null category lands
                    // in the catch below.
                    stringRemain = UtilsFun.calculateRemain(hostActivity, freeSpace / 1024, currentCategory.bitrate);
                } else {
                    stringRemain = UtilsFun.calculateRemainWAV(hostActivity, freeSpace / 1024, currentCategory.sampleRate, currentCategory.channelConfig);
                }
                stringRemain = storageInfoPrefix + " " + UtilsFun.readableFileSize(freeSpace) + stringRemain;
                recordRemain.setText(stringRemain);
            } else {
                setRemainVisible(false);
            }
            return freeSpace;
        } catch (Exception e) {
            setRemainVisible(false);
            e.printStackTrace();
        }
        // Any failure hides the line and reports 0 free bytes to the caller.
        return 0;
    }

    public final void tryLoadAds() {
        if (AdsHelper.canShowAds(hostActivity)) {
            try {
                // Posting defers the load to a later turn of the main loop; errors thrown inside
                // loadBannerAd then are not caught by this try.
                new Handler().post(() -> loadBannerAd());
            } catch (Exception e) {
            }
        }
    }

    public final void startRecordingWithPermission() {
        // Request code 2369 must match the check in the PermissionResultEvent handler, which calls
        // this method again once everything is granted.
        if (!PermissionHelper.checkAndRequest(hostActivity, 2369)) {
            return;
        }
        // The first-record preference is cleared on the first start that gets past the permission
        // check.
        if (RecorderPreference.getFirstRecord(hostActivity)) {
            RecorderPreference.setFirstRecord(hostActivity, false);
            PermissionUtils.setPermissionPromptFlag(hostActivity, true);
        }
        // A non-null dialog from checkSpaceBeforeRecord stops the start and is kept as
        // currentDialog.
        currentDialog = RecorderUtils.checkSpaceBeforeRecord(hostActivity);
        if (currentDialog != null) {
            return;
        }

        // No start while DelayHelper.active is set.
        if (DelayHelper.active) {
            return;
        }

        // Bookmarks of the previous session are cleared from the list before a new one begins.
        if (null != bookmarkAdapter) {
            bookmarkAdapter.setItems(new ArrayList<>());
        }

        RecorderUtils.preStartRecording(hostActivity);
        // Every start that gets this far adds one to the ads counter preference.
        RecorderPreference.setCountShowAds(hostActivity, RecorderPreference.getCountShowAds(hostActivity)+1);
    }

    @OnClick
    public void OnClickRecord() {
        if (TimeFormat.isFastClick()) return;
        // Record button state machine: paused resumes, recording pauses, anything else goes
        // through the guarded start path.
        if (RecorderUtils.isPause()) {
            RecorderUtils.resumeRecording(hostActivity);
        } else if (RecorderUtils.isRecording()) {
            RecorderUtils.pauseRecording(hostActivity);
        } else {
            startRecordingWithPermission();
        }
    }

    /**
     * Edits the latest database item. A non-empty name is a group just created through
     * GroupNameCallback. fromRecentMenu suppresses the dismiss broadcast and
     * upload, hides the ask checkbox and the success toast, and disables OK until a name is given.
     */
    public final void showRenameDialog(String name, boolean fromRecentMenu, boolean isChangeGroup) {
        // Always edits the newest row, whichever item the caller had in view.
        AudioFileItem fileEdit = AudioDatabase.getInstance(hostActivity).getLatest();
        if (null == fileEdit) {
            Log.e("MainActivity", "Alex: Error showRenameDialog fileEdit == null");
            return;
        }
        // fileTemp is the snapshot before edits: Cancel restores the group from it,
        // GroupPickListener compares with it to enable OK, and FileChangedEvent receives it as the
        // old state.
        AudioFileItem fileTemp = fileEdit.clone();
        String pathOld = fileTemp.getFile().getAbsolutePath();

        Dialog dialog = MenuPopupHelper.createDialog(hostActivity, R.layout.dialog_rename_file_main);
        if (null != dialog.getWindow()) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        // Runs on every dismissal, including OK, Cancel and the dismiss GroupPickListener does
        // before opening the add-group dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!fromRecentMenu) {
                    UtilsFun.sendBroadcastFile(hostActivity, fileEdit.path);
                    CloudUploadHelper.autoUpload(hostActivity, fileEdit);
                }
            }
        });

        boolean hasName = !TextUtils.isEmpty(name);
        EditText edtFileName = dialog.findViewById(R.id.edt_file_name);
        edtFileName.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        String folder = fileTemp.getFile().getParent();
        // Splits the old path: for /dir/memo 1.m4a this gives ext .m4a and the edit text memo 1,
        // so the extension is not part of the edited name.
        int startIndexExt = pathOld.lastIndexOf("/") + 1;
        String fileNameOnly = pathOld.substring(startIndexExt);
        int lastIndexExt = fileNameOnly.lastIndexOf(".");
        String ext = fileNameOnly.substring(lastIndexExt);
        fileNameOnly = fileNameOnly.substring(0, fileNameOnly.lastIndexOf("."));
        edtFileName.setText(fileNameOnly);
        edtFileName.setSelection(fileNameOnly.length());

        View btnOK = dialog.findViewById(R.id.btn_ok);
        // OK starts disabled only for the recent menu with no preset group; GroupPickListener can
        // then enable it.
        btnOK.setEnabled(!(fromRecentMenu && !hasName));
        btnOK.setAlpha(fromRecentMenu && !hasName ? 0.5f : 1.0f);

        ImageView ivClear = dialog.findViewById(R.id.iv_clear_name);
        // Change-group mode hides the name field and clear icon, leaving the group dropdown.
        dialog.findViewById(R.id.input_name).setVisibility(isChangeGroup ? View.GONE : View.VISIBLE);
        ivClear.setVisibility(isChangeGroup ? View.GONE : View.VISIBLE);
        ((TextView) dialog.findViewById(R.id.view_title)).setText(getString(isChangeGroup ? R.string.change_group : R.string.rename_file));
        edtFileName.addTextChangedListener(new RenameTextWatcher(fileTemp, btnOK, ivClear));
        ivClear.setOnClickListener(v -> edtFileName.setText(""));

        TextView checkBoxAsk = dialog.findViewById(R.id.check_box_ask);
        checkBoxAsk.setVisibility(fromRecentMenu ? View.GONE : View.VISIBLE);
        // Each tap flips the ask-for-name preference; the unchecked icon is shown when asking is
        // turned on and the checked icon when it is turned off.
        checkBoxAsk.setOnClickListener(v -> {
            boolean isAsk = !RecorderPreference.getAskForNewName(hostActivity);
            RecorderPreference.setAskForNewName(hostActivity, isAsk);
            if (isAsk) {
                checkBoxAsk.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_uncheck_box_24, 0, 0, 0);
            } else {
                checkBoxAsk.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_checkbox_white, 0, 0, 0);
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeFormat.hideKeyboard(hostActivity, edtFileName);
                // The normalized name is checked, so input made only of spaces is rejected with a
                // toast and the dialog stays open.
                String nameRaw = RenameHelper.normalizeName(edtFileName.getText().toString());
                if (UtilsFun.isAllSpaces(nameRaw)) {
                    if (UtilsFun.isContextValid(hostActivity)) {
                        Toast.makeText(hostActivity, getResources().getString(R.string.can_not_rename), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // RENAMED means renamed. Otherwise a category change or a new group name is
                    // saved instead. SAME_NAME is reported as saved, and any other code opens the
                    // error dialog.
                    int err = RenameHelper.renameFile(null, fileEdit, nameRaw);
                    if (err == RenameHelper.RENAMED) {
                        // With nameRaw talk, ext .m4a and folder /dir, the new path is
                        // /dir/talk.m4a.
                        String newName = nameRaw + ext;
                        // The file stays in its own directory.
                        String newPath = folder + "/" + newName;
                        fileEdit.path = newPath;
                        fileEdit.fileName = newName;
                        UtilsFun.sendBroadcastFile(hostActivity, newPath);
                        UtilsFun.sendBroadcastFile(hostActivity, pathOld);
                        AudioDatabase.getInstance(hostActivity).update(fileEdit);
                        if (UtilsFun.isContextValid(hostActivity) && !fromRecentMenu) {
                            Toast.makeText(hostActivity, getString(R.string.file) + " " + newPath + " " + getString(R.string.file_was_saved), Toast.LENGTH_SHORT).show();
                        }
                        // The prefix counter goes down by one and never below 0: 3 becomes 2, 0
                        // stays 0.
                        int count = RecorderPreference.getCountPrefixFile(hostActivity);
                        count = Math.max(--count, 0);
                        RecorderPreference.setCountPrefixFile(hostActivity, count);

                        // Old state is the snapshot, new state the edited row.
                        EventBus.getDefault().post(new FileChangedEvent(fileTemp, fileEdit));
                        refreshRecorderUi();
                        dialog.dismiss();
                    } else if (!TextUtils.equals(fileEdit.category, fileTemp.category)) {
                        CategoryUtils.editMetadata(hostActivity, fileEdit);
                        AudioDatabase.getInstance(hostActivity).update(fileEdit);
                        EventBus.getDefault().post(new FileChangedEvent(fileTemp, fileEdit));
                        dialog.dismiss();
                    } else if (hasName) {
                        fileEdit.category = name;
                        CategoryUtils.editMetadata(hostActivity, fileEdit);
                        AudioDatabase.getInstance(hostActivity).update(fileEdit);
                        EventBus.getDefault().post(new FileChangedEvent(fileTemp, fileEdit));
                        dialog.dismiss();
                    } else {
                        if (err == RenameHelper.SAME_NAME) {
                            Toast.makeText(hostActivity, getString(R.string.file) + " " + fileEdit.path + " " + getString(R.string.file_was_saved), Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            return;
                        }
                        // The rename dialog is not dismissed here, so it stays open behind the
                        // error dialog.
                        currentDialog = RenameHelper.showErrorDialog(hostActivity, null, err);
                    }
                }
            }
        });

        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GroupPickListener may already have changed the live row's category, so Cancel
                // copies the snapshot's back before closing.
                fileEdit.category = fileTemp.category;
                TimeFormat.hideKeyboard(hostActivity, edtFileName);
                dialog.dismiss();
            }
        });

        // Same prompt-first list as loadCategories, so GroupPickListener maps display index i to
        // allCategories[i - 1].
        ArrayList<String> allCategories = new ArrayList<>(CategoryUtils.getAllCategories(hostActivity));
        ArrayList<String> listDisplay = new ArrayList<>();
        listDisplay.add(new CategoryItem(getString(R.string.select_group)).getDisplayName(hostActivity));
        for (String category : allCategories) {
            listDisplay.add(new CategoryItem(category).getDisplayName(hostActivity));
        }

        AutoCompleteTextView tvCategory = dialog.findViewById(R.id.tv_auto_complete);
        tvCategory.setOnClickListener(v -> {
            edtFileName.clearFocus();
            TimeFormat.hideKeyboard(hostActivity, edtFileName);
        });
        TextInputLayout textInput = dialog.findViewById(R.id.text_input);
        textInput.setEndIconOnClickListener(null);
        TimeFormat.setupDropDown(tvCategory);
        // A preset group name is shown as given; otherwise the row's category in its display form.
        CharSequence current = hasName ? name : new CategoryItem(fileEdit.category).getDisplayName(hostActivity);
        tvCategory.setText(current);
        tvCategory.setAdapter(new CategoryArrayAdapter(hostActivity, R.layout.item_spinner_category, listDisplay));
        // The listener mutates fileEdit, compares against fileTemp and enables btnOK when the
        // group differs.
        tvCategory.setOnItemClickListener(new GroupPickListener(this, dialog, fromRecentMenu, isChangeGroup, fileEdit, allCategories, fileTemp, btnOK));

        dialog.show();
        currentDialog = dialog;
        // Keyboard opens only for a plain rename; group edits and a preset group keep it closed.
        if (!hasName && !isChangeGroup) {
            TimeFormat.showKeyboard(hostActivity, edtFileName);
        }
    }

    @Override
    public void onPause() {
        // The notification is kept while a session runs and hidden otherwise when leaving the
        // screen.
        if (!RecorderService.isRecording()) {
            NotificationUtils.hideNotification(hostActivity);
        }
        super.onPause();
    }

    @Override
    public void onBookmarkClick(Bookmark bookmark) {

    }

    @Override
    public void onBookmarkEdit(Bookmark bookmark) {
        // Bookmark editing works only while RecorderService.fileRecording exists and a session is
        // in progress; otherwise the tap is ignored.
        AudioFileItem fileRecording = RecorderService.fileRecording;
        if (null == fileRecording) return;
        if (!RecorderService.isRecording()) {
            return;
        }
        Dialog dialog = MenuPopupHelper.createDialog(hostActivity, R.layout.dialog_edit_bookmark);
        ImageView ivClear = dialog.findViewById(R.id.iv_clear_name);
        EditText edtFileName = dialog.findViewById(R.id.edt_file_name);
        edtFileName.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        edtFileName.setText(bookmark.text);
        View btnOK = dialog.findViewById(R.id.btn_ok);
        ivClear.setOnClickListener(v -> edtFileName.setText(""));
        edtFileName.addTextChangedListener(new ClearIconTextWatcher(bookmark.text, btnOK, ivClear));
        btnOK.setOnClickListener(v -> {
            String name = edtFileName.getText().toString();
            // Unchanged text just closes the dialog; a change is written to the row and the list
            // is reloaded.
            if (!TextUtils.equals(bookmark.text, name)) {
                fileRecording.listBookmark.remove(bookmark);
                bookmark.text=name;
                fileRecording.listBookmark.add(bookmark);
                AudioDatabase.getInstance(hostActivity).update(fileRecording);
                bookmarkAdapter.setItems(fileRecording.listBookmark);
            }
            dialog.dismiss();
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
        currentDialog = dialog;
    }

    @Override
    public void onBookmarkRemove(Bookmark bookmark) {
        AudioFileItem fileRecording = RecorderService.fileRecording;
        if (null == fileRecording) return;
        if (!RecorderService.isRecording()) {
            return;
        }
        // Database and views are updated only when the bookmark was actually in the list.
        if (fileRecording.listBookmark.remove(bookmark)) {
            AudioDatabase.getInstance(hostActivity).update(fileRecording);
            bookmarkAdapter.setItems(fileRecording.listBookmark);
            audioRecordView.setListBookmark(fileRecording.listBookmark);
        }
    }

    @Override
    public void onAudioLoaded(ArrayList<AudioFileItem> files) {
        refreshRecorderUi();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keep-screen-on setting holds on the Record tab, not only when it is toggled.
        unnamed.Common.applyKeepScreenOn(hostActivity);
        // Refreshed before updateAvailableStorage at the end, which reads its recording settings.
        currentCategory = CategoryUtils.getCurrentCategory(hostActivity);
        loadCategories();
        boolean isRecording = RecorderService.isRecording();
        initBookmarkList();
        refreshRecorderUi();
        // Restores a live session's waveform and bookmarks; max(0, size - 1) scrolls to the newest
        // bookmark, or to 0 when there are none.
        if (isRecording) {
            audioRecordView.setData();
            bookmarkAdapter.setItems(RecorderService.fileRecording.listBookmark);
            audioRecordView.setListBookmark(RecorderService.fileRecording.listBookmark);
            rcMark.smoothScrollToPosition(Math.max(0, RecorderService.fileRecording.listBookmark.size() - 1));
        }
        updateAvailableStorage();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onResume re-reads recorder state, covering events posted while unregistered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public final void setRemainVisible(boolean show) {
        // Collapses the line to zero height rather than hiding it; requestLayout applies the new
        // height.
        recordRemain.getLayoutParams().height = show ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        recordRemain.requestLayout();
    }

    @Override
    public void onSetupLayout() {
        super.onSetupLayout();
        ViewGroup.LayoutParams spaceViewLayoutParams = viewSpace.getLayoutParams();
        // Sets the banner spacer to the _16sdp dimension after the base layout setup.
        spaceViewLayoutParams.height = (int) getResources().getDimension(R.dimen._16sdp);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RecorderStateEvent event) {
        // Ticks update only timer, size and storage; every other state change rebuilds the whole
        // UI first, then handles its specific case.
        if (event.isTick()) {
            recordTimer.setText(RecorderUtils.getCurDurationRecording());
            tvFileSize.setText(RecorderUtils.getFileSizeRecording());
            // Each tick rechecks free space, so a non-MP3 recording can be stopped mid-session
            // when space runs low.
            handleLowMemory(updateAvailableStorage());
        } else {
            refreshRecorderUi();
            if (event.isStarted()) {
                if (null != audioRecordView) {
                    audioRecordView.setData();
                }
                // Re-read at start so storage estimates use the settings of the category in effect
                // for the new recording.
                currentCategory = CategoryUtils.getCurrentCategory(hostActivity);
            } else if (event.isResumed()) {
                if (null != audioRecordView) {
                    audioRecordView.setData();
                }
            } else if (event.isWriteError()) {
                String message = getResources().getString(R.string.write_error);
                String title = hostActivity.getString(R.string.error);
                currentDialog = UtilsFun.dialogWarning(hostActivity, title, message);
            } else if (event.isConflict()) {
                String message = getResources().getString(R.string.noti_conflict_recorder);
                String title = hostActivity.getString(R.string.title_warning);
                currentDialog = UtilsFun.dialogWarning(hostActivity, title, message);
            } else if (event.isStopped() || event.isReset()) {
                if (null != audioRecordView) {
                    audioRecordView.reset();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PermissionResultEvent event) {
        // Only results of the request sent by startRecordingWithPermission are handled.
        if (event.requestCode == 2369) {
            boolean isDenied = false;
            for (int i = 0, len = event.permissions.length; i < len; i++) {
                String permission = event.permissions[i];
                if (event.grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // A denial with no rationale to show is treated as "don't ask again": a flag
                    // is saved to shared preferences and the permission dialog follows.
                    if (!shouldShowRequestPermissionRationale(permission)) {
                        SharedPreferences.Editor editor = hostActivity.getSharedPreferences("MAIN_RECORDER_SHAERING", Context.MODE_PRIVATE).edit();
                        isDenied = true;
                        editor.putInt("EXTRACT_SHARING_IS_DENIED_NOT_ASK", PackageManager.PERMISSION_DENIED).apply();
                    }
                }
            }
            // Any permanent denial or any permission still missing shows the permission dialog;
            // otherwise recording is started again.
            if (isDenied || !PermissionUtils.hasPermissions(hostActivity)) {
                currentDialog = DeviceCompat.showPermissionDialog(hostActivity);
            } else {
                startRecordingWithPermission();
            }

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BookmarkChangedEvent event) {
        // Syncs the list and waveform markers with the current recording's bookmarks and scrolls
        // to the newest.
        if (null != audioRecordView) {
            bookmarkAdapter.setItems(RecorderService.fileRecording.listBookmark);
            audioRecordView.setListBookmark(RecorderService.fileRecording.listBookmark);
            rcMark.smoothScrollToPosition(Math.max(0, RecorderService.fileRecording.listBookmark.size() - 1));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StorageChangedEvent event) {
        updateAvailableStorage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CategoryChangedEvent event) {
        loadCategories();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FileSavedEvent event) {
        // Either toasts the saved file name or asks for a new name. fromRecentMenu is false, so
        // dismissing broadcasts and uploads the file.
        if (!RecorderPreference.getAskForNewName(hostActivity)) {
            if (UtilsFun.isContextValid(hostActivity)) {
                String path = RecorderService.getFilePath();
                // Keeps only the name after the last separator: /dir/memo.m4a gives memo.m4a.
                int startIndexExt = path.lastIndexOf(File.separator) + 1;
                String filename = path.substring(startIndexExt);
                Toast.makeText(hostActivity, getString(R.string.file) + " " + filename + " " + getString(R.string.file_was_saved), Toast.LENGTH_SHORT).show();
            }
        } else {
            showRenameDialog("", false, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AdsInitializedEvent event) {
        tryLoadAds();
    }

    @OnClick
    public void OnClickDelay() {
        // The editor works on a clone, so delaySettings changes only on save; saving updates the
        // icon and posts DelayChangedEvent.
        DelayHelper.open(requireActivity(), delaySettings.clone(), new DelayHelper.DelayListener() {
            @Override
            public void onSaved(DelaySettings delaySettings) {
                MainActivity.this.delaySettings = delaySettings;
                applyDelayIcon(delaySettings);
                EventBus.getDefault().post(new DelayChangedEvent(delaySettings, false));
            }

            @Override
            public void onValidate(DelaySettings delaySettings) {
                // Enabling the delay without overlay permission raises a prompt whose positive
                // action requests it; the negative action does nothing.
                if (delaySettings.enabled
                        && !DeviceCompat.canDrawOverlays(hostActivity)) {
                    new AlertDialogBuilder(hostActivity)
                            .setTitle(R.string.app_name)
                            .setMessage(getString(R.string.grant_overlay))
                            .setActionListener(new AlertDialogBuilder.DialogActionListener() {
                                @Override
                                public void onNegative() {
                                }

                                @Override
                                public void onPositive() {
                                    DeviceCompat.requestOverlayPermission(hostActivity);
                                }
                            }).show();
                }
            }
        });
    }

    public final void applyDelayIcon(DelaySettings delaySettings) {
        // Disabled delay shows the off icon at half opacity.
        ivDelay.setImageResource(delaySettings.enabled ? R.drawable.ic_timer_24 : R.drawable.ic_timer_off_24);
        ivDelay.setAlpha(delaySettings.enabled ? 1f : 0.5f);
    }
}
