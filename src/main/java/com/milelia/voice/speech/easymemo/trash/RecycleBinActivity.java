/*
 * Lists recordings in the trash and plays one at a time through a bottom control bar, with
 * restore, single delete and clear-all actions. The list arrives through onTrashLoaded from the
 * shared AudioFileManager, which has this activity registered from onCreate until onDestroy.
 * TrashAudioPlayer reports start, pause, stop and error, and the controls are updated to match.
 * While playing, updateProgress reposts itself every 100 ms to move the seek bar and the elapsed
 * label. Deletes and restores run only after a confirmation dialog. If the affected item is the
 * selected row, playback stops and the control bar hides first.
 */
package com.milelia.voice.speech.easymemo.trash;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.misoundrecorder.RecorderPreference;
import com.android.misoundrecorder.UtilsFun;
import com.milelia.voice.speech.easymemo.BaseActivity;
import com.milelia.voice.speech.easymemo.R;

import java.util.ArrayList;

import unnamed.AudioDatabase;
import unnamed.AudioFileItem;
import unnamed.AudioFileManager;
import unnamed.DeleteConfirmDialog;
import unnamed.FileDetailFragment;
import unnamed.MenuPopupHelper;
import unnamed.RestoreConfirmDialog;
import unnamed.TimeFormat;
import unnamed.TrashFiles;

