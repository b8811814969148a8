/* Stand-in for the Google Mobile Ads (AdMob) SDK class of the same name; no registry serves the SDK here.
 * It never fills an ad: every load ends in onAdFailedToLoad with a no-fill error, posted on the main looper. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** The error every load of this stand-in ends with. */
    static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", MobileAds.ERROR_DOMAIN);
    }
}
