/*
 * Opens NavigationActivity with the launch counter one short of the prompt threshold, so the rate
 * bottom sheet shows on this launch. Each test then taps a star and the rate button and checks the
 * started intent, the remaining rate chances and that the sheet is dismissed. Every test must call
 * launchWhenDue, because it creates the activity controller that tearDown pauses, stops and
 * destroys.
 */
package com.milelia.voice.speech.easymemo.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.milelia.voice.speech.easymemo.TestSupport;
import com.milelia.voice.speech.easymemo.NavigationActivity;
import com.milelia.voice.speech.easymemo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.AppRatingPrefs;

/** The rate sheet appears when due; five stars lead to the store, fewer to feedback and one chance less. */
@RunWith(RobolectricTestRunner.class)
public class RateSheetTest {
    private ActivityController<NavigationActivity> nav;

    @After
    public void tearDown() {
        // nav is assigned only in launchWhenDue; a test that skipped that call would fail here
        // with a NullPointerException.
        nav.pause().stop().destroy();
    }

    private RateAppBottomFragment launchWhenDue() {
        // Earlier launches; this one makes the sheet due.
        AppRatingPrefs.setLaunchCount(RuntimeEnvironment.getApplication(), AppRatingPrefs.LAUNCHES_UNTIL_PROMPT - 1);
        // setup runs create, start and resume, and this is the launch that is counted.
        nav = Robolectric.buildActivity(NavigationActivity.class).setup();
        // Idling the main looper runs posted work, so the sheet is shown and attached before it is
        // looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        return (RateAppBottomFragment) nav.get().getSupportFragmentManager().findFragmentByTag("RateAppBottomFragment");
    }

    private static void tap(RateAppBottomFragment sheet, int id) {
        TestSupport.tap(sheet.getView().findViewById(id));
    }

    @Test
    public void fiveStarsOpenTheStore() {
        RateAppBottomFragment sheet = launchWhenDue();
        assertTrue(sheet.getDialog().isShowing());
        // Showing the sheet starts the count again.
        assertFalse(AppRatingPrefs.shouldShowRateDialog(nav.get()));
        // The rate button stays disabled until a star is picked.
        assertFalse(sheet.getView().findViewById(R.id.tv_rate).isEnabled());

        tap(sheet, R.id.img_5_star);
        tap(sheet, R.id.tv_rate);
        Intent store = shadowOf(nav.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.milelia.voice.speech.easymemo", store.getDataString());
        // A five-star rating uses up every chance, leaving 0.
        assertEquals(0, AppRatingPrefs.getRateChances(nav.get()));
        assertFalse(sheet.isAdded());
    }

    @Test
    public void fewerStarsAskForFeedbackAndUseAChance() {
        RateAppBottomFragment sheet = launchWhenDue();

        tap(sheet, R.id.img_3_star);
        tap(sheet, R.id.tv_rate);
        Intent feedback = shadowOf(nav.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, feedback.getAction());
        // A lower rating spends exactly one chance, leaving DEFAULT_CHANCES - 1.
        assertEquals(AppRatingPrefs.DEFAULT_CHANCES - 1, AppRatingPrefs.getRateChances(nav.get()));
        assertFalse(sheet.isAdded());
    }
}
