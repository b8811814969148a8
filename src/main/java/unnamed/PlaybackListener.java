/*
 * Callbacks the preview player makes to the editor: one method each for start, self-pause,
 * completion, error, looping back to the start mark and handing over a seek.
 */
package unnamed;

import android.media.MediaPlayer;

/** What the cut editor's preview player (PlayerManager) reports to the editor. */
public interface PlaybackListener {
    /** Playback started. */
    void start();

    /** Playback paused by the player itself, e.g. at the end mark. */
    void onPlaybackUpdate();

    void onCompletion(MediaPlayer mediaPlayer);

    void onError(MediaPlayer mediaPlayer, int what, int extra);

    /** Duplicate mode looped back to the start mark; the position as the caller sees it. */
    void onPlaybackSeek(int msec);

    /** A seek was handed to the player. */
    void onPlaybackReady();
}
