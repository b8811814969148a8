/*
 * Wraps a Play Billing client for a single in-app product. The constructor builds the client and
 * connects. A successful setup then queries owned purchases and product details, and the details
 * land in productDetailsMap, which launchBillingFlow needs. Results go to the PurchaseListener:
 * onPurchasesQueried for owned purchases and onPurchaseResult for each purchase flow outcome.
 * billingReady means the setup attempt has finished, not that it succeeded, so callers that poll
 * isBillingReady still depend on launchBillingFlow's return value.
 */
package com.util.lib.iap;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

public class BillingManager {

    public BillingClient billingClient;
    public Context context;
    public PurchaseListener listener;
    /**
     * Becomes true on setup failure, on disconnection, and after the product details reply,
     * whatever that reply contained.
     */
    public boolean billingReady;
    public List<String> productIds;
    /**
     * Only queryProductDetails fills this map. Until its reply arrives, launchBillingFlow finds no
     * entry and returns false.
     */
    public HashMap<String, ProductDetails> productDetailsMap;
    public String tag = BillingManager.class.getSimpleName();

    public BillingManager(Context context, PurchaseListener listener) {
        this.context = context;
        this.listener = listener;

        //setup product IDs, it can have more than 1 product
        this.productIds = new ArrayList<>();
        productIds.add("item_remove_ads");

        //product details by product id
        this.productDetailsMap = new HashMap<>();

        //create billing client
        billingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener(createPurchasesListener())
                .build();
        // Only a client that already reports ready skips the connection and counts as set up at
        // once.
        if (!billingClient.isReady()) {
            Log.d(tag, "BillingClient: Start connection...");
            billingReady = false;
            startConnection();
        } else {
            billingReady = true;
        }
    }

    public final void startConnection() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                Log.d(tag, "onBillingSetupFinished: " + billingResult.getResponseCode());
                // 0: OK
                if (responseCode == 0) {
                    queryPurchases();
                    queryProductDetails();
                } else {
                    billingReady = true;
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d(tag, "onBillingServiceDisconnected: ");
                billingReady = true;
            }
        });
    }

    public void queryPurchases() {

        // The "inapp" type limits the query to one-time products.
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {

                int responseCode = billingResult.getResponseCode();
                Log.d(tag, "queryPurchasesAsync: " + responseCode);

                // A failed query is dropped without telling the listener, so the caller's stored
                // paid state stays as it was.
                if (responseCode == 0 && listener != null) {

                    listener.onPurchasesQueried(purchases);
                }
            }
        });
    }

    public void queryProductDetails() {
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();

        productList.add(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("item_remove_ads")
                        .setProductType("inapp")
                        .build()
        );

        QueryProductDetailsParams productDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();

        billingClient.queryProductDetailsAsync(productDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {

                if (billingResult.getResponseCode() == 0 && list != null) {

                    for (ProductDetails productDetails : list) {
                        // Entries are keyed by product id, so a repeated query overwrites the
                        // earlier entry rather than adding a duplicate.
                        productDetailsMap.put(productDetails.getProductId(), productDetails);
                    }
                }
                // This is set even when the reply failed or was empty; launchBillingFlow then
                // reports the missing product by returning false.
                billingReady = true;
            }
        });
    }

    /**
     * Returns true only when the client is connected, the product's details have arrived and the
     * Play purchase UI started. The purchase outcome arrives later through the purchases listener.
     */
    public boolean launchBillingFlow(String productId) {
        if (billingClient.isReady()) {

            ProductDetails productDetails = productDetailsMap.get(productId);

            if (productDetails == null) {
                Log.d(tag, "launchBillingFLow: no product id: " + productId);
                return false;
            } else {
                List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();

                productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .build());

                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();

                // The context given to the constructor must be an Activity for this cast to
                // succeed.
                BillingResult responseCode = billingClient.launchBillingFlow((Activity) context, billingFlowParams);
                if (responseCode != null && responseCode.getResponseCode() == 0) {

                    //flow started
                    return true;
                }

                Log.d(tag, "launchBillingFLow: start flow fail: " + productId);

                return false;
            }
        } else {
            Log.d(tag, "launchBillingFLow: billing client not ready");
        }
        return false;
    }


    public final PurchasesUpdatedListener createPurchasesListener() {
        return new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                int responseCode = billingResult.getResponseCode();
                // 0: OK, 1: user canceled, -1: service disconnected
                if (responseCode == 0 && purchases != null) {

                    //purchase success
                    for (Purchase purchase : purchases) {
                        handlePurchase(purchase);
                    }

                } else if (responseCode == 1) {
                    Log.d(tag, "user cancelled");

                } else if (responseCode == -1) {
                    Log.d(tag, "service disconnected");
                    // Reconnecting reruns setup, which queries purchases and product details
                    // again.
                    startConnection();
                }

                // The listener hears every outcome, including cancel and failure, with the raw
                // response code; the purchases list may be null.
                if (listener != null) {
                    listener.onPurchaseResult(purchases, responseCode);
                }
            }
        };
    }

    public void handlePurchase(Purchase purchase) {

        // 1: purchased
        if (purchase.getPurchaseState() == 1) {

            // Acknowledge the purchase.
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

            billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    Log.d("purchase", "Purchase Acknowledged");
                }
            });
        }
    }

    public boolean isBillingReady() {
        return billingReady;
    }

    public void endConnection() {
        // The connection is ended only when the client reports ready; the client reference is then
        // dropped.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * Implemented by the screen that owns the manager. onPurchaseResult may receive a null
     * purchase list.
     */
    public interface PurchaseListener {
        void onPurchasesQueried(List<Purchase> purchaseList);

        void onPurchaseResult(List<Purchase> purchases, int responseCode);
    }
}
