/*
 * Sorts the recordings list in place by one field and reverses the comparator for descending
 * order. Collections.sort is stable, so items with equal keys keep their previous relative order
 * in either direction.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/** Sorts of the recordings list, in place; ascending false sorts the other way round. */
public class AudioSorter {

    public static void sortByName(ArrayList<AudioFileItem> list, boolean ascending) {
        // A null name compares as empty, so it sorts first when ascending; case is ignored, so
        // "b.mp3" and "B.mp3" tie.
        sort(list, (a, b) -> String.CASE_INSENSITIVE_ORDER.compare(a.fileName == null ? "" : a.fileName,
                b.fileName == null ? "" : b.fileName), ascending);
    }

    public static void sortByModifiedDate(ArrayList<AudioFileItem> list, boolean ascending) {
        sort(list, (a, b) -> Long.compare(a.lastModified, b.lastModified), ascending);
    }

    public static void sortBySize(ArrayList<AudioFileItem> list, boolean ascending) {
        sort(list, (a, b) -> Long.compare(a.fileSize, b.fileSize), ascending);
    }

    private static void sort(ArrayList<AudioFileItem> list, Comparator<AudioFileItem> order, boolean ascending) {
        Collections.sort(list, ascending ? order : Collections.reverseOrder(order));
    }
}
