/*
 * Shows the audio-file categories in a RecyclerView, fed by a view model whose category list is
 * observed, sorted and copied into the adapter on each change. K0 relies on the view model created
 * in G0, and the categories field always holds the latest sorted list, which the add and rename
 * dialogs receive. Tapping a category opens it in the parent ListFileActivity. Its menu offers
 * play, rename and delete, shown by whether it has files and whether PlaylistInfo marks it
 * editable. Search and list-settings events of type 1 are passed on to the view model.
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
import unnamed.AudioFile;
import unnamed.BaseFragment;
import unnamed.Category;
import unnamed.CategoryAdapter;
import unnamed.CategoryItem;
import unnamed.CategoryViewModel;
import unnamed.DeletePlaylistBottomFragment;
import unnamed.DialogUtils;
import unnamed.ListSettingsEvent;
import unnamed.Playlist;
import unnamed.PlaylistInfo;
import unnamed.PrefUtils;
import unnamed.SearchEvent;
import unnamed.lm2;
import unnamed.n70;
import unnamed.u62;

/**
 * Màn hình hiển thị danh sách nhóm các file âm thanh
 */
@SuppressLint("NonConstantResourceId")
public class CategoryFragment extends BaseFragment implements CategoryAdapter.Listener {
    /**
     * Assigned by CategoryFragment_ViewBinding and set back to null when that binding is unbound.
     */
    @BindView(R.id.rc_view)
    RecyclerView mRecyclerView;

    public CategoryAdapter adapter;
    public CategoryViewModel viewModel;

    /**
     * Starts empty, so the add dialog gets an empty list if it opens before the first update
     * arrives.
     */
    public List<Category> categories = new ArrayList<>();

    @Override
    public void G0(Bundle savedInstanceState) {
        super.G0(savedInstanceState);
        initViewModel();
    }

    @Override
    public View K0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning null here skips binding, adapter creation and observation of the view model.
        if (shouldSkipCreateView()) return null;
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        ButterKnife.bind(this, view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        //set bàn phím tự động ẩn khi cuộn
        mRecyclerView.l(new RecyclerView.s() {
            @Override
            public void a(RecyclerView recyclerView, int newState) {
                super.a(recyclerView, newState);
                // The activity may be null, and then the keyboard is left alone.
                if (activity != null) {
                    AppUtils.hideKeyboard(activity, activity.getCurrentFocus());
                }
            }
        });
        // The adapter is created before observing starts, so updateCategories has an adapter for
        // the first list.
        adapter = new CategoryAdapter(this);
        mRecyclerView.setAdapter(adapter);

        // Each list the view model emits, with k0() as the owner, goes through updateCategories.
        viewModel.getCategories().i(k0(), this::updateCategories);

        return view;
    }

