/*
 * Sells in-app products through the Play Billing client. pay gets a platform order from
 * PayControl, makes sure the client is connected, looks up the product and starts the billing flow
 * with the order id attached as the purchase's account identifier. Every purchase, whether from
 * onPurchasesUpdated or found again in onResume, goes through deliver. There the server checks the
 * purchase json and signature, and only after it answers ret 1 is the purchase consumed and
 * success sent to the game and to the observers. A purchase that is not consumed stays owned in
 * Play and is delivered again on the next resume.
 */
package com.f.s.pay;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.pelrenor.mobile.base.Constants;
import com.pelrenor.mobile.base.FunCode;
import com.pelrenor.mobile.base.FunSDK;
import com.pelrenor.mobile.bean.PayParams;
import com.pelrenor.mobile.callback.HttpCallBack;
import com.pelrenor.mobile.control.HttpService;
import com.pelrenor.mobile.control.PayControl;
import com.pelrenor.mobile.observer.EventMessage;
import com.pelrenor.mobile.observer.ObserverManager;
import com.pelrenor.mobile.utils.LogUtil;
import com.pelrenor.mobile.utils.UiMessageUtils;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * Google Play in-app purchases: the platform order id rides on the billing flow as the obfuscated account id,
 * the server checks each purchase, and the purchase is consumed once the server has accepted it.
 */
public class GooglePayV3 implements PurchasesUpdatedListener {

    private static GooglePayV3 mInstance;

    public static GooglePayV3 getInstance() {
        if (mInstance == null) {
            mInstance = new GooglePayV3();
        }
        return mInstance;
    }

    private GooglePayV3() {
    }

    /**
     * Built on the first execute call with the application context and with this object as the
     * purchase listener.
     */
    private BillingClient billingClient;
    /**
     * The order of the latest launched flow; deliver uses it only when its order id matches the
     * purchase.
     */
    private PayParams payParams;

    /**
     * Connects early, so a later pay or onResume usually finds the client ready; nothing runs on
     * either success or failure.
     */
    public void init(Activity activity) {
        execute(activity, null, null);
    }

    public void pay(Activity activity, PayParams params) {
        PayControl.getInstance().getOrderId("google", new HttpCallBack() {
            @Override
            public void onResponse(int what, Object response) {
                // The response is cast to PayParams, so PayControl hands over the order object,
                // not a string.
                PayParams order = (PayParams) response;
                // A billing connection failure is reported as PAY_FAILED, the same as a failed
                // order request.
                execute(activity, () -> launch(activity, order), () -> UiMessageUtils.getInstance().send(FunCode.PAY_FAILED));
            }

            @Override
            public void onFailure(int what, String response) {
                UiMessageUtils.getInstance().send(FunCode.PAY_FAILED);
            }
        });
    }

    /**
     * Delivers owned in-app purchases again on each resume, which picks up any whose server check
     * or consume did not finish; a failed connection does nothing here because onFail is null.
     */
    public void onResume() {
        execute(FunSDK.getInstance().getActivity(), () -> {
            Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
            LogUtil.d("google queryPurchases code = " + result.getResponseCode());
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && result.getPurchasesList() != null) {
                for (Purchase purchase : result.getPurchasesList()) {
                    deliver(purchase);
                }
            }
        }, null);
    }

    /**
     * Runs task at once when the client is connected, otherwise after a successful connection;
     * onFail runs only on a setup failure, and either may be null. Each call made while the client
     * is disconnected starts its own connection attempt.
     */
    private void execute(Context context, Runnable task, Runnable onFail) {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(context.getApplicationContext()).setListener(this)
                    .enablePendingPurchases().build();
        }
        if (billingClient.isReady()) {
            if (task != null) {
                task.run();
            }
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                LogUtil.d("google billing setup code = " + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (task != null) {
                        task.run();
                    }
                } else if (onFail != null) {
                    onFail.run();
                }
            }
        });
    }

    private void launch(Activity activity, PayParams params) {
        SkuDetailsParams skuParams = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(params.getProductId()))
                .setType(BillingClient.SkuType.INAPP).build();
        billingClient.querySkuDetailsAsync(skuParams, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                // An unknown product id or an empty answer ends the payment before payParams is
                // changed.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null || list.isEmpty()) {
                    LogUtil.e("google sku not found: " + params.getProductId());
                    UiMessageUtils.getInstance().send(FunCode.PAY_FAILED);
                    return;
                }
                // Stored just before launching, so that deliver can pass the full order, not only
                // its id, to the success event.
                payParams = params;
                BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(list.get(0))
                        .setObfuscatedAccountId(params.getOrderID()).build();
                BillingResult result = billingClient.launchBillingFlow(activity, flowParams);
                // Only the launch is checked here; the purchase result itself arrives later in
                // onPurchasesUpdated.
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    LogUtil.e("google billing flow: " + result.getDebugMessage());
                    UiMessageUtils.getInstance().send(FunCode.PAY_FAILED);
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int code = billingResult.getResponseCode();
        LogUtil.d("google onPurchasesUpdated code = " + code);
        // An OK code with a null list sends nothing at all, neither success nor failure.
        if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                deliver(purchase);
            }
        } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            UiMessageUtils.getInstance().send(FunCode.PAY_CANCEL);
        } else {
            LogUtil.e("google pay fail: " + billingResult.getDebugMessage());
            UiMessageUtils.getInstance().send(FunCode.PAY_FAILED);
        }
    }

    private void deliver(Purchase purchase) {
        String orderId = purchase.getAccountIdentifiers().getObfuscatedAccountId();
        // For example, a purchase for order A launched in this session uses the stored PayParams,
        // while a leftover purchase for order B gets a new PayParams holding only B's id.
        PayParams params = payParams;
        if (params == null || !params.getOrderID().equals(orderId)) {
            params = new PayParams();
            params.setOrderID(orderId);
        }
        PayParams order = params;
        HttpService.googlePayResult(purchase.getOriginalJson(), purchase.getSignature(), orderId, new HttpCallBack() {
            @Override
            public void onResponse(int what, Object response) {
                // ret stays 0 when the body does not parse, so a garbled reply counts as a failure
                // and the purchase is not consumed.
                int ret = 0;
                try {
                    ret = new JSONObject((String) response).optInt("ret");
                } catch (Exception e) {
                    LogUtil.e("google pay result: " + response);
                }
                if (ret == 1) {
                    consume(purchase, order);
                } else {
                    UiMessageUtils.getInstance().send(FunCode.PAY_FAILED);
                }
            }

            @Override
            public void onFailure(int what, String response) {
                UiMessageUtils.getInstance().send(FunCode.PAY_FAILED);
            }
        });
    }

    /**
     * Consuming lets the product be bought again, and success is reported only after Play confirms
     * the consume.
     */
    private void consume(Purchase purchase, PayParams params) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                // A failed consume is only logged: the game gets no result, and the still-owned
                // purchase returns on the next resume to be checked by the server again.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    LogUtil.e("google consume fail: " + billingResult.getDebugMessage());
                    return;
                }
                LogUtil.d("google pay success, order " + params.getOrderID());
                UiMessageUtils.getInstance().send(FunCode.PAY_SUCCESS);
                EventMessage message = new EventMessage(Constants.EventCode.ON_PAY_SUCCESS);
                // Observers get the order, which for a purchase delivered again may hold only its
                // order id.
                message.obj = params;
                ObserverManager.getInstance().notifyObservers(message);
            }
        });
    }
}
