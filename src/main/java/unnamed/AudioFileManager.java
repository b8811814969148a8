/*
 * Loads recordings from AudioDatabase on an io thread, keeps only files that still exist, filters
 * them by the selected categories and a search keyword, sorts them by the user's preference, and
 * delivers them to registered listeners on the main thread. loadAudio rebuilds the cached full
 * list and deletes database rows whose files are gone. search filters that cache again without
 * touching the database. loadTrashList reads trashed entries separately and reports them only to
 * TrashListener instances. audioList is replaced on the io thread and read by search, and
 * searchKeyword decides on the main thread whether a finished search is still current.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.misoundrecorder.RecorderPreference;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;

@SuppressLint("CheckResult")
public class AudioFileManager {

    /**
     * volatile is required for the double-checked locking in getInstance to publish a fully
     * constructed instance.
     */
    public static volatile AudioFileManager instance;
    public final Context appContext;
    public final ArrayList<AudioListener> listeners = new ArrayList<>();
    public boolean loading = false;
    public String searchKeyword = "";
    /**
     * Full sorted list of existing recordings across all categories. It is always replaced by a
     * new list, never mutated, so its identity tells whether a search result is stale.
     */
    public ArrayList<AudioFileItem> audioList = new ArrayList<>(); // Giữ toàn bộ dữ liệu gốc

    public AudioFileManager(Context context) {
        // Only the application context is kept, so the singleton does not hold on to the Context
        // passed in.
        this.appContext = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; the context passed on later calls is ignored.
     */
    public static AudioFileManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AudioFileManager.class) {
                if (instance == null) {
                    instance = new AudioFileManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Runs on an io thread and filters a copy of the audioList field; currentList only supplies
     * the size written to the log.
     */
    private void filterAudio(String keyword, ArrayList currentList, SingleEmitter<ArrayList<AudioFileItem>> emitter) {
        long currentTime = System.currentTimeMillis();
        ArrayList<AudioFileItem> filteredList = new ArrayList<>();
        ArrayList<AudioFileItem> cacheData = new ArrayList<>(this.audioList);
        ArrayList<AudioFileItem> categoryFiltered = new ArrayList<>();

        ArrayList selectedCategories = new ArrayList<>(CategoryUtils.getSelectedCategories(appContext));
        for (AudioFileItem item : cacheData) {
            // The category filter applies first, so an item whose category is not selected is
            // excluded even when its name matches the keyword.
            if (selectedCategories.contains(item.category)) {
                categoryFiltered.add(item);
            }
        }

        if (TextUtils.isEmpty(keyword)) {
            filteredList.addAll(categoryFiltered);
        } else {
            for (AudioFileItem item : categoryFiltered) {
                // A name matches if either its accent-stripped form or its raw form contains the
                // lowercased keyword. For example, "Bản ghi" matches "ban" through the stripped
                // "ban ghi", and matches "bản" through the raw name. The keyword itself is not
                // stripped.
                String displayName = removeAccents(item.fileName).toLowerCase();
                if (displayName.contains(keyword.toLowerCase()) || item.fileName.toLowerCase().contains(keyword.toLowerCase())) {
                    filteredList.add(item);
                }
            }
        }
        sortAudio(filteredList);
        Log.d("Manager", "Alex: filterAudio  time = " + (System.currentTimeMillis() - currentTime) + " size = " + filteredList.size() + " cacheData " + currentList.size());
        if (!emitter.isDisposed()) emitter.onSuccess(filteredList);
    }

    private void notifyFiltered(ArrayList originalList, String keyword, ArrayList filteredList) {
        // Drops stale results. If loadAudio has since replaced audioList, or a later search
        // changed searchKeyword, listeners are not told. For example, a search for "a" followed
        // quickly by "ab" delivers only the "ab" result.
        if (originalList == this.audioList && TextUtils.equals(keyword, this.searchKeyword)) {
            for (AudioListener listener : listeners) {
                listener.onAudioLoaded(filteredList); // Cập nhật theo danh sách đã lọc
            }
        }
    }

    /**
     * Public and static so that search can pass it as a method reference for the error callback.
     */
    public static void logFilterError(Throwable throwable) {
        Log.e("FileManager", "Alex: filterAudio ", throwable);
    }

    /**
     * Runs on an io thread and fills the two caller-supplied lists. filteredAudioList gets
     * existing items in selected categories, and allAudioList gets every existing item.
     */
    private void loadAllAudio(ArrayList<AudioFileItem> filteredAudioList, ArrayList<AudioFileItem> allAudioList, SingleEmitter<ArrayList<AudioFileItem>> emitter) {
        long startTime = System.currentTimeMillis();
        ArrayList<AudioFileItem> audios = new ArrayList<>(AudioDatabase.getInstance(appContext).getAudios(false));

        ArrayList selectedCategories = new ArrayList<>(CategoryUtils.getSelectedCategories(appContext));
        String fileRecording = RecorderPreference.getFileRecording(appContext);
        // Lọc theo category trước khi thêm vào filteredAudioList
        for (AudioFileItem item : audios) {
            File file = item.getFile();
            if (file != null && file.exists()) {
                // The file named in the recording preference is skipped entirely: it goes into
                // neither list and is not deleted.
                if (!TextUtils.isEmpty(fileRecording) && TextUtils.equals(fileRecording, item.path)) {
                    Log.i("Manager", "Alex: getAllAudio  fileRecording = " + fileRecording);
                    continue;
                }
                if (selectedCategories.contains(item.category)) {
                    filteredAudioList.add(item); // Chỉ thêm vào filteredAudioList nếu category khớp
                }
                allAudioList.add(item);
            } else {
                Log.i("Manager", "Alex: getAllAudio delete file not exists = " + item.path);
                // Rows whose file is missing are deleted from the database as a side effect of
                // loading.
                AudioDatabase.getInstance(appContext).delete(item);
            }
        }

        sortAudio(filteredAudioList);
        sortAudio(allAudioList);

        // Assigning a new list changes the reference, so any search still in flight is discarded
        // by notifyFiltered.
        audioList = new ArrayList<>(allAudioList); // Lưu dữ liệu đã sắp xếp vào biến toàn cục

        Log.i("Manager", "Alex: getAllAudio  time = " + (System.currentTimeMillis() - startTime) + " size = " + allAudioList.size());
        if (!emitter.isDisposed()) {
            emitter.onSuccess(filteredAudioList); // Gửi danh sách đã lọc
        }
    }

    /**
     * Runs on the main thread. When a keyword is active, the loaded list is not delivered; search
     * runs over the fresh cache instead, and its result is what listeners see.
     */
    private void onAllAudioLoaded(ArrayList audioList) {
        loading = false;
        if (TextUtils.isEmpty(this.searchKeyword)) {
            for (AudioListener listener : listeners) {
                listener.onAudioLoaded(audioList); // Phát danh sách đã lọc
            }
        } else {
            search(this.searchKeyword); // Tìm kiếm trong dữ liệu gốc
        }
    }

    private void onLoadError(Throwable throwable) {
        loading = false;
        Log.e("FileManager", "Alex: getAllAudio ", throwable);
    }

    /**
     * Sort type 1 is modified date, 2 is name, 4 is size (RecorderPreference.SORT_TYPE_*). Any other
     * value leaves the list order unchanged.
     */
    public final void sortAudio(ArrayList<AudioFileItem> list) {
        // The ascending flag is read once, and the list is sorted in place.
        boolean ascending = RecorderPreference.getSortAscending(appContext);
        if (RecorderPreference.getSortType(appContext) == RecorderPreference.SORT_TYPE_NAME) {
            AudioSorter.sortByName(list, ascending);
        } else if (RecorderPreference.getSortType(appContext) == RecorderPreference.SORT_TYPE_DATE) {
            AudioSorter.sortByModifiedDate(list, ascending);
        } else if (RecorderPreference.getSortType(appContext) == RecorderPreference.SORT_TYPE_SIZE) {
            AudioSorter.sortBySize(list, ascending);
        }
    }

    /**
     * Trash entries are not filtered by category, not checked for existing files, and not sorted
     * by the preference; they are only reversed from the order the database returns.
     */
    private void loadTrash(ArrayList<AudioFileItem> audioList, SingleEmitter<ArrayList<AudioFileItem>> emitter) {
        long startTime = System.currentTimeMillis();
        audioList.addAll(AudioDatabase.getInstance(appContext).getAudios(true));
        Collections.reverse(audioList);
        Log.i("Manager", "Alex: getListTrash  time = " + (System.currentTimeMillis() - startTime) + " size = " + audioList.size());
        if (!emitter.isDisposed()) {
            emitter.onSuccess(audioList);
        }
    }

    /**
     * Only listeners that also implement TrashListener receive the trash list.
     */
    private void notifyTrashLoaded(ArrayList audioList) {
        for (AudioListener listener : listeners) {
            if (listener instanceof TrashListener) {
                ((TrashListener) listener).onTrashLoaded(audioList);
            }
        }
    }

    private void onTrashError(Throwable throwable) {
        Log.e("FileManager", "Alex: getListTrash ", throwable);
    }

    public void addListener(AudioListener listener) {
        // Adding the same listener twice has no effect, because contains compares with equals.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AudioListener listener) {
        listeners.remove(listener);
    }

    public void search(String keyword) {
        // The keyword is stored before filtering starts, which makes the result of any earlier
        // unfinished search fail the check in notifyFiltered.
        this.searchKeyword = keyword;
        // Keeps a snapshot of the list reference, later compared by identity to detect a reload.
        ArrayList currentList = audioList; // Giữ tham chiếu đến dữ liệu gốc
        Single.<ArrayList<AudioFileItem>>create(emitter -> filterAudio(keyword, currentList, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        filteredList -> notifyFiltered(currentList, keyword, filteredList),
                        AudioFileManager::logFilterError
                );
    }

    public void loadAudio() {
        // loading is set only by preload, so this guard skips loads requested while a preload is
        // still running.
        if (loading) {
            Log.d("Manager", "Alex: getAllAudio  Đang trong quá trình preLoad ở màn Main, không cần thực hiện nữa");
            return;
        }

        // Fresh lists are created for each call, so concurrent loads never share output lists.
        ArrayList<AudioFileItem> filteredAudioList = new ArrayList<>();
        ArrayList<AudioFileItem> allAudioList = new ArrayList<>();
        Single.<ArrayList<AudioFileItem>>create(emitter -> loadAllAudio(filteredAudioList, allAudioList, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        audios -> onAllAudioLoaded(audios),
                        throwable -> onLoadError(throwable)
                );
    }

    /** The list page goes away: its search is forgotten. */
    public void release() {
        // Only the keyword is cleared; listeners and the cached list stay.
        clearSearch();
    }

    public void loadTrashList() {
        ArrayList<AudioFileItem> audioList = new ArrayList<>();
        Single.<ArrayList<AudioFileItem>>create(emitter -> loadTrash(audioList, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(trashList -> notifyTrashLoaded(trashList), AudioFileManager.this::onTrashError);
    }

    public void preload() {
        loadAudio();
        // The flag is set after loadAudio has started, so this call is not blocked itself. Later
        // loadAudio calls return early until the success or error handler resets the flag.
        loading = true;
    }

    public void clearSearch() {
        searchKeyword = "";
    }

    /**
     * NFD splits accented letters into a base letter and combining marks. đ and Đ have no
     * decomposition, so they are mapped by hand. Marks and any remaining non-ASCII characters are
     * then removed: "Đường" becomes "Duong". On any exception the input is returned unchanged.
     */
    public final String removeAccents(String text) {
        try {
            return Normalizer.normalize(text, Normalizer.Form.NFD)
                    .replaceAll("đ", "d")
                    .replaceAll("Đ", "D")
                    .replaceAll("[\\p{InCombiningDiacriticalMarks}]", "")
                    .replaceAll("[^\\p{ASCII}]", "")
                    .replaceAll("\\p{M}", "");
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * Receives category-filtered, sorted lists on the main thread, either from a full load or from
     * a search.
     */
    public interface AudioListener {
        void onAudioLoaded(ArrayList<AudioFileItem> audioList);
    }

    /**
     * A trash listener also receives onAudioLoaded calls, because it extends AudioListener.
     */
    public interface TrashListener extends AudioListener {
        void onTrashLoaded(ArrayList<AudioFileItem> trashList);
    }
}