@SuppressLint("NonConstantResourceId")
public class RecycleBinActivity extends BaseActivity implements
        TrashAudioPlayer.PlayerCallback,
        TrashListAdapter.ItemActionListener,
        AudioFileManager.TrashListener {

    @BindView(R.id.list_trash)
    RecyclerView listviewFile;
    @BindView(R.id.total_files)
    TextView totalFile;
    @BindView(R.id.tv_note)
    TextView noteBottom;
    @BindView(R.id.btn_clear_all)
    TextView tvClear;
    @BindView(R.id.layout_control)
    LinearLayout lnControl;
    @BindView(R.id.iv_control_pre)
    ImageView preControl;
    @BindView(R.id.iv_control_play_pause)
    ImageView playControl;
    @BindView(R.id.iv_control_next)
    ImageView nextControl;
    @BindView(R.id.tv_name_song)
    TextView textSongControl;
    @BindView(R.id.elapse_time)
    TextView elapseTime;
    @BindView(R.id.duration_time)
    TextView durationTime;
    @BindView(R.id.progress_seekbar)
    SeekBar seekBar;

    public TrashListAdapter adapter;
    public AudioFileManager fileManager;
    public TrashAudioPlayer player;

    /**
     * Created on the thread that builds the activity. It runs progressRunnable on that thread, so
     * the view updates inside it happen there.
     */
    public final Handler handler = new Handler();

    /**
     * File last passed to playFile. onStarted reads it for the title.
     */
    public AudioFileItem currentFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycle_bin);
        ButterKnife.bind(this);

        fileManager = AudioFileManager.getInstance(this);
        // Registered before loading so the result of loadTrashList can reach onTrashLoaded.
        fileManager.addListener(this);
        fileManager.loadTrashList();

        player = new TrashAudioPlayer(this, this);

        initViews();
        loadLayoutAdDelayed(R.layout.layout_ads_listfile_bottom);
    }

    public void initViews() {
        adapter = new TrashListAdapter(this, this);
        listviewFile.setLayoutManager(new LinearLayoutManager(this));
        listviewFile.setAdapter(adapter);

        ImageView back = findViewById(R.id.btn_back);
        TextView tvNoteOff = findViewById(R.id.tv_note_off);
        ImageView stopControl = findViewById(R.id.iv_control_stop);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // onProgressChanged does nothing, so dragging alone never seeks. The position is
                // applied when the touch starts and again when it ends.
                RecycleBinActivity.this.seekTo(seekBar.getProgress());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                RecycleBinActivity.this.seekTo(seekBar.getProgress());
            }
        });
        playControl.setOnClickListener(v -> {
            if (player.isPlaying()) player.pause();
            else player.start();
        });
        // Stop pauses and rewinds to 0 instead of stopping the player, so play resumes from the
        // beginning.
        stopControl.setOnClickListener(v -> {
            player.pause();
            seekBar.setProgress(0);
            seekTo(0);
        });


        back.setOnClickListener(v -> onBackPressed());

        tvClear.setOnClickListener(v -> showDeleteAllDialog());


        nextControl.setOnClickListener(v -> {
            // Jumps 5000 in seek-bar units, clamped to the max set in onStarted. For example,
            // progress 58000 with max 60000 gives 63000, clamped to 60000.
            int newPos = seekBar.getProgress() + 5000;
            if (newPos > seekBar.getMax()) newPos = seekBar.getMax();
            seekBar.setProgress(newPos);
            seekTo(newPos);
        });
        preControl.setOnClickListener(v -> {
            int newPos = seekBar.getProgress() - 5000;
            if (newPos < 0) newPos = 0;
            seekBar.setProgress(newPos);
            seekTo(newPos);
        });

        updateTotalCount();

        // The off notice shows only when the trash toggle in RecorderPreference is off.
        if (RecorderPreference.getToggleTrash(this)) tvNoteOff.setVisibility(View.GONE);
        else tvNoteOff.setVisibility(View.VISIBLE);
        int total = RecorderPreference.getSizeFileTrash(this);
        String displayNote = getString(R.string.tr_note_trash) + " " + total + " " + getString(R.string.st_files) + ". " + getString(R.string.tr_note_trash_2);
        noteBottom.setText(displayNote);
    }

    /**
     * The label is updated here because the progress loop only refreshes it while playing.
     */
    public final void seekTo(int progress) {
        player.seekTo(progress);
        elapseTime.setText(TimeFormat.formatTime(progress));
    }

    /**
     * INVISIBLE rather than GONE keeps the clear button's space when the list is empty.
     */
    public final void updateTotalCount() {
        int total = adapter.getItemCount();
        String totalString = getString(R.string.tr_trash) + " [" + total + "]";
        totalFile.setText(totalString);
        tvClear.setVisibility(total > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onTrashLoaded(ArrayList<AudioFileItem> files) {
        adapter.setItems(files);
        updateTotalCount();
    }

    @Override
    public void onAudioLoaded(ArrayList<AudioFileItem> files) {
    }

    @Override
    public void onItemClick(AudioFileItem file, int position) {
        // A tap on the selected row toggles play and pause. A tap on any other row refreshes the
        // old row, selects the new one and starts playback.
        if (position == adapter.getSelectedPosition()) {
            if (player.isPlaying()) player.pause();
            else player.start();
        } else {
            int prevPos = adapter.getSelectedPosition();
            // The range check covers -1, which onPlaybackError sets when nothing is selected.
            if (prevPos >= 0 && prevPos < adapter.getItemCount()) adapter.notifyItemChanged(prevPos);
            adapter.setSelectedPosition(position);
            adapter.notifyItemChanged(position);
            playFile(file);
        }
    }

    public final void deleteAllTrashFiles() {
        // Deletes each listed item's file and its AudioDatabase row, then reloads, so
        // onTrashLoaded refreshes the list.
        ArrayList<AudioFileItem> items = adapter.getItems();
        for (AudioFileItem item : items) {
            item.getFile().delete();
            AudioDatabase.getInstance(this).delete(item);
        }
        // The reload refreshes the list through onTrashLoaded.
        fileManager.loadTrashList();
    }

    public void playFile(AudioFileItem file) {
        // The skip buttons stay disabled and the icon shows play until onStarted confirms
        // playback.
        seekBar.setProgress(0);
        currentFile = file;

        preControl.setEnabled(false);
        nextControl.setEnabled(false);
        playControl.setImageResource(R.drawable.ic_play_24);

        player.play(this, currentFile);
    }

    @Override
    public void onStarted() {
        // The displayed name has the trash prefix removed.
        textSongControl.setText(TrashFiles.stripTrashPrefix(currentFile.fileName));
        preControl.setEnabled(true);
        nextControl.setEnabled(true);
        playControl.setImageResource(R.drawable.ic_pause_24);

        // The seek-bar max equals the duration, so progress values pass straight to player.seekTo.
        seekBar.setMax(player.getDuration());
        durationTime.setText(TimeFormat.formatTime(player.getDuration()));
        lnControl.setVisibility(View.VISIBLE);
        noteBottom.setVisibility(View.GONE);

        // Starts the progress loop, which keeps reposting while isPlaying is true.
        updateProgress();
    }

    @Override
    public void onPaused() {
        // Only the icon changes. The progress loop stops itself at its next tick once isPlaying is
        // false.
        playControl.setImageResource(R.drawable.ic_play_24);
    }

    @Override
    public void onStopped() {
        playControl.setImageResource(R.drawable.ic_play_24);
    }

    /**
     * A single instance, so removeCallbacks can cancel the pending post.
     */
    public final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    public final void updateProgress() {
        if (player.isPlaying()) {
            int currentPos = player.getCurrentPosition();
            // A position of 0 leaves the bar where it is, while the label still shows 0.
            if (currentPos > 0) {
                seekBar.setProgress(currentPos);
            }
            elapseTime.setText(TimeFormat.formatTime(currentPos));
            handler.postDelayed(progressRunnable, 100);
        } else {
            // When not playing, the loop cancels any pending tick instead of reposting.
            handler.removeCallbacks(progressRunnable);
        }
    }

    @Override
    public void onPlaybackError() {
        // The toast is shown only when UtilsFun.isContextValid accepts this activity, but the
        // controls below are reset either way.
        if (UtilsFun.isContextValid(this)) {
            Toast.makeText(this, getString(R.string.play_error), Toast.LENGTH_SHORT).show();
        }
        // Re-enables the skip buttons that playFile disabled.
        preControl.setEnabled(true);
        nextControl.setEnabled(true);

        lnControl.setVisibility(View.GONE);
        noteBottom.setVisibility(View.VISIBLE);
        // NO_POSITION marks no selection, so the next tap on any row starts playback.
        adapter.setSelectedPosition(RecyclerView.NO_POSITION);
        // A full rebind so the previously selected row loses its selected look.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Releases the player and finishes without calling super.onBackPressed. player is null
        // only after onDestroy.
        if (player != null) {
            player.release();
        }
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // No null check is needed here, because player is nulled only in onDestroy, which follows
        // onPause.
        player.pause();
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter = null;
        }
        if (player != null) {
            player.stopAndRelease();
            player = null;
        }
        if (fileManager != null) {
            // Unregisters so the shared manager stops calling back into this destroyed activity.
            fileManager.removeListener(this);
            fileManager = null;
        }
        super.onDestroy();
    }

    public final void showDeleteAllDialog() {
        // Returns early when TimeFormat.isFastClick reports a rapid repeat tap.
        if (TimeFormat.isFastClick()) return;
        new DeleteConfirmDialog(this, adapter.getItems(), () -> {
            lnControl.setVisibility(View.GONE);
            noteBottom.setVisibility(View.VISIBLE);
            // Playback stops before the files go, since any selected item is among those deleted.
            player.stop();
            deleteAllTrashFiles();
            updateTotalCount();
        }).show(getSupportFragmentManager(), "DeleteBottomFragment");
    }

    public final void showDeleteDialog(AudioFileItem item) {
        if (item == null || item.getFile() == null) return;

        ArrayList<AudioFileItem> list = new ArrayList<>();
        list.add(item);

        new DeleteConfirmDialog(this, list, () -> {
            // The index is compared before removeItem, because afterwards the item would no longer
            // be found at the selected position.
            if (adapter.indexOfItem(item) == adapter.getSelectedPosition()) {
                lnControl.setVisibility(View.GONE);
                noteBottom.setVisibility(View.VISIBLE);
                player.stop();
            }
            // The file, its AudioDatabase row and its list entry are removed in place, with no
            // reload.
            item.getFile().delete();
            AudioDatabase.getInstance(this).delete(item);
            adapter.removeItem(item);
            updateTotalCount();
        }).show(getSupportFragmentManager(), "DeleteBottomFragment");
    }

    public final void showRestoreDialog(AudioFileItem item) {
        if (item == null || item.getFile() == null) return;

        new RestoreConfirmDialog(item, () -> {
            if (adapter.indexOfItem(item) == adapter.getSelectedPosition()) {
                lnControl.setVisibility(View.GONE);
                noteBottom.setVisibility(View.VISIBLE);
                player.stop();
            }

            // Removed from the adapter first, then restored, then the trash list is reloaded so
            // onTrashLoaded rebuilds the list and the count.
            adapter.removeItem(item);
            TrashFiles.restoreFromTrash(this, item);
            fileManager.loadTrashList();
        }).show(getSupportFragmentManager(), "DeleteBottomFragment");
    }

    public void showPopupMenu(View anchor, AudioFileItem item) {
        if (item == null || item.getFile() == null) return;
        // Items without a backing file, and rapid repeat taps, open no menu.
        if (TimeFormat.isFastClick()) return;

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_menu_trash, null);

        // Each menu entry acts, then dismisses the popup.
        popupView.findViewById(R.id.view_restore).setOnClickListener(v -> {
            showRestoreDialog(item);
            dismissPopupWindow();
        });

        popupView.findViewById(R.id.view_delete_trash).setOnClickListener(v -> {
            showDeleteDialog(item);
            dismissPopupWindow();
        });

        popupView.findViewById(R.id.view_detail).setOnClickListener(v -> {
            FileDetailFragment bottomFragment = new FileDetailFragment(this, item);
            bottomFragment.show(getSupportFragmentManager(), "DetailBottomFragment");
            dismissPopupWindow();
        });

        // The shown window is stored in popupWindow.
        popupWindow = MenuPopupHelper.showMenu(popupView, anchor);
    }
}
