/*
 * Shows the recordings of one group or playlist in a RecyclerView and lets the user select,
 * reorder, rename, move, delete, share, play, edit and inspect them. The BaseGroupInfo comes from
 * the constructor or the argument bundle. K0 builds the list and observes the view model, whose
 * updates flow into applyGroupInfo and updateGroupList. Check changes reported by
 * FileDetailAdapter go through updateControls, which toggles the action row and sends a
 * ShowPlayerEvent. Trash, delete and rename first call an AppUtils request with a request code;
 * when that call returns true, the action resumes in onMessageEvent(ActivityResultEvent).
 */
package com.milelia.voice.speech.easymemo.main.list;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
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
import com.milelia.voice.speech.easymemo.main.ListFileActivity;
import com.milelia.voice.speech.easymemo.maker.RingtoneEditActivity;
import com.milelia.voice.speech.easymemo.playback.PlaybackManager;
import com.milelia.voice.speech.easymemo.player.FilePlayActivity;
import com.milelia.voice.speech.easymemo.popup.SortDetailBottomFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityResultEvent;
import unnamed.AddFileEvent;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.BaseFragment;
import unnamed.BaseGroupInfo;
import unnamed.DeleteBottomFragment;
import unnamed.DetailBottomFragment;
import unnamed.FileDetailAdapter;
import unnamed.FileInfo;
import unnamed.FilePlayList;
import unnamed.GroupInfo;
import unnamed.GroupNameFormatter;
import unnamed.GroupUtils;
import unnamed.ItemMoveCallback;
import unnamed.ListFileViewModel;
import unnamed.PlayStateEvent;
import unnamed.PlaylistInfo;
import unnamed.RemoveFileBottomFragment;
import unnamed.RenameTextWatcher;
import unnamed.RenameUtils;
import unnamed.ShowPlayerEvent;
import unnamed.SortUtils;
import unnamed.SpinnerCategoryAdapter;
import unnamed.TrashUtils;
import unnamed.lm2;
import unnamed.n70;
import unnamed.u62;

@SuppressLint("NonConstantResourceId")
public class ListFileDetailFragment extends BaseFragment implements FileDetailAdapter.Listener {

    /**
     * Matched in onMessageEvent(ActivityResultEvent) to reopen the rename dialog for selectedFile
     * after the write request returns with result code -1.
     */
    public final int renameRequestCode = 2277;

    /**
     * Matched in onMessageEvent(ActivityResultEvent) to run deleteCheckedFiles after a
     * permanent-delete request returns with result code -1.
     */
    public final int deleteRequestCode = 2211;

    /**
     * Matched in onMessageEvent(ActivityResultEvent) to run deleteCheckedFiles after a
     * move-to-trash request returns with result code -1.
     */
    public final int trashRequestCode = 2222;

    @BindView
    TextView tvTitle;

    @BindView
    ImageView btnCtrlAdd;

    @BindView
    ImageView btnCloud;

    @BindView
    ImageView btnEdit;

    @BindView
    ImageView btnRename;

    @BindView
    ImageView btnRemove;

    @BindView
    ImageView btnInfo;

    @BindView
    TextView closeCtrl;

    @BindView
    TextView tvCountChecked;

    @BindView
    View mViewCtrlItem;

    @BindView
    View viewCount;

    @BindView
    RecyclerView mRecyclerView;

    /**
     * Row height in pixels. K0 fills it from size_56dp only while it is zero or negative, so a
     * positive value set earlier is kept.
     */
    public int itemHeight;

