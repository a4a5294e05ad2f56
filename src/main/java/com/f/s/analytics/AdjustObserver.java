/*
 * Forwards SDK lifecycle and user events to the Adjust SDK. update maps each event code to a
 * handler, and each tracking handler builds an AdjustEvent whose token is read from manifest
 * meta-data, attaches callback parameters and calls Adjust.trackEvent. init starts Adjust through
 * Adjust.onCreate, and the tracking handlers depend on it having run first. The open, first-open,
 * login and register events all send a long id read from SPUtil, or the device unique ID when that
 * stored value is empty. open and getAdjustId save the Adjust device id in the shared BaseInfo
 * singleton, and firstOpen also sets the first_open flag in SPUtil.
 */
package com.f.s.analytics;

import android.app.Application;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.pelrenor.mobile.base.Constants;
import com.pelrenor.mobile.base.FunSDK;
import com.pelrenor.mobile.bean.BaseInfo;
import com.pelrenor.mobile.bean.HttpErrorBean;
import com.pelrenor.mobile.bean.RegisterModel;
import com.pelrenor.mobile.bean.Token;
import com.pelrenor.mobile.observer.EventMessage;
import com.pelrenor.mobile.observer.IObservable;
import com.pelrenor.mobile.observer.IObserver;
import com.pelrenor.mobile.utils.AppUtils;
import com.pelrenor.mobile.utils.DevicesUtil;
import com.pelrenor.mobile.utils.LogUtil;
import com.pelrenor.mobile.utils.SPUtil;

import java.util.HashMap;
import java.util.Map;

public class AdjustObserver implements IObserver {
    @Override
    public void update(IObservable observable, EventMessage eventMessage) {
        // Any event code not matched by a case is ignored, so this observer reacts only to the
        // codes listed here.
        switch (eventMessage.what) {
            case Constants.EventCode.ON_INIT://初始化 Adjust
                init(eventMessage);
                break;
            case Constants.EventCode.ON_START://启动
                start();
                break;
            case Constants.EventCode.ON_LOGIN_SUCCESS://登录
                onLoginSuccess();
                break;
            case Constants.EventCode.ON_REGISTER_SUCCESS://注册
                onRegisterSuccess(eventMessage);
                break;
            case Constants.EventCode.ON_PAY_SUCCESS://付费
                onPaySuccess(eventMessage);
                break;
            case Constants.EventCode.ON_HTTP_ERROR://网络错误
                onHttpErrorEvent(eventMessage);
                break;
            case Constants.EventCode.ON_CUSTOM_EVENT:
                onCustomEvent(eventMessage);
                break;
            case Constants.EventCode.ON_OPEN:
                open();
                break;
            case Constants.EventCode.ON_FIRST_OPEN:
                firstOpen();
                break;
            case Constants.EventCode.GET_ADJUST_ID:
                getAdjustId();
                break;
        }
    }

    public void start() {
    }

    public void init(EventMessage msg) {
        // msg.obj must hold the Application, because any other type makes this cast throw
        // ClassCastException.
        Application application = (Application) msg.obj;
        String adjustAppToken = getAdjustAppToken();
        LogUtil.i("adjust app token ："+adjustAppToken);
        // The token comes from the ADJUST_APP_TOKEN meta-data key, the environment is fixed to
        // production and the log level to VERBOSE, so every build reports to the production
        // environment with full SDK logging.
        AdjustConfig config = new AdjustConfig(application, adjustAppToken, AdjustConfig.ENVIRONMENT_PRODUCTION);
        config.setLogLevel(LogLevel.VERBOSE);
        // Adjust.onCreate starts the SDK with this config, and the events tracked by the other
        // handlers rely on this call having been made.
        Adjust.onCreate(config);
        LogUtil.i("init adjust end");
    }

    //启动
    public void open() {
        // The three tong_ji_ values are read from SPUtil storage. server_open_time and area are
        // sent exactly as read, even when they are empty.
        String longId = SPUtil.getString("tong_ji_long_id");
        String openTime = SPUtil.getString("tong_ji_open_time");
        String area = SPUtil.getString("tong_ji_area");

        // The event token is read from the ADJUST_EVENT_OPEN meta-data key, so each app build
        // supplies its own token through its manifest.
        String adjustEventOpen = getAdjustEventOpen();
        LogUtil.i("adjust app open event : "+adjustEventOpen);
        AdjustEvent event = new AdjustEvent(adjustEventOpen);
        event.addCallbackParameter("game_id", FunSDK.getInstance().getAppID());
        event.addCallbackParameter("bundle_id", AppUtils.getApkPkgName());
        // TextUtils.isEmpty treats both null and an empty string as empty. In either case the
        // device unique ID is sent in place of the stored long id.
        event.addCallbackParameter("long_id", TextUtils.isEmpty(longId) ? DevicesUtil.getUniqueID() : longId);
        event.addCallbackParameter("server_open_time", openTime);
        // client_open_time is the device's current time, sent next to the server_open_time read
        // from storage.
        event.addCallbackParameter("client_open_time", DevicesUtil.getCurrTime());
        event.addCallbackParameter("area", area);
        Adjust.trackEvent(event);
        LogUtil.i("Adjust open server_open_time ： " + openTime);
        LogUtil.i("Adjust open area ： " + area);
        LogUtil.i("Adjust open");

        //记录上报的 ID
        BaseInfo.getInstance().setAdjustId(Adjust.getAdid());
    }

