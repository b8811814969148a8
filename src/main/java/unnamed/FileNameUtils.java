/*
 * Builds an unused path in the recordings folder from a title. It creates the folder if needed,
 * cleans the title into a file name, then tries numbered variants until one does not exist; no
 * file is created here.
 */
package unnamed;

import android.content.Context;

import java.io.File;

/** Names for files the cut editor writes, in the recordings folder. */
public final class FileNameUtils {
    private FileNameUtils() {
    }

    /**
     * The full path of a file named after the title (characters a file name cannot hold are
     * replaced) with the given extension (with its dot), numbered "_1", "_2", ... when taken.
     * Null when no free name is found.
     */
    public static String getUniqueFileName(Context context, CharSequence title, String extension) {
        File dir = CategoryUtils.getStorageDir();
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // Trims, then replaces each backslash, slash, colon, asterisk, question mark, double
        // quote, angle bracket, pipe, newline, carriage return and tab with an underscore; e.g.
        // "a/b?" becomes "a_b_".
        String base = title == null ? "" : title.toString().trim().replaceAll("[\\\\/:*?\"<>|\\n\\r\\t]", "_");
        if (base.isEmpty()) {
            base = "edit";
        }
        // Index 0 is the bare name, then _1 up to _999; e.g. with "memo.m4a" taken the result ends
        // in "memo_1.m4a". When all 1000 are taken the method returns null.
        for (int i = 0; i < 1000; i++) {
            File candidate = new File(dir, (i == 0 ? base : base + "_" + i) + extension);
            if (!candidate.exists()) {
                return candidate.getAbsolutePath();
            }
        }
        return null;
    }
}