    /**
     * Set by OnClickRename and cloned again whenever the rename dialog is rebuilt: after the write
     * request round trip, or after a new group is created from the spinner.
     */
    public FileInfo selectedFile;
    public FileDetailAdapter adapter;
    public ListFileViewModel viewModel;
    /**
     * Group or playlist on screen. It is set by the constructor or G0, replaced by each
     * applyGroupInfo call, and restored from sortSnapshot under sort type 4.
     */
    public BaseGroupInfo groupInfo;
    /**
     * Clone of the group as last delivered to applyGroupInfo, taken before any sorting.
     */
    public BaseGroupInfo sortSnapshot;
    /**
     * Latest sorted group list. Spinner entries are a header followed by one name per group, so
     * spinner position p maps to groupList.get(p - 1).
     */
    public ArrayList<GroupInfo> groupList = new ArrayList<>();
    /**
     * Group picker of the most recently opened rename dialog. updateGroupList rebuilds its entries
     * while it is shown, and L0 dismisses its drop-down.
     */
    public AutoCompleteTextView groupSpinner;

    public final String bundleKey = "ListFileDetail.BaseGroupInfo";

    public ListFileDetailFragment() {
    }

    /**
     * Stores the group in the field and also in the argument bundle passed to P1, so G0 can read
     * it back when the fragment is created through the empty constructor.
     */
    public ListFileDetailFragment(BaseGroupInfo groupInfo) {

        this.groupInfo = groupInfo;
        Bundle args = new Bundle();
        args.putSerializable(bundleKey, groupInfo);
        P1(args);
    }

    /**
     * Sorts the groups before copying them into groupList, so the spinner's entry order matches
     * groupList indices. If the rename dialog's spinner is visible, its adapter is rebuilt: the
     * select-group header first, then one display name per group.
     */
    private void updateGroupList(List<GroupInfo> groups) {

        Log.d("ListFileDetailFragment", "onCreateView: cập nhật danh sách detail " + groups.size());
        GroupUtils.sortGroups(groups);

        groupList = new ArrayList<>(groups);
        if (groupSpinner != null && groupSpinner.isShown()) {

            List<GroupInfo> groupListCopy = new ArrayList<>(groups);

            ArrayList<String> groupListName = new ArrayList<>();
            groupListName.add(g0(R.string.select_group));
            for (GroupInfo g : groupListCopy) {
                GroupNameFormatter rename = new GroupNameFormatter(g.name);
                groupListName.add(rename.getDisplayName(activity));
            }

            SpinnerCategoryAdapter groupListAdapter = new SpinnerCategoryAdapter(activity,
                    R.layout.item_spinner_category, groupListName);
            groupSpinner.setAdapter(groupListAdapter);
        }
    }

    /**
     * Keeps the delivered group and a clone of it, then orders the files by the saved detail sort
     * type (1 name, 2 duration, 3 date) and the ascending flag before passing them to the adapter.
     * Any other type leaves the delivered order. Drag reordering is enabled only for type 4.
     * Because the adapter is used here, it must exist before the observers in K0 deliver data.
     */
    private void applyGroupInfo(BaseGroupInfo groupInfoTemp) {
        Log.d("ListFileDetailActivity", "onCreateView: cập nhật danh sách PlaylistInfo " + groupInfoTemp);

        groupInfo = groupInfoTemp;
        // The clone is taken through the runtime subclass, so restoring from the snapshot yields
        // the same kind of group.
        if (groupInfoTemp instanceof PlaylistInfo) {
            sortSnapshot = ((PlaylistInfo) groupInfoTemp).clone();
        } else {
            sortSnapshot = ((GroupInfo) groupInfoTemp).clone();
        }

        int sortDetailType = RecorderPreference.getSortDetail(activity);
        boolean sortDetailAsc = RecorderPreference.getSortDetailAscending(activity);

        if (sortDetailType == 1) {
            SortUtils.sortByName(groupInfo.files, sortDetailAsc);
        } else if (sortDetailType == 2) {
            SortUtils.sortByDuration(groupInfo.files, sortDetailAsc);
        } else if (sortDetailType == 3) {
            SortUtils.sortByDate(groupInfo.files, sortDetailAsc);
        } else if (sortDetailType == 4) {
            // sort type 4 keeps the custom order from the snapshot
            if (sortSnapshot instanceof PlaylistInfo) {
                groupInfo = ((PlaylistInfo) sortSnapshot).clone();
            } else {
                groupInfo = ((GroupInfo) sortSnapshot).clone();
            }
        }
        adapter.setPlayingFile(PlaybackManager.getPlayingFile());
        adapter.setDragEnabled(sortDetailType == 4);
        adapter.setData(groupInfo.files);

        // New data can change which rows are checked, so the buttons and the mini-player event are
        // recomputed.
        updateControls();
    }

