/*
 * Shows the saved playlists as a list and offers actions on each one. A PlaylistViewModel,
 * obtained in initViewModel, pushes playlist lists into updatePlaylists, which keeps the reference
 * for the dialogs and hands it to the GroupAdapter. Row taps go to onItemClick, the per-row menu
 * to showItemMenu with play, rename and delete options, and the add button to OnClickAdd. Search
 * and sort events of type 2 are forwarded to the view model as a query, or as a sort type and
 * direction.
 */
package com.milelia.voice.speech.easymemo.main.list.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.milelia.voice.speech.easymemo.R;
import com.milelia.voice.speech.easymemo.main.ListFileActivity;
import com.milelia.voice.speech.easymemo.player.FilePlayActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppUtils;
import unnamed.BaseFragment;
import unnamed.DeletePlaylistBottomFragment;
import unnamed.GroupAdapter;
import unnamed.ItemGroup;
import unnamed.PlaylistDialogs;
import unnamed.PlaylistInfo;
import unnamed.PlaylistViewModel;
import unnamed.RecordingList;
import unnamed.SearchEvent;
import unnamed.SortEvent;
import unnamed.lm2;
import unnamed.n70;
import unnamed.u62;

@SuppressLint("NonConstantResourceId")
public class PlaylistFragment extends BaseFragment implements GroupAdapter.GroupItemListener {

    @BindView
    RecyclerView mRecyclerView;
    public GroupAdapter adapter;
    /**
     * Holds whichever list the view model last delivered; it starts empty, so OnClickAdd before
     * the first delivery passes an empty list to PlaylistDialogs.
     */
    public List<PlaylistInfo> playlists = new ArrayList<>();
    public PlaylistViewModel playlistViewModel;

    private void updatePlaylists(List<PlaylistInfo> playlists) {
        Log.d("PlaylistFragment", "onCreateView: cập nhật danh sách playlist " + playlists.size());
        this.playlists = playlists;
        adapter.setItems(playlists);
    }

    @Override
    public void G0(Bundle savedInstanceState) {
        super.G0(savedInstanceState);
        // Runs here so playlistViewModel is set before onCreateView subscribes to it, because
        // onCreateView dereferences it without a null check.
        initViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When isUnavailable reports true no view is built and none of the setup below runs, so
        // adapter stays unset.
        if (isUnavailable()) return null;
        View view = inflater.inflate(R.layout.fragment_playlist, container, false);
        ButterKnife.bind(this, view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Any change of scroll state hides the soft keyboard for whichever view has focus, as long
        // as the fragment still has its activity.
        mRecyclerView.l(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (activity != null) {
                    AppUtils.hideKeyboard(activity, activity.getCurrentFocus());
                }
            }
        });

        adapter = new GroupAdapter(this);
        mRecyclerView.setAdapter(adapter);

        // Each list the view model publishes, observed against k0(), replaces the shown rows
        // through updatePlaylists.
        playlistViewModel.getPlaylistLiveData().i(k0(), this::updatePlaylists);


        return view;
    }

    @OnClick
    public void OnClickAdd() {
        if (AppUtils.isFastClick())
            return;
        // The empty string is passed where the rename action passes the group's current name.
        PlaylistDialogs.show(G1(), playlists, "", playlistViewModel);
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

    @Override
    public void onItemClick(ItemGroup group) {
        // Only a ListFileActivity result from H1() is asked to open the group; any other result
        // makes the tap do nothing.
        Fragment fragment = H1();
        if (fragment instanceof ListFileActivity) {
            ListFileActivity listFileActivity = (ListFileActivity) fragment;
            listFileActivity.openGroup(group);
        }
    }

    @Override
    public void showItemMenu(View view, ItemGroup group) {

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_menu_group, null);

        View optPlay = popupView.findViewById(R.id.view_play);
        optPlay.setVisibility(group.recordings.isEmpty() ? View.GONE : View.VISIBLE);
        optPlay.findViewById(R.id.view_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isFastClick())
                    return;

                // The play option is already hidden for an empty group, and this second check
                // shows a toast instead of starting playback.
                if (group.recordings.isEmpty()) {
                    AppUtils.showToast(activity, activity.getString(R.string.add_to_playlist));
                    return;
                }
                popupWindow.dismiss();
                Intent intent = new Intent(activity, FilePlayActivity.class);
                Bundle bundle = new Bundle();
                // The recordings are copied into a new ArrayList before wrapping, and position 0
                // starts playback at the first recording.
                bundle.putSerializable(ListFileActivity.KEY_RECORDING_LIST, new RecordingList(new ArrayList<>(group.recordings)));
                bundle.putInt(ListFileActivity.KEY_POSITION, 0);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        popupView.findViewById(R.id.view_rename).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isFastClick())
                    return;

                PlaylistDialogs.show(G1(), playlists, group.name, playlistViewModel);
                popupWindow.dismiss();
            }
        });
        popupView.findViewById(R.id.view_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isFastClick())
                    return;

                // The playlist is deleted by name only when the user confirms in the bottom sheet;
                // the popup is dismissed straight away either way.
                new DeletePlaylistBottomFragment(group, new DeletePlaylistBottomFragment.Listener() {
                    @Override
                    public void onConfirm() {
                        playlistViewModel.deletePlaylist(group.name);
                    }
                }).v2(C(), "DeletePlaylistBottomFragment");
                popupWindow.dismiss();
            }
        });
        // The handlers above read popupWindow only when clicked, so they dismiss the popup
        // assigned here.
        popupWindow = PlaylistDialogs.createPopup(popupView, view);
    }

    @u62(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SearchEvent event) {
        if (event.type == 2)
            filterByQuery(event.query);
    }

    /**
     * The null check keeps the first instance, so repeated calls do not replace the view model the
     * observers were attached to.
     */
    public final void initViewModel() {
        if (playlistViewModel == null)
            playlistViewModel = new lm2(F1()).a(PlaylistViewModel.class);
    }

    public void filterByQuery(String query) {
        playlistViewModel.setSearchQuery(query);
    }

    /**
     * Each argument uses -1 for leave unchanged, and ascending 1 means ascending while any other
     * value means descending. For example applySortSettings(-1, 0) only switches to descending,
     * and applySortSettings(3, -1) only sets sort type 3. This matches the -1/0/1 values
     * SortDetailBottomFragment passes to its listener.
     */
    public void applySortSettings(int sortType, int ascending) {
        if (ascending != -1) {
            playlistViewModel.setAscending(ascending == 1);
        }
        if (sortType != -1) {
            playlistViewModel.setSortType(sortType);
        }
    }

    @u62(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SortEvent event) {
        if (event.type == 2) applySortSettings(event.sortType, event.ascending);
    }
}
