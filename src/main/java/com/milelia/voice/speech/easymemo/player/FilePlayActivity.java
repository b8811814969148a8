/*
 * Plays recorded audio files through a background player service and shows the current file's
 * waveform, seek bar, elapsed and total time and bookmarks. onCreate picks one of three launches:
 * a list of files with a start position, a single file path, or reattaching to playback that is
 * already running. When the service is not bound yet, pendingAction records the launch and
 * serviceConnection carries it out once connected. Service callbacks (onItemReplaced,
 * onPlayStateUpdated) refresh the screen, while progressHandler polls position and duration.
 * Bookmark edits, deletes and editor results write through to AudioDatabase and the service queue.
 */
package com.milelia.voice.speech.easymemo.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.misoundrecorder.RecorderPreference;
import com.android.misoundrecorder.UtilsFun;
import com.milelia.voice.speech.easymemo.R;
import com.milelia.voice.speech.easymemo.main.ListFileActivity;
import com.milelia.voice.speech.easymemo.maker.RingtoneEditActivity;
import com.milelia.voice.speech.easymemo.playback.MusicPlayer;
import com.milelia.voice.speech.easymemo.playback.PlayerService;
import com.milelia.voice.speech.easymemo.ui.TagSeekBar;
import com.milelia.voice.speech.easymemo.ui.wave.BaseWaveView;
import com.milelia.voice.speech.easymemo.ui.wave.PlayAudioView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import unnamed.AppConfig;
import unnamed.AdPrefs;
import unnamed.AdsHelper;
import unnamed.AudioDatabase;
import unnamed.AudioFileItem;
import unnamed.BookmarkAdapter;
import unnamed.Bookmark;
import unnamed.ClearIconTextWatcher;
import unnamed.DeleteConfirmDialog;
import unnamed.FileDetailFragment;
import unnamed.FileListHolder;
import unnamed.InterstitialHolder;
import unnamed.MenuPopupHelper;
import unnamed.PlaybackPreference;
import unnamed.RefreshEvent;
import unnamed.TimeFormat;
import unnamed.TrashFiles;

/**
 * Screen for playing one file or a queue. It listens to the player service, the bookmark list and
 * the waveform view, and keeps the seek bar, wave cursor and time labels showing the same
 * position.
 */
@SuppressLint({"NonConstantResourceId", "SetTextI18n"})
public class FilePlayActivity extends BasePlayerFragment implements PlayerService.PlaybackListener, BookmarkAdapter.BookmarkListener, BaseWaveView.WaveListener {

    // Set in onCreate and cleared in onDestroy so other code can reach the live screen. It holds
    // at most one screen at a time, the most recently created one.
    public static FilePlayActivity instance;
    // Same object as this, kept as a field and nulled in onDestroy. Anonymous listeners use it as
    // their Context.
    public FilePlayActivity context;
    // The popup currently shown, either the speed chooser or the overflow menu. dismissPopup
    // closes whichever one it is.
    public PopupWindow popupWindow;
    // Created in initViews and added to visualizerContainer. onDestroy releases it and sets it to
    // null.
    public PlayAudioView waveView;

    public boolean bindFailed = false;// True if binding to the player service failed
    // Playlist as this screen knows it. It comes from the launch intent, from the service queue,
    // or is a one-item list.
    public ArrayList<AudioFileItem> fileList;
    // Index of the current file in fileList. It is replaced by the index that the service reports
    // in onItemReplaced.
    public int curIndex;
    // Launch step to run after binding completes. It is set just before bindPlayerService and read
    // and reset to 0 in onServiceConnected.
    public int pendingAction;

    // Set to true in onPause. While it is true, onResume reconnects to the service.
    public boolean paused = false;
    // The native ad now on screen, or null. It is destroyed in onDestroy or when a loaded ad
    // cannot be shown.
    public NativeAd nativeAd;

    @BindView(R.id.tv_title)
    TextView tvFilePlaying;

    @BindView(R.id.btn_first)
    ImageView btnPrevious;

    @BindView(R.id.btn_last)
    ImageView btnNext;

    @BindView(R.id.btn_repeat)
    ImageView btn_repeat;

    @BindView(R.id.btn_play_pause)
    ImageView btnPlayPause;

    @BindView(R.id.btn_backward)
    ImageView btnReplay;

    @BindView(R.id.btn_forward)
    ImageView btnForward;

    @BindView(R.id.container_visualizer)
    FrameLayout visualizerContainer;

    @BindView(R.id.tv_speed)
    TextView tvSpeed;

    @BindView(R.id.elapse_time)
    TextView elapseTime;

    @BindView(R.id.duration_time)
    TextView durationTime;

    @BindView(R.id.view_repeat)
    View viewRepeat;
    @BindView(R.id.pb_loading)
    ProgressBar mLoadingPB;

    @BindView(R.id.tag_seekbar)
    TagSeekBar tagSeekBar;

    @BindView(R.id.rc_mark)
    RecyclerView rcMark;

    @BindView(R.id.view_action)
    View viewAction;

    @BindView(R.id.ln_change_timer)
    View viewSeekTo;


    // Shows the current file's bookmarks. Its listener is this screen, so clicks, edits and
    // removals come back to the onBookmark methods.
    public BookmarkAdapter bookmarkAdapter;

    // Returns true when no screen is registered, and also when the registered one is finishing or
    // destroyed. Callers can therefore treat a missing screen and a closing one the same way.
    public static boolean isInstanceFinishing(){
        FilePlayActivity instance = FilePlayActivity.instance;
        if (instance == null){
            return true;
        }
        return instance.isGone();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything else, so isInstanceFinishing reports this screen even while
        // setup is still running.
        instance = this;
        applyTransition();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_player);
        // ButterKnife fills the @BindView fields and wires the @OnClick methods here. initViews
        // and all later view access depend on this call.
        ButterKnife.bind(this);
        context = this;

        initViews();

