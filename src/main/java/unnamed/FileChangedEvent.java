/*
 * Immutable event. The two-argument constructor reports a rename or change with removed false; a
 * removal uses the three-argument form with removed true.
 */
package unnamed;

/**
 * A recording was renamed, changed (group, bookmarks) or removed.
 * newItem is null when removed.
 */
public class FileChangedEvent {
    public final AudioFileItem oldItem;
    public final AudioFileItem newItem;
    public final boolean removed;

    public FileChangedEvent(AudioFileItem oldItem, AudioFileItem newItem) {
        this(oldItem, newItem, false);
    }

    public FileChangedEvent(AudioFileItem oldItem, AudioFileItem newItem, boolean removed) {
        this.oldItem = oldItem;
        this.newItem = newItem;
        this.removed = removed;
    }
}
