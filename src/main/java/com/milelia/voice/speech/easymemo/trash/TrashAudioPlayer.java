/*
 * Plays one trash recording at a time through a single MediaPlayer and reports its state changes
 * to a PlayerCallback. A play request resets the player, sets the file as its source and prepares
 * it asynchronously; the prepared listener then marks the player ready and starts it, which fires
 * onStarted. The prepared flag is shared between preparation and seekTo, so seeks before
 * preparation finishes are dropped. Both release paths set mediaPlayer to null; after that, play
 * fails inside its try block and reports onPlaybackError until initPlayer builds a new player.
 */
package com.milelia.voice.speech.easymemo.trash;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.PowerManager;

import java.lang.ref.WeakReference;

import unnamed.AudioFileItem;

public class TrashAudioPlayer {

    public interface PlayerCallback {
        void onStarted();
        void onPaused();
        void onStopped();
        void onPlaybackError();
    }

    /**
     * Null before initPlayer and after either release method; each accessor below checks for null
     * first.
     */
    public MediaPlayer mediaPlayer;
    public final PlayerCallback callback;
    /**
     * False from the moment play starts preparing until the prepared listener fires.
     */
    public boolean prepared;
    public final WeakReference<Activity> activityRef;

    public TrashAudioPlayer(RecycleBinActivity activity, PlayerCallback callback) {
        activityRef = new WeakReference<>(activity);
        this.callback = callback;
        initPlayer();
    }

    /**
     * Returns 0 in milliseconds when there is no player, so a progress display can read it at any
     * time.
     */
    public int getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    public void initPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (callback != null) {
                        callback.onStopped();
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false makes MediaPlayer go on to call the completion listener, so
                    // an error reaches the callback as onStopped.
                    return false;
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    // Playback begins as soon as preparation finishes, so the caller only calls
                    // play and never calls start itself.
                    start();
                }
            });
            // The wake mode uses the activity held when the constructor ran; a partial wake lock
            // keeps the CPU running while audio plays.
            mediaPlayer.setWakeMode(activityRef.get(), PowerManager.PARTIAL_WAKE_LOCK);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void stopAndRelease() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // stop throws before playback started; the player is still released.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            if (callback != null){
                callback.onPaused();
            }
        }
    }

    public void play(Context context, AudioFileItem item) {
        if (item != null && item.getFile() != null) {
            if (mediaPlayer != null){
                // Stop then reset returns the player to its idle state, which setDataSource
                // requires before a new file can be loaded.
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
            try {
                Uri uri = Uri.fromFile(item.getFile());
                mediaPlayer.setDataSource(context, uri);
                // Cleared before prepareAsync so seekTo ignores requests until the new source is
                // ready.
                prepared = false;
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null){
                    callback.onPlaybackError();
                }
            }
        }
    }

    public void release() {
        // Stopping first lets the callback see onStopped if audio was playing, before the player
        // is freed.
        stop();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void seekTo(int position) {
        if (!prepared){
            return;
        }
        try {
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(position);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void start() {
        try {
            if (mediaPlayer != null){
                mediaPlayer.start();
                if (callback != null){
                    callback.onStarted();
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            if (callback != null){
                callback.onPlaybackError();
            }
        }
    }

    public void stop() {
        try {
            // A paused player is not playing, so this does nothing for it and no onStopped is
            // sent.
            if (mediaPlayer != null && mediaPlayer.isPlaying()){
                mediaPlayer.stop();
                if (callback != null){
                    callback.onStopped();
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            if (callback != null){
                callback.onPlaybackError();
            }
        }

    }
}
