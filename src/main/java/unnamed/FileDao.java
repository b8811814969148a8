/*
 * Declares the storage operations on recording rows. Most are filtered by the isTrash flag, so one
 * table serves both the live list and the trash. Single-row lookups return one AudioFileItem; list
 * queries return a List.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO of file_storage_table; FileStorageDao is its generated
 * implementation, FileDatabase.fileDao() hands it out.
 */
public interface FileDao {
    void deleteByPath(String path);

    List<AudioFileItem> getByTrash(boolean isTrash);

    void insert(AudioFileItem... files);

    void delete(AudioFileItem item);

    int countByTrash(boolean isTrash);

    AudioFileItem getByPath(String path);

    AudioFileItem getLatestInCategories(boolean isTrash, ArrayList<String> categories);

    List<AudioFileItem> getAll();

    List<AudioFileItem> getByUploadingAndTrash(boolean isUploading, boolean isTrash);

    List<AudioFileItem> getByCategory(String category);
}
