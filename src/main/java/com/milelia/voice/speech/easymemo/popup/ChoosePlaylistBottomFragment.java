/*
 * Bottom sheet that lists playlists so the recordings in selectedItems can be added to one. It
 * creates its own PlaylistViewModel in onCreateView and feeds every published list to a
 * PlaylistAdapter. Tapping a row calls addItemsToPlaylist with that playlist and selectedItems,
 * tells the optional PlaylistSelectListener, then calls i2. The add row opens PlaylistDialogs with
 * an empty name and the latest list.
 */
package com.milelia.voice.speech.easymemo.popup;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.milelia.voice.speech.easymemo.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.PlaylistDialogs;
import unnamed.PlaylistInfo;
import unnamed.PlaylistViewModel;
import unnamed.Recording;
import unnamed.lm2;

@SuppressLint("NonConstantResourceId")
public class ChoosePlaylistBottomFragment extends BottomSheetDialogFragment {

    @BindView
    RecyclerView mRecyclerView;

    /**
     * Defaults to an empty list, which the no-argument constructor leaves in place, so a row tap
     * then passes an empty list.
     */
    public ArrayList<Recording> selectedItems = new ArrayList<>();
    public PlaylistViewModel viewModel;
    public List<PlaylistInfo> playlists = new ArrayList<>();
    public PlaylistSelectListener listener;

    @Override
    public void G0(Bundle savedInstanceState) {
        super.G0(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_choose_playlist, container, false);
        ButterKnife.bind(this, view);
        PlaylistAdapter adapter = new PlaylistAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(D()));
        mRecyclerView.setAdapter(adapter);

        // viewModel is set only here, so OnClickAdd and row taps depend on the view having been
        // created.
        viewModel = new lm2(this).a(PlaylistViewModel.class);

        viewModel.getPlaylistLiveData().i(k0(), playlists -> updatePlaylists(adapter, playlists));

        return view;
    }

    /**
     * Keeps the latest list in the fragment field for OnClickAdd and hands the same reference to
     * the adapter.
     */
    private void updatePlaylists(PlaylistAdapter adapter, List<PlaylistInfo> playlists) {
        Log.d("ChoosePlaylist", "onCreateView: cập nhật danh sách PlaylistInfo " + playlists.size());
        this.playlists = playlists;
        adapter.setPlaylists(playlists);
    }

    public interface PlaylistSelectListener {
        void onPlaylistSelected(PlaylistInfo playlist);
    }

    public ChoosePlaylistBottomFragment() {
    }

    public ChoosePlaylistBottomFragment(ArrayList<Recording> selectedItems) {
        this.selectedItems = selectedItems;
    }

    @OnClick
    public void OnClickAdd() {
        PlaylistDialogs.show(G1(), playlists, "", viewModel);
    }

    /**
     * An inner class, so rows can reach the enclosing fragment's viewModel, selectedItems and
     * listener.
     */
    public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.PlaylistItemHolder> {
        public List<PlaylistInfo> playlists = new ArrayList<>();

        @Override
        public void onBindViewHolder(PlaylistItemHolder holder, int position) {
            PlaylistInfo playlist = playlists.get(position);
            holder.name.setText(playlist.name);

            // The handler is reattached on every bind, so a recycled holder acts on the playlist
            // at its current position.
            holder.itemView.setOnClickListener(view -> addToPlaylist(playlist, view));
        }

        private void addToPlaylist(PlaylistInfo playlist, View view) {
            viewModel.addItemsToPlaylist(playlist, selectedItems);
            // The listener is optional; with none set, the items are still added and i2 still
            // runs.
            if (listener != null)
                listener.onPlaylistSelected(playlist);
            ChoosePlaylistBottomFragment.this.i2();
        }

        @Override
        public PlaylistItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_playlist_dialog, viewGroup, false);
            return new PlaylistItemHolder(view);
        }

        @Override
        public int getItemCount() {
            return playlists.size();
        }

        /**
         * notifyDataSetChanged redraws every row, since the new list may differ in length and
         * order.
         */
        public void setPlaylists(List<PlaylistInfo> playlists) {
            this.playlists = playlists;
            this.notifyDataSetChanged();
        }

        public class PlaylistItemHolder extends RecyclerView.ViewHolder {
            public ImageView icon;
            public TextView name;

            public PlaylistItemHolder(View view) {
                super(view);
                icon = view.findViewById(R.id.iv_icon);
                name = view.findViewById(R.id.tv_name);
            }
        }
    }

    public void setListener(PlaylistSelectListener listener) {
        this.listener = listener;
    }
}
