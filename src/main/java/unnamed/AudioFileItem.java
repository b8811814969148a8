/*
 * Holds one recording's stored columns plus two screen-only flags, and treats identity as the path
 * alone. equals and hashCode read only path, so two items with different bookmarks, status or
 * sizes still count as one recording in lists and hash sets; a null path equals only another null
 * path and hashes to 0. clone returns a copy with its own bookmark list that holds the same
 * Bookmark objects. Adding or removing notes on the copy leaves the original's list alone, but
 * edits to a shared Bookmark show in both. The upload checks compare status with the CLOUD_*
 * strings, so any other value answers false to all three.
 */
package unnamed;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The one recording model: a row of file_storage_table (FileStorageDao, FileDatabase_Impl) and the
 * item that lists, player, trash and cloud code pass around (it travels in intents, hence
 * Serializable). Each column has one field.
 */
public class AudioFileItem implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    public static final String CLOUD_UPLOAD_NONE = "CLOUD_UPLOAD_NONE";
    public static final String CLOUD_UPLOADING = "CLOUD_UPLOADING";
    public static final String CLOUD_UPLOAD_SUCCESS = "CLOUD_UPLOAD_SUCCESS";
    public static final String CLOUD_UPLOAD_FAIL = "CLOUD_UPLOAD_FAIL";

    /** Full path of the file; the primary key. */
    public String path;
    /** File name with its extension (File.getName()). */
    public String fileName;
    /** Category (group) key, see CategoryUtils. */
    public String category;
    /** Length in ms. */
    public long duration;
    /**
     * Starts as an empty list; clone keeps it null if it has been set to null, so readers of a
     * copy must allow for that.
     */
    public ArrayList<Bookmark> listBookmark = new ArrayList<>();
    /** Cloud upload state, one of the CLOUD_* values. */
    public String status = CLOUD_UPLOAD_NONE;
    public long fileSize;
    public long lastModified;
    public boolean isTrash;
    /** Resumable upload session of the cloud upload (column mSessionUrl). */
    public String sessionUrl;
    /** Cloud the file is uploaded to: 0 none, 1 Drive, 2 Dropbox, 3 OneDrive. */
    public long typeCloud;
    public long timeUpload;
    public long byteUploaded;
    /** True while an upload of the file is pending (resumed on connectivity). */
    public boolean cacheFileUploading;

    /** Screen state only, never stored. */
    private transient boolean selected;
    /**
     * Both flags are transient, so a copy that travels serialized in an intent arrives with
     * selected and playing false.
     */
    private transient boolean playing;

    public AudioFileItem() {
    }

    /**
     * fileName is the last path segment, e.g. "/sdcard/Rec/a.mp3" gives "a.mp3"; a null path
     * leaves fileName null.
     */
    public AudioFileItem(String path) {
        this.path = path;
        if (path != null) {
            this.fileName = new File(path).getName();
        }
    }

    /**
     * new File(null) throws NullPointerException, so this needs a non-null path.
     */
    public File getFile() {
        return new File(path);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isUploading() {
        return CLOUD_UPLOADING.equals(status);
    }

    public boolean isUploaded() {
        return CLOUD_UPLOAD_SUCCESS.equals(status);
    }

    public boolean isUploadFailed() {
        return CLOUD_UPLOAD_FAIL.equals(status);
    }

    public long getUploadedBytes() {
        return byteUploaded;
    }

    public void setUploadedBytes(long bytes) {
        this.byteUploaded = bytes;
    }

    @Override
    public AudioFileItem clone() {
        try {
            // super.clone copies every field shallowly, including the selected and playing flags;
            // only the bookmark list is replaced below, so list changes stay apart.
            AudioFileItem copy = (AudioFileItem) super.clone();
            copy.listBookmark = listBookmark == null ? null : new ArrayList<>(listBookmark);
            return copy;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    /** Two items are the same recording when their paths are equal. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AudioFileItem)) {
            return false;
        }
        String other = ((AudioFileItem) o).path;
        return path == null ? other == null : path.equals(other);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public String toString() {
        // Leaves out the bookmarks, sessionUrl and timeUpload.
        return "AudioFileItem{path=" + path + ", fileName=" + fileName + ", category=" + category
                + ", duration=" + duration + ", fileSize=" + fileSize + ", lastModified=" + lastModified
                + ", isTrash=" + isTrash + ", status=" + status + ", typeCloud=" + typeCloud
                + ", byteUploaded=" + byteUploaded + ", cacheFileUploading=" + cacheFileUploading + "}";
    }
}
