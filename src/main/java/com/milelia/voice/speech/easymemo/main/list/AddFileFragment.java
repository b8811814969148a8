/*
 * Shows a searchable list of files for the user to pick, and adds the picked ones to one folder or
 * category. The target group arrives as a serializable argument and is read back in onCreate. That
 * group also supplies the screen title. Each change to the search text goes to the view model's
 * search. The observed file list is then pushed into the adapter together with the current
 * playback session. While the fragment is started, bus messages also update the adapter. Apply
 * hands the adapter's selection to the view model according to the group's type, then leaves the
 * screen.
 */
package com.milelia.voice.speech.easymemo.main.list;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.milelia.voice.speech.easymemo.R;
import com.milelia.voice.speech.easymemo.playback.PlaybackSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AddFileViewModel;
import unnamed.BaseFragment;
import unnamed.BaseGroupInfo;
import unnamed.CategoryInfo;
import unnamed.EventSubscriber;
import unnamed.FileSelectAdapter;
import unnamed.FolderInfo;
import unnamed.GroupNameFormatter;
import unnamed.MessageBus;
import unnamed.MessageEvent;
import unnamed.ModelProvider;
import unnamed.UiUtils;

/**
 * SetTextI18n covers the title that onCreateView builds by joining strings.
 */
@SuppressLint({"NonConstantResourceId", "SetTextI18n"})
public class AddFileFragment extends BaseFragment implements TextWatcher {

    @BindView
    RecyclerView mRecyclerView;
    @BindView
    TextView tvTitle;
    @BindView
    public EditText edtSearch;
    @BindView
    ImageView imageSearch;
    @BindView
    View mLayoutSearch;

    public FileSelectAdapter adapter;
    public AddFileViewModel viewModel;
    public BaseGroupInfo groupInfo;
    // Bundle key shared by two places: the groupInfo constructor writes the group under it, and
    // onCreate reads it back.
    public final String groupInfoKey = "AddFileFragment.BaseGroupInfo";

    public AddFileFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment recreated through the no-argument constructor has a null groupInfo until this
        // read restores it from the arguments. Without arguments, the field keeps whatever a
        // constructor set.
        if (getArguments() != null) {
            groupInfo = (BaseGroupInfo) getArguments().getSerializable(groupInfoKey);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When this returns early, no adapter or view model is created; this is why onMessageEvent
        // checks adapter for null.
        if (isUnavailable()) return null;
        View v = inflater.inflate(R.layout.fragment_add_file, container, false);
        ButterKnife.bind(this, v);

        // The title is the add_file_to string, a space, then the formatted group name in double
        // quotes. groupInfo must be non-null here.
        tvTitle.setText(getString(R.string.add_file_to) + " \"" + new GroupNameFormatter(groupInfo.name).format(activity) + "\"");

        edtSearch.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        edtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    UiUtils.hideKeyboard(activity, edtSearch);
                }
            }
        });
        mLayoutSearch.setVisibility(View.VISIBLE);
        // Any scroll state change, such as a drag starting, hides the keyboard for whichever view
        // currently has focus. The null check covers a callback arriving while activity is not
        // set.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (activity != null) {
                    UiUtils.hideKeyboard(activity, activity.getCurrentFocus());
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // Khởi tạo adapter
        adapter = new FileSelectAdapter();
        mRecyclerView.setAdapter(adapter);

        // Khởi tạo viewodel
        viewModel = new ModelProvider(this).get(AddFileViewModel.class);

        // Khi danh sách thay đổi thì cập nhật lại
        viewModel.getFileList().observe(getViewLifecycleOwner(), this::updateFileList);

        return v;
    }

    private void updateFileList(List lst) {
        Log.d("AddFileFragment", "onCreateView: cập nhật danh sách FileInfo " + lst.size());
        // The playback session is set first, so the adapter already holds it when it receives the
        // new list.
        adapter.setCurrentPlayback(PlaybackSession.getCurrent()); // cập nhật trạng thái hiện tại
        adapter.setData(lst);
    }

    // Stores the group both in the field and in the arguments. Recreation through the no-argument
    // constructor can then recover it in onCreate.
    public AddFileFragment(BaseGroupInfo groupInfo) {
        this.groupInfo = groupInfo;
        Bundle b = new Bundle();
        b.putSerializable(groupInfoKey, groupInfo);
        setArguments(b);
    }


    @OnClick
    public void OnClickBack() {
        activity.onBackPressed();
    }

    @OnClick
    public void OnClickCloseSearch() {
        // While resumed, clearing the text fires onTextChanged. That runs search with an empty
        // string and hides the close icon.
        edtSearch.setText("");
    }

    // Empty handler. Giving the root a click listener makes it clickable, so taps on its blank
    // area stop here instead of reaching views underneath.
    @OnClick
    public void OnClickFragment() {
    }


    // thêm file vào cầm đã chọn
    @OnClick
    public void OnClickApply() {
        // Copies the adapter's selection into a new list before passing it on. Nothing is added
        // when the selection is empty, or when the group is neither a FolderInfo nor a
        // CategoryInfo. The screen still closes through onBackPressed in every case.
        ArrayList selected = new ArrayList<>(adapter.getSelectedFiles());
        if (!selected.isEmpty()) {
            if (groupInfo instanceof FolderInfo) {
                viewModel.addFilesToFolder((FolderInfo) groupInfo, selected);
            } else if (groupInfo instanceof CategoryInfo) {
                viewModel.addFilesToCategory((CategoryInfo) groupInfo, selected);
            } else {
                Log.e("AddFileFragment", "OnClickApply: Không thể thêm file vào nhóm này");
            }
        }
        activity.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The watcher is removed on pause and added on resume, so it is registered at most once.
        // Typing while paused therefore triggers no search. The null check covers a view that was
        // never bound.
        if (edtSearch != null) edtSearch.removeTextChangedListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (edtSearch != null) edtSearch.addTextChangedListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop; the subscriber below asks for delivery on
        // the main thread.
        MessageBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MessageBus.getDefault().unregister(this);
    }


    @EventSubscriber(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // adapter stays null if onCreateView returned early.
        if (adapter != null) {
            adapter.update(event.payload);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each change searches with the whole current text; for example, typing "ab" calls
        // search("a") and then search("ab"). The close icon is visible only while the text is
        // non-empty.
        viewModel.search(s.toString());
        imageSearch.setVisibility(TextUtils.isEmpty(s.toString()) ? View.INVISIBLE : View.VISIBLE);
    }

    // Only onTextChanged does work; this callback and afterTextChanged stay empty.
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }


}
