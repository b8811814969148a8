/*
 * A single static slot for the whole process, holding at most one ad; any class may set or clear
 * it.
 */
package unnamed;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/** The loaded interstitial waiting to be shown; cleared once shown or dismissed. */
public class InterstitialHolder {
    public static InterstitialAd interstitialAd;
}
