/*
 * Shows the recorded files in a RecyclerView and carries out list actions on the adapter's current
 * selection: play, delete, rename with a group change, add to playlist, share, ringtone edit and
 * details. The view model supplies the file and category lists. updateFileList and
 * updateCategories push those lists into the adapter and into the rename dialog's group dropdown.
 * Actions arrive as ListActionEvent and other event objects. When a delete or rename first needs a
 * permission request, the work resumes in onMessageEvent(ActivityResultEvent). The categories list
 * and the categorySpinner field are shared by the rename dialog and updateCategories, so dropdown
 * positions map to categories with an offset of one.
 */
package com.milelia.voice.speech.easymemo.main.list.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.misoundrecorder.RecorderPreference;
import com.android.misoundrecorder.RecorderUtils;
import com.android.misoundrecorder.UtilsFun;
import com.google.android.material.textfield.TextInputLayout;
import com.milelia.voice.speech.easymemo.R;
import com.milelia.voice.speech.easymemo.main.ListFileActivity;
import com.milelia.voice.speech.easymemo.maker.RingtoneEditActivity;
import com.milelia.voice.speech.easymemo.playback.PlaybackSession;
import com.milelia.voice.speech.easymemo.player.FilePlayActivity;
import com.milelia.voice.speech.easymemo.popup.ChoosePlaylistBottomFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityResultEvent;
import unnamed.AdapterUpdateEvent;
import unnamed.AppUtils;
import unnamed.BaseFragment;
import unnamed.Category;
import unnamed.CategoryManager;
import unnamed.CategoryName;
import unnamed.CategorySpinnerAdapter;
import unnamed.DeleteBottomFragment;
import unnamed.DetailBottomFragment;
import unnamed.DeviceState;
import unnamed.FileInfo;
import unnamed.FileListAdapter;
import unnamed.FileListHolder;
import unnamed.ListActionEvent;
import unnamed.ListFileViewModel;
import unnamed.NameFilterEvent;
import unnamed.Playlist;
import unnamed.PostDeleteHandler;
import unnamed.RenameHelper;
import unnamed.RenameTextWatcher;
import unnamed.ShowPolicy;
import unnamed.SortEvent;
import unnamed.StateRefreshEvent;
import unnamed.TrashManager;
import unnamed.lm2;
import unnamed.n70;
import unnamed.u62;

@SuppressLint({"NonConstantResourceId", "SetTextI18n"})
public class ListFileFragment extends BaseFragment {

    // Filled by ButterKnife.bind in onCreateView through ListFileFragment_ViewBinding, and set
    // back to null by its unbind.
    @BindView(R.id.rc_view)
    public RecyclerView mRecyclerView;

    public ListFileViewModel viewModel;
    public FileListAdapter fileAdapter;

    // Holds the file picked for rename. It is cloned again when the rename dialog is reopened
    // after a write-access result or after a new group is added.
    public FileInfo selectedFile;
    // Points at the group dropdown of the most recently built rename dialog, so updateCategories
    // can refresh its items and N0 can close its popup.
    public AutoCompleteTextView categorySpinner;
    // Kept in the order CategoryManager.sort gives. A dropdown position p above 0 maps to
    // categories.get(p - 1), because position 0 is the select-group entry.
    public ArrayList<Category> categories = new ArrayList<>();

