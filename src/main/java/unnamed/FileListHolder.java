/*
 * Serializable wrapper that lets a list of recordings travel in an Intent extra. The constructor
 * copies the list and turns null into an empty one; getFiles hands out the held list itself.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The play list handed to FilePlayActivity under ListFileActivity.EXTRA_FILE_INFO_KEY, with the
 * start index under EXTRA_FILE_INFO_POST_KEY.
 */
public class FileListHolder implements Serializable {
    private static final long serialVersionUID = 1L;

    private final ArrayList<AudioFileItem> files;

    public FileListHolder(ArrayList<AudioFileItem> files) {
        this.files = files == null ? new ArrayList<>() : new ArrayList<>(files);
    }

    public ArrayList<AudioFileItem> getFiles() {
        return files;
    }
}
