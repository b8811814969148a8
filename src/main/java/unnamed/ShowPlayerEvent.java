package unnamed;

/** Whether the mini player should show (the queue is not empty). */
public class ShowPlayerEvent {
    public final boolean show;

    public ShowPlayerEvent(boolean show) {
        this.show = show;
    }
}
