/*
 * Deferred rewarded-ad load: run builds the request from its builder and starts a
 * RewardedAdRequest for the ad unit, handing listener to load. An IllegalStateException from
 * building or loading is reported to ErrorReporter under the tag RewardedAd.load and not rethrown;
 * other exceptions still propagate.
 */
package unnamed;

import android.content.Context;

public final class RewardedAdLoader implements Runnable {
    public  final Context context;
    public  final AdRequestBuilder request;
    public  final String adUnitId;
    public  final AdLoadListener listener;

    public RewardedAdLoader(Context context, String str, AdRequestBuilder adRequest, AdLoadListener rewardedAdLoader) {
        this.context = context;
        this.adUnitId = str;
        this.request = adRequest;
        this.listener = rewardedAdLoader;
    }

    @Override
    public final void run() {
        Context context = this.context;
        String adUnitId = this.adUnitId;
        AdRequestBuilder request = this.request;
        AdLoadListener rewardedAdLoader = this.listener;
        try {
            new RewardedAdRequest(context, adUnitId).load(request.build(), rewardedAdLoader);
        } catch (IllegalStateException e) {
            ErrorReporter.getInstance(context).report(e, "RewardedAd.load");
        }
    }
}
