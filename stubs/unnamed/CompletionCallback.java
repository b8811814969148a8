/* Stand-in for a speed-changing media player library (a player with AIDL-style callbacks, used below API 23)
 * that no registry serves. It wraps android.media.MediaPlayer; the speed goes to MediaPlayer's PlaybackParams
 * where the platform has them (API 23+), so below that playback stays at 1.0. */
package unnamed;

import android.os.IInterface;

/**
 * CompatMediaPlayer calls this when its wrapped MediaPlayer finishes playing.
 */
public interface CompletionCallback extends IInterface {
    void onPlayerCompletion();
}
