package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.misoundrecorder.RecorderPreference;
import com.milelia.voice.speech.easymemo.database.FileDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A recording kept in the database: saved, read back, renamed, trashed and restored. */
@RunWith(RobolectricTestRunner.class)
public class RecordingStoreTest {
    private Application ctx;
    private AudioDatabase db;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        resetStores();
        db = AudioDatabase.getInstance(ctx);
    }

    @After
    public void tearDown() throws Exception {
        resetStores();
    }

    static void resetStores() throws Exception {
        if (FileDatabase.instance != null) {
            FileDatabase.instance.close();
        }
        FileDatabase.instance = null;
        Field shared = RecorderPreference.class.getDeclaredField("mShared");
        shared.setAccessible(true);
        shared.set(null, null);
    }

    static AudioFileItem newRecording(File dir, String name, String category, long modified, int bytes) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        AudioFileItem item = new AudioFileItem(file.getPath());
        item.category = category;
        item.lastModified = modified;
        item.fileSize = bytes;
        item.duration = 1000;
        return item;
    }

    @Test
    public void savedRecordingReadsBackByPathAndAsLatest() throws Exception {
        AudioFileItem older = newRecording(ctx.getFilesDir(), "a.wav", CategoryItem.KEY_GENERAL, 1000, 10);
        AudioFileItem newer = newRecording(ctx.getFilesDir(), "b.mp3", CategoryItem.KEY_MUSIC, 2000, 20);
        newer.listBookmark = new ArrayList<>(Arrays.asList(new Bookmark(500, "intro"), new Bookmark(900)));
        db.saveFile(older);
        db.save(newer);

        AudioFileItem read = db.getFileByPath(newer.path);
        assertEquals("b.mp3", read.fileName);
        assertEquals(CategoryItem.KEY_MUSIC, read.category);
        assertEquals(20, read.fileSize);
        assertEquals(AudioFileItem.CLOUD_UPLOAD_NONE, read.status);
        assertEquals(2, read.listBookmark.size());
        assertEquals("intro", read.listBookmark.get(0).text);
        assertEquals(900, read.listBookmark.get(1).position);
        assertEquals(newer, db.getLatest());
    }

    @Test
    public void renamedRecordingIsStoredUnderItsNewPath() throws Exception {
        AudioFileItem item = newRecording(ctx.getFilesDir(), "old.wav", CategoryItem.KEY_GENERAL, 1000, 10);
        db.save(item);

        AudioFileItem renamed = item.clone();
        File target = new File(ctx.getFilesDir(), "new.wav");
        assertTrue(item.getFile().renameTo(target));
        renamed.path = target.getPath();
        renamed.fileName = target.getName();
        db.remove(item);
        db.save(renamed);

        assertNull(db.getFileByPath(item.path));
        assertEquals("new.wav", db.getFileByPath(target.getPath()).fileName);
        assertEquals(1, db.getAudios(false).size());
    }

    @Test
    public void trashedRecordingMovesOnDiskAndRestores() throws Exception {
        AudioFileItem item = newRecording(ctx.getFilesDir(), "memo.wav", CategoryItem.KEY_GENERAL, 1000, 10);
        String original = item.path;
        db.save(item);

        TrashFiles.trimTrash(ctx, new ArrayList<>(Arrays.asList(item)));

        assertFalse(new File(original).exists());
        assertEquals(0, db.getAudios(false).size());
        AudioFileItem trashed = db.getAudios(true).get(0);
        assertTrue(trashed.fileName.startsWith("trash_"));
        assertTrue(trashed.getFile().exists());
        assertEquals("memo.wav", TrashFiles.stripTrashPrefix(trashed.fileName));

        assertTrue(TrashFiles.restoreFromTrash(ctx, trashed));

        assertTrue(new File(original).exists());
        assertEquals(0, db.count(true));
        AudioFileItem restored = db.getFileByPath(original);
        assertFalse(restored.isTrash);
        assertEquals("memo.wav", restored.fileName);
    }

    @Test
    public void trashKeepsOnlyAsManyRecordingsAsItsLimit() throws Exception {
        RecorderPreference.setSizeFileTrash(ctx, 1);
        AudioFileItem first = newRecording(ctx.getFilesDir(), "one.wav", CategoryItem.KEY_GENERAL, 1000, 10);
        AudioFileItem second = newRecording(ctx.getFilesDir(), "two.wav", CategoryItem.KEY_GENERAL, 2000, 10);
        db.save(first);
        db.save(second);

        TrashFiles.trimTrash(ctx, new ArrayList<>(Arrays.asList(first, second)));

        assertEquals(1, db.count(true));
        File[] left = ctx.getFilesDir().listFiles((d, n) -> n.startsWith("trash_"));
        for (int i = 0; i < 50 && left.length > 1; i++) {
            Thread.sleep(20);
            left = ctx.getFilesDir().listFiles((d, n) -> n.startsWith("trash_"));
        }
        assertEquals(1, left.length);
        assertEquals(left[0].getPath(), db.getAudios(true).get(0).path);
    }
}
