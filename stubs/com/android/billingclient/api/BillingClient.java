/* Stand-in for the Google Play Billing Library class of the same name (com.android.billingclient:billing is
 * served only by Google's own repository). It answers unpaid: setup succeeds, no purchase is owned, and a
 * purchase flow ends as cancelled by the user. Only a test's own BillingClient.givePurchase call makes it own one. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    /** Purchases owned in the store; empty unless a test called givePurchase. */
    private static final List<Purchase> ownedPurchases = new ArrayList<>();
    private static int tokenCount;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(Builder builder) {
        this.purchasesUpdatedListener = builder.listener;
    }

    /**
     * The context is unused here, unlike the library's builder, which keeps it to bind the Play
     * Store billing service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Test hook of the stand-in only (the real store has no such call): from now on the store owns a
     * purchased, unacknowledged productId, answers queries with it and completes a flow for it.
     */
    public static synchronized Purchase givePurchase(String productId) {
        try {
            Purchase purchase = new Purchase("{\"productId\":\"" + productId + "\",\"purchaseState\":0,"
                    + "\"purchaseToken\":\"token-" + (++tokenCount) + "\",\"acknowledged\":false}", "");
            ownedPurchases.add(purchase);
            return purchase;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Test hook of the stand-in only: the store owns nothing again. */
    public static synchronized void clearPurchases() {
        ownedPurchases.clear();
    }

    private static synchronized List<Purchase> ownedPurchases(String productId) {
        List<Purchase> result = new ArrayList<>();
        for (Purchase purchase : ownedPurchases) {
            if (productId == null || purchase.getProducts().contains(productId)) {
                result.add(purchase);
            }
        }
        return result;
    }

    private static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    public boolean isReady() {
        return ready;
    }

    /** Connects at once; setup finishes OK on the main looper. */
    public void startConnection(final BillingClientStateListener listener) {
        // Ready at once, and onBillingServiceDisconnected is never called; the library becomes
        // ready only once the Play Store service binds and may report a disconnect later.
        ready = true;
        mainHandler.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public void endConnection() {
        ready = false;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        if (!ready) {
            mainHandler.post(() -> listener.onQueryPurchasesResponse(
                    result(BillingResponseCode.SERVICE_DISCONNECTED), new ArrayList<>()));
            return;
        }
        // Only INAPP queries see owned purchases; any other type, such as the library's SUBS, gets
        // an empty list.
        final List<Purchase> purchases = ProductType.INAPP.equals(params.productType)
                ? ownedPurchases(null) : new ArrayList<>();
        mainHandler.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), purchases));
    }

    /** Every asked product exists in the store. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        if (!ready) {
            mainHandler.post(() -> listener.onProductDetailsResponse(
                    result(BillingResponseCode.SERVICE_DISCONNECTED), new ArrayList<>()));
            return;
        }
        final List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            details.add(new ProductDetails(product.productId));
        }
        mainHandler.post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK), details));
    }

    /**
     * The purchase sheet opens (OK) and its result comes to the PurchasesUpdatedListener on the main
     * looper: the purchase if a test gave one for the product, else cancelled by the user.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        if (params.productDetailsParamsList.isEmpty()) {
            return result(BillingResponseCode.DEVELOPER_ERROR);
        }
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        final List<Purchase> purchases = ownedPurchases(productId);
        if (purchasesUpdatedListener != null) {
            if (purchases.isEmpty()) {
                mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                        result(BillingResponseCode.USER_CANCELED), null));
            } else {
                mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                        result(BillingResponseCode.OK), purchases));
            }
        }
        return result(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        // The params are ignored and the stored purchase is not marked acknowledged, whereas the
        // library records the acknowledgement in the store.
        final int code = ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(result(code)));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        /**
         * Does nothing here; the library's builder records that pending purchases are supported.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(this);
        }
    }

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
    }

    public @interface ProductType {
        String INAPP = "inapp";
    }
}
