package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Looper;

import com.android.misoundrecorder.RecorderPreference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The recordings list as AudioFileManager loads, filters, searches and sorts it. */
@RunWith(RobolectricTestRunner.class)
public class AudioListLoadTest {
    private static final String A = "A bài Hát.wav";
    private Application ctx;
    private AudioFileManager manager;
    private ArrayList<AudioFileItem> shown;
    private final AudioFileManager.AudioListener listener = list -> shown = list;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        RecordingStoreTest.resetStores();
        AudioFileManager.instance = null;
        manager = AudioFileManager.getInstance(ctx);
        manager.addListener(listener);
        AudioDatabase db = AudioDatabase.getInstance(ctx);
        // Name order a < b < c, date order c < a < b, size order b < c < a.
        db.save(RecordingStoreTest.newRecording(ctx.getFilesDir(), "b.wav", CategoryItem.KEY_GENERAL, 3000, 10));
        db.save(RecordingStoreTest.newRecording(ctx.getFilesDir(), "c.wav", CategoryItem.KEY_MUSIC, 1000, 20));
        db.save(RecordingStoreTest.newRecording(ctx.getFilesDir(), A, CategoryItem.KEY_GENERAL, 2000, 30));
    }

    @After
    public void tearDown() throws Exception {
        manager.removeListener(listener);
        AudioFileManager.instance = null;
        RecordingStoreTest.resetStores();
    }

    private List<String> await(Runnable action) throws Exception {
        shown = null;
        action.run();
        for (int i = 0; i < 200 && shown == null; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("list not delivered", shown);
        List<String> names = new ArrayList<>();
        for (AudioFileItem item : shown) {
            names.add(item.fileName);
        }
        return names;
    }

    @Test
    public void loadDropsRecordingsWhoseFileIsGone() throws Exception {
        AudioFileItem gone = RecordingStoreTest.newRecording(ctx.getFilesDir(), "gone.wav", CategoryItem.KEY_GENERAL, 500, 5);
        AudioDatabase.getInstance(ctx).save(gone);
        gone.getFile().delete();

        assertEquals(3, await(manager::loadAudio).size());
        assertNull(AudioDatabase.getInstance(ctx).getFileByPath(gone.path));
    }

    @Test
    public void loadShowsOnlySelectedGroups() throws Exception {
        CategoryUtils.saveSelectedCategories(ctx, new ArrayList<>(Arrays.asList(CategoryItem.KEY_MUSIC)));
        assertEquals(Arrays.asList("c.wav"), await(manager::loadAudio));
    }

    @Test
    public void searchIgnoresAccentsAndCase() throws Exception {
        await(manager::loadAudio);
        assertEquals(Arrays.asList(A), await(() -> manager.search("BAI HAT")));
        assertEquals(Arrays.asList(A), await(() -> manager.search("hát")));
        assertEquals(3, await(() -> manager.search("")).size());
    }

    @Test
    public void sortsByEachCodeBothWays() throws Exception {
                Object[][] cases = {
                {RecorderPreference.SORT_TYPE_DATE, true, Arrays.asList("c.wav", A, "b.wav")},
                {RecorderPreference.SORT_TYPE_DATE, false, Arrays.asList("b.wav", A, "c.wav")},
                {RecorderPreference.SORT_TYPE_NAME, true, Arrays.asList(A, "b.wav", "c.wav")},
                {RecorderPreference.SORT_TYPE_NAME, false, Arrays.asList("c.wav", "b.wav", A)},
                {RecorderPreference.SORT_TYPE_SIZE, true, Arrays.asList("b.wav", "c.wav", A)},
                {RecorderPreference.SORT_TYPE_SIZE, false, Arrays.asList(A, "c.wav", "b.wav")},
        };
        for (Object[] c : cases) {
            RecorderPreference.setSortType(ctx, (Integer) c[0]);
            RecorderPreference.setSortAscending(ctx, (Boolean) c[1]);
            assertEquals("sort " + c[0] + " " + c[1], c[2], await(manager::loadAudio));
        }
    }
}
