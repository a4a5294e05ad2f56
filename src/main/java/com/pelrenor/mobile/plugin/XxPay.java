package com.pelrenor.mobile.plugin;

import com.f.s.control.GoogleSDK;
import com.pelrenor.mobile.bean.PayParams;

/**
 * The pay plugin: hands the order to the channel SDK's store.
 */
public class XxPay {

    private static XxPay mInstance;

    public static XxPay getInstance() {
        if (mInstance == null) {
            mInstance = new XxPay();
        }
        return mInstance;
    }

    private XxPay() {
    }

    public void pay(PayParams params) {
        GoogleSDK.getInstance().payOrder(params);
    }
}