    @Override
    public void G0(Bundle savedInstanceState) {
        super.G0(savedInstanceState);
        // onCreateView dereferences viewModel, so it has to exist before any view is built.
        initViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When creation is skipped, no view, adapter or callbacks are set up, which is why several
        // handlers below check fileAdapter for null.
        if (shouldSkipCreateView()) {
            return null;
        } else {
            View view = inflater.inflate(R.layout.fragment_list_file, container, false);
            ButterKnife.bind(this, view);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
            mRecyclerView.l(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Any scroll state change hides the soft keyboard for whatever view currently
                    // has focus.
                    if (activity != null) {
                        AppUtils.hideKeyboard(activity, activity.getCurrentFocus());
                    }
                }
            });
            fileAdapter = new FileListAdapter(this);
            mRecyclerView.setAdapter(fileAdapter);
            // updateFileList and updateCategories are handed to the view model's file and category
            // holders together with k0(). updateFileList uses fileAdapter, so the adapter has to
            // be set before these lines.
            viewModel.getFiles().i(k0(), this::updateFileList);
            viewModel.getCategories().i(k0(), this::updateCategories);
            return view;
        }
    }

    @Override
    public void N0() {
        if (categorySpinner != null) {
            // Closes the popup of the last rename dialog's group dropdown, if one was ever built,
            // before super.N0() runs.
            categorySpinner.dismissDropDown();
        }
        super.N0();
    }

    @Override
    public void b1() {
        super.b1();
        updateActivityState();
    }

    @Override
    public void d1() {
        super.d1();
        n70.c().p(this);
    }

    @Override
    public void e1() {
        super.e1();
        n70.c().r(this);
    }

    public final void initViewModel() {
        if (viewModel == null) {
            // Only created when absent, so a second call keeps the existing view model.
            viewModel = new lm2(F1()).a(ListFileViewModel.class);
        }
    }

    public final void deleteSelectedFiles() {
        // Works on a copy of the adapter's selection. With the trash toggle on, each file goes to
        // TrashManager one at a time and is not removed from the view model here. Otherwise the
        // file is deleted and removed from the view model only when getFile() is non-null.
        ArrayList<FileInfo> files = new ArrayList<>(fileAdapter.getSelectedFiles());
        // Several files are removed from the playback queue in one call
        boolean useRecent = files.size() > 1;
        for (FileInfo file : files) {
            // The clone is taken before the file is trashed or deleted, and it is what a
            // single-file removal hands to PlaybackSession.
            FileInfo originalFile = file.clone();
            if (RecorderPreference.getToggleTrash(activity)) {
                ArrayList<FileInfo> listSaved = new ArrayList<>();
                listSaved.add(file.clone());
                TrashManager.moveToTrash(activity, listSaved);
            } else {
                if (file.getFile() != null) {
                    AppUtils.deleteFile(file.getFile());
                    viewModel.removeFile(file);
                }
            }
            // With exactly one file selected, it is removed from the session inside the loop. With
            // three selected, nothing is removed here, and a single PlaybackSession.removeFiles
            // call follows with all three.
            if (!useRecent) {
                PlaybackSession.removeFile(originalFile);
            }
        }

        if (useRecent) {
            PlaybackSession.removeFiles(files);
        }
        // Runs after the session removals, so a playing list that they emptied stops playback.
        clearPlaylistIfEmpty();

        // The post-delete handler runs only when the device check passes, the instance is non-null
        // and the show policy allows it.
        if (DeviceState.isReady(activity) && PostDeleteHandler.instance != null && ShowPolicy.isAllowed(activity)) {
            PostDeleteHandler.instance.handle(activity);
        }
    }

    public final void clearPlaylistIfEmpty() {
        // A playing session whose list is null or empty is stopped; a session that is not playing
        // is left alone.
        if (PlaybackSession.isPlaying()) {
            List<FileInfo> listFiles = PlaybackSession.getPlayingList();
            if (listFiles == null || listFiles.isEmpty()) {
                PlaybackSession.stopPlayback();
            }
        }
    }

    public void updateActivityState() {
        // Does nothing until onCreateView has made the adapter. It reports whether the playing
        // list holds any file, plus the selection count, when H1() returns a ListFileActivity.
        if (fileAdapter != null) {
            Fragment abstractWithFolder = H1();
            if (abstractWithFolder instanceof ListFileActivity) {
                ((ListFileActivity) abstractWithFolder).updateSelectionState(
                        PlaybackSession.getPlayingList() != null && !PlaybackSession.getPlayingList().isEmpty(), fileAdapter.getSelectedCount());
            }
        }
    }

    private void updateFileList(List<FileInfo> fileList) {
        Log.d("ListFileFragment", "onCreateView: cập nhật danh sách FileInfo " + fileList.size());
        fileAdapter.setCurrentFile(PlaybackSession.getCurrentFile());
        fileAdapter.setData(fileList);
        // The selection count is reported again after the adapter data changes.
        updateActivityState();
    }

    private void updateCategories(List<Category> listCategories) {
        Log.d("ListFileFragment", "onCreateView: cập nhật danh sách category " + listCategories.size());
        // Sorting happens before the copy, so the categories field and the rebuilt dropdown share
        // one order, and the p - 1 mapping in the rename dialog stays aligned.
        CategoryManager.sort(listCategories);

        categories = new ArrayList<>(listCategories);

        // Only a visible dropdown is rebuilt. A hidden one gets the new list when showRenameDialog
        // next builds its items from categories.
        if (categorySpinner != null && categorySpinner.isShown()) {
            List<Category> listTemp = new ArrayList<>(listCategories);
            ArrayList<String> listCate = new ArrayList<>();
            listCate.add(getString(R.string.select_group));
            for (Category category : listTemp) {
                CategoryName categoryId = new CategoryName(category.id);
                listCate.add(categoryId.getDisplayName(activity));
            }
            categorySpinner.setAdapter(new CategorySpinnerAdapter(activity, R.layout.item_spinner_category, listCate));
        }
    }


    public final void showDeleteDialog() {
        // Confirming collects the File of each selected item. If the trash or delete access
        // request returns true, deletion waits for an OK result in
        // onMessageEvent(ActivityResultEvent); otherwise deleteSelectedFiles runs at once.
        DeleteBottomFragment bottomFragment = new DeleteBottomFragment(activity, fileAdapter.getSelectedFiles(),
                new DeleteBottomFragment.OnDeleteConfirmListener() {
            @Override
            public void onConfirm() {
                ArrayList<File> files = new ArrayList<>();
                ArrayList<FileInfo> fileTemp = new ArrayList<>(fileAdapter.getSelectedFiles());
                for (FileInfo fileInfo : fileTemp) {
                    files.add(fileInfo.getFile());
                }
                if (RecorderPreference.getToggleTrash(activity)) {
                    if (AppUtils.requestTrashAccess(activity, files, AppUtils.REQUEST_CODE_TRASH)) return;
                } else {
                    if (AppUtils.requestDeleteAccess(activity, files)) return;
                }
                deleteSelectedFiles();
            }
        });
        bottomFragment.v2(C(), "DeleteBottomFragment");
    }

    // groupId is non-empty only when the dialog is reopened after a group was added, and oldName
    // then carries the typed name back in. Both are empty for a fresh rename.
    public final void showRenameDialog(FileInfo fileInfo, String groupId, String oldName) {
        // A null file, or one no longer on disk, gets a warning dialog instead of the rename
        // dialog.
        if (fileInfo == null || !fileInfo.getFile().exists()) {
            String title = a0().getString(R.string.title_warning);
            String message = a0().getString(R.string.cannot_rename);
            dialog = UtilsFun.dialogWarning(activity, title, message);
        } else {
            boolean isGroupNewId = !TextUtils.isEmpty(groupId);
            // The clone is taken before the new group is applied, so it keeps the group and name
            // from before this dialog. Later comparisons against it show whether the group
            // changed.
            FileInfo pendingFileInfo = fileInfo.clone();
            if (isGroupNewId) {
                fileInfo.groupId = groupId;
            }
            File file = fileInfo.getFile();
            String filePath = file.getPath();
            Dialog renameDialog = new Dialog(activity, R.style.DialogStyle);
            renameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            renameDialog.setContentView(R.layout.dialog_rename_file_main);

            EditText editText = renameDialog.findViewById(R.id.edt_file_name);
            editText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            View ok = renameDialog.findViewById(R.id.btn_ok);
            // With a group passed in, the OK button starts enabled; otherwise it starts disabled
            // at half alpha.
            ok.setEnabled(isGroupNewId);
            ok.setAlpha(isGroupNewId ? 1.0f : 0.5f);
            String directoryPath = file.getParent();
            String defaultOldName;
            defaultOldName = file.getName();
            // The name is split at its last dot: "memo.v1.m4a" gives the extension ".m4a" and the
            // editable name "memo.v1". The extension is added back when OK builds the new path.
            String extensionStr = defaultOldName.substring(defaultOldName.lastIndexOf("."));
            defaultOldName = defaultOldName.substring(0, defaultOldName.lastIndexOf("."));
            editText.setText(TextUtils.isEmpty(oldName) ? defaultOldName : oldName);
            // The cursor goes to the end of whichever text was shown.
            editText.setSelection(!TextUtils.isEmpty(oldName) ? oldName.length() : defaultOldName.length());
            ImageView ivClear = renameDialog.findViewById(R.id.iv_clear_name);
            editText.addTextChangedListener(new RenameTextWatcher(pendingFileInfo, fileInfo, ok, ivClear));

            ivClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editText.setText("");
                }
            });

            View checkBoxAsk = renameDialog.findViewById(R.id.check_box_ask);
            checkBoxAsk.setVisibility(View.GONE);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String temp = RenameHelper.normalizeName(editText.getText().toString());
                    if (UtilsFun.isAllSpaces(temp)) {
                        AppUtils.showToast(activity, a0().getString(R.string.can_not_rename));
                    } else {
                        // A result of 1 is handled as a completed rename. The new path is built
                        // from the directory, the normalized name and the old extension, then both
                        // paths are broadcast. The renamed copy is passed to the view model, the
                        // playback session and the recent-change check, each time with the
                        // pre-dialog clone.
                        int i = RenameHelper.rename(null, fileInfo, temp);
                        if (i == 1) {
                            String name = temp + extensionStr;
                            String newPath = directoryPath + "/" + name;
                            UtilsFun.sendBroadcastFile(activity, newPath);
                            UtilsFun.sendBroadcastFile(activity, filePath);
                            FileInfo renamedFileInfo = fileInfo.clone();
                            renamedFileInfo.name = name;
                            renamedFileInfo.path = newPath;
                            viewModel.updateFile(pendingFileInfo, renamedFileInfo);
                            PlaybackSession.updateRenamedFile(pendingFileInfo, renamedFileInfo);
                            RecorderUtils.checkFileRecentChange(pendingFileInfo, renamedFileInfo);
                            AppUtils.hideKeyboard(activity, editText);
                            renameDialog.dismiss();
                        } else if (!TextUtils.equals(fileInfo.groupId, pendingFileInfo.groupId)) {
                            CategoryManager.saveFileCategory(activity, fileInfo);
                            RecorderUtils.checkFileRecentChange(pendingFileInfo, fileInfo);
                            viewModel.updateFile(pendingFileInfo, fileInfo);
                            AppUtils.hideKeyboard(activity, editText);
                            renameDialog.dismiss();
                        } else {
                            Dialog dialogError = RenameHelper.showRenameError(activity, renameDialog, i);
                            dialog = dialogError;
                        }
                    }
                }
            });

            View cancel = renameDialog.findViewById(R.id.btn_cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.hideKeyboard(activity, editText);
                    renameDialog.dismiss();
                }
            });

            // Position 0 is the select-group entry, and each following position is a category
            // display name, in the order categories has at this moment.
            ArrayList<String> listCate = new ArrayList<>();
            listCate.add(getString(R.string.select_group));
            List<Category> listTemp = new ArrayList<>(categories);
            for (Category group : listTemp) {
                CategoryName groupId1 = new CategoryName(group.id);
                listCate.add(groupId1.getDisplayName(activity));
            }
            // Stored in the field so updateCategories can rebuild this dropdown while the dialog
            // is open.
            categorySpinner = renameDialog.findViewById(R.id.tv_auto_complete);
            categorySpinner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editText.clearFocus();
                    AppUtils.hideKeyboard(activity, editText);
                }
            });

            TextInputLayout layout = renameDialog.findViewById(R.id.text_input);
            layout.setEndIconOnClickListener(null);
            AppUtils.disableInput(categorySpinner);
            // A new group shows its id string as given; otherwise the file's current group is
            // shown through its display name.
            categorySpinner.setText(isGroupNewId ? groupId : new CategoryName(fileInfo.groupId).getDisplayName(activity));
            categorySpinner.setAdapter(new CategorySpinnerAdapter(activity, R.layout.item_spinner_category, listCate));
            categorySpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Picking the select-group entry closes this dialog and opens the add-category
                    // dialog. It is skipped when AppUtils.isFastClick() returns true. Once a group
                    // is added, the rename dialog is rebuilt from a fresh clone of selectedFile,
                    // with the new group id and the text typed so far.
                    if (i == 0) {
                        if (!AppUtils.isFastClick()) {
                            renameDialog.dismiss();
                            dialog = CategoryManager.showAddCategoryDialog(activity,
                                    new CategoryManager.OnCategoryAddedListener() {
                                @Override
                                public void onCategoryAdded(String categoryId) {
                                    showRenameDialog(selectedFile.clone(), categoryId, editText.getText().toString());
                                }
                            });
                        }
                    } else {
                        // Position 3 selects categories.get(2). OK is enabled when the typed name
                        // is valid or when the group now differs from the one before the dialog.
                        fileInfo.groupId = categories.get(i - 1).id;
                        boolean isTitleValid = RenameHelper.isValidName(editText.getText().toString(), pendingFileInfo, false);
                        boolean isChanged = !TextUtils.equals(fileInfo.groupId, pendingFileInfo.groupId);
                        ok.setEnabled(isTitleValid || isChanged);
                        ok.setAlpha(isTitleValid || isChanged ? 1f : 0.5f);
                    }
                }
            });

            AppUtils.showDialog(activity, renameDialog);
            dialog = renameDialog;
        }
    }


    /**
     * On message event.
     *
     * @param event the event
     */
    @u62(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StateRefreshEvent event) {
        updateActivityState();
    }

    /**
     * On message event.
     *
     * @param event the event
     */
    @u62(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ListActionEvent event) {
        // A clear-selection request is applied first and can arrive together with one of the
        // actions below. The actions form an else-if chain, so only the first flag found true
        // runs.
        if (event.isClearSelection() && fileAdapter != null) {
            fileAdapter.clearSelection();
        }
        if (event.isPlay()) {
            // All selected files go to FilePlayActivity starting at position 0, and the selection
            // is cleared afterwards. A null first entry ends the handler without starting
            // playback.
            if (fileAdapter != null && !fileAdapter.getSelectedFiles().isEmpty()) {
                FileInfo fileInfo = fileAdapter.getSelectedFiles().get(0);
                if (fileInfo == null) {
                    return;
                }
                Intent intent = new Intent(activity, FilePlayActivity.class);
                Bundle bundle = new Bundle();

                FileListHolder list = new FileListHolder(fileAdapter.getSelectedFiles());
                bundle.putSerializable(ListFileActivity.EXTRA_FILE_LIST, list);
                bundle.putInt(ListFileActivity.EXTRA_POSITION, 0);
                intent.putExtras(bundle);
                startActivity(intent);
                fileAdapter.clearSelection();
            }
        } else if (event.isDelete()) {
            // When nothing is selected, or no adapter exists yet, the no-selection dialog is shown
            // instead of the delete sheet.
            int countCurrent = fileAdapter != null ? fileAdapter.getSelectedCount() : 0;
            if (countCurrent > 0) {
                showDeleteDialog();
            } else {
                dialog = AppUtils.showNoSelectionDialog(activity);
            }
        } else if (event.isAddToPlaylist()) {
            ChoosePlaylistBottomFragment fragment = new ChoosePlaylistBottomFragment(new ArrayList<FileInfo>(fileAdapter.getSelectedFiles()));
            fragment.setListener(new ChoosePlaylistBottomFragment.PlaylistSelectListener() {
                @Override
                public void onPlaylistSelected(Playlist playlist) {
                    // After a playlist is picked, the selection is cleared and ListFileActivity
                    // gets a count of 0 directly rather than through updateActivityState.
                    fileAdapter.clearSelection();
                    Fragment abstractWithFolder = H1();
                    if (abstractWithFolder instanceof ListFileActivity) {
                        ((ListFileActivity) abstractWithFolder).updateSelectionState(
                                PlaybackSession.getPlayingList() != null && !PlaybackSession.getPlayingList().isEmpty(), 0);
                    }
                    AppUtils.showToast(G1(), getString(R.string.add_file_to) + ": " + playlist.name);
                }
            });
            fragment.v2(C(), "ChoosePlaylistBottomFragment");
        } else if (event.isRename()) {
            FileInfo file = fileAdapter.getSelectedFile();
            if (file != null && file.getFile().exists()) {
                // selectedFile is set before the access request, because the REQUEST_CODE_RENAME
                // result reopens the dialog from it.
                selectedFile = file;
                String path = file.getFile().getPath();
                if (AppUtils.requestWriteAccess(activity, path)) {
                    return;
                }
                showRenameDialog(selectedFile.clone(), "", "");
            } else {
                String title = a0().getString(R.string.title_warning);
                String message = a0().getString(R.string.cannot_rename);
                dialog = UtilsFun.dialogWarning(activity, title, message);
            }
        } else if (event.isEditRingtone()) {
            try {
                FileInfo file = fileAdapter.getSelectedFile();
                if (file != null) {
                    // The file path is parsed as the data URI of an ACTION_EDIT intent aimed at
                    // RingtoneEditActivity with request code 1. Any exception is printed and
                    // dropped.
                    Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(file.getFile().getPath()));
                    intent.setClassName(activity.getPackageName(), RingtoneEditActivity.class.getName());
                    activity.startActivityForResult(intent, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (event.isShare()) {
            // Sharing clears the selection right away and reports the new state.
            AppUtils.shareFiles(activity, new ArrayList<>(fileAdapter.getSelectedFiles()));
            fileAdapter.clearSelection();
            updateActivityState();
        } else if (event.isDetail()) {
            new DetailBottomFragment(activity, fileAdapter.getSelectedFile()).v2(C(), "DetailBottomFragment");
        }
    }

    @u62(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NameFilterEvent event) {
        // Only events for page 0 are applied to this list.
        if (event.page == 0) {
            applyName(event.name);
        }
    }

    @u62(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SortEvent event) {
        // The same page 0 rule as the name filter applies to sorting.
        if (event.page == 0) {
            applyPreferences(event.sortType, event.order);
        }
    }

    @u62(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ActivityResultEvent event) {
        // An OK result for the trash request or for request 1006 leads to deleteSelectedFiles. An
        // OK rename result reopens the dialog for selectedFile.
        if (event.requestCode == AppUtils.REQUEST_CODE_TRASH && event.resultCode == Activity.RESULT_OK) {
            deleteSelectedFiles();
        }
        if (event.requestCode == AppUtils.REQUEST_CODE_RENAME && event.resultCode == Activity.RESULT_OK) {
            showRenameDialog(selectedFile.clone(), "", "");
        }

        if (event.requestCode == 1006 && event.resultCode == Activity.RESULT_OK) {
            deleteSelectedFiles();
        }
    }

    @u62(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AdapterUpdateEvent event) {
        if (fileAdapter != null) {
            // The payload reaches the adapter only after onCreateView has made it.
            fileAdapter.onItemEvent(event.payload);
        }
    }

    public final void applyName(String name) {
        viewModel.filterByName(name);
    }

    public final void applyPreferences(int order, int ascending) {
        // A value of -1 leaves that setting unchanged. For the second argument, 1 means ascending
        // and any other value except -1 means descending. The SortEvent handler passes
        // event.sortType first and event.order second.
        if (ascending != -1) {
            viewModel.setAscending(ascending == 1);
        }

        if (order != -1) {
            viewModel.setSortType(order);
        }
    }

}
