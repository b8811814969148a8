/*
 * Wraps FileDatabase behind a process singleton: each method fetches the FileDao anew and forwards
 * to a single query, while a category rename runs raw SQL on the same database. Rows are keyed by
 * path, so every write replaces the row for that path.
 */
package unnamed;

import android.content.Context;

import com.milelia.voice.speech.easymemo.database.FileDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The recordings database as the app uses it: a thin layer over FileDatabase's FileDao. save and
 * update are both INSERT OR REPLACE by path.
 */
public class AudioDatabase {
    private static AudioDatabase instance;

    private final Context context;

    private AudioDatabase(Context context) {
        this.context = context;
    }

    public static synchronized AudioDatabase getInstance(Context context) {
        // The application context is kept when there is one, so the singleton does not hold an
        // activity.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A context other than the stored one replaces the instance; otherwise every call returns
        // the same object.
        if (instance == null || instance.context != app) {
            instance = new AudioDatabase(app);
        }
        return instance;
    }

    private FileDao dao() {
        return FileDatabase.getInstance(context).fileDao();
    }

    /** Recordings in the trash (true) or in the list (false). */
    public List<AudioFileItem> getAudios(boolean trash) {
        return dao().getByTrash(trash);
    }

    public int count(boolean trash) {
        return dao().countByTrash(trash);
    }

    /** The newest recording (not trashed) of the groups shown in the list; null when there is none. */
    public AudioFileItem getLatest() {
        // Only the groups selected in CategoryUtils count, so a newer recording in a hidden group
        // is skipped.
        return dao().getLatestInCategories(false, CategoryUtils.getSelectedCategories(context));
    }

    public AudioFileItem getFileByPath(String path) {
        return dao().getByPath(path);
    }

    /** Pending (uploading) or not, in the trash or not. */
    public List<AudioFileItem> getFiles(boolean uploading, boolean trash) {
        return dao().getByUploadingAndTrash(uploading, trash);
    }

    public void save(AudioFileItem item) {
        dao().insert(item);
    }

    public void update(AudioFileItem item) {
        // Update is the same as save: the insert replaces the row with the same path, so an item
        // with a new path adds a row instead.
        save(item);
    }

    public void delete(AudioFileItem item) {
        dao().delete(item);
    }

    public void deleteFileByPath(String path) {
        dao().deleteByPath(path);
    }

    /** The recordings of a renamed group follow it. */
    public void renameCategory(Context context, String oldName, String newName) {
        // An UPDATE keeps each row (and its place in the row order); INSERT OR REPLACE would not.
        // "=" matches the name exactly, where the DAO's LIKE would take "_" and "%" as wildcards.
        FileDatabase.getInstance(context).getOpenHelper().getWritableDatabase().execSQL(
                "UPDATE file_storage_table SET category = ? WHERE category = ?", new Object[]{newName, oldName});
    }

    /** The recordings of a removed group go back to General. */
    public void removeCategory(Context context, String name) {
        // Renaming to the General key moves the rows; they are kept, not deleted.
        renameCategory(context, name, CategoryItem.KEY_GENERAL);
    }

    /** Forgets every upload state (the cloud account was removed). */
    public void clearCloudData() {
        for (AudioFileItem item : dao().getAll()) {
            // Every upload field goes back to its empty value: no status, session link, cloud
            // type, upload time, bytes or cache flag.
            item.status = AudioFileItem.CLOUD_UPLOAD_NONE;
            item.sessionUrl = null;
            item.typeCloud = 0;
            item.timeUpload = 0;
            item.byteUploaded = 0;
            item.cacheFileUploading = false;
            // Each reset item is written back through insert, one write per row, replacing the row
            // with the same path.
            dao().insert(item);
        }
    }
}