    @OnClick(R.id.view_add_category)
    public void OnClickAdd() {
        // Repeated taps that isDoubleClick reports are dropped, so only one dialog opens.
        if (AppUtils.isDoubleClick()) {
            return;
        }
        // An empty name is passed for a new category; the rename item passes the existing name
        // instead.
        DialogUtils.showCategoryDialog(G1(), categories, "", viewModel, true);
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
    public void onCategoryClick(CategoryItem category) {
        Fragment parentFragment = H1();
        // Only a parent that is a ListFileActivity can open the category; with any other parent
        // the tap does nothing.
        if (parentFragment instanceof ListFileActivity) {
            ((ListFileActivity) parentFragment).openCategory(category);
        }
    }

    @Override
    public void onCategoryMenuClick(View view, CategoryItem category) {
        LayoutInflater layoutInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popUpMenu = layoutInflater.inflate(R.layout.popup_menu_group, null);
        View viewPlay = popUpMenu.findViewById(R.id.view_play);
        // Editability comes from the category name and decides whether rename and delete are
        // shown.
        PlaylistInfo playlistInfo = new PlaylistInfo(category.name);
        // An empty, non-editable category would get a menu with play, rename and delete all
        // hidden, so the category is opened instead.
        if (category.files.isEmpty() && !playlistInfo.isEditable()) {
            Fragment parentFragment = H1();
            if (parentFragment instanceof ListFileActivity) {
                ((ListFileActivity) parentFragment).openCategory(category);
            }
            return;
        }
        viewPlay.setVisibility(category.files.isEmpty() ? View.GONE : View.VISIBLE);
        viewPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isDoubleClick()) {
                    return;
                }
                // Shows a hint rather than starting playback with an empty playlist.
                if (category.files.isEmpty()) {
                    AppUtils.showToast(activity, activity.getString(R.string.add_to_playlist));
                    return;
                }
                // popupWindow is assigned at the end of onCategoryMenuClick, so it is set before
                // any menu item can be clicked.
                popupWindow.dismiss();
                Intent intent = new Intent(activity, FilePlayActivity.class);
                Bundle bundle = new Bundle();
                // The files are copied into a new list for the Playlist, and playback starts at
                // the first entry, position 0.
                Playlist playlist = new Playlist(new ArrayList<AudioFile>(category.files));
                bundle.putSerializable(ListFileActivity.KEY_PLAYLIST, playlist);
                bundle.putInt(ListFileActivity.KEY_POSITION, 0);
                intent.putExtras(bundle);
                b2(intent);
            }
        });

        View viewRename = popUpMenu.findViewById(R.id.view_rename);
        viewRename.setVisibility(!playlistInfo.isEditable() ? View.GONE : View.VISIBLE);
        viewRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isDoubleClick()) {
                    return;
                }
                DialogUtils.showCategoryDialog(G1(), categories, category.name, viewModel, true);
                popupWindow.dismiss();
            }
        });

        View viewDelete = popUpMenu.findViewById(R.id.view_delete);
        viewDelete.setVisibility(playlistInfo.isEditable() ? View.VISIBLE : View.GONE);
        viewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isDoubleClick()) {
                    return;
                }
                DeletePlaylistBottomFragment deleteBottomFragment = new DeletePlaylistBottomFragment(category, new DeletePlaylistBottomFragment.Callback() {
                    @Override
                    public void onConfirm() {
                        String currentPlaylist = PrefUtils.getCurrentPlaylist(activity);
                        // If the deleted category is the current playlist, the preference is reset
                        // to the general playlist first, so it does not name a removed category.
                        if (category.name.equals(currentPlaylist)) {
                            PrefUtils.setCurrentPlaylist(activity, "com.milelia.voice.speech.easymemo.General");
                        }
                        viewModel.deleteCategory(category.name);
                    }
                });
                deleteBottomFragment.v2(C(), "DeletePlaylistBottomFragment");
                popupWindow.dismiss();
            }
        });

        // Keeps the popup, anchored to the tapped view, in a field so the item handlers can
        // dismiss it.
        popupWindow = DialogUtils.showPopup(popUpMenu, view);
    }

    @u62(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SearchEvent message) {
        // Only events of type 1 apply a search; all other types are ignored.
        if (message.type == 1) {
            applySearchQuery(message.query);
        }
    }

    public final void initViewModel() {
        // Created only once; later calls keep the existing instance.
        if (viewModel == null) {
            viewModel = new lm2(F1()).a(CategoryViewModel.class);
        }
    }

    public void applySearchQuery(String searchQuery) {
        viewModel.setSearchQuery(searchQuery);
    }

    @u62(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ListSettingsEvent message) {
        if (message.type == 1) {
            applySettings(message.itemSize, message.layoutMode);
        }
    }

    public void applySettings(int itemSize, int gridLayout) {
        // A value of -1 leaves a setting unchanged, and a layout of 1 turns the grid on while any
        // other value turns it off. For example, applySettings(-1, 0) turns the grid off and keeps
        // the item size.
        if (gridLayout != -1) {
            viewModel.setGridLayout(gridLayout == 1);
        }
        if (itemSize != -1) {
            viewModel.setItemSize(itemSize);
        }
    }

    private void updateCategories(List<Category> categories) {
        Log.d("CategoryFragment", "onCreateView: cập nhật danh sách category " + categories.size());
        // The list is sorted in place before it is stored, so the field and the adapter share one
        // order. The adapter gets its own copy of that list.
        PrefUtils.sortCategories(categories);
        //gán biến categories
        this.categories = categories;
        adapter.setItems(new ArrayList<>(categories));
    }
}
