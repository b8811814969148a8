/* Stand-in for the Google Mobile Ads (AdMob) SDK class of the same name; no registry serves the SDK here.
 * It never fills an ad: every load ends in onAdFailedToLoad with a no-fill error, posted on the main looper. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class BaseAdView extends FrameLayout {
    private AdListener adListener;
    private AdSize adSize;

    protected BaseAdView(Context context) {
        super(context);
    }

    protected BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        MobileAds.postNoFill(adListener);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    /**
     * The id is dropped, and loadAd never requires it or a size as the real view does.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
