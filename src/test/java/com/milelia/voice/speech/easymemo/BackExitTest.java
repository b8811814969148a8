/*
 * Drives NavigationActivity's back handling under Robolectric. From the Settings tab, back moves
 * to Record. On Record, back finishes the activity after a delay when exitAdView is null, or shows
 * the exit dialog holding that banner. The tests put an AdView into exitAdView to reach the
 * dialog, and use ShadowDialog's latest dialog to press its buttons and tick never-show-again.
 * launch runs the looper past the ad loading, so every test starts from a settled screen.
 */
package com.milelia.voice.speech.easymemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.viewpager.widget.ViewPager;

import com.gauravk.bubblenavigation.BubbleNavigationLinearView;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Back returns to Record; on Record it shows the exit dialog, or leaves when there is no exit banner. */
@RunWith(RobolectricTestRunner.class)
public class BackExitTest {
    /**
     * Set by launch; tearDown takes it through pause, stop and destroy, so every test must call
     * launch.
     */
    private ActivityController<NavigationActivity> nav;

    @After
    public void tearDown() {
        nav.pause().stop().destroy();
    }

    private NavigationActivity launch() {
        nav = Robolectric.buildActivity(NavigationActivity.class).setup();
        NavigationActivity activity = nav.get();
        // The exit ads load 10 ms after onCreate; the stand-in answers no fill.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return activity;
    }

    @Test
    public void backFromSettingsReturnsToRecordThenLeavesWithoutBanner() {
        NavigationActivity activity = launch();
        BubbleNavigationLinearView bar = activity.findViewById(R.id.bottom_navigation_view);
        ViewPager pager = activity.findViewById(R.id.view_pager_main);
        // Child 2 of the bar is the Settings tab; the bar and pager indexes are 0 list, 1 record,
        // 2 settings.
        bar.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Back from Settings must move both the bar and the pager to index 1 without finishing.
        assertEquals(1, bar.getCurrentActiveItemPosition());
        assertEquals(1, pager.getCurrentItem());
        assertFalse(activity.isFinishing());

        // No exit banner was filled: the app leaves (150 ms later) without a dialog.
        assertNull(activity.exitAdView);
        activity.onBackPressed();
        // Plain idle only runs work that is already due; idleFor moves fake time 200 ms, past the
        // 150 ms delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnRecordWithBannerShowsExitDialog() {
        NavigationActivity activity = launch();
        AdView banner = new AdView(activity);
        // A blank AdView, assigned directly, is enough to make back take the dialog path.
        activity.exitAdView = banner;

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup container = dialog.findViewById(R.id.ll_ads_container_exit);
        // The dialog must hold this very banner instance, not a copy.
        assertSame(banner, container.getChildAt(0));

        // Cancel closes the dialog and keeps the activity open; a second back then opens a new
        // dialog, and its OK finishes at once, with no idle needed.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void neverShowAgainLeavesWithoutTheDialog() {
        NavigationActivity activity = launch();
        activity.exitAdView = new AdView(activity);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.cb_never_show_again)).setChecked(true);
        dialog.findViewById(R.id.btn_cancel).performClick();

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // No new dialog appears, even though exitAdView is still set, and the activity leaves
        // after the delay.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }
}
