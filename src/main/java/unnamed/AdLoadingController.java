/*
 * Turns ad lifecycle events into tracking requests: each handler picks a URL list from adResponse,
 * has requestBuilder build requests from it and hands them to the TaskDispatcher. Loading starts
 * in onAdLoaded, which runs once per controller and may first wait for the view to get a size
 * through retryLoadAd, or pass through the UI executor, before calling loadAd. loadAd and
 * onAdClicked either dispatch at once or go through a future on the background executor, chosen by
 * flags. onAdImpression is synchronized and uses started so first-impression URLs go out only on
 * its first call.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.internal.client.zze;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AdLoadingController implements AdLoadListener, AdErrorListener, AdTapListener,
        AdVideoListener, AdDeclareListener, AdExitListener {

    /**
     * Held weakly so the controller does not keep the banner alive; get() can return null once it
     * is collected.
     */
    public final WeakReference<BannerAd> bannerRef;

    public final Context context;
    public final Executor backgroundExecutor;
    public final Executor uiExecutor;
    public final ScheduledExecutorService scheduler;
    public final AdRequest adRequest;
    public final AdResponse adResponse;
    public final RequestBuilder requestBuilder;
    /**
     * Receives every list of built requests; all handlers dispatch through it.
     */
    public final TaskDispatcher listener;
    public final TokenProvider signalGenerator;
    public final TokenFetcher tokenFetcher;
    /**
     * May be null; onAdImpression checks it before sending the bridge's first-impression URLs.
     */
    public final GmaBridge gmaBridge;
    public final DeviceInfo deviceInfo;
    public final ViewabilityTracker viewabilityTracker;
    // Ensures that the load is started only once.
    public final AtomicBoolean requestStarted = new AtomicBoolean();
    /**
     * Held weakly; retryLoadAd treats a collected view the same as one with zero width or height.
     */
    public final WeakReference<View> viewRef;
    /**
     * False until the first onAdImpression call ends; read and written only inside that
     * synchronized method.
     */
    public boolean started;

    /**
     * Stores each dependency as given, wrapping only the view and the banner in weak references.
     */
    public AdLoadingController(
            Context context,
            Executor backgroundExecutor,
            Executor uiExecutor,
            ScheduledExecutorService scheduler,
            AdRequest adRequest,
            AdResponse adResponse,
            RequestBuilder requestBuilder,
            TaskDispatcher listener,
            View view,
            BannerAd bannerAd,
            TokenProvider signalGenerator,
            TokenFetcher tokenFetcher,
            DeviceInfo deviceInfo,
            ViewabilityTracker viewabilityTracker,
            GmaBridge gmaBridge) {
        this.context = context;
        this.backgroundExecutor = backgroundExecutor;
        this.uiExecutor = uiExecutor;
        this.scheduler = scheduler;
        this.adRequest = adRequest;
        this.adResponse = adResponse;
        this.requestBuilder = requestBuilder;
        this.listener = listener;
        this.signalGenerator = signalGenerator;
        this.viewRef = new WeakReference<>(view);
        this.bannerRef = new WeakReference<>(bannerAd);
        this.tokenFetcher = tokenFetcher;
        this.deviceInfo = deviceInfo;
        this.viewabilityTracker = viewabilityTracker;
        this.gmaBridge = gmaBridge;
    }

    /**
     * Builds the load request and sends it either directly or through AdLoadCallback once a timed
     * future completes; it returns without sending anything when impression URLs are required but
     * the response has none.
     */
    public final void loadAd() {
        // Stays null unless the appendSignals flag is on, and is passed along as the query either
        // way.
        String uriQuery = null;

        if (((Boolean) FlagReader.getInstance().read(Flags.requireImpressionUrls)).booleanValue()) {
            List impressionUrls = adResponse.impressionUrls;
            if (impressionUrls == null || impressionUrls.isEmpty()) {
                return;
            }
        }

        if (((Boolean) FlagReader.getInstance().read(Flags.appendSignals)).booleanValue()) {
            TokenProvider tokenProvider = signalGenerator;
            Context context = this.context;
            // The view may already be collected, in which case buildQuery receives null.
            View view = viewRef.get();

            Token service = tokenProvider.getToken();
            uriQuery = service.buildQuery(context, view, null);
        }


        // Because && binds tighter than ||, the direct path runs when immediate sending is allowed
        // and the request asks for it, or whenever async loading is off.
        if (((Boolean) FlagReader.getInstance().read(Flags.allowImmediateSend)).booleanValue() && adRequest.body.options.sendImmediately
                || !((Boolean) RemoteFlags.asyncLoadEnabled.value()).booleanValue()) {
            TaskDispatcher listener = this.listener;
            RequestBuilder requestBuilder = this.requestBuilder;
            AdRequest adRequest = this.adRequest;
            AdResponse adResponse = this.adResponse;

            // The direct path passes false and the query to buildWithSignals, with impressionUrls
            // as the URLs to send.
            listener.dispatchAll(requestBuilder.buildWithSignals(adRequest, adResponse, false, uriQuery,
                    null, adResponse.impressionUrls));
            return;
        }

        if (((Boolean) RemoteFlags.bannerCheckEnabled.value()).booleanValue()) {
            int adType = adResponse.adType;
            if (adType == 1 || adType == 2 || adType == 5) {
                BannerAd bannerAd = bannerRef.get();
            }
        }


        // Copied into a local that is never reassigned so the callback gets the query as it stood
        // here.
        String finalUriQuery = uriQuery;

        // A future already completed with null; AdLoadCallback is attached to it below.
        AdapterFuture c = AdapterFuture.wrap(FutureHelpers.immediate(null));

        // The loadTimeoutMs flag is applied in milliseconds on scheduler, and AdLoadCallback runs
        // on backgroundExecutor with this controller and the query.
        long timeoutMs = ((Long) FlagReader.getInstance().read(Flags.loadTimeoutMs)).longValue();
        FutureHelpers.addCallback((AdapterFuture) FutureHelpers.withTimeout(c, timeoutMs,
                TimeUnit.MILLISECONDS, scheduler), new AdLoadCallback(this, finalUriQuery), backgroundExecutor);
    }

    /**
     * Waits until the view has a size, checking up to the given number of times, then loads.
     */
    public final void retryLoadAd(int i, int i2) {
        // i is the number of size checks left and i2 the delay in milliseconds between them; each
        // retry goes through scheduler and then backgroundExecutor. With i = 3 and i2 = 100, an
        // unsized view is checked at 0, 100 and 200 ms, and the call at 300 ms has i = 0, so it
        // loads without checking. An i at or below zero loads at once.
        if (i > 0) {
            View view = viewRef.get();

            if (view == null || view.getHeight() == 0 || view.getWidth() == 0) {
                scheduler.schedule(() -> backgroundExecutor.execute(
                        () -> this.retryLoadAd(i - 1, i2)), i2, TimeUnit.MILLISECONDS);
                return;
            }
        }
        loadAd();
    }

    @Override
    public final void onAdDismissed() {
        RequestBuilder requestBuilder = this.requestBuilder;
        AdRequest adRequest = this.adRequest;
        AdResponse adResponse = this.adResponse;
        // Dismissal sends the dismissUrls; onAdOpened below does the same with openUrls.
        List list = adResponse.dismissUrls;

        this.listener.dispatchAll(requestBuilder.build(adRequest, adResponse, list));
    }

    @Override
    public final void onAdOpened() {
        RequestBuilder requestBuilder = this.requestBuilder;
        AdRequest adRequest = this.adRequest;
        AdResponse adResponse = this.adResponse;
        List list = adResponse.openUrls;

        this.listener.dispatchAll(requestBuilder.build(adRequest, adResponse, list));
    }

    @Override
    public final void onAdFailedToLoad(zze adError) {
        // Error URLs are sent only while the reportLoadErrors flag is on; otherwise the failure
        // produces no request.
        if (((Boolean) FlagReader.getInstance().read(Flags.reportLoadErrors)).booleanValue()) {
            RequestBuilder requestBuilder = this.requestBuilder;
            AdRequest adRequest = this.adRequest;
            AdResponse adResponse = this.adResponse;

            // expandErrorUrls receives 2 and the error's o value together with the response's
            // errorUrls before the requests are built.
            List f = RequestBuilder.expandErrorUrls(2, adError.o, adResponse.errorUrls);
            this.listener.dispatchAll(requestBuilder.build(adRequest, adResponse, f));
        }
    }

    /**
     * load ad
     */
    @Override
    public final void onAdLoaded() {
        // compareAndSet lets only the first call through, even when calls race on several threads;
        // every later call returns here.
        if (!requestStarted.compareAndSet(false, true)) return;

        // With a positive retry count, loading waits for the view size and the executor choice
        // below is skipped.
        int wait = (Integer) FlagReader.getInstance().read(Flags.viewRetryCount);
        if (wait > 0) {
            int timeOut = (Integer) FlagReader.getInstance().read(Flags.viewRetryDelayMs);
            retryLoadAd(wait, timeOut);
            return;
        }

        if (((Boolean) FlagReader.getInstance().read(Flags.postLoadViaUiExecutor)).booleanValue()) {
            // Goes through the UI executor first, which then hands loadAd to the background
            // executor, so loadAd itself runs on the background executor.
            uiExecutor.execute(() -> backgroundExecutor.execute(this::loadAd));
        } else {
            loadAd();
        }
    }

    @Override
    public final void onRewarded(RewardData reward, String label, String extra) {
        RequestBuilder requestBuilder = this.requestBuilder;
        AdResponse adResponse = this.adResponse;
        List list = adResponse.rewardUrls;

        // Reward requests are built from the response, its rewardUrls and the reward, without
        // adRequest.
        this.listener.dispatchAll(requestBuilder.buildForReward(adResponse, list, reward));
    }

    @Override
    public final void onVideoStarted() {
        RequestBuilder requestBuilder = this.requestBuilder;
        AdRequest adRequest = this.adRequest;
        AdResponse adResponse = this.adResponse;
        List list = adResponse.videoStartUrls;

        this.listener.dispatchAll(requestBuilder.build(adRequest, adResponse, list));
    }

    /**
     * The first call sends the first-impression and tracking urls, later calls the impression and
     * tracking urls together.
     */
    @Override
    public final synchronized void onAdImpression() {
        // Any call after the first sends impressionUrls and trackingUrls together in one list,
        // built with signals and true as the flag.
        if (started) {
            // A new list, so adding trackingUrls leaves the response's own impression list
            // unchanged.
            ArrayList<String> allTracking = new ArrayList<>(adResponse.impressionUrls);
            allTracking.addAll(adResponse.trackingUrls);
            this.listener.dispatchAll(requestBuilder.buildWithSignals(adRequest, adResponse, true, null, null,
                    allTracking));
        } else {
            // First impression: firstImpressionUrls go out first, then the bridge's URLs if any,
            // then trackingUrls.
            this.listener.dispatchAll(requestBuilder.build(adRequest, adResponse, adResponse.firstImpressionUrls));

            // The bridge's URLs go out only with the reportBridgeImpressions flag on and a
            // non-null gmaBridge.
            if (((Boolean) FlagReader.getInstance().read(Flags.reportBridgeImpressions)).booleanValue() && gmaBridge != null) {
                // The bridge's firstImpressionUrls are expanded with its session id, given the
                // session's extras, and built against the bridge's own request and response.
                List bridgeUrls = RequestBuilder.addExtras(
                        RequestBuilder.expandUrls(gmaBridge.getAdResponse().firstImpressionUrls,
                                gmaBridge.getSession().getId()),
                        gmaBridge.getSession().getExtras());
                this.listener.dispatchAll(requestBuilder.build(gmaBridge.getAdRequest(), gmaBridge.getAdResponse(),
                        bridgeUrls));
            }

            this.listener.dispatchAll(
                    requestBuilder.build(adRequest, adResponse, adResponse.trackingUrls));
        }
        // Set after either branch, so only the first call takes the first-impression path; the
        // method lock keeps two concurrent first calls from both taking it.
        this.started = true;
    }

    @Override
    public final void onAdClicked() {
        // Same choice as in loadAd, but gated by asyncClickEnabled instead of asyncLoadEnabled.
        if (((Boolean) FlagReader.getInstance().read(Flags.allowImmediateSend)).booleanValue() && adRequest.body.options.sendImmediately
                || !((Boolean) RemoteFlags.asyncClickEnabled.value()).booleanValue()) {
            TaskDispatcher listener = this.listener;
            RequestBuilder requestBuilder = this.requestBuilder;
            AdRequest adRequest = this.adRequest;
            AdResponse adResponse = this.adResponse;
            Context context = this.context;

            // The dispatch mode is 2 when RuntimeInfo reports the context enabled and 1 otherwise.
            listener.dispatchWithMode(requestBuilder.build(adRequest, adResponse, adResponse.clickUrls),
                    RuntimeInfo.getInstance().isEnabled(context) ? 2 : 1);
            return;
        }

        // Async path: fetches a token, replaces any Throwable from the fetch with the result of
        // TokenErrorFallback on the direct executor, then runs ClickTokenCallback on
        // backgroundExecutor.
        FutureHelpers.addCallback(FutureHelpers.catching(AdapterFuture.wrap(tokenFetcher.fetch()), Throwable.class,
                TokenErrorFallback.INSTANCE, ExecutorsHolder.direct), new ClickTokenCallback(this), backgroundExecutor);
    }

    /**
     * This accessor and the four after it return the controller's fields unchanged, for code
     * outside the class.
     */
    public static RequestBuilder requestBuilderOf(AdLoadingController controller) {
        return controller.requestBuilder;
    }

    public static Context contextOf(AdLoadingController controller) {
        return controller.context;
    }

    public static AdResponse adResponseOf(AdLoadingController controller) {
        return controller.adResponse;
    }

    public static AdRequest adRequestOf(AdLoadingController controller) {
        return controller.adRequest;
    }

    public static TaskDispatcher listenerOf(AdLoadingController controller) {
        return controller.listener;
    }

    @Override
    public final void onAdLeftApplication() {
    }

    @Override
    public final void onVideoCompleted() {
    }

    @Override
    public final void closeAd() {
    }
}
