/* Stand-in for the Google Play Billing Library class of the same name (com.android.billingclient:billing is
 * served only by Google's own repository). It answers unpaid: setup succeeds, no purchase is owned, and a
 * purchase flow ends as cancelled by the user. Only a test's own BillingClient.givePurchase call makes it own one. */
package com.android.billingclient.api;

/**
 * Carries only the response code; the library's BillingResult also has a debug message.
 */
public final class BillingResult {
    private int responseCode;

    public int getResponseCode() {
        return responseCode;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private int responseCode;

        public Builder setResponseCode(int responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        public BillingResult build() {
            BillingResult result = new BillingResult();
            result.responseCode = responseCode;
            return result;
        }
    }
}
