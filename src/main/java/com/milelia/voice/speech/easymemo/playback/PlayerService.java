/*
 * Plays a list of recordings as an Android service, driving an AudioPlayer from its own
 * HandlerThread. Public commands called on the main thread are queued to PlaybackHandler,
 * replacing any pending message of the same kind, and then run again on that thread. The getters
 * instead post a refresh and poll briefly for a cached value that the playback thread writes. The
 * playlist and currentIndex are shared state that play, skip, completion and list edits move
 * together, and CMD_PLAY_CURRENT prepares and starts whatever item currentIndex points at. State
 * changes go to the media session, the platform bridge and PlaybackListener objects, and audio
 * focus, noisy-audio broadcasts and media buttons all feed the same pause and play paths.
 */
package com.milelia.voice.speech.easymemo.playback;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import com.android.misoundrecorder.RecorderPreference;
import com.milelia.voice.speech.easymemo.NavigationActivity;
import com.milelia.voice.speech.easymemo.player.FilePlayActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.AudioFileItem;
import unnamed.PlatformBridge;
import unnamed.PlatformBridgeLegacy;
import unnamed.PlatformBridgeV21;
import unnamed.TimeFormat;

public class PlayerService extends Service implements AudioPlayer.Listener {
    private final IBinder binder = new LocalBinder();

    /**
     * Bitmask of transport controls advertised in every playback state that updatePlaybackState
     * publishes.
     */
    private static final long MEDIA_SESSION_ACTIONS = PlaybackStateCompat.ACTION_PLAY
            | PlaybackStateCompat.ACTION_PAUSE
            | PlaybackStateCompat.ACTION_PLAY_PAUSE
            | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
            | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
            | PlaybackStateCompat.ACTION_STOP
            | PlaybackStateCompat.ACTION_SEEK_TO;

    private MediaSessionCompat mediaSession;
    private AudioPlayer player;
    private HandlerThread playbackThread;
    private PlaybackHandler playbackHandler;
    private AudioManager audioManager;
    private PowerManager.WakeLock wakeLock;
    private final ArrayList<PlaybackListener> listeners = new ArrayList<>();
    private ArrayList<AudioFileItem> playlist;
    private int currentIndex;
    /**
     * Set by setPlaylist. When it equals START_APP_PLAY, skipNext and skipPrevious do nothing and
     * completion rewinds and stops instead of following the repeat setting.
     */
    private int startMode = 0;

    /**
     * True only between onCreate and the first onStartCommand, so the platform start already done
     * in onCreate is not repeated for that first command.
     */
    private boolean firstStart = false;
    private boolean destroyed = false;
    /**
     * Set when a transient focus loss paused active playback, so that the next focus gain resumes
     * it. pause and stop clear it.
     */
    private boolean resumeOnFocus;

    /**
     * Focus changes are posted to the playback thread with the change code in arg1, so they are
     * handled in order with the other playback commands and never touch the player from another
     * thread.
     */
    private final AudioManager.OnAudioFocusChangeListener audioFocusListener =
            focusChange -> playbackHandler
                    .obtainMessage(PlaybackHandler.CMD_AUDIO_FOCUS_CHANGE, focusChange, 0).sendToTarget();

