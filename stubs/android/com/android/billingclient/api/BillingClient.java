// Stand-in for Google Play Billing's BillingClient (v3 API): every purchase is cancelled unless a test calls payNextPurchase().
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The device's Play store: answers on the main looper and keeps bought items as owned until they are consumed.
 */
public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ERROR = 6;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static final String TAG = "BillingClient";
    /**
     * Owned purchases are static, so they are shared by every client and kept between clients.
     */
    private static final List<Purchase> owned = new ArrayList<>();
    private static boolean payNext;
    private static int purchaseCount;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Test hook: the next billing flow is paid instead of cancelled. */
    public static void payNextPurchase() {
        payNext = true;
    }

    /** Test hook: the device already owns an unconsumed purchase (e.g. a pre-registration reward). */
    public static void addOwnedPurchase(String sku, String obfuscatedAccountId) {
        owned.add(newPurchase(sku, obfuscatedAccountId));
    }

    private static Purchase newPurchase(String sku, String obfuscatedAccountId) {
        purchaseCount++;
        return new Purchase("GPA.0000-" + purchaseCount, sku, "purchase-token-" + purchaseCount, obfuscatedAccountId);
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Setup always succeeds on the next main-looper turn; a Play client can fail to connect.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        handler.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> list = new ArrayList<>();
        // Every sku asked about comes back as a product, whatever its type; Play returns only
        // products set up for the app.
        for (String sku : params.skus) {
            list.add(new SkuDetails(sku));
        }
        handler.post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), list));
    }

    /**
     * No purchase screen opens: payNext alone decides between paid and cancelled, and the flow
     * always returns OK.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (payNext) {
            payNext = false;
            Purchase purchase = newPurchase(params.skuDetails.getSku(), params.obfuscatedAccountId);
            owned.add(purchase);
            Log.i(TAG, "billing flow paid: " + purchase.getOriginalJson());
            handler.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""),
                    Collections.singletonList(purchase)));
        } else {
            Log.i(TAG, "billing flow cancelled by the user: " + params.skuDetails.getSku());
            handler.post(() -> listener.onPurchasesUpdated(
                    new BillingResult(BillingResponseCode.USER_CANCELED, "user cancelled"), null));
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        Purchase found = null;
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                found = purchase;
            }
        }
        owned.remove(found);
        BillingResult result = found == null ? new BillingResult(BillingResponseCode.ERROR, "item not owned")
                : new BillingResult(BillingResponseCode.OK, "");
        Log.i(TAG, "consume " + params.purchaseToken + ": " + result.getResponseCode());
        handler.post(() -> responseListener.onConsumeResponse(result, params.purchaseToken));
    }

    /**
     * The type is ignored; every owned purchase is returned, in a new list.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK, ""), new ArrayList<>(owned));
    }
}
