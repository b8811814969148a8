/*
 * Immutable event pairing the waiting recording with whether its countdown should run now.
 */
package unnamed;

/** The recorder service has a recording ready to start after the countdown. */
public class PendingRecordingEvent {
    public final PendingRecording recording;
    /** True to run the countdown now. */
    public final boolean shouldPlay;

    public PendingRecordingEvent(PendingRecording recording, boolean shouldPlay) {
        this.recording = recording;
        this.shouldPlay = shouldPlay;
    }
}
