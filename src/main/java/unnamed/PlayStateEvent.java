package unnamed;

/** Playback state changed (MusicPlayer state code). */
public class PlayStateEvent {
    public final int state;

    public PlayStateEvent(int state) {
        this.state = state;
    }
}
