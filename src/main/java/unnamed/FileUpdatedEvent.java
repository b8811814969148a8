package unnamed;

/** The stored state of a recording changed, e.g. its cloud upload state (also called UploadStatusEvent). */
public class FileUpdatedEvent {
    public final AudioFileItem item;

    public FileUpdatedEvent(AudioFileItem item) {
        this.item = item;
    }
}
