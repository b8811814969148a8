package com.milelia.voice.speech.easymemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AdPrefs;
import unnamed.AdsHelper;
import unnamed.PurchasePrefs;

/** Ads are asked for only while the app is unpaid; the ad service (stand-in) fills none. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private BaseActivity activity;
    private LinearLayout adsContainer;

    @Before
    public void setUp() {
        PurchasePrefs.setPaidState(context, 0);
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        adsContainer = new LinearLayout(activity);
        adsContainer.setId(R.id.ll_ads);
        activity.setContentView(adsContainer);
    }

    @Test
    public void unpaidScreenRequestsAdsAndShowsNone() {
        activity.loadBanner("banner-unit");
        activity.loadNativeAd(new int[]{R.string.native_banner_common_1}, R.layout.layout_ads_common_bottom, adsContainer);
        assertNotNull("a banner was requested", activity.adView);

        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, activity.adView.getVisibility());
        assertNull(activity.nativeAd);
        assertEquals(0, adsContainer.getChildCount());
    }

    @Test
    public void paidAppRequestsNoAds() {
        PurchasePrefs.setPaidState(context, 1);

        activity.loadBanner("banner-unit");
        activity.loadDefaultBanner();

        assertFalse(AdsHelper.canShowAds(activity));
        assertNull(activity.adView);
    }

    @Test
    public void interstitialIsPacedByTheTimeOfTheLastOneShown() {
        assertTrue(AdPrefs.shouldShowInterstitial(context));

        AdPrefs.saveInterstitialTime(context, System.currentTimeMillis());
        assertFalse(AdPrefs.shouldShowInterstitial(context));

        AdPrefs.saveInterstitialTime(context, System.currentTimeMillis() - AdPrefs.INTERSTITIAL_INTERVAL_MS);
        assertTrue(AdPrefs.shouldShowInterstitial(context));
    }
}
