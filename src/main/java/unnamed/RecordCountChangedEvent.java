package unnamed;

/** The count of new recordings (the tab badge) changed. */
public class RecordCountChangedEvent {
}
