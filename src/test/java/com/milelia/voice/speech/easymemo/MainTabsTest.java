/*
 * Opens NavigationActivity and checks that the pager adapter holds three pages in the order list,
 * record, settings, that it opens on index 1, and that clicks on the bottom bar move both the
 * pager and the highlighted underline. The underline helper finds the one line whose ColorDrawable
 * background has the selection color, and fails if two lines have it. Before the last step the
 * network is cut to show that the list page still opens.
 */
package com.milelia.voice.speech.easymemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gauravk.bubblenavigation.BubbleNavigationLinearView;
import com.milelia.voice.speech.easymemo.main.ListFileActivity;
import com.milelia.voice.speech.easymemo.main.MainActivity;
import com.milelia.voice.speech.easymemo.main.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.CloudUploadHelper;

/** Three tabs, Record first; the bottom bar moves the pager and its underline. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    private ActivityController<NavigationActivity> nav;

    @After
    public void tearDown() {
        nav.pause().stop().destroy();
    }

    @Test
    public void opensOnRecordAndTheBarMovesThePager() {
        nav = Robolectric.buildActivity(NavigationActivity.class).setup();
        NavigationActivity activity = nav.get();
        // Runs pending main-thread work so the first selection is applied before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.view_pager_main);
        // The cast fails unless the adapter is a FragmentPagerAdapter.
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        BubbleNavigationLinearView bar = activity.findViewById(R.id.bottom_navigation_view);

        assertEquals(3, pages.getCount());
        assertTrue(pages.getItem(0) instanceof ListFileActivity);
        assertTrue(pages.getItem(1) instanceof MainActivity);
        assertTrue(pages.getItem(2) instanceof SettingActivity);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, bar.getCurrentActiveItemPosition());
        assertEquals(R.id.line_record, underline(activity));
        // No rate sheet on a first launch.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("RateAppBottomFragment"));

        // Child 2 is Settings; idle lets the page change and the color updates run.
        bar.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(R.id.line_setting, underline(activity));

        // The list opens offline too (only the interstitial needs the network).
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes isOffline true, and that is asserted before the click so the
        // precondition is proven.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertTrue(CloudUploadHelper.isOffline(activity));
        bar.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(R.id.line_list, underline(activity));
    }

    /** The id of the one highlighted underline. */
    private static int underline(NavigationActivity activity) {
        int selected = activity.getResources().getColor(R.color.color_select);
        int found = 0;
        for (int id : new int[]{R.id.line_list, R.id.line_record, R.id.line_setting}) {
            // Each underline must have a ColorDrawable background, or the cast throws.
            if (((ColorDrawable) activity.findViewById(id).getBackground()).getColor() == selected) {
                // Checked before found is set, so a second match fails with the message.
                assertEquals("one underline only", 0, found);
                found = id;
            }
        }
        // 0 when no line is highlighted, which fails the equality checks that call this.
        return found;
    }
}