    /**
     * Returns null without inflating when isNotReady() is true. Otherwise it binds views, hides
     * the add button, and shows the cloud button only when AppConfig.cloudEnabled is set. It
     * creates the adapter and touch helper before starting the observers, because both observer
     * callbacks use the adapter.
     */
    @Override
    public View K0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (isNotReady()) {
            return null;
        }

        View root = inflater.inflate(R.layout.fragment_list_detail, container, false);
        ButterKnife.bind(this, root);

        if (itemHeight <= 0) {
            itemHeight = (int) a0().getDimension(R.dimen.size_56dp);
        }

        btnCtrlAdd.setVisibility(View.GONE);
        btnCloud.setVisibility(AppConfig.cloudEnabled ? View.VISIBLE : View.GONE);
        // The remove button is hidden only for the group named exactly
        // "com.milelia.voice.speech.easymemo.General".
        btnRemove.setVisibility(TextUtils.equals(groupInfo.name, "com.milelia.voice.speech.easymemo.General")
                ? View.GONE : View.VISIBLE);
        tvTitle.setText(new GroupNameFormatter(groupInfo.name).getDisplayName(activity));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new FileDetailAdapter();
        mRecyclerView.setAdapter(adapter);
        adapter.setListener(this);

        // The callback wraps the adapter, and the adapter is also handed the helper, so the
        // adapter and the touch helper refer to each other.
        ItemMoveCallback simpleItemTouchCallback = new ItemMoveCallback(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        adapter.setItemTouchHelper(touchHelper);
        touchHelper.attachToRecyclerView(mRecyclerView);

        viewModel = new lm2(F1()).a(ListFileViewModel.class);
        // The flag passed is whether groupInfo is a GroupInfo rather than another BaseGroupInfo
        // subclass such as PlaylistInfo.
        viewModel.getGroupDetail(groupInfo.name, groupInfo instanceof GroupInfo)
                .i(k0(), groupDetailInfo -> applyGroupInfo(groupDetailInfo));

        viewModel.getGroups().i(k0(), groups -> updateGroupList(groups));
        return root;
    }

    /**
     * Closes any open spinner drop-down before the base call runs.
     */
    @Override
    public void L0() {
        if (groupSpinner != null) {
            groupSpinner.dismissDropDown();
        }
        super.L0();
    }

    /**
     * Hides the action row before going back. The ShowPlayerEvent carries true only when
     * PlaybackManager's play list is not empty.
     */
    @OnClick
    public void OnClickBack() {
        setCtrlItemVisible(false);
        activity.onBackPressed();
        n70.c().l(new ShowPlayerEvent(!PlaybackManager.getPlayList().isEmpty()));
    }

    /**
     * Recomputes the controls here as well, so the button state matches the adapter's current
     * checks.
     */
    @Override
    public void b1() {
        super.b1();
        updateControls();
    }

