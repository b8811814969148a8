package unnamed;

/** The storage free for recordings changed. */
public class StorageChangedEvent {
}
