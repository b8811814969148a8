/*
 * Stands in for an ad manager that cannot serve ads: almost every override is empty or returns
 * null or false. The exceptions are setAdListener, which stores the listener in a public field;
 * getExtras, which returns a new empty Bundle; and loadAd, which logs a message and posts a
 * LoadFailureRunnable for this manager to the main-thread handler. The stored listener is
 * reachable through the static getListener, because getAdListener returns null.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.ads.internal.client.zzdu;
import com.google.android.gms.ads.internal.client.zzfl;
import com.google.android.gms.ads.internal.client.zzl;
import com.google.android.gms.ads.internal.client.zzq;
import com.google.android.gms.ads.internal.client.zzw;

public final class LiteAdManager extends BaseAdManager {
   /**
    * Set by setAdListener and returned by getListener; null until a listener is set.
    */
   public AdListener listener;

   @Override
   public final String getAdUnitId() {
      return null;
   }

   @Override
   public final AdListener getAdListener() {
      return null;
   }

   @Override
   public final boolean isReady() {
      // Returns false unconditionally; loadAd likewise returns false in every case, so no ad
      // becomes ready.
      return false;
   }

   @Override
   public final ResponseInfo getResponseInfo() {
      return null;
   }

   @Override
   public final WrappedContext getContext() {
      return null;
   }

   @Override
   public final AdInfo getAdInfo() {
      return null;
   }

   @Override
   public final void loadAdWithCallback(zzl request, AdLoadCallback callback) {
   }

   @Override
   public final void show() {
   }

   @Override
   public final VideoController getVideoController() {
      return null;
   }

   @Override
   public final void destroy() {
   }

   @Override
   public final void setAdListener(AdListener listener) {
      this.listener = listener;
   }

   @Override
   public final zzq getAdSize() {
      return null;
   }

   @Override
   public final void setAdSize(zzq adSize) {
   }

   @Override
   public final String getMediationAdapterClassName() {
      return null;
   }

   @Override
   public final void stop() {
   }

   @Override
   public final void pause() {
   }

   @Override
   public final void resume() {
   }

   @Override
   public final void setUserId(String userId) {
   }

   @Override
   public final void setMuted(boolean muted) {
   }

   @Override
   public final void setImmersiveMode(boolean enabled) {
   }

   @Override
   public final Bundle getExtras() {
      // The only object getter here that returns non-null: each call gets a fresh empty Bundle, so
      // a caller that fills it cannot affect later callers.
      return new Bundle();
   }

   @Override
   public final void setContext(WrappedContext context) {
   }

   @Override
   public final void setOnPaidEventListener(OnPaidEventListener listener) {
   }

   @Override
   public final void setCompatibilityListener(zzfl listener) {
   }

   @Override
   public final void setAppEventListener(zzw listener) {
   }

   @Override
   public final void setVideoListener(VideoListener listener) {
   }

   @Override
   public final void setAdUnitId(String adUnitId) {
   }

   // The lightweight SDK cannot load ads; the failure is reported on the main thread.
   @Override
   public final boolean loadAd(zzl request) {
      Log2.d("This app is using a lightweight version of the Google Mobile Ads SDK that requires the latest Google Play services to be installed, but Google Play services is either missing or out of date.");
      // Posting instead of calling directly makes the failure run on the main thread after loadAd
      // has already returned false, even when loadAd is called from another thread.
      AdsUtil.mainHandler.post(new LoadFailureRunnable(this));
      return false;
   }

   @Override
   public final void initialize(InitConfig config, String id) {
   }

   @Override
   public final void setAdEventListener(zzdu listener) {
   }

   @Override
   public final void setInAppPurchaseListener(InAppPurchaseListener listener) {
   }

   @Override
   public final void setCustomClickListener(CustomClickListener listener) {
   }

   @Override
   public final void setAdInfo(AdInfo adInfo) {
   }

   @Override
   public final void setAdMetadataListener(AdMetadataListener listener) {
   }

   @Override
   public final boolean isLoading() {
      // Stays false because loadAd finishes at once and leaves no request pending.
      return false;
   }

   @Override
   public final void setRewardedListener(RewardedListener listener) {
   }

   @Override
   public final void setNativeListener(NativeListener listener) {
   }

   @Override
   public final void setAdRequestListener(AdRequestListener listener) {
   }

   @Override
   public final void setAdLoaderListener(AdLoaderListener listener) {
   }

   @Override
   public final String getRequestId() {
      return null;
   }

   /**
    * Reads the field directly, giving the last listener passed to setAdListener, or null.
    */
   public static AdListener getListener(LiteAdManager manager) {
      return manager.listener;
   }
}
