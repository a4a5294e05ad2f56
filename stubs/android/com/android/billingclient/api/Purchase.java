// Stand-in for Google Play Billing's Purchase: a bought item, its JSON receipt and its signature.
package com.android.billingclient.api;

import org.json.JSONObject;

import java.util.List;

public class Purchase {
    private final String purchaseToken;
    private final String obfuscatedAccountId;
    private final String originalJson;

    Purchase(String orderId, String sku, String purchaseToken, String obfuscatedAccountId) {
        this.purchaseToken = purchaseToken;
        this.obfuscatedAccountId = obfuscatedAccountId;
        // The receipt holds only these four fields; a Play receipt also carries others, such as
        // purchaseTime and purchaseState.
        this.originalJson = "{\"orderId\":" + JSONObject.quote(orderId) + ",\"productId\":" + JSONObject.quote(sku)
                + ",\"purchaseToken\":" + JSONObject.quote(purchaseToken)
                + ",\"obfuscatedAccountId\":" + JSONObject.quote(obfuscatedAccountId) + "}";
    }

    public String getOriginalJson() {
        return originalJson;
    }

    /**
     * A fixed string for every purchase, unlike Play, which signs each receipt.
     */
    public String getSignature() {
        return "stand-in-signature";
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return new AccountIdentifiers(obfuscatedAccountId);
    }

    public static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchases;

        PurchasesResult(BillingResult billingResult, List<Purchase> purchases) {
            this.billingResult = billingResult;
            this.purchases = purchases;
        }

        public int getResponseCode() {
            return billingResult.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
