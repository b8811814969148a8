package unnamed;

/** A bookmark was added to the recording in progress. */
public class BookmarkChangedEvent {
}
