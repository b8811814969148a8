/*
 * Plays one audio source through one of two engines chosen by API level: MediaPlayer on API 23 and
 * up, where speed goes through PlaybackParams, and CompatMediaPlayer below that. Both engines are
 * created in the constructor, and the routed methods pick one through supportsPlaybackParams.
 * Callers call prepareSource before start, and completion and error events from either engine
 * reach the single Listener. Speed set while MediaPlayer is not playing waits in speed and
 * speedPending until start(), and a fallback engine that finished its track is prepared again from
 * dataSource on the next start.
 */
package com.milelia.voice.speech.easymemo.playback;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import unnamed.CompatMediaPlayer;
import unnamed.CompletionCallback;
import unnamed.ErrorCallback;

public class AudioPlayer implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, CompletionCallback, ErrorCallback {
    public Context context;
    public Listener listener;
    public MediaPlayer mediaPlayer;
    public CompatMediaPlayer fallbackPlayer;
    /**
     * Last requested speed; reset to 1.0 by initMediaPlayer, and reapplied when the fallback
     * engine is prepared again.
     */
    public float speed;
    public boolean speedPending = false;
    /**
     * Set when the fallback engine finishes a track; start() then prepares dataSource again before
     * playing.
     */
    public boolean needsReload;
    public String dataSource;

    public interface Listener {
        void onPlaybackCompleted();
        boolean onPlaybackError(int errorCode);
    }

    public AudioPlayer(Context context) {
        this.context = context;
        this.initFallback();
        this.initMediaPlayer();
    }

    /**
     * Unlike pause, seekTo or start, this method, getDuration and setVolume let exceptions from
     * the engine reach the caller.
     */
    public int getCurrentPosition() {
        if (supportsPlaybackParams()) {
            return mediaPlayer.getCurrentPosition();
        } else {
            return fallbackPlayer.getCurrentPosition();
        }
    }

    public final void initFallback() {
        fallbackPlayer = new CompatMediaPlayer(context, null);
        fallbackPlayer.setOnCompletionCallback(this);
        fallbackPlayer.setOnErrorCallback(this);
    }

    /**
     * While a speed is pending the stored value is returned, since the MediaPlayer still holds its
     * old speed; any failure reads as normal speed 1.0.
     */
    public float getSpeed() {
        try {
            if (supportsPlaybackParams()) {
                if (speedPending) {
                    return speed;
                } else {
                    return mediaPlayer.getPlaybackParams().getSpeed();
                }
            } else {
                return fallbackPlayer.getSpeed();
            }
        } catch (Exception e) {
            return 1.0F;
        }
    }

    public boolean prepareSource(String dataSource) {
        this.dataSource = dataSource;

        if (supportsPlaybackParams()) {
            try {
                // reset returns the player to idle so a new source can be set from any state;
                // prepare blocks until the source is ready.
                mediaPlayer.reset();

                mediaPlayer.setDataSource(dataSource);
                mediaPlayer.prepare();

                // Listeners are attached only after a successful prepare; if any step throws,
                // false is returned before this point.
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setOnCompletionListener(this);

                return true;
            } catch (Exception e) {
                return false;
            }
        } else {
            try {
                needsReload = false;
                fallbackPlayer.reset();
                fallbackPlayer.setDataSource(dataSource);
                fallbackPlayer.prepare();
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    public boolean isPlaying() {
        try {
            if (supportsPlaybackParams()) {
                return mediaPlayer.isPlaying();
            } else {
                return fallbackPlayer.isPlaying();
            }
        } catch (Exception e) {
            return false;
        }
    }

    public int getDuration() {
        if (supportsPlaybackParams()) {
            return mediaPlayer.getDuration();
        } else {
            return fallbackPlayer.getDuration();
        }
    }

    public void pause() {
        try {
            if (supportsPlaybackParams()) {
                mediaPlayer.pause();
            } else {
                fallbackPlayer.pause();
            }
        } catch (Exception e) {
        }
    }

    public void release() {
        releaseMediaPlayer();
        fallbackPlayer.release();
    }

    public final void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    public void seekTo(int msec) {
        try {
            if (supportsPlaybackParams()) {
                mediaPlayer.seekTo(msec);
            } else {
                fallbackPlayer.seekTo(msec);
            }
        } catch (Exception e) {
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener != null) {
            listener.onPlaybackCompleted();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false tells MediaPlayer the error was not handled, and it then calls
        // onCompletion as well.
        if (listener != null) {
            return listener.onPlaybackError(what);
        }
        return false;
    }

    @Override
    public void onPlayerCompletion() {
        // Marks the fallback engine as finished so the next start() prepares the same source
        // again.
        needsReload = true;
        if (listener != null) {
            listener.onPlaybackCompleted();
        }
    }

    @Override
    public boolean onPlayerError(int what, int extra) {
        if (listener != null) {
            return listener.onPlaybackError(what);
        }
        return false;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        try {
            if (supportsPlaybackParams()) {
                // Setting a non-zero speed on a MediaPlayer that is not playing would start
                // playback, so the speed is only stored here and start() applies it after
                // starting.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
                } else {
                    speedPending = true;
                }
            } else {
                fallbackPlayer.setSpeed(speed);
            }
        } catch (Exception e) {
        }
    }

    public void setVolume(float leftVolume, float rightVolume) {
        if (supportsPlaybackParams()) {
            mediaPlayer.setVolume(leftVolume, rightVolume);
        } else {
            fallbackPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    public boolean start() {
        try {
            if (supportsPlaybackParams()) {
                mediaPlayer.start();
                // Applied only after start, for the same reason as in setSpeed.
                if (speedPending) {
                    speedPending = false;
                    mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
                }
                return true;
            } else {
                // Example: after a track ends at speed 1.5, start() prepares dataSource again and
                // calls setSpeed(1.5) so the fresh preparation keeps that speed; if preparing
                // fails, nothing starts and false is returned.
                if (needsReload) {
                    if (prepareSource(dataSource)) {
                        setSpeed(speed);
                    } else {
                        return false;
                    }
                }

                fallbackPlayer.start();
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public final void initMediaPlayer() {
        this.mediaPlayer = new MediaPlayer();
        // A partial wake lock keeps the CPU running during playback while the screen is off.
        this.mediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
        this.speed = 1.0F;
        this.speedPending = false;
    }

    /**
     * API 23 is the first level that offers MediaPlayer.setPlaybackParams.
     */
    public final boolean supportsPlaybackParams() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
