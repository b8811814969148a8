/*
 * Plays a file through a MediaPlayer while keeping playback inside an edit window. A 100 ms tick
 * on PositionTicker polls the position and applies the window mode by pausing, skipping or
 * looping. seekTo runs on a single-thread executor and posts readiness back to the main thread.
 * seekToStart sets a flag that makes onSeekComplete resume playback. prepare must run before play,
 * and release ends the instance for good because its executor is shut down.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PlayerManager implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnInfoListener {
    /**
     * Null before prepare, after a failed prepare and after release, and each method checks for
     * that.
     */
    public MediaPlayer player;
    public PlaybackListener listener;
    public final EditSelection window;
    public boolean seekingToStart = false;
    /**
     * In mode 2 this is cleared each time updatePosition loops, and while it is set
     * toLogicalPosition returns the raw position and onCompletion only records the completion.
     */
    public boolean awaitingEnd = false;
    /**
     * Set by onCompletion and consumed by the next tick, which then loops back to the start mark.
     */
    public boolean completed = false;
    /**
     * With one thread, queued seekTo requests run one at a time in the order they were submitted.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds this manager.
     */
    public final PositionTicker tickHandler = new PositionTicker(this);
    public static class PositionTicker extends Handler {
        /**
         * A weak reference, so pending tick messages do not keep a discarded manager alive.
         */
        public final WeakReference<PlayerManager> owner;
        public PositionTicker(PlayerManager manager) {
            this.owner = new WeakReference<>(manager);
        }
        @Override
        public void handleMessage(Message msg) {
            PlayerManager manager = owner.get();
            // The tick chain stops once the manager is collected or the player is gone.
            if (manager == null || manager.player == null) return;
            manager.updatePosition();
            // Clearing first keeps a single pending tick, so repeated calls never start parallel
            // chains.
            removeMessages(0);
            sendEmptyMessageDelayed(0, 100L);
        }
    }
    // Mode 0 pauses at the end mark, mode 1 skips from start to end mark, mode 2 loops back to the start mark.
    public final void updatePosition() {
        if (null == this.player) return;
        int pos = this.player.getCurrentPosition();
        // Example: with end 5000, a tick at 5100 pauses playback.
        if (this.window.mode == 0 && pos >= this.window.end) {
            pauseAndNotify();
        }
        if (this.window.mode == 1 && pos >= this.window.start && pos < this.window.end) {
            // Example: with start 2000 and end 5000, a tick at 2050 jumps to 5000.
            seekTo(this.window.end);
        }
        if (this.window.mode == 2) {
            if (completed || (awaitingEnd && pos >= this.window.end)) {
                awaitingEnd = false;
                completed = false;
                seekToStart(this.window.start);
                PlaybackListener l = this.listener;
                if (l != null) {
                    // awaitingEnd is already cleared here, so the reported value uses the mode-2
                    // formula on the position taken before the seek.
                    l.onPlaybackSeek(toLogicalPosition(pos));
                }
            }
        }
    }
    public final int toLogicalPosition(int actualMs) {
        if (this.window.mode == 0) {
            // Example: with start 2000, an actual position of 3500 maps to 1500.
            return actualMs - this.window.start;
        }
        if (this.window.mode == 1) {
            if (actualMs >= this.window.end) {
                // Example: with start 2000 and end 5000, an actual 6000 maps to 3000, which
                // removes the skipped span.
                return this.window.start + (actualMs - this.window.end);
            } else {
                return actualMs;
            }
        }
        if (this.window.mode == 2) {
            if (awaitingEnd) {
                return actualMs;
            } else {
                // Example: with start 1000 and end 4000, an actual 1500 maps to 4500.
                return actualMs - this.window.start + this.window.end;
            }
        }
        return actualMs;
    }
    public Context context;
    public PlayerManager(Context context, PlaybackListener listener, EditSelection window) {
        this.context = context;
        this.listener = listener;
        this.window = window;
    }
    public void prepare(File file) {
        try {
            // MediaPlayer.create returns null on failure, so the next line throws and the catch
            // reports the error.
            this.player = MediaPlayer.create(this.context, Uri.fromFile(file));
            this.player.setOnErrorListener(this);
            this.player.setOnCompletionListener(this);
            this.player.setOnPreparedListener(this);
            this.player.setOnSeekCompleteListener(this);
            this.player.setOnInfoListener(this);
            this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // MediaPlayer.create has already prepared the player, before the listener was set.
            onPrepared(this.player);
        } catch (Exception e) {
            this.player = null;
            Log.e("PlayerManager", "Velmar: init error " + file.getPath(), e);
            // Failures reach the listener as onError with a null player and -1 codes.
            listener.onError(null, -1, -1);
        }
    }
    public void play() {
        try {
            Log.i("PlayerManager", "Velmar: start");
            if (player != null && !player.isPlaying()) {
                player.start();
                // The listener is told and ticking begins only when playback actually started from
                // a stopped state.
                listener.start();
                scheduleTick();
            }
        } catch (IllegalStateException e) {
            Log.e("PlayerManager", "Velmar: start ", e);
        }
    }
    public void pauseAndNotify() {
        try {
            if (player != null && player.isPlaying()) {
                player.pause();
                // This differs from pause only in telling the listener, which updatePosition
                // relies on when it hits the end mark in mode 0.
                listener.onPlaybackUpdate();
            }
        } catch (IllegalStateException e) {
            Log.e("PlayerManager", "Velmar: pause ", e);
        } finally {
            // The tick is cancelled even if pause throws.
            cancelTick();
        }
    }
    public void pause() {
        try {
            if (player != null && player.isPlaying()) {
                player.pause();
            }
        } catch (IllegalStateException e) {
            Log.e("PlayerManager", "Velmar: pause ", e);
        }
        finally {
            cancelTick();
        }
    }
    public final void stopPlayer() {
        try {
            if (player != null && player.isPlaying()) {
                player.stop();
            }
        } catch (Exception e) {
            Log.e("PlayerManager", "Velmar: stop ", e);
        }
        finally {
            cancelTick();
        }
    }
    /**
     * Stops first, then releases, then drops queued ticks and seek callbacks so none reach a
     * released player or cleared listener, and ends the seek thread.
     */
    public synchronized void release() {
        stopPlayer();
        if (player != null) {
            player.release();
            player = null;
        }
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
        tickHandler.removeCallbacksAndMessages(null);
        // Later seekTo submissions are rejected by the shut-down executor, and seekTo's catch logs
        // them.
        executor.shutdown();
        context = null;
    }
    public final void scheduleTick() {
        // Any pending tick is dropped first, so play called twice still leaves one tick chain.
        if (tickHandler != null) {
            tickHandler.removeMessages(0);
            tickHandler.sendEmptyMessageDelayed(0, 100L);
        }
    }
    public final void cancelTick() {
        if (tickHandler != null) {
            tickHandler.removeMessages(0);
        }
    }
    public int getCurrentPosition() {
        // Returns -1 when no player exists.
        return (player == null) ? -1 : player.getCurrentPosition();
    }
    public int getDuration() {
        return (player == null) ? -1 : player.getDuration();
    }
    public boolean isPlaying() {
        return (player != null && player.isPlaying());
    }
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false lets MediaPlayer go on to call onCompletion after an error.
        return false;
    }
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (window.mode == 2 && awaitingEnd) {
            // In looping mode with awaitingEnd set, completion is only flagged and the next tick
            // does the loop in place of telling the listener.
            completed = true;
        } else if (listener != null) {
            listener.onCompletion(mp);
        }
    }
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }
    @Override
    public void onPrepared(MediaPlayer mp) {
        if (player != null) {
            // Stores the player's duration into the edit window.
            window.durationMs = player.getDuration();
        }
    }
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Log.d("PlayerManager", "Velmar: onSeekComplete " + getCurrentPosition());
        // Only seeks issued by seekToStart resume playback; seekTo seeks leave the play state
        // alone.
        if (player != null && seekingToStart) {
            seekingToStart = false;
            play();
        }
    }
    public void seekTo(final int position) {
        try {
            Log.d("PlayerManager", "Velmar: seekTo " + position);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Held against release on the main thread, so the player is not released
                    // between the check and the seek.
                    synchronized (PlayerManager.this) {
                        if (player != null) {
                            player.seekTo(position);
                            // This is posted once seekTo has been issued, which can be before
                            // onSeekComplete reports that the seek finished.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onPlaybackReady();
                                    }
                                }
                            });
                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.e("PlayerManager", "Velmar: seekTo " + position, e);
        }
    }
    public void seekToStart(int position) {
        try {
            Log.d("PlayerManager", "Velmar: seekToStart " + position);
            // The flag is set before the seek, so onSeekComplete sees it. Unlike seekTo, this runs
            // on the calling thread.
            seekingToStart = true;
            if (this.player != null) {
                this.player.seekTo(position);
            }
        } catch (Exception e) {
            Log.e("PlayerManager", "Velmar: seekToStart " + position, e);
        }
    }
}
