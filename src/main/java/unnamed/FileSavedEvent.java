package unnamed;

/** The recorder service finished writing a recording. */
public class FileSavedEvent {
}
