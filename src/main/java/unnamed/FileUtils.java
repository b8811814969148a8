/*
 * Static helpers on java.io.File that ensure a directory exists, resolve a file under a named
 * subdirectory, delete a tree, and write a byte array to a file.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * An abstraction to handle file operations
 */
public final class FileUtils {

    /**
     * Returns the same File whether or not mkdirs succeeded. When deleteIfFile is set, a plain
     * file at that path is removed first so the directory can be made.
     */
    public static File createDirectory(File file, boolean deleteIfFile) {
        if (deleteIfFile && file.exists() && !file.isDirectory()) {
            file.delete();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File resolveFile(String dirName, String fileName, File rootDirectory) {
        if (TextUtils.isEmpty(dirName) || TextUtils.isEmpty(fileName)) {
            return null;
        }
        // Creates the subdirectory as a side effect, but not the file itself.
        return new File(getSubDirectory(dirName, rootDirectory), fileName);
    }

    public static File getSubDirectory(String dirName, File parent) {
        if (TextUtils.isEmpty(dirName)) {
            return null;
        }
        return createDirectory(new File(parent, dirName), false);
    }

    /**
     * Returns true for a path that does not exist, and false if any entry in the tree could not be
     * deleted.
     */
    public static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        boolean allDeleted = true;
        if (children != null) {
            for (File child : children) {
                // Every child is still deleted after an earlier failure
                allDeleted = child != null && deleteRecursively(child) && allDeleted;
            }
        }
        // The directory is deleted last, after its children; that delete fails if any child
        // remained.
        return file.delete() && allDeleted;
    }

    /**
     * Overwrites the file and returns false on a write IOException. An error while closing is
     * ignored, so the result can still be true.
     */
    public static boolean writeBytes(File file, byte[] bytes) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(bytes);
            fileOutputStream.flush();
        } catch (IOException e) {
            return false;
        } finally {
            if (fileOutputStream != null) try { fileOutputStream.close(); } catch (IOException ignored) { }
        }
        return true;
    }
}
