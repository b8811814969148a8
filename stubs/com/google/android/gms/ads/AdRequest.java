/* Stand-in for the Google Mobile Ads (AdMob) SDK class of the same name; no registry serves the SDK here.
 * It never fills an ad: every load ends in onAdFailedToLoad with a no-fill error, posted on the main looper. */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    protected AdRequest(Builder builder) {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