    @Override
    public void onInfoClick(FileInfo file) {
        DetailBottomFragment fragment = new DetailBottomFragment(activity, file);
        fragment.v2(C(), "DetailBottomFragment");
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

    @OnClick
    public void OnClickFragment() {
    }

    /**
     * Waits 300 ms, then saves the new order as the group's custom order. It forces the detail
     * sort preference to 4 so later loads keep this order, stamps updatedTime, replaces files with
     * a copy of the given list with every check cleared, and saves through the view model.
     */
    @Override
    public void onOrderChanged(final ArrayList<FileInfo> selected) {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                RecorderPreference.setSortDetail(activity, 4);
                groupInfo.updatedTime = System.currentTimeMillis();
                groupInfo.files = new ArrayList<>(selected);
                for (FileInfo file : groupInfo.files) {
                    file.setChecked(false);
                }
                viewModel.saveGroup(groupInfo);
            }
        }, 300);
    }

    @Override
    public void onCheckedChange(FileInfo file) {
        updateControls();
    }

    /**
     * Clears every check; updateControls then hides the action row and the single-file buttons.
     */
    @OnClick
    public void OnClickCtrlClose() {
        adapter.clearChecked();
        updateControls();
    }

    /**
     * Sends an AddFileEvent carrying the current group through n70.
     */
    @OnClick
    public void OnClickAdd() {

        n70.c().l(new AddFileEvent(groupInfo));
    }

    /**
     * A null adapter counts as zero checked files, which shows the no-selection dialog instead of
     * the delete sheet.
     */
    @OnClick
    public void OnClickDeleteChecked() {
        int countChecked = adapter != null ? adapter.getCheckedCount() : 0;

        if (countChecked > 0) {
            showDeleteBottomSheet();
        } else {
            currentDialog = AppUtils.showNoSelectionDialog(activity);
        }
    }

    /**
     * Ignored on fast repeated clicks. On confirm, it collects the checked files as File objects
     * and issues the trash request or the delete request, depending on the trash toggle. If that
     * request returns true, deletion waits for onMessageEvent with the matching request code;
     * otherwise deleteCheckedFiles runs at once.
     */
    public final void showDeleteBottomSheet() {

        if (AppUtils.isFastClick()) {
            return;
        }

        DeleteBottomFragment fragment = new DeleteBottomFragment(activity, adapter.getCheckedFiles(),
                new DeleteBottomFragment.OnDeleteListener() {
            @Override
            public void onDelete() {

                ArrayList<File> files = new ArrayList<>();
                List<FileInfo> result = adapter.getCheckedFiles();

                // The loop runs over a copy, so it does not iterate the adapter's own list
                // directly.
                for (FileInfo file : new ArrayList<>(result)) {
                    files.add(file.getFile());
                }

                if (RecorderPreference.getToggleTrash(activity)) {
                    if (AppUtils.requestTrash(activity, files, trashRequestCode)) {
                        return;
                    }
                } else {
                    if (AppUtils.requestDelete(activity, files, deleteRequestCode)) {
                        return;
                    }
                }

                deleteCheckedFiles();
            }
        });
        fragment.v2(C(), "DeleteBottomFragment");
    }

    /**
     * When the sheet's onRemove fires, the group and a copy of the checked files are passed to
     * viewModel.removeFiles. Whether the files stay on disk depends on that call.
     */
    @OnClick
    public void OnClickRemove() {
        RemoveFileBottomFragment fragment = new RemoveFileBottomFragment(groupInfo,
                new RemoveFileBottomFragment.OnRemoveListener() {
            @Override
            public void onRemove() {
                viewModel.removeFiles(groupInfo, new ArrayList<>(adapter.getCheckedFiles()));
            }
        });
        fragment.v2(C(), "RemoveFileBottomFragment");
    }

    /**
     * Shows a warning when getCheckedFile returns null or the file no longer exists. Otherwise it
     * stores the file in selectedFile and requests write access. If that request returns true, the
     * dialog opens later from onMessageEvent with renameRequestCode.
     */
    @OnClick
    public void OnClickRename() {
        FileInfo file = adapter.getCheckedFile();

        if (file == null || !file.getFile().exists()) {
            String titleWarning = a0().getString(R.string.title_warning);
            String warningRename = a0().getString(R.string.cannot_rename);
            currentDialog = UtilsFun.dialogWarning(activity, titleWarning, warningRename);
            return;
        }

        selectedFile = file;
        String origin = file.getFile().getPath();
        if (AppUtils.requestWrite(activity, origin, renameRequestCode)) {
            return;
        }

        showRenameDialog(selectedFile.clone(), "", "");
    }

    /**
     * Builds the rename-and-move dialog. A non-empty newGroup means the dialog is being re-entered
     * after a group was created: that group is preset on inputFile, the previously typed oldName
     * is restored, and OK is enabled at once. mainFile is a clone taken before any change.
     * RenameTextWatcher and the OK and spinner handlers compare against it, while inputFile
     * carries the chosen group.
     */
    public final void showRenameDialog(final FileInfo inputFile, final String newGroup,
                                       final String oldName) {

        if (inputFile == null || !inputFile.getFile().exists()) {
            String titleWarning = a0().getString(R.string.title_warning);
            String warningRename = a0().getString(R.string.cannot_rename);
            currentDialog = UtilsFun.dialogWarning(activity, titleWarning, warningRename);

            return;
        }

        final boolean fromBottom = !TextUtils.isEmpty(newGroup);

        FileInfo mainFile = inputFile.clone();
        if (fromBottom) {
            inputFile.groupName = newGroup;
        }

        final File origin = inputFile.getFile();
        final String path = origin.getPath();

        final Dialog dialog = new Dialog(activity, R.style.DialogStyle);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_rename_file_main);

        final EditText editText = dialog.findViewById(R.id.edt_file_name);
        editText.setInputType(524288);
        final View okView = dialog.findViewById(R.id.btn_ok);
        okView.setEnabled(fromBottom);
        okView.setAlpha(fromBottom ? 1f : 0.5f);

        // The name is split at the last dot, so "talk.m4a" gives extension ".m4a" and "talk" in
        // the edit field.
        final String parent = origin.getParent();
        final String filename = origin.getName();
        final String extension = filename.substring(filename.lastIndexOf("."));
        String filename_out = filename.substring(0, filename.lastIndexOf("."));

        editText.setText(TextUtils.isEmpty(oldName) ? filename_out : oldName);
        // The cursor goes to the end of the restored text, or of the base name when nothing was
        // restored.
        editText.setSelection(!TextUtils.isEmpty(oldName) ?
                oldName.length() : filename_out.length());
        ImageView imgClear = dialog.findViewById(R.id.iv_clear_name);

        editText.addTextChangedListener(new RenameTextWatcher(mainFile, inputFile, okView, imgClear));

        imgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });

        dialog.findViewById(R.id.check_box_ask).setVisibility(View.GONE);

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Names that are all spaces after RenameUtils.trimName are rejected with a toast,
                // and the dialog stays open.
                String name = RenameUtils.trimName(editText.getText().toString());

                if (UtilsFun.isAllSpaces(name)) {
                    AppUtils.showToast(activity, a0().getString(R.string.can_not_rename));
                    return;
                }

                int type = RenameUtils.renameFile(null, inputFile, name);
                // Result 1 is the rename branch. The target path is parent + "/" + name +
                // extension, so parent "/rec", name "memo2" and ".m4a" give "/rec/memo2.m4a". Both
                // the new and the old path are broadcast, then the view model, PlaybackManager and
                // the recent-change check are updated from mainFile to newFile.
                if (type == 1) {

                    String fullname = name + extension;
                    String target = parent + "/" + fullname;
                    UtilsFun.sendBroadcastFile(activity, target);
                    UtilsFun.sendBroadcastFile(activity, path);

                    // Cloned from inputFile, so a group picked in the same dialog travels with the
                    // new name and path.
                    FileInfo newFile = inputFile.clone();
                    newFile.fileName = fullname;
                    newFile.filePath = target;

                    viewModel.updateFile(mainFile, newFile);

                    PlaybackManager.updateFile(mainFile, newFile);
                    RecorderUtils.checkFileRecentChange(mainFile, newFile);

                    AppUtils.hideKeyboard(activity, editText);
                    dialog.dismiss();
                } else {
                    // Any other result still counts as success when the group differs from
                    // mainFile's. The file is moved to the group and the view model is updated.
                    // Only when the group is unchanged is the error dialog shown for that result
                    // type.
                    if (!TextUtils.equals(inputFile.groupName, mainFile.groupName)) {
                        GroupUtils.moveToGroup(activity, inputFile);
                        RecorderUtils.checkFileRecentChange(mainFile, inputFile);

                        viewModel.updateFile(mainFile, inputFile);

                        AppUtils.hideKeyboard(activity, editText);
                        dialog.dismiss();
                    } else {
                        currentDialog = RenameUtils.showErrorDialog(activity, dialog,
                                type);
                    }
                }
            }
        });

        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppUtils.hideKeyboard(activity, editText);

                dialog.dismiss();
            }
        });
        // Spinner entries are built from groupList as it is when the dialog opens, with the
        // select-group header at position 0.
        ArrayList<String> groupListName = new ArrayList<>();
        groupListName.add(g0(R.string.select_group));

        List<GroupInfo> groupListCopy = new ArrayList<>(groupList);

        for (GroupInfo g : groupListCopy) {
            GroupNameFormatter rename = new GroupNameFormatter(g.name);
            groupListName.add(rename.getDisplayName(activity));
        }

        groupSpinner = dialog.findViewById(R.id.tv_auto_complete);

        groupSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.clearFocus();
                AppUtils.hideKeyboard(activity, editText);
            }
        });

        TextInputLayout textInput = dialog.findViewById(R.id.text_input);
        textInput.setEndIconOnClickListener(null);
        AppUtils.setupAutoComplete(groupSpinner);
        // When re-entering after group creation, the new group is shown as passed. Otherwise the
        // current group is shown by its display name.
        groupSpinner.setText(fromBottom ? newGroup : new GroupNameFormatter(inputFile.groupName).getDisplayName(activity));

        SpinnerCategoryAdapter adapter = new SpinnerCategoryAdapter(activity,
                R.layout.item_spinner_category, groupListName);
        groupSpinner.setAdapter(adapter);
        groupSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 creates a new group. It closes this dialog and opens the create-group
                // dialog. On success it reopens the rename dialog with a fresh clone of
                // selectedFile, the new group and the text typed so far, so the typed name is
                // kept.
                if (position == 0) {

                    if (AppUtils.isFastClick()) {
                        return;
                    }
                    dialog.dismiss();
                    currentDialog = GroupUtils.showCreateGroupDialog(activity, new GroupUtils.OnGroupCreatedListener() {
                        @Override
                        public void onGroupCreated(String newGroup) {

                            showRenameDialog(selectedFile.clone(), newGroup, editText.getText().toString());
                        }
                    });
                    return;
                }

                // Position p picks groupList.get(p - 1); for example, position 2 picks the second
                // group. OK is enabled when either the typed name or the group differs from
                // mainFile.
                inputFile.groupName = groupList.get(position - 1).name;

                boolean name = RenameUtils.isNameChanged(editText.getText().toString(), mainFile, false);
                boolean group = !TextUtils.equals(inputFile.groupName, mainFile.groupName);

                boolean change = name || group;
                okView.setEnabled(change);
                okView.setAlpha(change ? 1f : 0.5f);
            }
        });

        AppUtils.showDialog(activity, dialog);
        currentDialog = dialog;
    }

    /**
     * Opens RingtoneEditActivity with an EDIT intent whose data is the file path, using request
     * code 1, then clears the checks. Nothing happens when no single file is checked, and any
     * exception is only printed.
     */
    @OnClick
    public void OnClickEdit() {

        try {

            FileInfo file = adapter.getCheckedFile();
            if (file != null) {

                Intent intent = new Intent("android.intent.action.EDIT",
                        Uri.parse(file.getFile().getPath()));
                intent.setClassName(activity.getPackageName(), RingtoneEditActivity.class.getName());
                activity.startActivityForResult(intent, 1);
                adapter.clearChecked();
                updateControls();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick
    public void OnClickInfo() {
        FileInfo file = adapter.getCheckedFile();
        DetailBottomFragment fragment = new DetailBottomFragment(activity, file);
        fragment.v2(C(), "DetailBottomFragment");
    }

    /**
     * The tapped view is disabled for 1000 ms to absorb repeated taps. A copy of the checked files
     * is shared, then the checks are cleared.
     */
    @OnClick
    public void OnClickShare(final View view) {

        view.setEnabled(false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 1000);

        ArrayList<FileInfo> checks = new ArrayList<>(adapter.getCheckedFiles());
        AppUtils.shareFiles(activity, checks);
        adapter.clearChecked();
        updateControls();
    }

    /**
     * Hides the action row and buttons before checking the selection, so they are hidden even when
     * nothing is played. The checked files are packed into a FilePlayList starting at position 0
     * and the intent is passed to b2.
     */
    @OnClick
    public void OnClickPlay() {
        setCtrlItemVisible(false);
        setButtonsVisible(false);

        if (adapter == null || adapter.getCheckedFiles().isEmpty()) {
            return;
        }

        FileInfo file = adapter.getCheckedFiles().get(0);

        if (file == null) {
            return;
        }

        Intent intent = new Intent(activity, FilePlayActivity.class);
        Bundle bundle = new Bundle();

        FilePlayList fav = new FilePlayList(adapter.getCheckedFiles());

        bundle.putSerializable(ListFileActivity.KEY_PLAY_LIST, fav);
        bundle.putInt(ListFileActivity.KEY_POSITION, 0);
        intent.putExtras(bundle);

        b2(intent);
        adapter.clearChecked();
    }

    @OnClick
    public void OnClickSort() {

        // The listener ignores its sortType and sortOrder arguments and re-reads the saved
        // preferences, so the result follows whatever the sheet stored before calling onSort.
        // Unlike applyGroupInfo, it does not refresh the snapshot, the playing file or the
        // controls.
        SortDetailBottomFragment fragment = new SortDetailBottomFragment(new SortDetailBottomFragment.OnSortListener() {
            @Override
            public void onSort(int sortType, int sortOrder) {

                int sortDetailType = RecorderPreference.getSortDetail(activity);
                boolean sortDetailAsc = RecorderPreference.getSortDetailAscending(activity);

                if (sortDetailType == 1) {
                    SortUtils.sortByName(groupInfo.files, sortDetailAsc);
                } else if (sortDetailType == 2) {
                    SortUtils.sortByDuration(groupInfo.files, sortDetailAsc);
                } else if (sortDetailType == 3) {
                    SortUtils.sortByDate(groupInfo.files, sortDetailAsc);
                } else if (sortDetailType == 4) {
                    if (sortSnapshot instanceof PlaylistInfo) {
                        groupInfo = ((PlaylistInfo) sortSnapshot).clone();
                    } else {
                        groupInfo = ((GroupInfo) sortSnapshot).clone();
                    }
                }

                adapter.setDragEnabled(sortDetailType == 4);
                adapter.setData(groupInfo.files);
            }
        });
        fragment.v2(C(), "SortDetailBottomFragment");
    }

    /**
     * isShown is also false when an ancestor is hidden, so a show request can set VISIBLE on a
     * view that is already VISIBLE inside a hidden parent.
     */
    public final void setCtrlItemVisible(boolean visible) {

        if (mViewCtrlItem.isShown() && !visible) {
            mViewCtrlItem.setVisibility(View.GONE);
        } else if (!mViewCtrlItem.isShown() && visible) {
            mViewCtrlItem.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Edit, rename and info follow the same rule: each button is shown or hidden only when its
     * isShown state differs from the request.
     */
    public final void setButtonsVisible(boolean visible) {

        if (!btnEdit.isShown() && visible) {
            btnEdit.setVisibility(View.VISIBLE);
        } else if (btnEdit.isShown() && !visible) {
            btnEdit.setVisibility(View.GONE);
        }

        if (!btnRename.isShown() && visible) {
            btnRename.setVisibility(View.VISIBLE);
        } else if (btnRename.isShown() && !visible) {
            btnRename.setVisibility(View.GONE);
        }

        if (!btnInfo.isShown() && visible) {
            btnInfo.setVisibility(View.VISIBLE);
        } else if (btnInfo.isShown() && !visible) {
            btnInfo.setVisibility(View.GONE);
        }
    }

    /**
     * One checked file shows edit, rename and info; any check shows the action row. The mini
     * player is requested only when nothing is checked and the play list is not empty. For
     * example, three checked files give a visible row, hidden buttons and ShowPlayerEvent(false).
     */
    public final void updateControls() {
        int count = adapter.getCheckedCount();

        setButtonsVisible(count == 1);
        setCtrlItemVisible(count > 0);

        boolean showMiniPlayer = count <= 0 && !PlaybackManager.getPlayList().isEmpty();
        n70.c().l(new ShowPlayerEvent(showMiniPlayer));
    }

    /**
     * When A() is non-null, groupInfo is read from it under bundleKey. This replaces the value
     * from the constructor with the copy stored in the arguments.
     */
    @Override
    public void G0(Bundle savedInstanceState) {
        super.G0(savedInstanceState);
        if (A() != null) {
            groupInfo = (BaseGroupInfo) A().getSerializable(bundleKey);
        }
    }

    /**
     * Runs on the main thread per its annotation and skips the event while no adapter has been
     * built.
     */
    @u62(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlayStateEvent event) {
        if (adapter != null) {
            adapter.updatePlayState(event.state);
        }
    }

    /**
     * Works on a copy of the checked files. With the trash toggle on, each file is moved to trash
     * as a one-element list of clones. Otherwise each file with a non-null getFile() is deleted
     * from disk and from the view model. A single file is removed from PlaybackManager inside the
     * loop; several are removed in one removeFiles call afterwards. Playback then stops if the
     * list is left empty.
     */
    public final void deleteCheckedFiles() {

        ArrayList<FileInfo> result = new ArrayList<>(adapter.getCheckedFiles());

        boolean manyItems = result.size() > 1;
        for (FileInfo file : new ArrayList<>(result)) {

            FileInfo temp = file.clone();

            if (RecorderPreference.getToggleTrash(activity)) {
                ArrayList<FileInfo> trashFiles = new ArrayList<>();
                trashFiles.add(file.clone());
                TrashUtils.moveToTrash(activity, trashFiles);
            } else {
                if (file.getFile() != null) {
                    AppUtils.deleteFile(file.getFile());
                    viewModel.deleteFile(file);
                }
            }

            if (!manyItems) {
                PlaybackManager.removeFile(temp);
            }
        }

        if (manyItems) {
            PlaybackManager.removeFiles(result);
        }

        stopPlaybackIfEmpty();
    }

    /**
     * Each of the three request codes resumes its pending action only with result code -1. Trash
     * and delete both end in deleteCheckedFiles, and rename reopens the dialog with a fresh clone
     * of selectedFile.
     */
    @u62(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ActivityResultEvent event) {

        if (event.requestCode == trashRequestCode && event.resultCode == -1) {

            deleteCheckedFiles();
        }

        if (event.requestCode == renameRequestCode && event.resultCode == -1) {
            showRenameDialog(selectedFile.clone(), "", "");
        }

        if (event.requestCode == deleteRequestCode && event.resultCode == -1) {
            deleteCheckedFiles();
        }
    }

    /**
     * Does nothing unless playback is running. It stops playback when the play list is null or
     * empty, for example after the last queued file was deleted.
     */
    public final void stopPlaybackIfEmpty() {

        if (!PlaybackManager.isRunning()) {
            return;
        }

        ArrayList<FileInfo> plays = PlaybackManager.getPlayList();
        if (plays == null || plays.isEmpty()) {
            PlaybackManager.stop();
        }
    }
}
