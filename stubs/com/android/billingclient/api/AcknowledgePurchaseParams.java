/* Stand-in for the Google Play Billing Library class of the same name (com.android.billingclient:billing is
 * served only by Google's own repository). It answers unpaid: setup succeeds, no purchase is owned, and a
 * purchase flow ends as cancelled by the user. Only a test's own BillingClient.givePurchase call makes it own one. */
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {
    final String purchaseToken;

    private AcknowledgePurchaseParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String purchaseToken;

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams(purchaseToken);
        }
    }
}