        // Launch with a file list. The serializable holder supplies the files, and the position
        // extra picks the start index, defaulting to 0.
        if (getIntent().hasExtra(ListFileActivity.EXTRA_FILE_INFO_KEY)) {
            try {
                fileList = ((FileListHolder) getIntent().getExtras().getSerializable(ListFileActivity.EXTRA_FILE_INFO_KEY)).getFiles();
                curIndex = getIntent().getExtras().getInt(ListFileActivity.EXTRA_FILE_INFO_POST_KEY, 0);
                currentItem = fileList.get(curIndex);
                // checkFileExists shows the play-error toast when the file is missing. In that
                // case no playback starts and nothing is bound.
                if (checkFileExists()) {
                    // With a running service the playlist is handed over at once. Otherwise
                    // pendingAction records what to do, and onServiceConnected does it after binding.
                    if (MusicPlayer.hasActiveService()) {
                        MusicPlayer.setPlaylist(fileList, curIndex, 2);
                        MusicPlayer.registerListener(this);
                        MusicPlayer.play();
                    } else {
                        pendingAction = 1;
                        bindPlayerService();
                    }
                }
            } catch (Exception e) {
            }
        } else if (getIntent().hasExtra("extra_string_file_path")) {
            try {
                String path = getIntent().getExtras().getString("extra_string_file_path");
                currentItem = AudioDatabase.getInstance(this).getFileByPath(path);
                fileList = new ArrayList<>();
                fileList.add(currentItem);
                curIndex = 0;
                // With a single file there is nothing before or after it, so previous, next and
                // repeat are greyed out.
                disableNavButtons();
                if (checkFileExists()) {
                    if (MusicPlayer.hasActiveService()) {
                        MusicPlayer.setPlaylist(fileList, curIndex, PlayerService.START_APP_PLAY);
                        MusicPlayer.registerListener(this);
                        MusicPlayer.play();
                    } else {
                        pendingAction = 3;
                        bindPlayerService();
                    }
                }
            } catch (Exception e) {
            }
        } else {
            String action = getIntent().getAction();
            // Reattach launch. It does nothing unless the service is already running, and
            // pendingAction 2 then fills the screen from the service's own queue.
            if ("START_ACTION_SHOW".equals(action) && MusicPlayer.hasActiveService()) {
                pendingAction = 2;
                MusicPlayer.registerListener(this);
                bindPlayerService();
            }
        }
        if (AdsHelper.canShowAds(this)){
            // Posted to the main thread's queue, so the ad request is made only after onCreate has
            // returned.
            new Handler().post(() -> loadNativeAd());
        }
    }

    // Builds the views that the layout does not provide: the waveform view and the bookmark list.
    // It also restores the speed label and the repeat icon from preferences.
    public final void initViews() {
        waveView = new PlayAudioView(this, null);
        visualizerContainer.addView(waveView);
        waveView.setWaveListener(this);

        bookmarkAdapter = new BookmarkAdapter();
        rcMark.setLayoutManager(new LinearLayoutManager(this));
        rcMark.setAdapter(bookmarkAdapter);
        bookmarkAdapter.setListener(this);

        // Shows the stored speed as a float followed by "x". For example, a stored 1.25 gives
        // "1.25x" and 1.0 gives "1.0x".
        tvSpeed.setText(RecorderPreference.getSpeedPlay(context) + "x");
        updateRepeatIcon();

        // long click shows the seek-to panel
        btnReplay.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                setActionRowVisible(false);
                return true;
            }
        });
        btnForward.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                setActionRowVisible(false);
                return true;
            }
        });
        // User drags on the seek bar are handled by seekBarListener, which seeks the service and
        // moves the wave cursor.
        tagSeekBar.setOnSeekBarChangeListener(seekBarListener);
    }

    private void loadNativeAd() {
        loadAd(new int[]{R.string.native_banner_common_1}, R.layout.layout_ads_common_bottom, findViewById(R.id.ll_ads));
    }

    // Only the first ad unit id in the array is used. An empty array or a missing container
    // returns before any request is made, leaving nativeAd null.
    public void loadAd(int[] adUnitIds, int layoutResId, ViewGroup viewGroup) {

        // Cleared first, so a request that returns early or fails never leaves an earlier ad
        // referenced.
        nativeAd = null;
        if (adUnitIds.length <= 0) {
            return;
        }
        int adUnitId = adUnitIds[0];
        if (!AdsHelper.canShowAds(this) || viewGroup == null) {
            return;
        }

        String id;
        if (AppConfig.useTestAds){
            id = getString(R.string.native_test_id);
        }else {
            id = getString(adUnitId);
        }

        AdLoader.Builder builder = new AdLoader.Builder(this, id);
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {

            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // The ad can arrive after the screen has closed or after ads were turned off. In
                // both cases the ad is destroyed and nothing is shown.
                if (isGone()){
                    nativeAd.destroy();
                    return;
                }

                if (!AdsHelper.canShowAds(FilePlayActivity.this)) {
                    FilePlayActivity.this.nativeAd = null;
                    nativeAd.destroy();
                    return;
                }

                FilePlayActivity.this.nativeAd = nativeAd;
                AdsHelper.showNativeAd(FilePlayActivity.this, nativeAd, layoutResId, viewGroup);
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                FilePlayActivity.this.nativeAd = null;
            }
        });
        builder.build().loadAds(new AdRequest.Builder().build(), 1);
    }


    // Called by the service when the current track changes. It resets the bookmark list, seek bar,
    // time labels and waveform for the new file and then starts loading its sound data.
    @Override
    public void onItemReplaced(int index, AudioFileItem newItem) {
        if (isGone() || newItem == null){
            return;
        }
        setActionRowVisible(true);
        mLoadingPB.setVisibility(View.VISIBLE);
        curIndex = index;
        currentItem = newItem;
        tvFilePlaying.setText(newItem.fileName);
        bookmarkAdapter.setItems(currentItem.listBookmark);

        // Position and duration are read once and captured as finals. The seek bar, labels and
        // waveform all start from the same pair of values.
        final int position = MusicPlayer.getCurrentPosition();
        final int duration = MusicPlayer.getDuration();
        // A duration of 0 means the service cannot report it yet. durationTask keeps retrying and
        // fills in the seek bar maximum, the label and the waveform when a value arrives.
        if (duration == 0){
            progressHandler.removeCallbacks(durationTask);
            progressHandler.post(durationTask);
        }
        // Posted to the seek bar's own queue. setMax runs before setProgress, so the position is
        // not clamped against an older maximum.
        tagSeekBar.post(new Runnable() {
            @Override
            public void run() {
                tagSeekBar.setMax(duration);
                tagSeekBar.setTagList(currentItem.listBookmark);
                tagSeekBar.setProgress(position);
            }
        });

        updateElapsedTime(position);
        durationTime.setText(TimeFormat.formatTime(duration));
        updateNavButtons();
        loading = false;
        waveView.setCurPos(0);
        waveView.setDuration(duration);
        waveView.setListBookmark(currentItem.listBookmark);
        // Clears the previous file's waveform. onLoaded supplies the new sound data once
        // startLoading has finished.
        waveView.setSoundFile(null);
        startLoading();

        // Posts a RefreshEvent only when something is subscribed to it, so other screens can
        // refresh their lists.
        if (EventBus.getDefault().hasSubscriberForEvent(RefreshEvent.class)){
            EventBus.getDefault().post(new RefreshEvent());
        }
    }

    // The wave view started a drag. If audio is playing, it is paused and resumeAfterSeek is set
    // so that onWaveClick can restart it.
    @Override
    public void onStartTracking() {
        if (MusicPlayer.isPlaying()) {
            resumeAfterSeek = true;
            MusicPlayer.pausePlayer();
        }
    }

    @Override
    public void onStopTracking() {
        mLoadingPB.setVisibility(View.GONE);
    }

    // Set when a seek-bar or wave drag paused playback. The end of the drag (onStopTrackingTouch
    // or onWaveClick) resumes playback and clears the flag.
    public boolean resumeAfterSeek = false;

    // Seeks only when the service is active. It updates just the elapsed label, and callers move
    // the seek bar and the wave cursor themselves.
    public final void seekTo(int ms) {
        if (MusicPlayer.hasActiveService()) {
            MusicPlayer.seekTo(ms);
            updateElapsedTime(ms);
        }
    }

    public final void setSpeed(float speed) {
        MusicPlayer.setSpeed(speed);
    }

    // Clamps to the track duration. For example, at 12000 ms with a 15000 ms track, a 5000 ms jump
    // gives 15000 rather than 17000. If the duration reads 0, the result is 0.
    public final void seekForward(int time) {
        if (!MusicPlayer.hasActiveService()) {
            return;
        }
        try {
            int curPos = MusicPlayer.getCurrentPosition();
            int duration = MusicPlayer.getDuration();
            int newPos = Math.min(curPos + time, duration);
            MusicPlayer.seekTo(newPos);
            tagSeekBar.setProgress(newPos);
            updateElapsedTime(newPos);
        }catch (Exception ignore){}
    }

    // Clamps at zero. For example, at 3000 ms a 5000 ms jump back gives 0. Unlike seekForward,
    // this also moves the wave cursor.
    public final void seekBackward(int time) {
        if (!MusicPlayer.hasActiveService()) {
            return;
        }
        try {
            int curPos = MusicPlayer.getCurrentPosition();
            int newPos = Math.max(0, curPos - time);
            MusicPlayer.seekTo(newPos);
            tagSeekBar.setProgress(newPos);
            waveView.setCurPos(newPos);
            updateElapsedTime(newPos);
        }catch (Exception ignore){}
    }

    // Guard used by service and ad callbacks, which can arrive after the screen has closed.
    public final boolean isGone() {
        return isFinishing() || isDestroyed();
    }

    @OnClick
    public void OnClickBack() {
        onBackPressed();
    }

    @OnClick
    public void OnClickCloseSeekTo() {
        setActionRowVisible(true);
    }

    // The action row is made INVISIBLE, so it keeps its space, while the seek-to panel is made
    // GONE. The panel appears exactly when the row is hidden.
    public final void setActionRowVisible(boolean isVisible) {
        viewAction.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        viewSeekTo.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    @OnClick
    public void OnClickQueue() {
        // isFastClick drops quick repeat taps, so the queue sheet cannot be opened twice.
        if (TimeFormat.isFastClick()) return;
        QueueBottomSheetFragment fragment = new QueueBottomSheetFragment();
        fragment.show(getSupportFragmentManager(), fragment.getTag());
    }

    @OnClick
    public void OnClickPre() {
        MusicPlayer.playPrevious();
    }

    @OnClick
    public void OnClickNext() {
        MusicPlayer.playNext();
    }

    @OnClick
    public void OnClickReplay() {
        seekBackward(5000);
    }

    @OnClick
    public void OnClickReplay10() {
        seekBackward(10000);
    }

    @OnClick
    public void OnClickReplay30() {
        seekBackward(30000);
    }

    @OnClick
    public void OnClickForward() {
        seekForward(5000);
    }

    @OnClick
    public void OnClickForward10() {
        seekForward(10000);
    }

    @OnClick
    public void OnClickForward30() {
        seekForward(30000);
    }

    // Jumps to the bookmark, moves the wave cursor to it and resumes playback, even if the player
    // was paused before.
    @Override
    public void onBookmarkClick(Bookmark bookmark) {
        if (currentItem != null && MusicPlayer.hasActiveService()) {
            seekTo((int) bookmark.position);
            waveView.setCurPos((int) bookmark.position);
            MusicPlayer.resumePlayer();
        }
    }

    // Does nothing unless the current file exists on disk. Otherwise it pauses playback and opens
    // the editor with request code 1, which onActivityResult handles.
    @OnClick
    public void OnClickEdit() {
        if (currentItem == null || currentItem.getFile() == null || !currentItem.getFile().exists()){
            Log.e("FilePlayActivity", "Alex: OnClickEdit curFile not exists");
            return;
        }
        try {
            if (MusicPlayer.hasActiveService()) {
                MusicPlayer.pausePlayer();
            }
            Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(currentItem.path));
            intent.setClassName(this.getPackageName(), RingtoneEditActivity.class.getName());
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Repeat mode is stored as 0 to 3: repeat one, auto next, repeat all and no repeat. The dialog
    // ticks the stored mode, and each choice saves its mode, shows a toast, updates the icon and
    // closes.
    @OnClick
    public void OnClickRepeat() {
        if (TimeFormat.isFastClick()) return;
        Dialog dialog = MenuPopupHelper.createChoiceDialog(this, R.layout.dialog_choose_repeat, true);
        ImageView imgRepeatOne = dialog.findViewById(R.id.cb_repeat_one);
        ImageView imgAutoNext = dialog.findViewById(R.id.cb_auto_next);
        ImageView imgRepeatAll = dialog.findViewById(R.id.cb_repeat_all);
        ImageView imgNoRepeat = dialog.findViewById(R.id.cb_disable_repeat);
        int playRepeat = RecorderPreference.getTypeRepeat(context);

        imgRepeatOne.setImageResource(playRepeat == 0 ? R.drawable.ic_checkbox_white : R.drawable.ic_uncheck_box_white);
        imgAutoNext.setImageResource(playRepeat == 1 ? R.drawable.ic_checkbox_white : R.drawable.ic_uncheck_box_white);
        imgRepeatAll.setImageResource(playRepeat == 2 ? R.drawable.ic_checkbox_white : R.drawable.ic_uncheck_box_white);
        imgNoRepeat.setImageResource(playRepeat == 3 ? R.drawable.ic_checkbox_white : R.drawable.ic_uncheck_box_white);

        dialog.findViewById(R.id.view_repeat_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecorderPreference.setTypeRepeat(context, 0);
                TimeFormat.showToast(context, getResources().getString(R.string.repeat_one));
                updateRepeatIcon();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.view_auto_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecorderPreference.setTypeRepeat(context, 1);
                TimeFormat.showToast(context, getResources().getString(R.string.auto_play));
                updateRepeatIcon();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.view_repeat_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecorderPreference.setTypeRepeat(context, 2);
                TimeFormat.showToast(context, getResources().getString(R.string.repeat_all));
                updateRepeatIcon();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.view_disable_repeat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecorderPreference.setTypeRepeat(context, 3);
                TimeFormat.showToast(context, getResources().getString(R.string.disable_repeat));
                updateRepeatIcon();
                dialog.dismiss();
            }
        });
        dialog.show();
        // Kept in the shared currentDialog field, so this dialog is tracked after it is shown.
        currentDialog = dialog;
    }

    // Speed chooser popup. The stored speed is compared with each preset using exact float
    // equality, so only a stored value that matches a preset exactly is highlighted.
    @OnClick
    public void OnClickSpeed(View view) {
        if (TimeFormat.isFastClick()) return;
        View viewShow = ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_speed, null);
        float speedStore = RecorderPreference.getSpeedPlay(context);
        int colorSelect = getResources().getColor(R.color.color_select);
        int colorNoSelect = getResources().getColor(R.color.white);

        final TextView tv05 = viewShow.findViewById(R.id.tv_05);
        final TextView tv75 = viewShow.findViewById(R.id.tv_75);
        final TextView tv10 = viewShow.findViewById(R.id.tv_10);
        final TextView tv125 = viewShow.findViewById(R.id.tv_125);
        final TextView tv15 = viewShow.findViewById(R.id.tv_15);
        final TextView tv175 = viewShow.findViewById(R.id.tv_175);
        final TextView tv20 = viewShow.findViewById(R.id.tv_20);

        tv05.setTextColor(speedStore == 0.5f ? colorSelect : colorNoSelect);
        tv75.setTextColor(speedStore == 0.75f ? colorSelect : colorNoSelect);
        tv10.setTextColor(speedStore == 1.0f ? colorSelect : colorNoSelect);
        tv125.setTextColor(speedStore == 1.25f ? colorSelect : colorNoSelect);
        tv15.setTextColor(speedStore == 1.5f ? colorSelect : colorNoSelect);
        tv175.setTextColor(speedStore == 1.75f ? colorSelect : colorNoSelect);
        tv20.setTextColor(speedStore == 2.0f ? colorSelect : colorNoSelect);

        // Each preset does the same four steps: update the label, apply the speed to the service,
        // store it in preferences and close the popup.
        tv05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvSpeed.setText("0.5x");
                setSpeed(0.5f);
                RecorderPreference.setSpeedPlay(context, 0.5f);
                dismissPopup();
            }
        });
        tv75.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvSpeed.setText("0.75x");
                setSpeed(0.75f);
                RecorderPreference.setSpeedPlay(context, 0.75f);
                dismissPopup();
            }
        });
        tv10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvSpeed.setText("1.0x");
                setSpeed(1.0f);
                RecorderPreference.setSpeedPlay(context, 1.0f);
                dismissPopup();
            }
        });
        tv125.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvSpeed.setText("1.25x");
                setSpeed(1.25f);
                RecorderPreference.setSpeedPlay(context, 1.25f);
                dismissPopup();
            }
        });
        tv15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvSpeed.setText("1.5x");
                setSpeed(1.5f);
                RecorderPreference.setSpeedPlay(context, 1.5f);
                dismissPopup();
            }
        });
        // The 1.75x entry is always hidden. The 2.0x entry is shown only on API 23 (M) and later.
        tv175.setVisibility(View.GONE);
        tv20.setVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? View.VISIBLE : View.GONE);
        tv175.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvSpeed.setText("1.75x");
                setSpeed(1.75f);
                RecorderPreference.setSpeedPlay(context, 1.75f);
                dismissPopup();
            }
        });
        tv20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvSpeed.setText("2.0x");
                setSpeed(2.0f);
                RecorderPreference.setSpeedPlay(context, 2f);
                dismissPopup();
            }
        });

        popupWindow = MenuPopupHelper.showMenu(viewShow, view);
    }

    @OnClick
    public void OnClickMenu(View view) {
        showMenu(view);
    }

    // Overflow menu with delete, share, file info and a keep-playing toggle. The delete and share
    // entries reuse the shared listener fields below.
    public final void showMenu(View view){
        View viewShow = ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_menu_player, null);
        viewShow.findViewById(R.id.tv_delete).setOnClickListener(this.deleteClickListener);
        viewShow.findViewById(R.id.tv_share).setOnClickListener(this.shareClickListener);
        viewShow.findViewById(R.id.tv_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TimeFormat.isFastClick()) return;
                dismissPopup();
                FileDetailFragment fileDetailFragment = new FileDetailFragment(FilePlayActivity.this, currentItem);
                fileDetailFragment.show(getSupportFragmentManager(), "DetailBottomFragment");
            }
        });

        ImageView keepPlayingBox = viewShow.findViewById(R.id.iv_stop);
        keepPlayingBox.setImageResource(PlaybackPreference.isKeepPlaying(hostContext) ? R.drawable.ic_checkbox_white : R.drawable.ic_uncheck_box_white);
        // Flips the keep-playing preference and updates its checkbox in place, without closing the
        // popup.
        viewShow.findViewById(R.id.view_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isChecked = !PlaybackPreference.isKeepPlaying(hostContext);
                PlaybackPreference.setKeepPlaying(hostContext, isChecked);
                keepPlayingBox.setImageResource(isChecked ? R.drawable.ic_checkbox_white : R.drawable.ic_uncheck_box_white);
            }
        });
        popupWindow = MenuPopupHelper.showMenu(viewShow, view);
    }

    @OnClick
    public void OnClickPlayPause() {
        MusicPlayer.togglePlayPause();
    }
    // Used when leaving the screen, from back and from onPause. Playback stops unless the user
    // turned on keep-playing.
    public final void pauseIfNotKeep(){
        if (!PlaybackPreference.isKeepPlaying(hostContext) && MusicPlayer.isPlaying()){
            MusicPlayer.pausePlayer();
        }
    }
    // Never returns null. When there is no list yet, a fresh empty list is returned, and changes
    // to it do not reach this screen.
    public ArrayList<AudioFileItem> getFileList() {
        if (fileList == null) {
            return new ArrayList<>();
        }
        return this.fileList;
    }

    // Maps the stored repeat mode to its icon. Any value outside 0 to 2, including 3, shows the
    // no-repeat icon.
    public final void updateRepeatIcon(){
        int playRepeat = RecorderPreference.getTypeRepeat(context);
        int rs;
        switch (playRepeat) {
            case 0:
                rs = R.drawable.ic_repeat_current_song;
                break;
            case 1:
                rs = R.drawable.ic_repeat_auto_playlist;
                break;
            case 2:
                rs = R.drawable.ic_repeat_full_playlist;
                break;
            case 3:
            default:
                rs = R.drawable.ic_no_repeat;
                break;
        }

        btn_repeat.setImageResource(rs);
    }

    public final void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    // Fails when there is no current item or its file is missing. The toast is shown only while
    // the context is still valid.
    public final boolean checkFileExists() {
        if (currentItem == null || !currentItem.getFile().exists()) {
            if (UtilsFun.isContextValid(context)) {
                Toast.makeText(context, getString(R.string.play_error), Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        return true;
    }

    // Once the service queue is null or empty, the service is destroyed and the screen closes.
    public final void checkQueueEmpty() {
        if (MusicPlayer.hasActiveService()) {
            ArrayList<AudioFileItem> list = MusicPlayer.getQueue();
            if (list == null || list.isEmpty()) {
                clearQueue();
                onBackPressed();
            }
        }
    }

    public void moveQueueItem(int fromIndex, int toIndex) {
        MusicPlayer.moveQueueItem(fromIndex, toIndex);
    }

    public void playFile(AudioFileItem fileInfo) {
        MusicPlayer.playTrack(fileInfo);
    }

    public void clearQueue() {
        MusicPlayer.destroyService();
    }

    public void dequeueFile(AudioFileItem fileInfo) {
        MusicPlayer.removeFromQueue(fileInfo);
    }

    // Greys out next on the last index and previous on index 0. For example, index 0 of 3 disables
    // previous and enables next, and a one-file list disables both.
    public void updateNavButtons() {
        if (fileList == null)
            return;

        // Set the state of the pervious and next buttons.
        if (curIndex == (fileList.size() - 1)){
            btnNext.setEnabled(false);
            btnNext.setAlpha(0.3f);
        } else {
            btnNext.setEnabled(true);
            btnNext.setAlpha(1.0f);
        }

        if (curIndex == 0) {
            btnPrevious.setEnabled(false);
            btnPrevious.setAlpha(0.3f);
        } else {
            btnPrevious.setEnabled(true);
            btnPrevious.setAlpha(1.0f);
        }
    }

    // Used for single-file playback. It also disables the repeat area and dims the buttons to 0.5
    // alpha, against 0.3 in updateNavButtons.
    public final void disableNavButtons() {
        viewRepeat.setEnabled(false);
        btn_repeat.setAlpha(0.5f);
        btnNext.setEnabled(false);
        btnPrevious.setEnabled(false);

        btnNext.setAlpha(0.5f);
        btnPrevious.setAlpha(0.5f);
    }

    public final void updateElapsedTime(int position) {
        elapseTime.setText(TimeFormat.formatTime(position));
    }

    // Rename dialog for one bookmark. The name is saved only when it changed, and saving re-sorts
    // the list, writes the file record to the database and refreshes the adapter.
    @Override
    public void onBookmarkEdit(Bookmark bookmark) {
        AudioFileItem currentItem = this.currentItem;
        if (currentItem == null) return;

        Dialog dialog = MenuPopupHelper.createDialog(this, R.layout.dialog_edit_bookmark);
        EditText editText = dialog.findViewById(R.id.edt_file_name);
        editText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        editText.setText(bookmark.text);
        TextView btn_ok = dialog.findViewById(R.id.btn_ok);
        ImageView iv_clear_name = dialog.findViewById(R.id.iv_clear_name);
        iv_clear_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setText("");
            }
        });

        // ClearIconTextWatcher gets the original text, the OK button and the clear icon, so the
        // dialog's controls can react to typing.
        editText.addTextChangedListener(new ClearIconTextWatcher(bookmark.text, btn_ok, iv_clear_name));
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String newName = editText.getText().toString();
                if (!TextUtils.equals(bookmark.text, newName)){
                    currentItem.listBookmark.remove(bookmark);
                    bookmark.text = newName;
                    currentItem.listBookmark.add(bookmark);
                    // Kept in time order: the editor's rewind and forward walk the list in order.
                    Collections.sort(currentItem.listBookmark, (a, b) -> Long.compare(a.position, b.position));
                    AudioDatabase.getInstance(FilePlayActivity.this).update(currentItem);
                    bookmarkAdapter.setItems(currentItem.listBookmark);
                }
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        currentDialog = dialog;
    }

    // Adds a bookmark at the wave cursor, with negative positions clamped to 0. It is named with
    // the note label and the formatted time, kept in time order, shown in all three views and
    // saved.
    @OnClick
    public void OnClickMarkAdd() {
        AudioFileItem currentItem = this.currentItem;
        if (currentItem == null) return;

        long pos = waveView.getCurPos();
        if (pos < 0) pos = 0;
        Bookmark bookmark = new Bookmark(pos);
        // contains compares by equals. If an equal bookmark is already in the list, nothing is
        // added or saved.
        if (currentItem.listBookmark.contains(bookmark)){
            return;
        }

        String name = context.getString(R.string.str_note) + " " + TimeFormat.formatTime(pos);
        bookmark.text = name;
        currentItem.listBookmark.add(bookmark);
        Collections.sort(currentItem.listBookmark, (a, b) -> Long.compare(a.position, b.position));
        bookmarkAdapter.setItems(currentItem.listBookmark);
        // Scrolls to where the new bookmark landed after sorting, not to the end of the list.
        rcMark.smoothScrollToPosition(bookmarkAdapter.indexOf(bookmark));
        tagSeekBar.setTagList(currentItem.listBookmark);
        waveView.setListBookmark(currentItem.listBookmark);

        AudioDatabase.getInstance(this).update(currentItem);
    }

    // The views and the database are updated only if the bookmark was actually in the list.
    @Override
    public void onBookmarkRemove(Bookmark bookmark) {
        AudioFileItem currentItem = this.currentItem;
        if (currentItem == null) return;

        boolean isRemoved = currentItem.listBookmark.remove(bookmark);
        if (isRemoved){
            bookmarkAdapter.setItems(currentItem.listBookmark);
            tagSeekBar.setTagList(currentItem.listBookmark);
            waveView.setListBookmark(currentItem.listBookmark);
            AudioDatabase.getInstance(this).update(currentItem);
        }
    }
    // Confirms, then deletes the current file. Until deleteCurrentFile runs, it works on clones,
    // so the shown item is not changed.
    public View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (TimeFormat.isFastClick()) return;
            if (currentItem == null) return;
            dismissPopup();
            AudioFileItem item = currentItem.clone();
            // The confirm dialog is shown only when the file exists. Otherwise the tap does
            // nothing more than close the menu.
            if (item.getFile().exists()) {
                ArrayList<AudioFileItem> arrayList = new ArrayList<>();
                arrayList.add(item);
                DeleteConfirmDialog dialog = new DeleteConfirmDialog(FilePlayActivity.this, arrayList, new DeleteConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // Saved in a field because deletion may finish later, in onActivityResult,
                        // after a system confirmation.
                        itemToDelete = item.clone();
                        ArrayList<File> deleteFiles = new ArrayList<>();
                        deleteFiles.add(itemToDelete.getFile());
                        if (RecorderPreference.getToggleTrash(context)) {
                            // When the trash or delete request returns true, the deletion is
                            // deferred. onActivityResult calls deleteCurrentFile on RESULT_OK for
                            // REQUEST_TRASH or REQUEST_DELETE.
                            if (TimeFormat.checkTrashPermission(FilePlayActivity.this, deleteFiles, TimeFormat.REQUEST_TRASH)) {
                                return;
                            }
                        } else if (TimeFormat.checkDeletePermission(FilePlayActivity.this, deleteFiles)) {
                            return;
                        }
                        deleteCurrentFile();
                    }
                });
                dialog.show(getSupportFragmentManager(), "DeleteBottomFragment");
            }
        }
    };

    public View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (TimeFormat.isFastClick()) return;
            if (currentItem == null) return;
            dismissPopup();
            shareFile(currentItem.path);
        }
    };

    // Deletes itemToDelete, either into the trash or from disk and the database, then drops it from
    // this list and from the service queue. With no queued item, the screen just closes.
    public final void deleteCurrentFile() {
        if (itemToDelete == null) {
            Log.e("FilePLayActivity", "Alex: deleteFile fileDelete == null");
            onBackPressed();
            return;
        }

        // The trash branch passes another clone to TrashFiles.trimTrash. The other branch deletes
        // the file, sends a broadcast for its path and removes the database record.
        AudioFileItem audioFileItem = itemToDelete.clone();
        if (RecorderPreference.getToggleTrash(context)) {
            ArrayList<AudioFileItem> arrayList = new ArrayList<>();
            arrayList.add(audioFileItem.clone());
            TrashFiles.trimTrash(context, arrayList);
        } else {
            audioFileItem.getFile().delete();
            UtilsFun.sendBroadcastFile(context, audioFileItem.path);
            AudioDatabase.getInstance(context).delete(audioFileItem);
        }

        //update list file
        fileList.remove(itemToDelete);
        // fileList.remove above matches by equals, because itemToDelete is a copy rather than the
        // listed object. The service queue is updated next, and the screen closes if that queue is
        // now empty.
        dequeueFile(itemToDelete);
        checkQueueEmpty();

        // show an interstitial ad after a delete
        if (AdPrefs.shouldShowInterstitial(context) && InterstitialHolder.interstitialAd != null && AdsHelper.canShowAds(context)) {
            InterstitialHolder.interstitialAd.show(this);
        }
    }

    // An empty path or a missing file throws inside the outer try, and its catch shows a warning
    // dialog. Failures while building or starting the share chooser are only logged.
    public final void shareFile(String share_file_path) {
        try {
            if (TextUtils.isEmpty(share_file_path) || !new File(share_file_path).exists()) {
                throw new NullPointerException("Share file is null");
            }
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                // The stream Uri comes from TimeFormat.getFileUri rather than a plain file path.
                intent.putExtra(Intent.EXTRA_STREAM, TimeFormat.getFileUri(context, new File(share_file_path)));
                intent.setType("audio/mpeg");
                this.startActivity(Intent.createChooser(intent, getResources().getString(R.string.common_share)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            currentDialog = UtilsFun.dialogWarning(this, getResources()
                    .getString(R.string.title_warning),
                    getResources().getString(R.string.error_to_send_file));
            e2.printStackTrace();
        }
    }

    // Every state reported here is a failure to play: STATE_PLAY a failed prepare, ERROR_PLAY a failed
    // start and ERROR_CAN_NOT_PLAY refused audio focus.
    @Override
    public void onPlayStateChanged(int state) {
        if (isGone()){
            return;
        }
        if (state == PlayerService.STATE_PLAY || state == PlayerService.ERROR_PLAY || state == PlayerService.ERROR_CAN_NOT_PLAY) {
            Toast.makeText(context, getString(R.string.play_error), Toast.LENGTH_SHORT).show();
        }
    }

    // Only play, paused and stopped states change the view, and any other state is ignored. Paused
    // and stopped both show the play icon and stop progress polling.
    @Override
    public void onPlayStateUpdated(int state) {
        if (isGone()){
            return;
        }
        switch (state) {
            case PlayerService.STATE_PLAY:
                showPauseState();
                break;
            case PlayerService.STATE_PAUSED:
                btnPlayPause.setImageResource(R.drawable.ic_play_circle_24);
                progressHandler.removeCallbacks(progressTask);
                break;
            case PlayerService.STATE_STOPPED_NORMAL:
                showPlayState();
                break;
            default:
                break;
        }
    }

    public final void showPlayState() {
        btnPlayPause.setImageResource(R.drawable.ic_play_circle_24);
        progressHandler.removeCallbacks(progressTask);
    }

    public final void showPauseState() {
        btnPlayPause.setImageResource(R.drawable.ic_pause_circle_24);
        startProgressUpdates();
    }

    // Reschedules itself through progressTask every 10 ms while playing, moving the seek bar and
    // the elapsed label. When not playing, it stops polling.
    public final void startProgressUpdates() {
        if (MusicPlayer.isPlaying()) {
            int progress = MusicPlayer.getPosition();
            // This setProgress call is not from the user, so seekBarListener only moves the wave
            // view's playing cursor and does not seek.
            tagSeekBar.setProgress(progress);
            updateElapsedTime(progress);
            progressHandler.removeCallbacks(progressTask);
            progressHandler.postDelayed(progressTask, 10);
        } else {
            progressHandler.removeCallbacks(progressTask);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from the editor opened in OnClickEdit. The returned path is looked up and played
        // as a single-file list, the same way as the single-path launch.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String newFilePath = data.getStringExtra("result");
            currentItem = AudioDatabase.getInstance(hostContext).getFileByPath(newFilePath);

            fileList = new ArrayList<>();
            fileList.add(currentItem);
            curIndex = 0;
            disableNavButtons();
            if (checkFileExists()) {
                if (MusicPlayer.hasActiveService()) {
                    MusicPlayer.setPlaylist(fileList, curIndex, PlayerService.START_APP_PLAY);
                    MusicPlayer.play();
                } else {
                    pendingAction = 3;
                    bindPlayerService();
                }
            }
            return;
        }
        if (requestCode == TimeFormat.REQUEST_TRASH && resultCode == Activity.RESULT_OK) {
            deleteCurrentFile();
            return;
        }
        // REQUEST_DELETE with RESULT_OK also finishes a pending delete.
        if (requestCode == TimeFormat.REQUEST_DELETE && resultCode == Activity.RESULT_OK) {
            deleteCurrentFile();
        }
    }

    // Closes any popup and applies the keep-playing rule before the default back handling finishes
    // the screen.
    @Override
    public void onBackPressed() {
        dismissPopup();
        pauseIfNotKeep();
        super.onBackPressed();
    }

    // Releases the waveform, polling callbacks, native ad, popup and static instance before the
    // base class tears down.
    @Override
    public void onDestroy() {
        if (waveView != null) {
            waveView.setWaveListener(null);
            waveView.clearData();
            waveView = null;
        }

        instance = null;
        // Passing null removes every pending task, both progress and duration polling, so none of
        // them runs against released views.
        progressHandler.removeCallbacksAndMessages(null);
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        fileList = null;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }

        TimeFormat.release();
        context = null;
        super.onDestroy();
    }

    // Detaches from the service while hidden. It stops all handler tasks, pauses unless
    // keep-playing is on, and stops the service if nothing is prepared. Nothing stays bound here:
    // MusicPlayer unbinds its own connection once connected. The paused flag makes onResume rebind.
    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        MusicPlayer.unregisterListener(this);
        if (MusicPlayer.hasActiveService()) {
            progressHandler.removeCallbacksAndMessages(null);
            pauseIfNotKeep();
            try {
                if (!MusicPlayer.isPrepared()) {
                    Intent intent = new Intent(this, PlayerService.class);
                    stopService(intent);
                }
            } catch (Exception e) {
            }
        }
    }

    // Reconnects after a pause or a failed bind. With pendingAction already 0, the connection
    // callback changes nothing, and the listener and progress polling are restored here.
    @Override
    public void onResume() {
        super.onResume();
        TimeFormat.applyLocale(this);
        TimeFormat.setupActivity(this);
        if (this.paused || this.bindFailed) {
            this.bindFailed = false;
            MusicPlayer.connect(this, this.serviceConnection);
        }
        MusicPlayer.registerListener(this);
        if (MusicPlayer.hasActiveService()) {
            startProgressUpdates();
        }
    }

    // Replaces the default window animation with a cross-fade on Lollipop and later.
    public final void applyTransition() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Created while the screen is built on the main thread, so its tasks run on the UI thread.
    // progressTask and durationTask share it.
    public final Handler progressHandler = new Handler();
    public final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            startProgressUpdates();
        }
    };

    // A failure to connect sets bindFailed, so the next onResume tries again.
    public final void bindPlayerService() {
        try {
            MusicPlayer.connect(this, serviceConnection);
        } catch (Exception e) {
            bindFailed = true;
            e.printStackTrace();
        }
    }

    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // pendingAction: 1 = play a file list, 2 = show the current playback, 3 = play a single file
            if (pendingAction == 1) {
                MusicPlayer.setPlaylist(fileList, curIndex, 2);
                MusicPlayer.registerListener(FilePlayActivity.this);
                MusicPlayer.play();
            } else if (pendingAction == 2) {
                // Copies the service queue, so later changes to this list do not change the
                // service's own list.
                fileList = new ArrayList<>(MusicPlayer.getQueue());
                Log.d("playact2", "ACTION_AFTER_BIND_SHOW, list file: " + fileList.size());
                curIndex = MusicPlayer.getCurrentIndex();
                if (MusicPlayer.getStartMode() == PlayerService.START_APP_PLAY) {
                    disableNavButtons();
                }
                AudioFileItem curItem = MusicPlayer.getCurrentTrack();
                // Nothing is playing and nothing is queued, so the idle service is stopped and the
                // screen closes.
                if (curItem == null && fileList.isEmpty()) {
                    Log.d("playact2", "ACTION_AFTER_BIND_SHOW, close activity because no data");
                    stopService(new Intent(FilePlayActivity.this, PlayerService.class));
                    onBackPressed();
                    return;
                }
                onItemReplaced(curIndex, curItem);
                int progress = MusicPlayer.getCurrentPosition();
                // The state is inferred from the service. Playing means play, position 0 means
                // stopped, and any other position means paused. For example, a player paused at
                // 4200 ms gives STATE_PAUSED, which shows the play icon.
                int state;
                if (MusicPlayer.isPlaying()){
                    state = PlayerService.STATE_PLAY;
                }else if (progress == 0){
                    state = PlayerService.STATE_STOPPED_NORMAL;
                }else {
                    state = PlayerService.STATE_PAUSED;
                }
                onPlayStateUpdated(state);
                MusicPlayer.registerListener(FilePlayActivity.this);
            } else if (pendingAction == 3) {
                MusicPlayer.setPlaylist(fileList, curIndex, PlayerService.START_APP_PLAY);
                MusicPlayer.registerListener(FilePlayActivity.this);
                MusicPlayer.play();
            }
            // Reset so that a later reconnect through MusicPlayer.connect in onResume does not reload
            // the playlist or restart playback.
            pendingAction = 0;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    // Called when waveform loading finishes. It hands the loaded sound data to the wave view
    // unless onDestroy has already released the view.
    @Override
    public void onLoaded() {
        if (waveView != null){
            waveView.setSoundFile(soundFile);
        }
    }

    // The wave view was dragged to a new cursor. The service seeks only if the cursor is within 0
    // and the duration, while the seek bar and the label follow the cursor either way.
    @Override
    public void onSeek() {
        int curPos = waveView.getCurPos();
        if (MusicPlayer.hasActiveService()) {
            if (curPos >= 0 && curPos <= MusicPlayer.getDuration()) {
                MusicPlayer.seekTo(curPos);
            }
        }
        tagSeekBar.setProgress(curPos);
        updateElapsedTime(curPos);
    }

    // Ends a wave drag. Playback resumes only if onStartTracking paused it.
    @Override
    public void onWaveClick() {
        if (resumeAfterSeek && MusicPlayer.hasActiveService()){
            resumeAfterSeek = false;
            MusicPlayer.resumePlayer();
        }
    }

    // Retries without delay while the duration reads 0 and the service is active. Once the service
    // is gone it gives up and applies 0 to the seek bar, the label and the waveform.
    public final Runnable durationTask = new Runnable() {
        @Override
        public void run() {
            final int duration = MusicPlayer.getDuration();
            if (duration == 0) {
                if (MusicPlayer.hasActiveService()) {
                    // May be too early to get duration - try again soon
                    progressHandler.removeCallbacks(this);
                    progressHandler.post(this);
                    return;
                }
            }
            tagSeekBar.post(new Runnable() {
                @Override
                public void run() {
                    tagSeekBar.setMax(duration);
                }
            });
            durationTime.setText(TimeFormat.formatTime(duration));
            waveView.setDuration(duration);
        }
    };
    // Ties the seek bar to the player and the waveform. User moves seek the service, and every
    // change, including the updates from polling, moves the wave view's playing cursor and redraws
    // it.
    public final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                seekTo(progress);
                waveView.setCurPos(progress);
            }
            waveView.setCurPosPlaying(progress);
            waveView.invalidate();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Pauses during the drag, so each step of the drag seeks without audio playing.
            // onStopTrackingTouch resumes playback if this paused it.
            if (MusicPlayer.isPlaying()) {
                resumeAfterSeek = true;
                MusicPlayer.pausePlayer();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (resumeAfterSeek && MusicPlayer.hasActiveService()) {
                resumeAfterSeek = false;
                MusicPlayer.resumePlayer();
            }
        }
    };
}
