/*
 * Immutable event carrying the recording in its new stored state.
 */
package unnamed;

/** The stored state of a recording changed, e.g. its cloud upload state. */
public class FileUpdatedEvent {
    public final AudioFileItem item;

    public FileUpdatedEvent(AudioFileItem item) {
        this.item = item;
    }
}