    /**
     * Registered in onCreate and unregistered in onDestroy. It runs on the main thread, so its
     * pause call is only queued as CMD_PAUSE.
     */
    private final BroadcastReceiver becomingNoisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                pause();
            }
        }
    };
    private Handler mainHandler;


    /**
     * Polls isPlaying every 3 ms until playback reaches the wanted state. With waitTarget true it
     * returns once playback has stopped, and with false once it has started. It also gives up
     * after maxWaitMs, counted both in sleep steps and in wall-clock time, or on interrupt. It is
     * called from the playback thread, where isPlaying reads the player directly rather than
     * posting.
     */
    private void waitForPlayingState(int maxWaitMs, boolean waitTarget) {
        long now = System.currentTimeMillis();
        int elapsed = 0;

        while (elapsed < maxWaitMs) {
            try {
                Thread.sleep(3);
                elapsed += 3;

                boolean playing = isPlaying();

                if ((waitTarget && !playing) || (!waitTarget && playing)) {
                    Log.d("waitPausePlayDone", "time: " + (System.currentTimeMillis() - now));
                    return;
                }

                if (((System.currentTimeMillis() - now) > maxWaitMs)) {
                    Log.d("waitPausePlayDone", "time: " + (System.currentTimeMillis() - now));
                    return;
                }

            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Wraps from the first item to the last. For example, with 4 items and currentIndex 0 it
     * returns 3; with an empty list it returns -1.
     */
    private int previousIndex() {
        if (currentIndex > 0) return currentIndex - 1;
        return playlist.size() - 1;
    }


    /**
     * Duration cache. The playback thread writes it, and the main thread reads it after posting
     * CMD_UI_UPDATE_DURATION.
     */
    private int mCachedDurationMs = 0;
    private boolean mDurationUpdated = false;

    /**
     * On the main thread this returns the value cached by the playback thread. The value may be
     * stale if the thread does not answer within 30 polls of 3 ms or 200 ms. Off the main thread
     * it reads the player directly and refreshes the cache. The CMD_UI_UPDATE_DURATION handler
     * calls this same method, which takes that branch.
     */
    public int fetchDuration() {
        if (isMainThread()) {
            // Let the playback thread refresh the cached value and wait briefly for it.
            mDurationUpdated = false;
            replaceMessage(PlaybackHandler.CMD_UI_UPDATE_DURATION, 0, 0, null);
            long now = System.currentTimeMillis();
            int attempts = 0;

            // The flag is cleared before posting, so the loop ends only on a refresh made after
            // this request.
            while (!mDurationUpdated && (attempts < 30)) {
                try {
                    Thread.sleep(3);
                    attempts++;
                } catch (InterruptedException e) {
                    return mCachedDurationMs;
                }
                if (((System.currentTimeMillis() - now) > 200)) {
                    return mCachedDurationMs;
                }
            }
            return mCachedDurationMs;
        }
        int duration = 0;
        if (player != null) {
            duration = player.getDuration();
        }
        mCachedDurationMs = duration;
        mDurationUpdated = true;
        return duration;
    }

    /**
     * Reports false while no platform bridge has been created.
     */
    public boolean isPlatformActive() {
        if (this.platformImpl == null) {
            return false;
        }
        return this.platformImpl.isActive();
    }

    /**
     * Chooses the bridge by API level: PlatformBridgeV21 from Lollipop on, PlatformBridgeLegacy
     * below. It then attaches the service to it, before startPlatform is called in onCreate.
     */
    private void initPlatform() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.platformImpl = new PlatformBridgeV21();
        } else {
            this.platformImpl = new PlatformBridgeLegacy();
        }
        this.platformImpl.attach(this);
    }


    /**
     * Play-state cache. Only cachePlayState, which runs on the playback thread, sets the updated
     * flag that the main-thread poll waits for.
     */
    private boolean mCachedPlaying = false;
    private boolean mPlayStateUpdated = false;

    /**
     * Same post-and-poll scheme as fetchDuration, with the same 30-poll and 200 ms limits. Off the
     * main thread it reads the player directly and also updates the cache.
     */
    public boolean isPlaying() {
        if (isMainThread()) {
            // Let the playback thread refresh the cached value and wait briefly for it.
            mPlayStateUpdated = false;
            replaceMessage(PlaybackHandler.CMD_UI_UPDATE_IS_PLAYING, 0, 0, null);
            long now = System.currentTimeMillis();
            int attempts = 0;

            while (!mPlayStateUpdated && (attempts < 30)) {
                try {
                    Thread.sleep(3);
                    attempts++;
                } catch (InterruptedException e) {
                    return mCachedPlaying;
                }
                if (((System.currentTimeMillis() - now) > 200)) {
                    return mCachedPlaying;
                }
            }
            return mCachedPlaying;
        }
        mCachedPlaying = player != null && player.isPlaying();
        return mCachedPlaying;
    }

    private void cachePlayState() {
        mCachedPlaying = player != null && player.isPlaying();
        mPlayStateUpdated = true;
    }


    private PlatformBridge platformImpl;

    /**
     * Moves one playlist entry and shifts currentIndex so it still names the same item. For
     * example, with current 2, moving 4 to 1 pushes the current item to 3; moving 0 to 3 pulls it
     * down to 1; moving 2 itself to 5 makes the index 5.
     */
    public void moveItem(int fromIndex, int toIndex) {
        if (fromIndex == toIndex) return;

        int pivot = currentIndex;
        AudioFileItem item = playlist.remove(fromIndex);
        playlist.add(toIndex, item);

        if (fromIndex > pivot && toIndex <= pivot) currentIndex++;
        else if (fromIndex < pivot && toIndex >= pivot) currentIndex--;
        else if (fromIndex == pivot) currentIndex = toIndex;
    }

    /**
     * Main-thread calls are only queued. On the playback thread it clears resumeOnFocus, pauses,
     * and waits up to 300 ms for the player to report stopped before publishing STATE_PAUSED. If
     * nothing is playing it does nothing.
     */
    public void pause() {
        if (isMainThread()) {
            replaceMessage(PlaybackHandler.CMD_PAUSE, 0, 0, null);
            Log.d(PlayerService.class.getSimpleName(), "Hoang: pause send to Handler");
            return;
        }
        resumeOnFocus = false;
        if (player != null && player.isPlaying()) {

            player.pause();
            waitForPlayingState(300, true);
            notifyStateChange(PlayerService.ACTION_PLAY_STATE_CHANGED);
            notifyListenersUpdate(STATE_PAUSED);
        }
        Log.d(PlayerService.class.getSimpleName(), "Hoang: pause");
    }

    /**
     * Releases the platform bridge and gives up audio focus. When called on the main thread, pause
     * here is only queued.
     */
    public void stopAndRelease() {
        pause();
        this.platformImpl.release();
        getAudioManager().abandonAudioFocus(this.audioFocusListener);
    }

    /**
     * Main-thread calls are queued as CMD_PLAY. On the playback thread it needs audio focus first:
     * if focus is denied, listeners get ERROR_CAN_NOT_PLAY and STATE_STOPPED_NORMAL. A failed
     * start reports ERROR_PLAY.
     */
    public void play() {
        if (isMainThread()) {
            replaceMessage(PlaybackHandler.CMD_PLAY, 0, 0, null);
            return;
        }
        if (player != null && !player.isPlaying()) {
            if (requestAudioFocus()) {
                if (!player.start()) {
                    notifyListeners(ERROR_PLAY);
                    return;
                }
                // Any pending duck fade-out is cancelled and a fade-in is started, so volume ramps
                // back to 1.0 from wherever the last fade left it.
                playbackHandler.removeMessages(PlaybackHandler.MSG_FADE_OUT);
                playbackHandler.sendEmptyMessage(PlaybackHandler.MSG_FADE_IN);
                waitForPlayingState(300, false);
                notifyStateChange(PlayerService.ACTION_PLAY_STATE_CHANGED);
                notifyListenersUpdate(PlayerService.STATE_PLAY);

            } else {
                notifyListeners(PlayerService.ERROR_CAN_NOT_PLAY);
                notifyListenersUpdate(PlayerService.STATE_STOPPED_NORMAL);
            }
        }
    }

    /**
     * Selecting the item that is already current, or an item not in the list, does nothing.
     * Otherwise it queues a prepare-and-play of the new index. Unlike replaceMessage, this does
     * not drop earlier pending CMD_PLAY_CURRENT messages.
     */
    public void selectItem(AudioFileItem item) {
        int index = playlist.indexOf(item);
        if (index >= 0 && index < playlist.size() && index != currentIndex) {
            currentIndex = index;
            Message msg = playbackHandler.obtainMessage(PlaybackHandler.CMD_PLAY_CURRENT, 0, 0);
            msg.sendToTarget();
        }
    }

    /**
     * Does nothing on an empty playlist. The actual prepare and start happen in the
     * CMD_PLAY_CURRENT handler.
     */
    public void playCurrent() {
        if (playlist.isEmpty()) return;
        Message msg = playbackHandler.obtainMessage(PlaybackHandler.CMD_PLAY_CURRENT, 0, 0);
        msg.sendToTarget();
    }

    /**
     * Dispatches intent actions from onStartCommand. Stop and quit both end the service, and
     * actions not listed here, such as ACTION_INIT_SERVICE, are ignored.
     */
    private void handleAction(String action) {
        if (action == null) return;
        switch (action) {
            case ACTION_TOGGLE_PAUSE:
                if (isPlaying()) pause();
                else play();
                break;
            case ACTION_PAUSE:
                pause();
                break;
            case ACTION_STOP:
            case ACTION_QUIT_SERVICE:
                stopService();
                break;
            case ACTION_SKIP:
                skipNext();
                break;
            case ACTION_REWIND:
                skipPrevious();
                break;
            case ACTION_PRE10S:
                seekBack10s();
                break;
            case ACTION_PLAY:
                play();
                break;
            case ACTION_QUIT_OR_PAUSE:
                quitOrPause();
                break;
        }
    }

    /**
     * Wraps from the last item to the first and plays it. This is ignored in START_APP_PLAY mode.
     */
    public void skipNext() {
        if (startMode == START_APP_PLAY) {
            return;
        }
        pause();
        currentIndex = nextIndex();
        playCurrent();
    }

    /**
     * In START_APP_PLAY mode, or when the saved repeat type matches none of 0, 1 or 2, it rewinds
     * and reports STATE_STOPPED_NORMAL. Type 0 replays the same item. Type 1 advances but stops
     * after the last item. Type 2 advances and wraps from the last item to the first.
     */
    @Override
    public void onPlaybackCompleted() {
        if (startMode == START_APP_PLAY) {
            seekTo(0);
            notifyStateChange(PlayerService.ACTION_PLAY_STATE_CHANGED);
            notifyListenersUpdate(STATE_STOPPED_NORMAL);
        } else {
            int type = RecorderPreference.getTypeRepeat(this);
            if (type == 0) {
                seekTo(0);
                play();
            } else if (type == 1) {
                if (currentIndex == playlist.size() - 1) {
                    seekTo(0);
                    notifyStateChange(PlayerService.ACTION_PLAY_STATE_CHANGED);
                    notifyListenersUpdate(STATE_STOPPED_NORMAL);
                } else {
                    currentIndex++;
                    playCurrent();
                }
            } else if (type == 2) {
                if (currentIndex == playlist.size() - 1) {
                    currentIndex = 0;
                } else {
                    currentIndex += 1;
                }
                playCurrent();
            } else {
                seekTo(0);
                notifyStateChange(PlayerService.ACTION_PLAY_STATE_CHANGED);
                notifyListenersUpdate(STATE_STOPPED_NORMAL);
            }
        }

    }

    @Override
    public boolean onPlaybackError(int errorCode) {
        notifyListeners(ERROR_PLAY);
        return true;
    }


    /**
     * Mirror of skipNext, wrapping from the first item to the last through previousIndex.
     */
    public void skipPrevious() {
        if (startMode == START_APP_PLAY) {
            return;
        }
        pause();
        currentIndex = previousIndex();
        playCurrent();
    }

    /**
     * Releases playback and focus, asks the system to stop the service, then drops every listener
     * so none receives later callbacks.
     */
    public void stopService() {
        stopAndRelease();
        stopSelf();
        listeners.clear();
    }

    /**
     * The service is destroyed only when both activities are gone, going through MusicPlayer
     * first. Otherwise the bridge and the playback are just paused.
     */
    private void quitOrPause() {
        if (FilePlayActivity.isInstanceFinishing() && NavigationActivity.isInstanceInvalid()) {
            MusicPlayer.destroyService();
            stopService();
        } else {
            if (this.platformImpl != null) {
                this.platformImpl.pause();
            }
            pause();
        }
    }

    /**
     * Pending messages are dropped before the thread quits, so none of them run against the
     * released player. The player is released on the playback thread, after the command it may
     * still be running.
     */
    private void releaseResources() {
        // Clears every pending command and fade step before the release is queued.
        playbackHandler.removeCallbacksAndMessages(null);
        playbackHandler.post(() -> {
            player.release();
            player = null;
        });
        playbackThread.quitSafely();
        mediaSession.release();
    }

    /**
     * The wake lock is not reference-counted, so a single release frees it however many times it
     * was acquired.
     */
    public void releaseWakeLock() {
        if (wakeLock.isHeld()) wakeLock.release();
    }

    /**
     * Removing an item before the current one shifts currentIndex down. Removing the current item
     * plays the item that slides into its slot, or wraps to index 0 if it was the last. For
     * example, size 3 with current 2 becomes size 2 and plays index 0. An emptied list leaves
     * currentIndex at 0 with nothing played.
     */
    public void removeItem(AudioFileItem item) {
        int index = playlist.indexOf(item);
        if (index >= 0 && index < playlist.size()) {
            playlist.remove(index);
            if (index < currentIndex) {
                currentIndex--;
            } else if (index == currentIndex) {
                if (playlist.size() <= index) currentIndex = 0;
                if (playlist.isEmpty()) return;
                playCurrent();
            }
        }
    }

    /**
     * The current item is cloned before removal so it can be matched afterwards with equals-based
     * contains and indexOf. If it was removed, playback restarts at index 0. Otherwise
     * currentIndex follows the item to its new position, or becomes 0 if indexOf finds nothing.
     */
    public void removeItems(ArrayList<AudioFileItem> items) {
        ArrayList<AudioFileItem> removeList = new ArrayList<>(items);
        AudioFileItem currentItem = getCurrentItem().clone();
        boolean containsCurrentItem = removeList.contains(currentItem);
        playlist.removeAll(removeList);

        if (containsCurrentItem) {
            if (playlist.size() > 0) {
                currentIndex = 0;
                playCurrent();
            }
        } else {
            currentIndex = Math.max(0, playlist.indexOf(currentItem));
        }
    }

    /**
     * Main-thread seeks go through replaceMessage, so a burst of seeks collapses to the last
     * position queued. The position travels in arg1.
     */
    public void seekTo(int position) {
        if (isMainThread()) {
            replaceMessage(PlaybackHandler.CMD_SEEK_TO, position, 1, null);
            Log.d(PlayerService.class.getSimpleName(), "Hoang: seek send to Handler");
            return;
        }
        if (player != null) {
            player.seekTo(position);
            Log.d(PlayerService.class.getSimpleName(), "Hoang: seek");
        }
    }

    /**
     * Also refreshes the media session state, using the seek event, which skips the platform
     * refresh.
     */
    public void seekAndNotify(int position) {
        seekTo(position);
        notifyStateChange(PlayerService.ACTION_PLAY_STATE_CHANGED_SEEKTO);
    }

    /**
     * Negative targets are clamped to 0. For example, at 4000 ms a step of -10000 seeks to 0.
     */
    private void seekBy(int deltaMs) {
        int pos = getCurrentPosition() + deltaMs;
        seekTo(pos < 0 ? 0 : pos);
    }

    private void seekBack10s() {
        seekBy(-10 * 1000);
        notifyStateChange(PlayerService.ACTION_PLAY_STATE_CHANGED_SEEKTO);
    }

    /**
     * Removing pending messages with the same code first means at most one such command waits in
     * the queue, and it carries the newest arguments.
     */
    private void replaceMessage(int code, int arg1, int arg2, Object obj) {
        playbackHandler.removeMessages(code);
        playbackHandler.obtainMessage(code, arg1, arg2, obj).sendToTarget();
    }

    /**
     * The action strings below are built on this prefix, and onStartCommand matches intents
     * against them.
     */
    public static final String PACKAGE_NAME = "com.milelia.voice.speech.easymemo";

    public static final String ACTION_INIT_SERVICE = PACKAGE_NAME + ".init_service";
    public static final String ACTION_STOP = PACKAGE_NAME + ".stop";
    public static final String ACTION_TOGGLE_PAUSE = PACKAGE_NAME + ".togglepause";
    public static final String ACTION_PAUSE = PACKAGE_NAME + ".pause";
    public static final String ACTION_QUIT_OR_PAUSE = PACKAGE_NAME + ".quitorpause";
    public static final String ACTION_QUIT_SERVICE = PACKAGE_NAME + ".quitservice";
    public static final String ACTION_SKIP = PACKAGE_NAME + ".skip";
    public static final String ACTION_REWIND = PACKAGE_NAME + ".rewind";
    public static final String ACTION_PRE10S = PACKAGE_NAME + ".pre10s";
    public static final String ACTION_PLAY = PACKAGE_NAME + ".play";

    public static final String ACTION_PLAY_STATE_CHANGED = PACKAGE_NAME + ".playstatechanged";
    public static final String ACTION_PLAY_STATE_CHANGED_SEEKTO = PACKAGE_NAME + ".playstatechangedseekto";
    public static final String ACTION_PLAY_STATE_CHANGED_NOUPDATE = PACKAGE_NAME + ".playstatechangednoupdate";

    /**
     * STATE_* values go to onPlayStateUpdated and ERROR_* values to onPlayStateChanged, so
     * ERROR_PLAY and STATE_STOPPED_NORMAL share the value 3 but arrive through different
     * callbacks.
     */
    public static final int STATE_PLAY = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_STOPPED_NORMAL = 3;
    public static final int ERROR_PLAY = 3;
    public static final int ERROR_CAN_NOT_PLAY = 2;

    /**
     * startMode value that limits the service to one item: no skipping, and completion stops.
     */
    public static final int START_APP_PLAY = 1;


    /**
     * The platform starts before the playback thread and player exist, and failures there are only
     * logged. currentIndex starts at -1, so getCurrentItem returns null until setPlaylist runs.
     */
    @Override
    public void onCreate() {
        Log.d(PlayerService.class.getSimpleName(), "service create");
        super.onCreate();

        initPlatform();
        firstStart = true;
        try {
            startPlatform();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Not reference-counted, so repeated acquires need only one release.
        wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        wakeLock.setReferenceCounted(false);

        playbackThread = new HandlerThread("PlaybackHandler");
        playbackThread.start();
        playbackHandler = new PlaybackHandler(this, playbackThread.getLooper());

        player = new AudioPlayer(this);
        player.setListener(this);
        playlist = new ArrayList<>();
        currentIndex = -1;

        initMediaSession();
        // Created on the main thread, so postToHandler runs every listener callback on the main
        // thread.
        mainHandler = new Handler();
        IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        // From API 33 (Tiramisu) on, the receiver is registered with an explicit export flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(becomingNoisyReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(becomingNoisyReceiver, filter);
        }
    }

    /**
     * The destroyed flag is set first so isDestroyed reports true while teardown runs. The media
     * session is deactivated before releaseResources releases it.
     */
    @Override
    public void onDestroy() {
        Log.d(PlayerService.class.getSimpleName(), "service destroyed");
        destroyed = true;
        unregisterReceiver(becomingNoisyReceiver);
        stopAndRelease();
        mediaSession.setActive(false);
        releaseResources();
        listeners.clear();
        wakeLock.release();
        if (mainHandler != null) mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * After the first command, each later command starts the platform again unless its intent sets
     * KEY_CALL_START_FORGROUNDSERVICE to false. A null intent counts as true, and a failure there
     * exits the process. An action is handled only when it is ACTION_INIT_SERVICE or the playlist
     * has items; otherwise, or with no action, the service stops itself. START_NOT_STICKY keeps
     * the system from recreating it after a kill.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(PlayerService.class.getSimpleName(), "start command: " +
                (intent == null ? "i-null" : intent.getAction()));

        if (firstStart) {
            firstStart = false;
        } else {
            boolean shouldStart = intent == null || intent.getBooleanExtra(KEY_CALL_START_FORGROUNDSERVICE, true);

            if (shouldStart) {
                try {
                    startPlatform();
                } catch (Exception e) {
                    e.printStackTrace();
                    System.exit(0);
                }
            }
        }

        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();

            if (action.equals(ACTION_INIT_SERVICE) || (playlist != null && !playlist.isEmpty())) {
                handleAction(action);
            } else {
                stopSelf();
            }
        } else {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    /**
     * Adding the same listener twice has no effect.
     */
    public void addListener(PlaybackListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }


    /**
     * A snapshot of the listener list is used, so listeners may add or remove themselves during
     * dispatch. Each call is posted to the main thread and delivered through onPlayStateChanged.
     */
    private void notifyListeners(int state) {
        ArrayList<PlaybackListener> copy = new ArrayList<>(listeners);
        for (PlaybackListener listener : copy) {
            postToHandler(() -> dispatchState(listener, state));
        }
    }

    /**
     * Replaces the contents of the existing list in place rather than swapping the list object. It
     * starts nothing, and startIndex is not checked against the list size.
     */
    public void setPlaylist(ArrayList<AudioFileItem> items, int startIndex, int startMode) {
        this.playlist.clear();
        this.playlist.addAll(items);
        this.currentIndex = startIndex;
        this.startMode = startMode;
    }


    /**
     * Same snapshot-and-post scheme as notifyListeners, but delivered through onPlayStateUpdated.
     */
    private void notifyListenersUpdate(int state) {
        ArrayList<PlaybackListener> copy = new ArrayList<>(listeners);
        for (PlaybackListener listener : copy) {
            postToHandler(() -> dispatchStateUpdate(listener, state));
        }
    }

    /**
     * Changes the live speed and republishes the playback state without refreshing the platform
     * bridge.
     */
    public void setPlaybackSpeed(float speed) {
        if (player == null) return;
        player.setSpeed(speed);
        notifyStateChange(ACTION_PLAY_STATE_CHANGED_NOUPDATE);
    }

    /**
     * Keeps the replacement at the old item's index. Only when that index is the current one are
     * listeners told and the state republished. Unlike the other notifications, listeners here are
     * called directly on the calling thread.
     */
    public void replaceItem(AudioFileItem oldItem, AudioFileItem newItem) {
        int index = playlist.indexOf(oldItem);
        if (index >= 0) {
            playlist.remove(oldItem);
            playlist.add(index, newItem);
        }
        if (index == currentIndex) {
            ArrayList<PlaybackListener> copy = new ArrayList<>(listeners);
            for (PlaybackListener listener : copy) {
                listener.onItemReplaced(index, newItem);
            }
            notifyStateChange(ACTION_PLAY_STATE_CHANGED);
        }
    }

    /**
     * Applies the speed saved in RecorderPreference. CMD_PLAY_CURRENT calls it before starting a
     * newly prepared item.
     */
    private void restoreSpeed() {
        if (player != null) {
            player.setSpeed(RecorderPreference.getSpeedPlay(this));
        }
    }

    private AudioManager getAudioManager() {
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager;
    }

    /**
     * Exceptions from the player are swallowed, so a fade step that hits a player in a bad state
     * just stops changing volume.
     */
    public void setVolume(float left, float right) {
        if (player != null) {
            try {
                player.setVolume(left, right);
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * Position cache. updatePosition writes it on the playback thread, and getWavePosition falls
     * back to it.
     */
    private int mCachedPositionMs = 0;
    private boolean mPositionUpdated = false;

    /**
     * Same post-and-poll scheme as isPlaying, but it gives up after 100 ms rather than 200. Off
     * the main thread it reads the player directly, returning 0 on error or with no player, and
     * does not touch the cache.
     */
    public int getCurrentPosition() {
        if (isMainThread()) {
            // Let the playback thread refresh the cached value and wait briefly for it.
            mPositionUpdated = false;
            replaceMessage(PlaybackHandler.CMD_UI_UPDATE_CURRENT_POSITION, 0, 0, null);
            long now = System.currentTimeMillis();
            int attempts = 0;

            while (!mPositionUpdated && (attempts < 30)) {
                try {
                    Thread.sleep(3);
                    attempts++;
                } catch (InterruptedException e) {
                    return mCachedPositionMs;
                }
                if (((System.currentTimeMillis() - now) > 100)) {
                    return mCachedPositionMs;
                }
            }
            return mCachedPositionMs;
        }
        try {
            if (player != null) return player.getCurrentPosition();
        } catch (Exception ex) {
            Log.e(PlayerService.class.getSimpleName(), "Hoang: getCurrentPosMs Error ", ex);
        }
        return 0;
    }

    /**
     * The media button PendingIntent targets MediaButtonIntentReceiver, both for the session
     * constructor and for setMediaButtonReceiver. Transport callbacks map onto the service's own
     * commands.
     */
    private void initMediaSession() {
        Context context = getApplicationContext();
        ComponentName mbr = new ComponentName(context, MediaButtonIntentReceiver.class);
        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.setComponent(mbr);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, mediaButtonIntent, TimeFormat.getPendingIntentFlags(0));
        mediaSession = new MediaSessionCompat(this, "voiceplayer", mbr, pendingIntent);
        mediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
                // The current play state and startMode are added as extras so the receiver can act
                // on them. When this runs on the main thread, isPlaying waits briefly on the
                // playback thread.
                mediaButtonEvent.putExtra("state", isPlaying());
                mediaButtonEvent.putExtra("startMode", startMode);
                return MediaButtonIntentReceiver.handleIntent(PlayerService.this, mediaButtonEvent);
            }

            @Override
            public void onPlay() {
                play();
            }

            @Override
            public void onPause() {
                pause();
            }

            @Override
            public void onSeekTo(long position) {
                seekAndNotify((int) position);
            }

            @Override
            public void onSkipToNext() {
                skipNext();
            }

            @Override
            public void onSkipToPrevious() {
                skipPrevious();
            }

            @Override
            public void onStop() {
                stopService();
            }
        });

        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        mediaSession.setMediaButtonReceiver(pendingIntent);
        mediaSession.setActive(true);
    }

    /**
     * Does nothing when there is no current item. The track number is 1-based, and the track count
     * is added only from Lollipop on.
     */
    private void updateMediaMetadata() {
        AudioFileItem item = getCurrentItem();
        if (item == null) return;

        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, "")
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST, "")
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, "")
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, item.fileName)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, player != null ? player.getDuration() : 0L)
                .putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, currentIndex + 1)
                .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, null);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, playlist.size());
        }

        mediaSession.setMetadata(builder.build());
    }

    /**
     * Main-thread calls are queued. On the playback thread the position and play state are read
     * straight from the player and published together with the current speed, which defaults to 1
     * when there is no player.
     */
    private void updatePlaybackState() {
        if (isMainThread()) {
            replaceMessage(PlaybackHandler.CMD_UI_UPDATE_PLAYBACK_STATE, 0, 0, null);
            Log.d("Service", "Hoang: updateMediaSessionPlaybackState send to Handler");
            return;
        }
        long position = getCurrentPosition();
        float speed = player != null ? player.getSpeed() : 1;
        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(MEDIA_SESSION_ACTIONS)
                .setState(isPlaying() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED, position, speed)
                .build());
    }


    /**
     * Runs on the playback thread for CMD_UI_UPDATE_CURRENT_POSITION, setting the flag the
     * main-thread poll in getCurrentPosition waits for.
     */
    public void updatePosition() {
        if (player != null) mCachedPositionMs = player.getCurrentPosition();
        else mCachedPositionMs = 0;
        mPositionUpdated = true;
    }

    /**
     * Wraps from the last item to 0. For example, with 3 items and current 2 it returns 0.
     */
    private int nextIndex() {
        if (currentIndex < playlist.size() - 1) return currentIndex + 1;
        return 0;
    }

    /**
     * No-op until initPlatform has created a bridge.
     */
    public void startPlatform() {
        if (this.platformImpl != null) {
            this.platformImpl.start();
        }
    }

    public void notifyPlatformStateChanged() {
        if (this.platformImpl != null) {
            this.platformImpl.refresh();
        }
    }


    /**
     * Returned by onBind, letting clients in the same process call the service directly.
     */
    public class LocalBinder extends Binder {
        public PlayerService getService() {
            return PlayerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }


    /**
     * Reads the player directly on whatever thread calls it, without the post-and-poll used by
     * getCurrentPosition. It falls back to the last cached position when there is no player or the
     * read fails.
     */
    public int getWavePosition() {
        try {
            if (player != null) return player.getCurrentPosition();
        } catch (Exception ex) {
            Log.e(PlayerService.class.getSimpleName(), "Hoang: getCurrentPosMsWAVE Error ", ex);
        }
        return mCachedPositionMs;
    }


    /**
     * Like pause, but it also rewinds to 0 and reports STATE_STOPPED_NORMAL. It does nothing if
     * the player is not playing.
     */
    public void stop() {
        if (isMainThread()) {
            replaceMessage(PlaybackHandler.CMD_STOP, 0, 0, null);
            Log.d(PlayerService.class.getSimpleName(), "Hoang: stop send to Handler");
            return;
        }

        resumeOnFocus = false;

        if (player != null && player.isPlaying()) {
            player.pause();
            seekTo(0);
            notifyStateChange(PlayerService.ACTION_PLAY_STATE_CHANGED);
            notifyListenersUpdate(STATE_STOPPED_NORMAL);
        }
        Log.d(PlayerService.class.getSimpleName(), "Hoang: stop");
    }

    /**
     * Returns null instead of throwing when currentIndex is out of range, including -1 and an
     * empty list.
     */
    public AudioFileItem getCurrentItem() {
        try {
            return playlist.get(currentIndex);
        } catch (Exception e) {
            return null;
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Unlike getCurrentItem, this throws when currentIndex is out of range.
     */
    public String getTrackTitle() {
        return playlist.get(currentIndex).fileName;
    }

    /**
     * A 1-based position over the list size, so current 0 of 5 gives "1/5".
     */
    public String getTrackLabel() {
        return (currentIndex + 1) + "/" + playlist.size();
    }

    public int getPlaylistSize() {
        return playlist != null ? playlist.size() : 0;
    }

    public int getStartMode() {
        return startMode;
    }

    /**
     * Returns the service's own list, not a copy, so changes made by a caller shift the items that
     * currentIndex points at.
     */
    public ArrayList<AudioFileItem> getPlaylist() {
        return playlist;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Decides whether a command is queued to the playback thread or run in place.
     */
    private boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Callbacks are delivered on the main thread through postToHandler, except onItemReplaced when
     * it is called from replaceItem.
     */
    public interface PlaybackListener {
        void onPlayStateChanged(int state);

        void onPlayStateUpdated(int state);

        void onItemReplaced(int index, AudioFileItem newItem);
    }

    public MediaSessionCompat getMediaSession() {
        return mediaSession;
    }

    public void removeListener(PlaybackListener listener) {
        listeners.remove(listener);
    }

    /**
     * Runs every player command on the playback thread. Holding the service through a
     * WeakReference means messages are dropped once the service has been collected.
     */
    private static final class PlaybackHandler extends Handler {
        static final int CMD_RELEASE_WAKE_LOCK = 0;
        static final int CMD_NOTIFY_STATE_CHANGED = 1;
        static final int CMD_PLAY = 10;
        static final int CMD_SEEK_TO = 11;
        static final int CMD_PAUSE = 12;
        static final int CMD_UI_UPDATE_CURRENT_POSITION = 13;
        static final int CMD_UI_UPDATE_IS_PLAYING = 14;
        static final int CMD_UI_UPDATE_PLAYBACK_STATE = 15;
        static final int CMD_STOP = 16;
        static final int CMD_UI_UPDATE_DURATION = 17;
        static final int CMD_PLAY_CURRENT = 3;
        static final int CMD_AUDIO_FOCUS_CHANGE = 6;

        static final int MSG_FADE_OUT = 7;
        static final int MSG_FADE_IN = 8;

        /**
         * Current fade level. It is only read and written on the handler's own thread.
         */
        private float volume = 1.0f;

        private final WeakReference<PlayerService> serviceRef;

        PlaybackHandler(PlayerService playerService, Looper looper) {
            super(looper);
            this.serviceRef = new WeakReference<>(playerService);
        }

        @Override
        public void handleMessage(Message msg) {
            PlayerService instance = serviceRef.get();
            if (instance == null) return;

            switch (msg.what) {
                case CMD_RELEASE_WAKE_LOCK:
                    instance.releaseWakeLock();
                    break;

                // The wake lock is released by a message queued behind the broadcast.
                case CMD_NOTIFY_STATE_CHANGED:
                    instance.notifyStateChange(ACTION_PLAY_STATE_CHANGED);
                    sendEmptyMessage(CMD_RELEASE_WAKE_LOCK);
                    break;

                case CMD_PLAY_CURRENT:
                    boolean prepared = false;
                    if (instance.getCurrentItem() != null) {
                        // prepared stays false when there is no current item, which is then
                        // reported like a failed prepare.
                        prepared = instance.player.prepareSource(instance.getCurrentItem().getFile().getAbsolutePath());
                    }
                    instance.updateMediaMetadata();
                    ArrayList<PlaybackListener> itemCopy = new ArrayList<>(instance.listeners);

                    // Listeners are told about the new current item before its play state is
                    // known.
                    for (PlaybackListener listener : itemCopy)
                        instance.postToHandler(() -> notifyItemReplaced(listener, instance));
                    // If prepare failed, listeners get STATE_PLAY through onPlayStateChanged and
                    // STATE_STOPPED_NORMAL through onPlayStateUpdated, and nothing starts.
                    if (!prepared) {
                        instance.notifyStateChange(ACTION_PLAY_STATE_CHANGED);
                        ArrayList<PlaybackListener> stateCopy = new ArrayList<>(instance.listeners);
                        for (PlaybackListener listener : stateCopy)
                            instance.postToHandler(() -> notifyInitialState(listener));
                        break;
                    }

                    instance.restoreSpeed();
                    instance.play();
                    break;

                case CMD_AUDIO_FOCUS_CHANGE:
                    switch (msg.arg1) {
                        // A permanent loss pauses, and pause clears resumeOnFocus, so regaining
                        // focus does not resume.
                        case AudioManager.AUDIOFOCUS_LOSS:
                            instance.pause();
                            break;
                        // Resumes only if a transient loss had paused active playback, then fades
                        // the volume back up.
                        case AudioManager.AUDIOFOCUS_GAIN:
                            if (!instance.isPlaying() && instance.resumeOnFocus) {
                                instance.play();
                                instance.resumeOnFocus = false;
                            }
                            removeMessages(MSG_FADE_OUT);
                            sendEmptyMessage(MSG_FADE_IN);
                            break;
                        // Ducking fades down to 0.2 rather than pausing.
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            removeMessages(MSG_FADE_IN);
                            sendEmptyMessage(MSG_FADE_OUT);
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            // The play state is read before pausing and stored afterwards, because
                            // pause itself resets resumeOnFocus.
                            boolean isPlaying = instance.isPlaying();
                            instance.pause();
                            instance.resumeOnFocus = isPlaying;
                            break;
                    }
                    break;

                case MSG_FADE_OUT:
                    // Steps down 0.05 every 10 ms and clamps at 0.2. From 1.0 this takes about 16
                    // steps, roughly 160 ms.
                    volume -= 0.05f;
                    if (volume > 0.2f) {
                        sendEmptyMessageDelayed(MSG_FADE_OUT, 10);
                    } else {
                        volume = 0.2f;
                    }
                    instance.setVolume(volume, volume);
                    break;

                case MSG_FADE_IN:
                    // Steps up 0.03 every 10 ms and clamps at 1.0. From 0.2 this takes about 27
                    // steps, roughly 270 ms. From 1.0 a single step is clamped straight back to
                    // 1.0.
                    volume += 0.03f;
                    if (volume < 1.0f) {
                        sendEmptyMessageDelayed(MSG_FADE_IN, 10);
                    } else {
                        volume = 1.0f;
                    }
                    instance.setVolume(volume, volume);
                    break;


                case CMD_PLAY:
                    instance.play();
                    break;

                case CMD_SEEK_TO:
                    instance.seekTo(msg.arg1);
                    break;

                case CMD_PAUSE:
                    instance.pause();
                    break;

                case CMD_UI_UPDATE_CURRENT_POSITION:
                    instance.updatePosition();
                    break;

                case CMD_UI_UPDATE_IS_PLAYING:
                    instance.cachePlayState();
                    break;

                case CMD_UI_UPDATE_DURATION:
                    instance.fetchDuration();
                    break;

                case CMD_UI_UPDATE_PLAYBACK_STATE:
                    instance.updatePlaybackState();
                    break;

                case CMD_STOP:
                    instance.stop();
                    break;
            }
        }

        /**
         * Used after a failed prepare so listeners show the item as stopped.
         */
        private static void notifyInitialState(PlaybackListener listener) {
            if (listener != null) {
                dispatchState(listener, STATE_PLAY);
                dispatchStateUpdate(listener, STATE_STOPPED_NORMAL);
            }
        }

        /**
         * Reads currentIndex and the current item when the posted runnable runs on the main
         * thread, not when it was queued.
         */
        private static void notifyItemReplaced(PlaybackListener listener, PlayerService service) {
            if (listener != null) listener.onItemReplaced(service.currentIndex, service.getCurrentItem());
        }
    }

    private static void dispatchState(PlaybackListener listener, int state) {
        if (listener != null) listener.onPlayStateChanged(state);
    }

    private static void dispatchStateUpdate(PlaybackListener listener, int state) {
        if (listener != null) listener.onPlayStateUpdated(state);
    }

    /**
     * Runs the runnable on the main thread through the handler created in onCreate.
     */
    public void postToHandler(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Only ACTION_PLAY_STATE_CHANGED also refreshes the platform bridge. The seek and no-update
     * events only republish the session state, and any other string is ignored.
     */
    private void notifyStateChange(String event) {
        switch (event) {
            case PlayerService.ACTION_PLAY_STATE_CHANGED:
                notifyPlatformStateChanged();
                updatePlaybackState();
                break;
            case PlayerService.ACTION_PLAY_STATE_CHANGED_SEEKTO:
                updatePlaybackState();
                break;
            case PlayerService.ACTION_PLAY_STATE_CHANGED_NOUPDATE:
                updatePlaybackState();
                break;
        }
    }

    /**
     * Requests permanent music-stream focus and treats anything but a granted result as failure.
     */
    private boolean requestAudioFocus() {
        return (getAudioManager().requestAudioFocus(audioFocusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
    }

    /**
     * Intent extra read in onStartCommand; when it is false, starting the platform is skipped for
     * that command.
     */
    public static final String KEY_CALL_START_FORGROUNDSERVICE = "KEY_CALL_START_FORGROUNDSERVICE";
}
