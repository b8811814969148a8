/*
 * Tests CategoryActivity against the real database and preferences under Robolectric. setUp resets
 * state, opens the screen, adds the group "Work_1" through the add dialog and stores the recording
 * talk in it; each test then works on that group through its row's edit popup, a delete, or a tap
 * on a row. tearDown clears the recording flags the delete test sets and resets again.
 */
package com.milelia.voice.speech.easymemo.category;

import static com.milelia.voice.speech.easymemo.TestSupport.row;
import static com.milelia.voice.speech.easymemo.TestSupport.tap;
import static com.milelia.voice.speech.easymemo.maker.TestAudio.recording;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.android.misoundrecorder.RecorderService;
import com.milelia.voice.speech.easymemo.TestSupport;
import com.milelia.voice.speech.easymemo.R;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AudioDatabase;
import unnamed.AudioFileItem;
import unnamed.CategoryItem;
import unnamed.CategoryUtils;

/** The groups screen opened from Settings: add, rename, delete and choose a group. */
@RunWith(RobolectricTestRunner.class)
public class GroupsScreenTest {
    private Application ctx;
    private CategoryActivity screen;
    private RecyclerView list;
    private AudioFileItem talk;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        TestSupport.reset();
        // setup() runs the activity through create, start and resume, so its list and adapter
        // exist.
        screen = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        list = screen.findViewById(R.id.rc_category);
        tap(screen.findViewById(R.id.fab_add));
        // "_" is a wildcard of the DAO's LIKE.
        ((EditText) screen.dialog.findViewById(R.id.edit_category)).setText("Work_1");
        tap(screen.dialog.findViewById(R.id.btn_ok));
        // talk is the recording whose group the rename and delete tests follow.
        talk = recording("talk.wav", "Work_1", 1000, 0);
    }

    @After
    public void tearDown() throws Exception {
        setRecording(false);
        RecorderService.fileRecording = null;
        TestSupport.reset();
    }

    /**
     * sessionActive is private to RecorderService, so it is set by reflection; tearDown turns it
     * off even when a test fails midway.
     */
    private static void setRecording(boolean on) throws Exception {
        Field active = RecorderService.class.getDeclaredField("sessionActive");
        active.setAccessible(true);
        active.set(null, on);
    }

    /**
     * Index in the full group list, which the tests use as the adapter row position; -1 once
     * Work_1 is gone.
     */
    private int workIndex() {
        return CategoryUtils.getAllCategories(ctx).indexOf("Work_1");
    }

    @Test
    public void addedGroupIsListed() {
        // Five rows: Work_1 plus the four groups present before setUp, as the delete test's count
        // of 4 shows.
        assertEquals(5, screen.adapter.getItemCount());
        assertTrue(workIndex() >= 0);
        assertTrue(CategoryUtils.getSelectedCategories(ctx).contains("Work_1"));
    }

    @Test
    public void renameCarriesItsRecordingsAndTheCurrentGroupButNoLookAlike() throws Exception {
        // "WorkX1" matches "Work_1" under LIKE, since "_" matches any one character, so the rename
        // must leave it alone.
        AudioFileItem lookAlike = recording("x.wav", "WorkX1", 1000, 0);
        AudioFileItem later = recording("later.wav", CategoryItem.KEY_GENERAL, 2000, 0);
        // With Work_1 current, the rename must also carry the current group name.
        CategoryUtils.saveCurrentCategoryName(ctx, "Work_1");
        int at = workIndex();
        // The edit icon opens popupWindow; its rename entry opens the dialog prefilled with the
        // old name.
        tap(row(list, at).findViewById(R.id.iv_edit));
        tap(screen.popupWindow.getContentView().findViewById(R.id.view_rename));
        EditText name = screen.dialog.findViewById(R.id.edit_category);
        assertEquals("Work_1", name.getText().toString());
        name.setText("Job");
        tap(screen.dialog.findViewById(R.id.btn_ok));
        assertEquals(at, CategoryUtils.getAllCategories(ctx).indexOf("Job"));
        assertEquals("Job", CategoryUtils.getCurrentCategoryName(ctx));
        assertEquals("Job", AudioDatabase.getInstance(ctx).getFileByPath(talk.path).category);
        assertEquals("WorkX1", AudioDatabase.getInstance(ctx).getFileByPath(lookAlike.path).category);
        // Rows keep their order, which the trash list and its size limit go by.
        assertEquals(Arrays.asList(talk, lookAlike, later), AudioDatabase.getInstance(ctx).getAudios(false));
    }

    @Test
    public void deleteMovesRecordingsToGeneralButNotWhileRecordingIntoIt() throws Exception {
        // Recording into Work_1 is in progress, so the first delete must be refused and the group
        // kept.
        setRecording(true);
        RecorderService.fileRecording = new AudioFileItem("/x.wav");
        RecorderService.fileRecording.category = "Work_1";
        tap(row(list, workIndex()).findViewById(R.id.iv_edit));
        tap(screen.popupWindow.getContentView().findViewById(R.id.view_delete));
        assertTrue(CategoryUtils.getAllCategories(ctx).contains("Work_1"));

        setRecording(false);
        // The second delete taps the same popup view once recording is off.
        tap(screen.popupWindow.getContentView().findViewById(R.id.view_delete));
        assertFalse(CategoryUtils.getAllCategories(ctx).contains("Work_1"));
        assertFalse(CategoryUtils.getSelectedCategories(ctx).contains("Work_1"));
        assertEquals(CategoryItem.KEY_GENERAL, AudioDatabase.getInstance(ctx).getFileByPath(talk.path).category);
        // One row fewer than the five after setUp.
        assertEquals(4, screen.adapter.getItemCount());
    }

    @Test
    public void tappingAGroupMakesItCurrent() {
        // The group's index doubles as its row position.
        int music = CategoryUtils.getAllCategories(ctx).indexOf(CategoryItem.KEY_MUSIC);
        tap(row(list, music));
        assertEquals(CategoryItem.KEY_MUSIC, CategoryUtils.getCurrentCategoryName(ctx));
        // The adapter's selectedPosition follows the tapped row.
        assertEquals(music, screen.adapter.selectedPosition);
    }
}
