package com.milelia.voice.speech.easymemo.main;

import static com.milelia.voice.speech.easymemo.ListTestSupport.tap;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.milelia.voice.speech.easymemo.ListTestSupport;
import com.milelia.voice.speech.easymemo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CategoryItem;
import unnamed.CategoryUtils;

/** The record page's group picker: its "new group" entry, cancelled and confirmed. */
@RunWith(RobolectricTestRunner.class)
public class GroupPickerTest {
    private Application ctx;
    private MainActivity record;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        ListTestSupport.reset();
        for (Fragment f : ListPageHost.start().activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainActivity) record = (MainActivity) f;
        }
    }

    @After
    public void tearDown() throws Exception {
        ListTestSupport.reset();
    }

    @Test
    public void newGroupEntryKeepsTheGroupOnCancelAndSelectsTheNewOne() {
        CategoryUtils.saveCurrentCategoryName(ctx, CategoryItem.KEY_MUSIC);
        record.tvCategory.getOnItemClickListener().onItemClick(null, null, 0, 0);
        tap(record.currentDialog.findViewById(R.id.btn_cancel));
        assertEquals(CategoryItem.KEY_MUSIC, CategoryUtils.getCurrentCategoryName(ctx));

        record.tvCategory.getOnItemClickListener().onItemClick(null, null, 0, 0);
        ((EditText) record.currentDialog.findViewById(R.id.edit_category)).setText("Field");
        tap(record.currentDialog.findViewById(R.id.btn_ok));
        assertEquals("Field", CategoryUtils.getCurrentCategoryName(ctx));

        record.tvCategory.getOnItemClickListener().onItemClick(null, null, 1, 1);
        assertEquals(CategoryUtils.getAllCategories(ctx).get(0), CategoryUtils.getCurrentCategoryName(ctx));
    }
}