    //首次启动
    public void firstOpen() {
        // Sends the same parameters as open, but under the ADJUST_EVENT_ACTIVE token, and also
        // logs the raw stored long id rather than the value that was sent.
        String longId = SPUtil.getString("tong_ji_long_id");
        String openTime = SPUtil.getString("tong_ji_open_time");
        String area = SPUtil.getString("tong_ji_area");

        String adjustEventActive = getAdjustEventActive();
        LogUtil.i("adjust app active event : "+adjustEventActive);
        AdjustEvent event = new AdjustEvent(adjustEventActive);
        event.addCallbackParameter("game_id", FunSDK.getInstance().getAppID());
        event.addCallbackParameter("bundle_id", AppUtils.getApkPkgName());
        event.addCallbackParameter("long_id", TextUtils.isEmpty(longId) ? DevicesUtil.getUniqueID() : longId);
        event.addCallbackParameter("server_open_time", openTime);
        event.addCallbackParameter("client_open_time", DevicesUtil.getCurrTime());
        event.addCallbackParameter("area", area);
        Adjust.trackEvent(event);
        LogUtil.i("Adjust active long_id ： " + longId);
        LogUtil.i("Adjust active server_open_time ： " + openTime);
        LogUtil.i("Adjust active area ： " + area);
        LogUtil.i("Adjust active");

        // Sets the first_open key to true only after the event is tracked.
        // FireBaseObserver.firstOpen writes the same key.
        SPUtil.share("first_open", true);
    }

    //登录
    public void onLoginSuccess() {
        // User fields come from the token held by BaseInfo. When that token is null, only game_id,
        // bundle_id and long_id are sent.
        Token token = BaseInfo.getInstance().getToken();
        String longId = SPUtil.getString("tong_ji_long_id");

        String adjustEventLogin = getAdjustEventLogin();
        LogUtil.i("adjust app login event : "+adjustEventLogin);
        AdjustEvent event = new AdjustEvent(adjustEventLogin);
        event.addCallbackParameter("game_id", FunSDK.getInstance().getAppID());
        if (token != null) {
            event.addCallbackParameter("user_name", token.getUsername());
            event.addCallbackParameter("uid", token.getUserID());
            event.addCallbackParameter("game_sign", token.getGame_sign());
            event.addCallbackParameter("reg_time", token.getRegTime());
            event.addCallbackParameter("login_time", token.getLoginTime());
            // The numeric fields is_callback and reg_game_id are turned into Strings by
            // concatenation, because addCallbackParameter takes String values.
            event.addCallbackParameter("is_callback", token.getIsCallback() + "");
            event.addCallbackParameter("area", token.getArea());
            event.addCallbackParameter("reg_game_id", token.getRegGameId() + "");
        }
        event.addCallbackParameter("bundle_id", AppUtils.getApkPkgName());
        event.addCallbackParameter("long_id", TextUtils.isEmpty(longId) ? DevicesUtil.getUniqueID() : longId);
        Adjust.trackEvent(event);
        LogUtil.i("Adjust login");
    }

