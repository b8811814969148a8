/*
 * A serializable note whose identity is its position alone; BookmarkConverter stores lists of
 * these as JSON.
 */
package unnamed;

import java.io.Serializable;

/**
 * A note at a position of a recording. position is in ms (the `time` of the editor's waveform);
 * text is the note (the `name` of the player). Two bookmarks are equal when their positions are.
 */
public class Bookmark implements Serializable {
    private static final long serialVersionUID = 1L;

    public long position;
    public String text;

    public Bookmark() {
    }

    public Bookmark(long position) {
        this.position = position;
    }

    public Bookmark(long position, String text) {
        this.position = position;
        this.text = text;
    }

    @Override
    public boolean equals(Object o) {
        // text is ignored, so two notes at 5000 ms with different texts are equal, and
        // BookmarkAdapter.indexOf finds the first of them.
        return o instanceof Bookmark && ((Bookmark) o).position == position;
    }

    @Override
    public int hashCode() {
        // Hashes the same field equals compares, so equal bookmarks land in the same bucket.
        return Long.hashCode(position);
    }

    @Override
    public String toString() {
        return "Bookmark{" + position + ", " + text + "}";
    }
}
