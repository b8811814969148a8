/*
 * Immutable value holding only the countdown length in seconds, fixed at construction.
 */
package unnamed;

/** A recording that waits for its countdown: what the service hands to the countdown screen. */
public class PendingRecording {
    /** Countdown length in seconds. */
    public final int delaySeconds;

    public PendingRecording(int delaySeconds) {
        this.delaySeconds = delaySeconds;
    }
}
