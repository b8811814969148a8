/*
 * Gathers the app's ad calls: canShowAds checks the paid state, and checkPurchased refreshes that
 * state from the billing service. The other methods build and load banners, load interstitials and
 * bind native ads into template layouts. Every load here starts right away with a default
 * AdRequest and reports through the caller's listeners.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.android.billingclient.api.Purchase;
import com.milelia.voice.speech.easymemo.R;
import com.util.lib.iap.BillingManager;

import java.util.List;

/** The app's ad helper: the one gate for ads (only while "remove ads" is not bought) and the loads. */
public class AdsHelper {
    /** True while MobileAds.initialize runs. */
    public static boolean initializing;
    /** True once MobileAds.initialize has completed. */
    public static boolean initialized;

    /** Ads are shown only while the app is not paid. */
    public static boolean canShowAds(Context context) {
        // A null context answers false, so no ad is shown without one.
        return context != null && !PurchaseStatus.isPaid(context, true);
    }

    /** Asks the billing service for an owned "remove ads" and stores the paid state it answers. */
    public static void checkPurchased(Context context) {
        final Context appContext = context.getApplicationContext();
        // The one-element array lets the listener reach a manager that is assigned only after the
        // listener is built, since captured locals must be effectively final.
        final BillingManager[] manager = new BillingManager[1];
        manager[0] = new BillingManager(appContext, new BillingManager.PurchaseListener() {
            @Override
            public void onPurchasesQueried(List<Purchase> purchaseList) {
                // The same rule as IAPActivity.onPurchasesQueried: a null list changes nothing.
                if (purchaseList != null) {
                    int paid = 0;
                    for (Purchase purchase : purchaseList) {
                        // Any purchase in state 1 whose products include item_remove_ads makes the
                        // app paid; one match is enough.
                        if (purchase.getPurchaseState() == 1 && purchase.getProducts().contains("item_remove_ads")) {
                            paid = 1;
                        }
                    }
                    // An empty list stores 0, so the app counts as unpaid again.
                    PurchasePrefs.setPaidState(appContext, paid);
                }
                // The connection is ended after the first answer, null list or not, so each check
                // uses one short-lived manager.
                manager[0].endConnection();
            }

            @Override
            public void onPurchaseResult(List<Purchase> purchases, int responseCode) {
            }
        });
    }

    public static AdView createBanner(Activity activity, String adUnitId, AdListener listener) {
        return createAdView(activity, adUnitId, AdSize.BANNER, listener);
    }

    public static AdView createExitBanner(Activity activity, String adUnitId, AdListener listener) {
        return createAdView(activity, adUnitId, AdSize.MEDIUM_RECTANGLE, listener);
    }

    private static AdView createAdView(Activity activity, String adUnitId, AdSize size, AdListener listener) {
        AdView adView = new AdView(activity);
        adView.setAdSize(size);
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(listener);
        // The load starts before the view is returned and placed; the listener reports its
        // outcome.
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }

    /** Loads an interstitial; the loaded ad gets contentCallback before loadCallback receives it. */
    public static void loadInterstitial(Context context, String adUnitId, final InterstitialAdLoadCallback loadCallback,
                                        final FullScreenContentCallback contentCallback) {
        InterstitialAd.load(context, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // Setting the content callback before handing the ad over means it is already in
                // place for any show the caller starts.
                ad.setFullScreenContentCallback(contentCallback);
                loadCallback.onAdLoaded(ad);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                loadCallback.onAdFailedToLoad(loadAdError);
            }
        });
    }

    /** Inflates the template layoutRes with the ad into parent, replacing what parent held. */
    public static void showNativeAd(Activity activity, NativeAd nativeAd, int layoutRes, ViewGroup parent) {
        if (activity == null || nativeAd == null || parent == null) {
            return;
        }
        // With attachToRoot false the view takes the parent's layout params but is not added yet,
        // so the old views can be removed first.
        View view = LayoutInflater.from(activity).inflate(layoutRes, parent, false);
        // A layout that is not a NativeAdView is still added and shown, but it holds no ad.
        if (view instanceof NativeAdView) {
            NativeAdView adView = (NativeAdView) view;
            adView.setHeadlineView(bindText(adView, R.id.ad_headline, nativeAd.getHeadline()));
            adView.setBodyView(bindText(adView, R.id.ad_body, nativeAd.getBody()));
            adView.setCallToActionView(bindText(adView, R.id.ad_call_to_action, nativeAd.getCallToAction()));
            adView.setNativeAd(nativeAd);
        }
        parent.removeAllViews();
        parent.addView(view);
        parent.setVisibility(View.VISIBLE);
    }

    private static View bindText(View root, int id, String text) {
        View view = root.findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
            // A null asset hides its view, so the template closes the gap instead of showing an
            // empty line.
            view.setVisibility(text == null ? View.GONE : View.VISIBLE);
        }
        // The found view is returned as it is, even when it is null or not a TextView, and becomes
        // the registered asset view.
        return view;
    }
}
