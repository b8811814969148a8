/* Stand-in for the Google Mobile Ads (AdMob) SDK class of the same name; no registry serves the SDK here.
 * It never fills an ad: every load ends in onAdFailedToLoad with a no-fill error, posted on the main looper. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
