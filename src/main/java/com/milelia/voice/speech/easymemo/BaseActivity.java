/*
 * Loads banner and native ads into the screen's ll_ads container and ties them to the activity
 * lifecycle, for activities that extend it. loadBanner keeps its banner in adView, which is
 * paused, resumed and destroyed with the activity. loadNativeAd keeps its ad in nativeAd, which is
 * destroyed in onDestroy. Every load first checks AdsHelper.canShowAds, and late ad callbacks are
 * dropped once the activity is finishing. Opening fades in, while finish turns transitions off.
 * Each resume also restarts tracking and tries to upload pending files.
 */
package com.milelia.voice.speech.easymemo;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

import unnamed.ActivityCallback;
import unnamed.AdsHelper;
import unnamed.AppConfig;
import unnamed.CloudUploadHelper;
import unnamed.TimeFormat;

public class BaseActivity extends AppCompatActivity {
    /**
     * Dismissed by onPause whenever it is showing.
     */
    public Dialog dialog;
    public PopupWindow popupWindow;
    /**
     * Banner created by loadBanner; paused in onPause, resumed in onResume and destroyed in
     * onDestroy.
     */
    public AdView adView;
    /**
     * Native ad that is currently shown. It is set to null at the start of every load and on a
     * failed load, and destroyed in onDestroy.
     */
    public NativeAd nativeAd;
    /**
     * Told through notifyAdLoaded after a native ad is shown; set to null in onDestroy.
     */
    public ActivityCallback adController;

    public void setAdController(ActivityCallback adController) {
        this.adController = adController;
    }

    /**
     * Only one ad id is passed, so loadNativeAd uses it. If the layout has no ll_ads view, the
     * parent is null and the load returns early.
     */
    private void loadCommonBottomAd() {
        loadNativeAd(
                new int[]{R.string.native_banner_common_1},
                R.layout.layout_ads_common_bottom,
                findViewById(R.id.ll_ads)
        );
    }

    private void loadAdWithLayout(int layoutId) {
        loadNativeAd(new int[]{R.string.native_banner_common_1}, layoutId, findViewById(R.id.ll_ads));
    }

    private void overrideFadeTransition() {
        // Fades only on API 21 and above; an exception here is only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void dismissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public final void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The banner is attached to ll_ads once it has loaded, and a failed load hides it.
     */
    public void loadBanner(String adUnitId) {
        // Creates no banner at all when ads may not be shown, so adView keeps its previous value.
        if (!AdsHelper.canShowAds(this)) {
            return;
        }
        // The listener reads the adView field rather than a local, so it acts on whatever banner
        // the field holds when the callback fires. The null checks cover a callback that comes
        // while the field is unset.
        adView = AdsHelper.createBanner(this, adUnitId, new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                if (adView != null) adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (adView != null) adView.setVisibility(View.VISIBLE);
                // Made visible first, then handed to ll_ads.
                attachAdToLayout();
            }
        });
    }

    public void loadDefaultBanner() {
        try {
            if (!AdsHelper.canShowAds(this)) {
                return;
            }
            // Wrapped in try so that a failing resource lookup or banner creation is ignored
            // rather than thrown to the caller.
            String adId = getString(R.string.banner_med_prefix_2);
            loadBanner(adId);
        } catch (Exception ignored) {
        }
    }

    public void loadBottomAdDelayed() {
        if (!AdsHelper.canShowAds(this)) {
            return;
        }
        // Posting to the current thread's Handler runs the load after the calling method has
        // returned, not inline.
        new Handler().post(this::loadCommonBottomAd);
    }

    public void loadLayoutAdDelayed(final int layout) {
        if (!AdsHelper.canShowAds(this)) {
            return;
        }
        new Handler().post(() -> loadAdWithLayout(layout));
    }

    public void loadNativeAd(int[] adIds, final int res, final ViewGroup parent) {
        // Cleared before any check, so every early return also leaves nativeAd null.
        nativeAd = null;
        if (adIds.length <= 0) {
            return;
        }
        if (!AdsHelper.canShowAds(this)) {
            return;
        }
        if (parent == null) {
            return;
        }
        // Only adIds[0] is used; when AppConfig.useTestAds is set, the test id replaces it.
        String adId = AppConfig.useTestAds ? getString(R.string.native_test_id) : getString(adIds[0]);
        try {
            AdLoader adLoader = new AdLoader.Builder(this, adId)
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd ad) {
                            // The activity may be gone by the time the ad arrives
                            if (isFinishedOrDestroyed()) {
                                // The ad can no longer be shown, so it is destroyed at once; a
                                // failure here is only logged.
                                try {
                                    ad.destroy();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return;
                            }
                            // Checked again on delivery, because the answer may have changed since
                            // the request.
                            if (!AdsHelper.canShowAds(BaseActivity.this)) {
                                nativeAd = null;
                                ad.destroy();
                                return;
                            }
                            // Kept so that onDestroy can destroy it later.
                            nativeAd = ad;
                            AdsHelper.showNativeAd(BaseActivity.this, ad, res, parent);
                            if (adController != null) {
                                adController.notifyAdLoaded();
                            }
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            nativeAd = null;
                        }
                    })
                    .build();
            // Requests exactly one ad; any exception while building or loading is only logged.
            adLoader.loadAds(new AdRequest.Builder().build(), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the layout has no ll_ads view.
     */
    public final void attachAdToLayout() {
        LinearLayout adParent = findViewById(R.id.ll_ads);
        if (adParent != null) {
            TimeFormat.attachAdView(this, adParent, adView);
        }
    }

    public boolean isFinishedOrDestroyed() {
        // True once finishing has begun or the activity is destroyed; used to drop native ads that
        // arrive late.
        return isFinishing() || isDestroyed();
    }

    public void releaseAdController() {
        if (adController != null) {
            adController = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish with (0, 0), so closing has no animation while opening fades.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                overridePendingTransition(0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overrideFadeTransition();
    }

    @Override
    public void onDestroy() {
        // The native ad is destroyed and set to null, then the banner is destroyed, and the
        // controller is dropped, all before super.onDestroy.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        if (adView != null) {
            adView.destroy();
        }
        releaseAdController();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Any showing dialog is closed on every pause, before the banner is paused.
        dismissDialog();
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // resumeTracking is called before startTracking, and then pending uploads are started.
        TimeFormat.resumeTracking(this);
        TimeFormat.startTracking(this);
        CloudUploadHelper.autoUploadPending(this);
    }
}
