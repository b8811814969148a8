package com.milelia.voice.speech.easymemo.category;

import static com.milelia.voice.speech.easymemo.ListTestSupport.record;
import static com.milelia.voice.speech.easymemo.ListTestSupport.row;
import static com.milelia.voice.speech.easymemo.ListTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.android.misoundrecorder.RecorderService;
import com.milelia.voice.speech.easymemo.ListTestSupport;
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
        ListTestSupport.reset();
        screen = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        list = screen.findViewById(R.id.rc_category);
        tap(screen.findViewById(R.id.fab_add));
        ((EditText) screen.dialog.findViewById(R.id.edit_category)).setText("Work");
        tap(screen.dialog.findViewById(R.id.btn_ok));
        talk = record(ctx, "talk.wav", "Work", 1000, 10);
    }

    @After
    public void tearDown() throws Exception {
        setRecording(false);
        RecorderService.fileRecording = null;
        ListTestSupport.reset();
    }

    private static void setRecording(boolean on) throws Exception {
        Field active = RecorderService.class.getDeclaredField("sessionActive");
        active.setAccessible(true);
        active.set(null, on);
    }

    private int work() {
        return CategoryUtils.getAllCategories(ctx).indexOf("Work");
    }

    @Test
    public void addedGroupIsListed() {
        assertEquals(5, screen.adapter.getItemCount());
        assertTrue(work() >= 0);
    }

    @Test
    public void renameCarriesItsRecordings() throws Exception {
        AudioFileItem later = record(ctx, "later.wav", CategoryItem.KEY_GENERAL, 2000, 10);
        tap(row(list, work()).findViewById(R.id.iv_edit));
        tap(screen.popupWindow.getContentView().findViewById(R.id.view_rename));
        EditText name = screen.dialog.findViewById(R.id.edit_category);
        assertEquals("Work", name.getText().toString());
        name.setText("Job");
        tap(screen.dialog.findViewById(R.id.btn_ok));
        assertTrue(CategoryUtils.getAllCategories(ctx).contains("Job"));
        assertEquals("Job", AudioDatabase.getInstance(ctx).getFileByPath(talk.path).category);
        // Rows keep their order, which the trash list and its size limit go by.
        assertEquals(Arrays.asList(talk, later), AudioDatabase.getInstance(ctx).getAudios(false));
    }

    @Test
    public void deleteMovesRecordingsToGeneralButNotWhileRecordingIntoIt() throws Exception {
        setRecording(true);
        RecorderService.fileRecording = new AudioFileItem("/x.wav");
        RecorderService.fileRecording.category = "Work";
        tap(row(list, work()).findViewById(R.id.iv_edit));
        tap(screen.popupWindow.getContentView().findViewById(R.id.view_delete));
        assertTrue(CategoryUtils.getAllCategories(ctx).contains("Work"));

        setRecording(false);
        tap(screen.popupWindow.getContentView().findViewById(R.id.view_delete));
        assertFalse(CategoryUtils.getAllCategories(ctx).contains("Work"));
        assertEquals(CategoryItem.KEY_GENERAL, AudioDatabase.getInstance(ctx).getFileByPath(talk.path).category);
        assertEquals(4, screen.adapter.getItemCount());
    }

    @Test
    public void tappingAGroupMakesItCurrent() {
        int music = CategoryUtils.getAllCategories(ctx).indexOf(CategoryItem.KEY_MUSIC);
        tap(row(list, music));
        assertEquals(CategoryItem.KEY_MUSIC, CategoryUtils.getCurrentCategoryName(ctx));
        assertEquals(music, screen.adapter.selectedPosition);
    }
}
