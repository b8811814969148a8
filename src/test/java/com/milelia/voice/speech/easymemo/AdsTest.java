/*
 * Sets the paid state through PurchasePrefs before each test, then builds the recording-settings
 * and groups screens under Robolectric and checks their ad fields and ad containers. In the unpaid
 * case a banner view exists, but after the main looper runs it is hidden, both ll_ads containers
 * are empty and the groups screen holds no native ad. In the paid case no banner view is created
 * at all.
 */
package com.milelia.voice.speech.easymemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.milelia.voice.speech.easymemo.category.CategoryActivity;
import com.milelia.voice.speech.easymemo.recordconfig.RecordConfigActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PurchasePrefs;

/**
 * Ads are asked for only while the app is unpaid (the banner of the recording settings, the native ad of
 * the groups screen); the ad service (stand-in) fills none.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Every test starts from state 0; paidAppRequestsNoAds switches to 1 before it builds any
        // screen.
        PurchasePrefs.setPaidState(context, 0);
    }

    @Test
    public void unpaidScreensRequestAdsAndShowNone() {
        RecordConfigActivity config = Robolectric.buildActivity(RecordConfigActivity.class).setup().get();
        CategoryActivity groups = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        // Checked before idling, because the banner object exists as soon as the screen has been
        // set up.
        assertNotNull("a banner was requested", config.adView);

        // Runs queued main-thread work, so any ad answer has been handled before the visibility
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, config.adView.getVisibility());
        assertEquals(0, ((ViewGroup) config.findViewById(R.id.ll_ads)).getChildCount());
        assertNull(groups.nativeAd);
        assertEquals(0, ((ViewGroup) groups.findViewById(R.id.ll_ads)).getChildCount());
    }

    @Test
    public void paidAppRequestsNoAds() {
        // Must come before buildActivity, because the assertion right after setup expects no
        // banner view.
        PurchasePrefs.setPaidState(context, 1);

        RecordConfigActivity config = Robolectric.buildActivity(RecordConfigActivity.class).setup().get();

        assertNull(config.adView);
    }
}
