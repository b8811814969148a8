package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Groups added, renamed and removed as the group screen does it, with their recordings following. */
@RunWith(RobolectricTestRunner.class)
public class GroupEditTest {
    private Application ctx;
    private AudioDatabase db;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        RecordingStoreTest.resetStores();
        db = AudioDatabase.getInstance(ctx);
    }

    @After
    public void tearDown() throws Exception {
        RecordingStoreTest.resetStores();
    }

    @Test
    public void latestRecordingIsOfAShownGroup() throws Exception {
        AudioFileItem older = RecordingStoreTest.newRecording(ctx.getFilesDir(), "a.wav", CategoryItem.KEY_GENERAL, 1000, 10);
        AudioFileItem newer = RecordingStoreTest.newRecording(ctx.getFilesDir(), "b.wav", CategoryItem.KEY_MUSIC, 2000, 10);
        db.save(older);
        db.save(newer);
        assertEquals(newer, db.getLatest());

        CategoryUtils.toggleSelectedCategory(ctx, CategoryItem.KEY_MUSIC);
        assertEquals(older, db.getLatest());
    }

    @Test
    public void recordingsFollowTheirGroup() throws Exception {
        CategoryUtils.addCategory(ctx, "Work_1");
        assertTrue(CategoryUtils.getAllCategories(ctx).contains("Work_1"));
        assertTrue(CategoryUtils.getSelectedCategories(ctx).contains("Work_1"));
        CategoryUtils.saveCurrentCategoryName(ctx, "Work_1");
        AudioFileItem inGroup = RecordingStoreTest.newRecording(ctx.getFilesDir(), "w.wav", "Work_1", 1000, 10);
        // "_" is a wildcard of the DAO's LIKE: a look-alike group must not follow.
        AudioFileItem lookAlike = RecordingStoreTest.newRecording(ctx.getFilesDir(), "x.wav", "WorkX1", 1000, 10);
        db.save(inGroup);
        db.save(lookAlike);

        CategoryUtils.renameCategory(ctx, "Work_1", "Job");
        db.renameCategory(ctx, "Work_1", "Job");

        assertEquals(CategoryUtils.getAllCategories(ctx).indexOf("Job"), 4);
        assertFalse(CategoryUtils.getAllCategories(ctx).contains("Work_1"));
        assertEquals("Job", CategoryUtils.getCurrentCategoryName(ctx));
        assertEquals("Job", db.getFileByPath(inGroup.path).category);
        assertEquals("WorkX1", db.getFileByPath(lookAlike.path).category);
        assertEquals("Job", new CategoryItem("Job").getDisplayName(ctx));

        CategoryUtils.removeCategory(ctx, "Job");
        db.removeCategory(ctx, "Job");

        assertFalse(CategoryUtils.getAllCategories(ctx).contains("Job"));
        assertFalse(CategoryUtils.getSelectedCategories(ctx).contains("Job"));
        AudioFileItem moved = db.getFileByPath(inGroup.path);
        assertEquals(CategoryItem.KEY_GENERAL, moved.category);
        assertEquals("General", new CategoryItem(moved.category).getDisplayName(ctx));
        assertFalse(new CategoryItem(moved.category).isEditable());
    }
}
