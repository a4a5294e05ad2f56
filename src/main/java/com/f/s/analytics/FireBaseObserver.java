/*
 * Mirrors SDK events into Firebase Analytics. update sends the first-open, login, register, pay
 * and custom event codes to handlers, and each handler fills a Bundle and logs it through the
 * FirebaseAnalytics instance for the SDK Application. Login and sign-up read the session from the
 * BaseInfo singleton, while pay and custom events take their data from msg.obj.
 */
package com.f.s.analytics;

import android.os.Bundle;

import com.pelrenor.mobile.base.Constants;
import com.pelrenor.mobile.base.FunSDK;
import com.pelrenor.mobile.bean.BaseInfo;
import com.pelrenor.mobile.bean.LoginReturn;
import com.pelrenor.mobile.bean.PayParams;
import com.pelrenor.mobile.observer.EventMessage;
import com.pelrenor.mobile.observer.IObservable;
import com.pelrenor.mobile.observer.IObserver;
import com.pelrenor.mobile.utils.LogUtil;
import com.pelrenor.mobile.utils.SPUtil;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

public class FireBaseObserver implements IObserver {

    @Override
    public void update(IObservable o, EventMessage eventMessage) {
        // Codes not listed here, such as ON_INIT and ON_OPEN, are ignored by this observer.
        switch (eventMessage.what) {
            case Constants.EventCode.ON_FIRST_OPEN:
                firstOpen();
                break;
            case Constants.EventCode.ON_LOGIN_SUCCESS:
                onLoginSuccess();
                break;
            case Constants.EventCode.ON_REGISTER_SUCCESS:
                onRegisterSuccess();
                break;
            case Constants.EventCode.ON_PAY_SUCCESS:
                onPaySuccess(eventMessage);
                break;
            case Constants.EventCode.ON_CUSTOM_EVENT:
                onCustomEvent(eventMessage);
                break;
        }
    }

    public void onLoginSuccess() {
        Bundle bundle = new Bundle();
        // Without a session object, only method is sent, taken from the registration type in
        // BaseInfo. onRegisterSuccess builds the same bundle.
        LoginReturn iModel = BaseInfo.getInstance().getSessionObj();
        if (iModel != null) {
            bundle.putString("uid", iModel.getUid());
            bundle.putString("uName", iModel.getUname());
        }
        bundle.putString("method", BaseInfo.getInstance().getRegType());
        FirebaseAnalytics.getInstance(FunSDK.getInstance().getApplication()).logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
    }

    public void onRegisterSuccess() {
        Bundle bundle = new Bundle();
        LoginReturn iModel = BaseInfo.getInstance().getSessionObj();
        if (iModel != null) {
            bundle.putString("uid", iModel.getUid());
            bundle.putString("uName", iModel.getUname());
        }
        bundle.putString("method", BaseInfo.getInstance().getRegType());
        // The only difference from onLoginSuccess is the standard event name: SIGN_UP here, LOGIN
        // there.
        FirebaseAnalytics.getInstance(FunSDK.getInstance().getApplication()).logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);
    }

    public void onPaySuccess(EventMessage eventMessage) {
        // msg.obj must be a PayParams. The currency is always USD, and the price fills both price
        // and value, so a price of 4.99 logs price=4.99 and value=4.99.
        PayParams iModel = (PayParams) eventMessage.obj;
        Bundle bundle = new Bundle();
        bundle.putString("currency", "USD");//货币
        bundle.putString("orderid", iModel.getOrderID());//订单号
        bundle.putFloat("price", iModel.getPrice());//销售单价
        bundle.putFloat("value", iModel.getPrice());//总价值
        FirebaseAnalytics.getInstance(FunSDK.getInstance().getApplication()).logEvent("pay_finish", bundle);
        LogUtil.i("FirebaseAnalytics onPaySuccess : name pay_finish, price = " + iModel.getPrice());
    }

    public void onCustomEvent(EventMessage msg) {
        // msg.eventName is used unchanged as the Firebase event name, and each map entry becomes a
        // string parameter.
        final Map<String, String> params = (Map<String, String>) msg.obj;
        // 自定义事件
        String customEventName = msg.eventName;
        Bundle bundle = new Bundle();
        LogUtil.i("firebase event name = " + customEventName);
        for (String key : params.keySet()) {
            bundle.putString(key, params.get(key));
            LogUtil.i("firebase key= " + key + " and value= " + params.get(key));
        }
        FirebaseAnalytics.getInstance(FunSDK.getInstance().getApplication()).logEvent(customEventName, bundle);
    }

    public void firstOpen() {
        // Logs an event named open with no parameters, then sets first_open as
        // AdjustObserver.firstOpen does.
        FirebaseAnalytics.getInstance(FunSDK.getInstance().getApplication()).logEvent("open", new Bundle());
        SPUtil.share("first_open", true);
    }
}
