/* Stand-in for a speed-changing media player library (a player with AIDL-style callbacks, used below API 23)
 * that no registry serves. It wraps android.media.MediaPlayer; the speed goes to MediaPlayer's PlaybackParams
 * where the platform has them (API 23+), so below that playback stays at 1.0. */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;

import java.io.IOException;

/**
 * Forwards each call to one platform MediaPlayer and passes its completion and error events to the
 * last callbacks set; with no error callback, or one returning false, the platform treats the
 * error as unhandled and then also fires completion.
 */
public class CompatMediaPlayer {
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private CompletionCallback completionCallback;
    private ErrorCallback errorCallback;

    /** options: the library's service settings; the stand-in has none. */
    public CompatMediaPlayer(Context context, Object options) {
        mediaPlayer.setOnCompletionListener(mp -> {
            if (completionCallback != null) {
                completionCallback.onPlayerCompletion();
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) ->
                errorCallback != null && errorCallback.onPlayerError(what, extra));
    }

    public void setOnCompletionCallback(CompletionCallback callback) {
        this.completionCallback = callback;
    }

    public void setOnErrorCallback(ErrorCallback callback) {
        this.errorCallback = callback;
    }

    public void reset() {
        mediaPlayer.reset();
    }

    public void setDataSource(String path) throws IOException {
        mediaPlayer.setDataSource(path);
    }

    public void prepare() throws IOException {
        mediaPlayer.prepare();
    }

    public void start() {
        mediaPlayer.start();
    }

    public void pause() {
        mediaPlayer.pause();
    }

    public void release() {
        mediaPlayer.release();
    }

    public void seekTo(int msec) {
        mediaPlayer.seekTo(msec);
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    public void setSpeed(float speed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
        }
    }

    /** The speed the wrapped player plays at. */
    public float getSpeed() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? mediaPlayer.getPlaybackParams().getSpeed() : 1.0f;
    }

    public void setVolume(float leftVolume, float rightVolume) {
        mediaPlayer.setVolume(leftVolume, rightVolume);
    }
}
