/*
 * Shadows MediaPlayer on top of ShadowMediaPlayer and adds playback-speed storage, so code that
 * sets PlaybackParams can read them back; QueueBookmarksTest installs it through @Config.
 */
package com.milelia.voice.speech.easymemo.player;

import android.media.MediaPlayer;
import android.media.PlaybackParams;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/** ShadowMediaPlayer has no playback speed; this one keeps the PlaybackParams it is given. */
@Implements(MediaPlayer.class)
public class SpeedShadowMediaPlayer extends ShadowMediaPlayer {
    /**
     * Starts at speed 1, so a read before any set returns normal speed.
     */
    private PlaybackParams params = new PlaybackParams().setSpeed(1f);

    @Implementation
    protected void setPlaybackParams(PlaybackParams params) {
        // Keeps the given object itself, so the getter returns that same instance, or null if null
        // was set.
        this.params = params;
    }

    @Implementation
    protected PlaybackParams getPlaybackParams() {
        return params;
    }
}
