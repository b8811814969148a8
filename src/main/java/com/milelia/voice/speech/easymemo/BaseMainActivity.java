/*
 * Base for the main screen: loads an exit interstitial and an exit banner, and shows an exit
 * dialog. About 10 ms after creation it asks for both ads, and each request is skipped when ads
 * may not be shown. showExitDialog puts the banner in a dialog with a "never show again" checkbox
 * saved in SharedPreferences. If there is no banner, or the box was ticked, it sets exitPending
 * and schedules onBackPressed instead, and a subclass's onBackPressed reads that flag to really
 * leave. The interstitial is kept in interstitialAd for subclasses to show, and its dismissal
 * calls the onInterstitialClosed hook.
 */
package com.milelia.voice.speech.easymemo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.util.lib.iap.IAPActivity;

import unnamed.AdPrefs;
import unnamed.AdsHelper;
import unnamed.CloudUploadHelper;
import unnamed.TimeFormat;

public class BaseMainActivity extends IAPActivity {
    /**
     * Set to null when the exit banner fails to load; while it is null, showExitDialog skips the
     * dialog.
     */
    public AdView exitAdView;
    public final String exitPrefsName = "EXIT_APP_PREF_voice_recorder";
    /**
     * Key under exitPrefsName that holds the checkbox state; a missing key reads as false, so the
     * dialog is shown.
     */
    public final String exitSelectionKey = "EXIT_APP_SEL_voice_recorder";
    /**
     * Set when an interstitial loads and set to null when a load fails; subclasses show it.
     */
    public InterstitialAd interstitialAd = null;
    /**
     * Set just before the delayed back press so that onBackPressed can tell that press apart from
     * a user press.
     */
    public boolean exitPending = false;

    /**
     * Detaches the banner by clearing every view of its current parent, not just the banner. It
     * then makes the banner the only child of parent. Any exception is ignored.
     */
    public final void attachAdToGroup(Activity activity, ViewGroup parent, AdView adView) {
        try {
            if (adView == null) return;
            if (!AdsHelper.canShowAds(activity)) return;
            // A view can have only one parent, so addView would throw if the banner were still
            // attached elsewhere.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeAllViews();
            }
            parent.setVisibility(View.VISIBLE);
            parent.removeAllViews();
            parent.addView(adView);
        } catch (Exception ignored) {
        }
    }

    public final void loadExitBanner(String adUnitId) {
        if (!AdsHelper.canShowAds(this)) {
            return;
        }
        exitAdView = AdsHelper.createExitBanner(this, adUnitId, new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                super.onAdFailedToLoad(error);
                if (exitAdView != null) {
                    exitAdView.setVisibility(View.GONE);
                }
                // Once this is null, showExitDialog takes the direct-exit path.
                exitAdView = null;
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                if (exitAdView != null) {
                    exitAdView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void loadExitAds() {
        if (!AdsHelper.canShowAds(this)) {
            return;
        }
        try {
            // The interstitial is requested first; if its getString throws, the banner is not
            // requested either.
            loadExitInterstitial(getString(R.string.inter_open_list_2));
            loadExitBanner(getString(R.string.banner_med_exit_dialog_2));
        } catch (Exception ignored) {
        }
    }

    public final void loadExitInterstitial(String adId) {
        if (!AdsHelper.canShowAds(this)) {
            return;
        }
        // The interstitial is not loaded when AdPrefs says none should be shown.
        if (!AdPrefs.shouldShowInterstitial(this)) {
            return;
        }
        AdsHelper.loadInterstitial(this, adId, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                super.onAdLoaded(ad);
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadError) {
                super.onAdFailedToLoad(loadError);
                interstitialAd = null;
            }
        }, new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                // The time the ad was shown is saved through AdPrefs.
                AdPrefs.saveInterstitialTime(BaseMainActivity.this, System.currentTimeMillis());
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                // The only link to subclasses; the base hook does nothing.
                onInterstitialClosed();
            }
        });
    }

    public void onInterstitialClosed() {
    }

    public void applyFadeTransition() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void scheduleBackPressed() {
        // Calls onBackPressed 150 ms later on the current thread's looper, once exitPending has
        // already been set.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onBackPressed();
            }
        }, 150);
    }

    public void showExitDialog() {
        // Without an exit banner, or once "do not show again" is ticked, the app leaves on the
        // next back press
        if (exitAdView == null || getSharedPreferences(exitPrefsName, Context.MODE_PRIVATE).getBoolean(exitSelectionKey, false)) {
            exitPending = true;
            scheduleBackPressed();
            return;
        }
        // The dialog is built only when there is a banner and the user has not opted out.
        final Dialog exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window's default background is replaced with a transparent one.
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exitDialog.setContentView(R.layout.dialog_exit_app_3);
        LinearLayout adContainer = exitDialog.findViewById(R.id.ll_ads_container_exit);
        attachAdToGroup(this, adContainer, exitAdView);
        CheckBox checkBox = exitDialog.findViewById(R.id.cb_never_show_again);
        // Every toggle is written at once with apply, so unticking the box turns the dialog back
        // on.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SharedPreferences.Editor editor = getSharedPreferences(exitPrefsName, Context.MODE_PRIVATE).edit();
                editor.putBoolean(exitSelectionKey, isChecked);
                editor.apply();
            }
        });
        exitDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
            }
        });
        exitDialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
                // OK closes the dialog and finishes the activity; Cancel only closes the dialog.
                finish();
            }
        });
        exitDialog.show();
        resultDialog = exitDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is stored only if none is set yet.
        RecorderApplication.init(this);
        applyFadeTransition();
        // The 10 ms delay runs loadExitAds after onCreate has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadExitAds();
            }
        }, 10);
    }

    @Override
    public void onDestroy() {
        // The exit banner is destroyed before super.onDestroy.
        if (exitAdView != null) {
            exitAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        TimeFormat.resumeTracking(this);
        TimeFormat.startTracking(this);
        CloudUploadHelper.autoUploadPending(this);
    }

    public boolean isActivityInvalid() {
        return isFinishing() || isDestroyed();
    }
}