    //注册
    public void onRegisterSuccess(EventMessage msg) {
        // User fields come from the RegisterModel in msg.obj when one is present. The BaseInfo
        // token is used only when msg.obj is null, and when both are missing only the common
        // fields are sent.
        Token token = BaseInfo.getInstance().getToken();
        String longId = SPUtil.getString("tong_ji_long_id");
        String adjustEventReg = getAdjustEventReg();

        AdjustEvent event = new AdjustEvent(adjustEventReg);
        LogUtil.i("adjust app reg event : "+adjustEventReg);
        event.addCallbackParameter("game_id", FunSDK.getInstance().getAppID());

        if (msg.obj != null) {
            // Any non-null msg.obj must be a RegisterModel, or this cast throws
            // ClassCastException.
            RegisterModel iModel = (RegisterModel) msg.obj;
            event.addCallbackParameter("user_name", iModel.getUname());
            event.addCallbackParameter("uid", iModel.getUid());
            event.addCallbackParameter("game_sign", iModel.getGame_sign());
            event.addCallbackParameter("reg_time", iModel.getRegTime());
            event.addCallbackParameter("login_time", iModel.getLoginTime());
            event.addCallbackParameter("is_callback", iModel.getIs_callback() + "");
            event.addCallbackParameter("area", iModel.getArea());
            event.addCallbackParameter("reg_game_id", iModel.getRegGameId() + "");
            LogUtil.i("adjust app reg reg_game_id : "+iModel.getRegGameId());
            LogUtil.i("adjust app reg login_time : "+iModel.getLoginTime());
            LogUtil.i("adjust app reg reg_time : "+iModel.getRegTime());
            LogUtil.i("adjust app reg game_sign : "+iModel.getGame_sign());
        } else if (token != null) {
            event.addCallbackParameter("user_name", token.getUsername());
            event.addCallbackParameter("uid", token.getUserID());
            event.addCallbackParameter("game_sign", token.getGame_sign());
            event.addCallbackParameter("reg_time", token.getRegTime());
            event.addCallbackParameter("login_time", token.getLoginTime());
            event.addCallbackParameter("is_callback", token.getIsCallback() + "");
            event.addCallbackParameter("area", token.getArea());
            event.addCallbackParameter("reg_game_id", token.getRegGameId() + "");
        }

        event.addCallbackParameter("bundle_id", AppUtils.getApkPkgName());
        event.addCallbackParameter("long_id", TextUtils.isEmpty(longId) ? DevicesUtil.getUniqueID() : longId);
        Adjust.trackEvent(event);
        LogUtil.i("Adjust reg");
    }

    //支付
    public static void onPaySuccess(EventMessage msg) {
    }

    //网络错误
    public void onHttpErrorEvent(EventMessage msg) {
        // msg.obj must be an HttpErrorBean. Its int urlCode and status are later sent as strings,
        // so for example a status of 500 is sent as "500".
        HttpErrorBean iModel = (HttpErrorBean) msg.obj;
        int urlCode = iModel.getUrlCode();
        int status = iModel.getStatus();
        String msg1 = iModel.getMsg();

        // The token requests_error is fixed in code. Every other handler reads its token from
        // meta-data or from the message.
        AdjustEvent event = new AdjustEvent("requests_error");
        LogUtil.i("adjust event name = " + event);

        // The values are gathered in a map so that the loop below adds and logs every pair the
        // same way. HashMap does not define an iteration order, so parameters are added in no set
        // order.
        Map<String, String> params = new HashMap<>();
        params.put("urlCode", urlCode + "");
        params.put("status", status + "");
        params.put("msg", msg1);
        params.put("client_time", DevicesUtil.getCurrTime());
        LogUtil.d("requests_error->urlCode:" + urlCode + "--status:" + status + "--msg:" + msg1);
        for (String key : params.keySet()) {
            event.addCallbackParameter(key, params.get(key));
            LogUtil.i("adjust key= " + key + " and value= " + params.get(key));
        }
        Adjust.trackEvent(event);
    }

    public void onCustomEvent(EventMessage msg) {
        // msg.obj must be a Map of String to String. msg.eventName is passed straight to
        // AdjustEvent as the event token, with no meta-data lookup.
        Map<String, String> params = (Map<String, String>) msg.obj;
        // 自定义事件
        String customEventName = msg.eventName;
        AdjustEvent event = new AdjustEvent(customEventName);
        LogUtil.i("adjust event name = " + customEventName);
        for (String key : params.keySet()) {
            event.addCallbackParameter(key, params.get(key));
            LogUtil.i("adjust key= " + key + " and value= " + params.get(key));
        }

        Adjust.trackEvent(event);
    }

    public void getAdjustId() {
        // Does the same Adid-to-BaseInfo copy as the end of open, but on demand through the
        // GET_ADJUST_ID code.
        String adid = Adjust.getAdid();
        LogUtil.i("observer adjust id = " + adid);
        BaseInfo.getInstance().setAdjustId(adid);
    }

    public String getAdjustAppToken() {
        // Each getter in this group reads one manifest meta-data value through
        // AppUtils.getStringFromMateData, under its own ADJUST_ key.
        return AppUtils.getStringFromMateData("ADJUST_APP_TOKEN");
    }

    public String getAdjustAppSecret() {
        return AppUtils.getStringFromMateData("ADJUST_APP_SECRET");
    }

    public String getAdjustEventActive() {
        return AppUtils.getStringFromMateData("ADJUST_EVENT_ACTIVE");
    }

    public String getAdjustEventOpen() {
        return AppUtils.getStringFromMateData("ADJUST_EVENT_OPEN");
    }

    public String getAdjustEventLogin() {
        return AppUtils.getStringFromMateData("ADJUST_EVENT_LOGIN");
    }

    public String getAdjustEventReg() {
        return AppUtils.getStringFromMateData("ADJUST_EVENT_REG");
    }
}
