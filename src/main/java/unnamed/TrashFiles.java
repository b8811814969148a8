/*
 * Moves audio files into and out of a trash state by renaming them within their own directory and
 * updating their AudioDatabase records. makeTrashPath and makeRestorePath search for a free name,
 * trimTrash and restoreFromTrash rename with it and replace the record, and trimTrash then deletes
 * trash entries beyond the preference limit. A trashed name has the form
 * trash_<milliseconds>_<name>, and stripTrashPrefix removes that prefix when restoring.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.android.misoundrecorder.RecorderPreference;
import com.android.misoundrecorder.UtilsFun;
import com.milelia.voice.speech.easymemo.R;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class TrashFiles {

    /**
     * Returns the new path and file name for trashing item, or null when the item, its file or its
     * parent directory is missing, or when 1000 candidates all exist. The name uses item.fileName,
     * not the file's own name.
     */
    public static Pair<String, String> makeTrashPath(AudioFileItem item) {
        if (item != null && item.getFile() != null) {
            String pathDir = item.getFile().getParent();
            if (TextUtils.isEmpty(pathDir)) return null;

            int count = 1000;

            // A path is free when it cannot be opened for reading.
            while (count > 0) {
                // Each attempt reads the clock again, so a retry in a later millisecond yields a
                // new name.
                String fileName = "trash" + "_" + System.currentTimeMillis() + "_" + item.fileName;
                String path = pathDir + "/" + fileName;

                try {
                    // Opening succeeds only for an existing readable file, so the name is taken
                    // and the attempt counts down; any exception ends the search with this path.
                    new RandomAccessFile(new File(path), "r").close();
                    count--;
                } catch (Exception e) {
                    return Pair.create(path, fileName);
                }
            }
        }
        return null;
    }

    /**
     * Returns a free path and file name for restoring file, or null when file or its parent is
     * missing or all 1001 candidates are taken.
     */
    public static Pair<String, String> makeRestorePath(Context context, File file) {
        if (file == null) return null;

        String pathDir = file.getParent();
        if (TextUtils.isEmpty(pathDir)) return null;

        // Candidate 0 is the stripped name itself; candidate n joins the tr_restore string, n and
        // the stripped name with underscores.
        String fileName = stripTrashPrefix(file.getName());
        String newFileName = fileName;

        int count = 0;
        int maxCount = 1000;
        while (count <= maxCount) {
            String path;
            if (count > 0) {
                newFileName = context.getString(R.string.tr_restore) + "_" + count + "_" + fileName;
                path = pathDir + "/" + newFileName;
            } else {
                path = pathDir + "/" + fileName;
            }

            try {
                new RandomAccessFile(new File(path), "r").close();
            } catch (Exception e) {
                // A path counts as free only when it both fails to open and does not exist, so an
                // existing file that cannot be read is skipped.
                if (!new File(path).exists()) {
                    return Pair.create(path, newFileName);
                }
            }

            count++;
        }
        return null;
    }

    /**
     * Moves each item that is not already trashed into the trash, then trims the trash to the size
     * set in RecorderPreference.
     */
    public static void trimTrash(Context context, ArrayList<AudioFileItem> list) {
        for (AudioFileItem item : list) {
            // Items whose name already starts with trash_ are only logged.
            if (item.fileName.startsWith("trash_")) {
                Log.d("TrashUtils", "Alex: startsWith trash_ = " + item);
            } else {
                Pair<String, String> pathPair = makeTrashPath(item);
                if (pathPair != null) {
                    String path = pathPair.first;
                    String fileName = pathPair.second;

                    File f = new File(path);
                    // Only a successful rename changes anything; on failure the item and its
                    // record stay as they were, and both old and new paths are broadcast on
                    // success.
                    if (item.getFile().renameTo(f)) {
                        UtilsFun.sendBroadcastFile(context, path);
                        UtilsFun.sendBroadcastFile(context, item.path);
                        // The record is deleted before path and name change, then saved again with
                        // the trash path, name and flag.
                        AudioDatabase.getInstance(context).delete(item);
                        item.path = path;
                        item.fileName = fileName;
                        item.isTrash = true;
                        AudioDatabase.getInstance(context).save(item);
                        Log.d("TrashUtils", "Alex: move = " + item);
                    }
                }
            }
        }

        int maxTrash = RecorderPreference.getSizeFileTrash(context);
        int trashFileSize = AudioDatabase.getInstance(context).count(true);
        Log.d("TrashUtils", "Alex: curSize " + trashFileSize);

        if (trashFileSize > maxTrash) {
            ArrayList<AudioFileItem> trashList = new ArrayList<>(AudioDatabase.getInstance(context).getAudios(true));
            // The excess is the database count minus the preference limit; with a limit of 10 and
            // a count of 13, the first 3 entries of getAudios(true) are removed.
            int count = trashFileSize - maxTrash;
            for (int i = 0; i < count; i++) {
                AudioFileItem itemDel = trashList.get(i);

                // Each file is deleted on its own new thread, while its record is deleted right
                // away on the calling thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        itemDel.getFile().delete();
                    }
                }).start();

                AudioDatabase.getInstance(context).delete(itemDel);
                Log.d("TrashUtils", "Alex: delete " + itemDel );
            }
        }
    }

    /**
     * Returns true only after the file is renamed and its record replaced with the restored path
     * and name and the trash flag cleared; a null item or file, no free path, an empty path or a
     * failed rename returns false.
     */
    public static boolean restoreFromTrash(Context context, AudioFileItem item) {
        if (item == null || item.getFile() == null) return false;

        Pair<String, String> pathPair = makeRestorePath(context, item.getFile());
        if (pathPair == null) return false;
        String path = pathPair.first;
        String fileName = pathPair.second;

        if (!path.isEmpty() && item.getFile().renameTo(new File(path))) {
            UtilsFun.sendBroadcastFile(context, path);
            UtilsFun.sendBroadcastFile(context, item.path);
            AudioDatabase.getInstance(context).delete(item);
            item.path = path;
            item.fileName = fileName;
            item.isTrash = false;
            AudioDatabase.getInstance(context).save(item);
            return true;
        }
        return false;
    }

    // Drops the "trash_<time>_" prefix.
    public static String stripTrashPrefix(String fileName) {
        // Searches for the underscore after the six characters of trash_. For trash_123_memo.m4a
        // the index is 9, so the result is memo.m4a; a name with no later underscore gives -1 + 1
        // = 0 and comes back whole.
        int index = fileName.indexOf("_", 6) + 1;
        return fileName.substring(index);
    }

}
