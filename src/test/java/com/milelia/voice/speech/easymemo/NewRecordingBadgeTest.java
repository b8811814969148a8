/*
 * Records two WAV takes with the Record page buttons, using the harness to deliver intents and
 * waiting one real second per take so each one is long enough to save, then reads the List tab's
 * badge. Opening the List tab must hide the badge, empty the stored count and show both recordings
 * in the list adapter. The badge helper reads the first visible TextView among the tab's children.
 */
package com.milelia.voice.speech.easymemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.misoundrecorder.RecorderHarness;
import com.android.misoundrecorder.RecorderPreference;
import com.android.misoundrecorder.RecorderService;
import com.gauravk.bubblenavigation.BubbleNavigationLinearView;
import com.gauravk.bubblenavigation.BubbleToggleView;
import com.milelia.voice.speech.easymemo.main.ListPageHost;
import com.milelia.voice.speech.easymemo.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The List tab's badge counts saved recordings and clears when the list, which shows them, is opened. */
@RunWith(RobolectricTestRunner.class)
public class NewRecordingBadgeTest {
    private ListPageHost host;

    @Before
    public void setUp() throws Exception {
        Application app = RecorderHarness.setUp();
        RecorderPreference.setTypeRecord(app, false);
        // With this off, the test expects the pause-button tap alone to save each take; it presses
        // no dialog button.
        RecorderPreference.setAskForNewName(app, false);
    }

    @After
    public void tearDown() {
        host.controller.pause().stop().destroy();
        RecorderService.fileRecording = null;
        RecorderHarness.tearDown();
    }

    @Test
    public void savedRecordingsShowOnTheListBadgeUntilTheListOpens() throws Exception {
        host = ListPageHost.start();
        NavigationActivity activity = host.activity;
        shadowOf(Looper.getMainLooper()).idle();
        BubbleNavigationLinearView bar = activity.findViewById(R.id.bottom_navigation_view);
        BubbleToggleView listTab = (BubbleToggleView) bar.getChildAt(0);
        // No badge shows before any take.
        assertNull(badge(listTab));

        // Two takes saved on the Record tab.
        View recordPage = host.tab(MainActivity.class).getView();
        for (int take = 0; take < 2; take++) {
            // Start, wait a second, then btn_pause_record ends the take; two rounds must give a
            // badge of 2.
            RecorderHarness.tap(recordPage, R.id.btn_record_start);
            RecorderHarness.waitOneSecond();
            RecorderHarness.tap(recordPage, R.id.btn_pause_record);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", badge(listTab));

        listTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.view_pager_main)).getCurrentItem());
        assertNull(badge(listTab));
        // The count is kept as a string and must be empty once the list has been opened.
        assertEquals("", RecorderPreference.getCountNew(activity));
        // The list fills in the background, so this polls until both rows are there.
        TestSupport.waitFor(() -> host.page.adapter.getItemCount() == 2);
    }

    /** The text of the badge shown over the tab's content, or null when none shows. */
    private static String badge(BubbleToggleView tab) {
        for (int i = 0; i < tab.getChildCount(); i++) {
            View child = tab.getChildAt(i);
            // Hidden TextViews are skipped; the first visible one is taken as the badge.
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE) {
                return ((TextView) child).getText().toString();
            }
        }
        return null;
    }
}
