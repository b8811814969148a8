package com.milelia.voice.speech.easymemo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.misoundrecorder.RecorderHarness;
import com.android.misoundrecorder.RecorderPreference;
import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.RecorderUtils;
import com.gauravk.bubblenavigation.BubbleNavigationLinearView;
import com.gauravk.bubblenavigation.BubbleToggleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.AudioFileItem;

/** The List tab's badge counts saved recordings and clears when the list is opened. */
@RunWith(RobolectricTestRunner.class)
public class NewRecordingBadgeTest {
    private ActivityController<NavigationActivity> nav;

    @Before
    public void setUp() throws Exception {
        RecorderHarness.setUp();
    }

    @After
    public void tearDown() {
        nav.pause().stop().destroy();
        RecorderService.fileRecording = null;
        RecorderHarness.tearDown();
    }

    @Test
    public void savedRecordingsShowOnTheListBadgeUntilTheListOpens() throws Exception {
        nav = Robolectric.buildActivity(NavigationActivity.class).setup();
        NavigationActivity activity = nav.get();
        shadowOf(Looper.getMainLooper()).idle();
        BubbleNavigationLinearView bar = activity.findViewById(R.id.bottom_navigation_view);
        BubbleToggleView listTab = (BubbleToggleView) bar.getChildAt(0);
        // The badge is a text the tab adds over its content.
        int content = listTab.getChildCount();

        // What the recorder does after each stop: the finished file goes into the database.
        for (String name : new String[]{"a.wav", "b.wav"}) {
            File file = new File(activity.getFilesDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[64]);
            }
            RecorderService.fileRecording = new AudioFileItem(file.getAbsolutePath());
            RecorderUtils.insertNewFileToDatabase(activity);
        }
        shadowOf(Looper.getMainLooper()).idle();
        TextView badge = (TextView) listTab.getChildAt(content);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());

        listTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.view_pager_main)).getCurrentItem());
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals("", RecorderPreference.getCountNew(activity));
    }
}
