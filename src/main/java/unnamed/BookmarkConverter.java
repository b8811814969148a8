/*
 * Room calls these two methods to store the bookmark list as Gson JSON text and to rebuild it when
 * a row is read; null maps to null both ways.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/** Room type converter of the listBookmark column: the bookmark list as JSON text, and back. */
public class BookmarkConverter {

    @androidx.room.TypeConverter
    public static String fromBookmarks(ArrayList<Bookmark> bookmarks) {
        return bookmarks == null ? null : new Gson().toJson(bookmarks);
    }

    @androidx.room.TypeConverter
    public static ArrayList<Bookmark> toBookmarks(String json) {
        if (json == null) {
            return null;
        }
        // The TypeToken keeps the element type, so entries come back as Bookmark objects rather
        // than generic maps.
        return new Gson().fromJson(json, new TypeToken<ArrayList<Bookmark>>() {}.getType());
    }
}
