/*
 * Keeps the recording categories in one private SharedPreferences file as Gson JSON: the full
 * list, the selected subset, the current category name and a current CategoryItem. Each change
 * reads the stored list into a fresh object, edits it and writes the whole list back with apply.
 * When nothing is stored, both lists fall back to four built-in categories. It also shows a dialog
 * that adds a category, and writes a file's category display name into its audio tag's album
 * field, saving the file on a background thread.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.misoundrecorder.RecorderPreference;
import com.android.misoundrecorder.UtilsFun;
import com.milelia.voice.speech.easymemo.R;
import com.milelia.voice.speech.easymemo.RecorderApplication;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.wav.WavOptions;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.id3.ID3v24Tag;
import org.jaudiotagger.tag.wav.WavTag;

public class CategoryUtils {
    /**
     * Cached by the first getStorageDir call and reused after that.
     */
    public static File storageDir = null;

    public interface CategoryCallback {
        void onCategoryChosen(String name);
    }

    /**
     * getExternalFilesDir returns null when external storage is unavailable, so the app's internal
     * files directory is used instead.
     */
    public static File getStorageDir() {
        if (storageDir == null) {
            storageDir = RecorderApplication.getAppContext().getExternalFilesDir("");
            if (storageDir == null) {
                storageDir = RecorderApplication.getAppContext().getFilesDir();
            }
        }
        return storageDir;
    }

    /**
     * An empty stored string makes Gson return null, which selects the defaults. Each call returns
     * a new list that the caller may edit before saving.
     */
    public static ArrayList<String> getAllCategories(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.milelia.voice.speech.easymemoPreference_Category", Context.MODE_PRIVATE);
        String jsonCategories = sharedPreferences.getString("PREF_ALL_CLASSIFY", "");
        ArrayList<String> categories = new Gson().fromJson(jsonCategories, new TypeToken<ArrayList<String>>() {}.getType());
        if (categories == null) {
            categories = getDefaultCategories();
        }
        return categories;
    }

    /**
     * With nothing stored, every default category counts as selected.
     */
    public static ArrayList<String> getSelectedCategories(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.milelia.voice.speech.easymemoPreference_Category", Context.MODE_PRIVATE);
        String jsonSelectedCategories = sharedPreferences.getString("PREF_LIST_CLASSIFY", "");
        ArrayList<String> selectedCategories = new Gson().fromJson(jsonSelectedCategories, new TypeToken<ArrayList<String>>() {}.getType());
        if (selectedCategories == null) {
            selectedCategories = getDefaultCategories();
        }
        return selectedCategories;
    }

    /**
     * A new list on each call, so callers that add to or remove from it change no shared state.
     */
    public static ArrayList<String> getDefaultCategories() {
        ArrayList<String> defaultCategories = new ArrayList<>();
        defaultCategories.add(CategoryItem.KEY_GENERAL);
        defaultCategories.add(CategoryItem.KEY_MUSIC);
        defaultCategories.add(CategoryItem.KEY_MEETINGS);
        defaultCategories.add(CategoryItem.KEY_FAVORITE);
        return defaultCategories;
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk later, so an immediate
     * getAllCategories already sees this list.
     */
    public static void saveAllCategories(Context context, ArrayList<String> categories) {
        String jsonCategories = new Gson().toJson(categories);
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.milelia.voice.speech.easymemoPreference_Category", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("PREF_ALL_CLASSIFY", jsonCategories).apply();
    }

    public static void saveSelectedCategories(Context context, ArrayList<String> selectedCategories) {
        String jsonSelectedCategories = new Gson().toJson(selectedCategories);
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.milelia.voice.speech.easymemoPreference_Category", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("PREF_LIST_CLASSIFY", jsonSelectedCategories).apply();
    }

    public static void saveCurrentCategoryName(Context context, String name) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.milelia.voice.speech.easymemoPreference_Category", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("com.milelia.voice.speech.easymemo.PRE_CUR_CATEGORY", name).apply();
    }

    /**
     * getString's default covers only a missing key; a stored empty name is also mapped to the
     * general category here.
     */
    public static String getCurrentCategoryName(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.milelia.voice.speech.easymemoPreference_Category", Context.MODE_PRIVATE);
        String name = sharedPreferences.getString("com.milelia.voice.speech.easymemo.PRE_CUR_CATEGORY", CategoryItem.KEY_GENERAL);
        if (TextUtils.isEmpty(name)) {
            name = CategoryItem.KEY_GENERAL;
        }
        return name;
    }

    /**
     * Stored under its own key, apart from the current category name, as the whole CategoryItem in
     * JSON.
     */
    public static void saveCurrentCategory(Context context, CategoryItem category) {
        String jsonCategory = new Gson().toJson(category);
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.milelia.voice.speech.easymemoPreference_Category", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("PREF_CUR_NEW_CATEGORY", jsonCategory).apply();
    }

    public static CategoryItem getCurrentCategory(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.milelia.voice.speech.easymemoPreference_Category", Context.MODE_PRIVATE);
        String jsonCategory = sharedPreferences.getString("PREF_CUR_NEW_CATEGORY", "");
        CategoryItem category = new Gson().fromJson(jsonCategory, new TypeToken<CategoryItem>() {}.getType());
        // Built on every call from the recorder's current content type, channel, sample rate and
        // bit rate, but returned only when no stored item parses.
        CategoryItem defaultCategory = new CategoryItem(
                CategoryItem.KEY_GENERAL,
                RecorderPreference.getContentType(context),
                RecorderPreference.getChannel(context),
                RecorderPreference.getSampleRate(context),
                RecorderPreference.getBitRate(context)
        );
        if (category == null) {
            category = defaultCategory;
        }
        return category;
    }

    /**
     * A name already in the full list is ignored; a new one is also added to the selected list.
     */
    public static void addCategory(Context context, String category) {
        ArrayList<String> categories = getAllCategories(context);
        if (!categories.contains(category)) {
            categories.add(category);
            saveAllCategories(context, categories);
            addSelectedCategory(context, category);
        }
    }

    public static void addSelectedCategory(Context context, String category) {
        ArrayList<String> selectedCategories = getSelectedCategories(context);
        if (!selectedCategories.contains(category)) {
            selectedCategories.add(category);
            saveSelectedCategories(context, selectedCategories);
        }
    }

    /**
     * Flips membership: a selected name is removed, any other name is added, then the list is
     * saved.
     */
    public static void toggleSelectedCategory(Context context, String category) {
        ArrayList<String> selectedCategories = getSelectedCategories(context);
        if (selectedCategories.contains(category)) {
            selectedCategories.remove(category);
        } else {
            selectedCategories.add(category);
        }
        saveSelectedCategories(context, selectedCategories);
    }

    public static Dialog showAddCategoryDialog(Context context, CategoryCallback callback) {
        Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_add_category);
        EditText editCategory = dialog.findViewById(R.id.edit_category);
        View okButton = dialog.findViewById(R.id.btn_ok);
        ImageView clearButton = dialog.findViewById(R.id.iv_clear_name);
        // The clear icon starts hidden; the watcher attached below receives it together with the
        // OK button.
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editCategory.setText("");
            }
        });
        editCategory.addTextChangedListener(new ClearIconTextWatcher("", okButton, clearButton));
        editCategory.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty name keeps the dialog open, refocuses the field and shows a prompt.
                String name = editCategory.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    editCategory.requestFocus();
                    TimeFormat.showKeyboard(context, editCategory);
                    TimeFormat.showToast(context, context.getResources().getString(R.string.enter_group));
                    return;
                }
                // addCategory skips a duplicate, but the dialog still closes and the callback
                // still gets the name.
                addCategory(context, name);
                dialog.dismiss();
                TimeFormat.hideKeyboard(context, editCategory);
                if (callback != null) {
                    callback.onCategoryChosen(name);
                }
            }
        });
        // Cancel reports an empty string to the callback, which callers can tell apart from a real
        // name.
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onCategoryChosen("");
                }
            }
        });
        dialog.show();
        TimeFormat.showKeyboard(context, editCategory);
        return dialog;
    }

    /**
     * Removes the name from both lists; the stored current category name is left unchanged.
     */
    public static void removeCategory(Context context, String category) {
        ArrayList<String> categories = getAllCategories(context);
        ArrayList<String> selectedCategories = getSelectedCategories(context);
        if (selectedCategories.contains(category)) {
            selectedCategories.remove(category);
            saveSelectedCategories(context, selectedCategories);
        }
        if (categories.contains(category)) {
            categories.remove(category);
            saveAllCategories(context, categories);
        }
    }

    /**
     * oldName must be in the full list: indexOf would give -1 and add(-1, ...) would throw.
     * Example: [General, Music, Work] renaming Music to Songs removes index 1 and inserts there,
     * giving [General, Songs, Work], so the order is kept.
     */
    public static void renameCategory(Context context, String oldName, String newName) {
        ArrayList<String> allCategories = getAllCategories(context);
        int oldPos = allCategories.indexOf(oldName);
        allCategories.remove(oldName);
        allCategories.add(oldPos, newName);
        saveAllCategories(context, allCategories);
        ArrayList<String> selectedCategories = getSelectedCategories(context);
        oldPos = selectedCategories.indexOf(oldName);
        if (oldPos >= 0) {
            selectedCategories.remove(oldName);
            selectedCategories.add(oldPos, newName);
            saveSelectedCategories(context, selectedCategories);
        }
        // Keeps the current category name pointing at the renamed entry.
        if (TextUtils.equals(getCurrentCategoryName(context), oldName)) {
            saveCurrentCategoryName(context, newName);
        }
    }

    public static void editMetadata(Context context, AudioFileItem file) {
        try {
            AudioFile audioFile = AudioFileIO.read(file.getFile());
            Tag tag = audioFile.getTag();
            // A file without a tag gets a new ID3v2.4 tag when it ends in .mp3 or a WAV tag when
            // it ends in .wav; any other file returns without changes.
            if (tag == null && file.path.endsWith(".mp3")) {
                tag = new ID3v24Tag();
            } else if (tag == null && file.path.endsWith(".wav")) {
                tag = new WavTag(WavOptions.READ_ID3_ONLY);
            }
            if (tag == null) {
                return;
            }
            // The album field holds the category's display name for the given context.
            tag.setField(FieldKey.ALBUM, new CategoryItem(file.category).getDisplayName(context));
            audioFile.setTag(tag);

            // The write runs off the calling thread; afterwards UtilsFun.sendBroadcastFile is
            // called with the path. Failures are only logged, and the caller is not told.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AudioFileIO.write(audioFile);
                        UtilsFun.sendBroadcastFile(context, file.path);
                    } catch (Exception e) {
                        Log.e("Categoryutils", "Robin: editMetadata thread ", e);
                    }
                }
            }).start();
        } catch (Exception e) {
            Log.e("Category", "Robin: editMetadata " + e);
        }
    }
}
