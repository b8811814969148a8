/*
 * Checks a new name and renames the recording file in its own folder, keeping its extension.
 * normalizeName prepares typed text, renameFile acts on it, and showErrorDialog turns any result
 * other than RENAMED into a warning.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.android.misoundrecorder.UtilsFun;
import com.milelia.voice.speech.easymemo.R;

import java.io.File;

/**
 * Renames a recording's file on disk (the database row is the caller's job). renameFile returns
 * RENAMED when the file now has the new name, otherwise the reason it was not renamed.
 */
public final class RenameHelper {
    public static final int RENAMED = 1;
    public static final int EMPTY_NAME = 100;
    public static final int NAME_EXISTS = 101;
    public static final int SAME_NAME = 102;
    public static final int RENAME_FAILED = 103;

    private RenameHelper() {
    }

    /** Trims the name and drops characters a file name cannot hold. */
    public static String normalizeName(String name) {
        if (name == null) return "";
        // Strips backslash, slash, colon, star, question mark, double quote, angle brackets, pipe,
        // newline, return and tab, then trims; for example "a/b: c " becomes "ab c".
        return name.replaceAll("[\\\\/:*?\"<>|\\n\\r\\t]", "").trim();
    }

    /** Renames item's file to newName plus its current extension, in the same folder. */
    public static int renameFile(Context context, AudioFileItem item, String newName) {
        if (TextUtils.isEmpty(newName)) return EMPTY_NAME;
        File file = item.getFile();
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // The extension runs from the last dot, dot included, and a name without a dot keeps none;
        // for "memo.m4a" and "talk" the target is "talk.m4a" in the same folder.
        String ext = dot >= 0 ? name.substring(dot) : "";
        File target = new File(file.getParent(), newName + ext);
        if (target.getName().equals(name)) return SAME_NAME;
        // Checked before renameTo, so a name already taken is reported as NAME_EXISTS rather than
        // handed to the platform rename.
        if (target.exists()) return NAME_EXISTS;
        return file.renameTo(target) ? RENAMED : RENAME_FAILED;
    }

    /** Tells why renameFile refused; the rename dialog stays open behind it. */
    public static Dialog showErrorDialog(Context context, Dialog renameDialog, int status) {
        int message;
        switch (status) {
            case EMPTY_NAME:
                message = R.string.rename_error_empty;
                break;
            case NAME_EXISTS:
                message = R.string.rename_error_exists;
                break;
            case SAME_NAME:
                message = R.string.rename_error_same;
                break;
            // RENAMED and any unknown code land here and show the generic cannot-rename message.
            default:
                message = R.string.can_not_rename;
                break;
        }
        return UtilsFun.dialogWarning(context, context.getString(R.string.title_warning),
                context.getString(message));
    }
}
