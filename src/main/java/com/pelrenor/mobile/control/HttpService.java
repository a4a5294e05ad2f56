/*
 * Each public method picks a server path, builds a JSON body and passes it to post with a
 * Constants request code and, where the reply has a fixed shape, a Gson target class. body builds
 * plain payloads; user also stamps in the current Token's userID and token and the FunSDK app id
 * as game_id. post queues the exchange on the shared worker, so requests run one at a time in call
 * order. Results go through HandlerUtil's handler, and failures also go out as ON_HTTP_ERROR
 * events.
 */
package com.pelrenor.mobile.control;

import com.google.gson.Gson;
import com.pelrenor.mobile.base.Constants;
import com.pelrenor.mobile.base.FunSDK;
import com.pelrenor.mobile.bean.BaseInfo;
import com.pelrenor.mobile.bean.ChargeH5Bean;
import com.pelrenor.mobile.bean.CommenHttpResult;
import com.pelrenor.mobile.bean.HttpErrorBean;
import com.pelrenor.mobile.bean.KfAddress;
import com.pelrenor.mobile.bean.Token;
import com.pelrenor.mobile.callback.HttpCallBack;
import com.pelrenor.mobile.observer.EventMessage;
import com.pelrenor.mobile.observer.ObserverManager;
import com.pelrenor.mobile.utils.AppUtils;
import com.pelrenor.mobile.utils.HandlerUtil;
import com.pelrenor.mobile.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requests to the platform server (meta-data DOMAIN): JSON POSTs on one background thread, answered on the main thread.
 */
public class HttpService {

    /**
     * Single daemon worker: a stalled request holds up every later one until its 10 s connect or
     * 15 s read timeout fires.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "HttpService");
        thread.setDaemon(true);
        return thread;
    });

    public static void getKfAddress(HttpCallBack cb) {
        post("state", body(null, "game_id", FunSDK.getInstance().getAppID()), Constants.KF_ADDRESS, KfAddress.class, cb);
    }

    public static void auth(String name, String param, HttpCallBack cb) {
        LogUtil.d("auth " + name);
        // param should be a JSON object string; if body cannot parse it, the error is logged and
        // an empty object is sent.
        post("auth", body(param), Constants.AUTH, Token.class, cb);
    }

    public static void logout(HttpCallBack cb) {
        post("logout", user(null), Constants.LOGOUT, CommenHttpResult.class, cb);
    }

    public static void getEmailCode(String email, HttpCallBack cb) {
        // A null reply type makes post hand the raw response string to onResponse.
        post("email/code", body(null, "email", email), Constants.EMAIL_CODE, null, cb);
    }

    public static void reSetPwd(String accessToken, String openId, String pwd, String again, HttpCallBack cb) {
        post("account/password", body(null, "access_token", accessToken, "openid", openId, "password", pwd, "again", again),
                Constants.FORGET_PASSWORD, null, cb);
    }

    public static void getThirdOrderId(String param, String payChannel, HttpCallBack cb) {
        // Merge order matters: param is parsed first, pay_channel overwrites any same-named key in
        // it, and user then overwrites userID, token and game_id.
        post("order", user(param, "pay_channel", payChannel), Constants.THIRD_ORDER_ID, null, cb);
    }

    public static void getChargeH5Platform(HttpCallBack cb) {
        post("charge", user(null), Constants.CHARGE_H5_PLATFORM, ChargeH5Bean.class, cb);
    }

    public static void fbBind(String userId, String name, String email, String businessId, HttpCallBack cb) {
        post("bind", user(null, "openid", userId, "sign_in_method", "facebook", "third_username", name,
                "third_email", email, "token_for_business", businessId), Constants.BIND_LOGIN, null, cb);
    }

    public static void bind(String openid, String regType, String name, String email, String password, HttpCallBack cb) {
        post("bind", user(null, "openid", openid, "reg_type", regType,
                "sign_in_method", LoginControl.getInstance().getSignInMethod(regType), "third_username", name,
                "third_email", email, "password", password), Constants.BIND_LOGIN, null, cb);
    }

    public static void unbind(String regType, HttpCallBack cb) {
        post("unbind", user(null, "sign_in_method", LoginControl.getInstance().getSignInMethod(regType)),
                Constants.UNBIND_LOGIN, null, cb);
    }

    public static void accountLogin(String email, String pwd, HttpCallBack cb) {
        post("account/login", body(null, "email", email, "password", pwd), Constants.LOGIN, null, cb);
    }

    public static void accountRegister(String email, String pwd, HttpCallBack cb) {
        post("account/register", body(null, "email", email, "password", pwd), Constants.REGISTER, null, cb);
    }

    public static void deleteAccount(HttpCallBack cb) {
        post("delete", user(null), Constants.DELETE, null, cb);
    }

    public static void googlePayResult(String purchaseJson, String signature, String orderId, HttpCallBack cb) {
        post("pay/google", user(null, "purchase", purchaseJson, "signature", signature, "orderID", orderId),
                Constants.GOOGLE_RESULT, null, cb);
    }

    /**
     * Starts from json parsed as an object, or an empty object when json is null, then puts
     * keyValues as name/value pairs in order. Later pairs win, and a null value removes its key:
     * json {"a":1} with pairs a=2, b=null gives {"a":2}. Names must be Strings and the count even;
     * otherwise a ClassCastException or ArrayIndexOutOfBoundsException escapes, since only
     * JSONException is caught.
     */
    private static JSONObject body(String json, Object... keyValues) {
        JSONObject body = new JSONObject();
        try {
            if (json != null) {
                body = new JSONObject(json);
            }
            for (int i = 0; i < keyValues.length; i += 2) {
                body.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            LogUtil.e("HttpService body: " + e.getMessage());
        }
        return body;
    }

    private static JSONObject user(String json, Object... keyValues) {
        Token token = BaseInfo.getInstance().getToken();
        // Serializes the caller's body and reparses it so userID, token and game_id are put last
        // and replace any same-named keys. Without a Token, userID and token are put as null,
        // which removes them.
        return body(body(json, keyValues).toString(), "userID", token == null ? null : token.getUserID(),
                "token", token == null ? null : token.getToken(), "game_id", FunSDK.getInstance().getAppID());
    }

    private static void post(String path, JSONObject body, int what, Class<?> type, HttpCallBack cb) {
        // Built on the calling thread by plain concatenation, so DOMAIN needs its trailing slash:
        // a DOMAIN ending in /api/ plus auth gives /api/auth, while one ending in /api gives
        // /apiauth. A null DOMAIN makes the string start with null, which new URL rejects in the
        // worker.
        String url = AppUtils.getStringFromMateData("DOMAIN") + path;
        EXECUTOR.execute(() -> {
            // Kept outside the try so the catch can report it; it stays 0 if the failure comes
            // before a status is read.
            int status = 0;
            try {
                LogUtil.d("POST " + url + " " + body);
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(15000);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                status = conn.getResponseCode();
                // Non-2xx statuses become an IOException so they share the failure path; a 404 on
                // auth reports the message HTTP 404 for auth and status 404.
                if (status < 200 || status > 299) {
                    throw new IOException("HTTP " + status + " for " + path);
                }
                String text;
                try (InputStream in = conn.getInputStream()) {
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                LogUtil.d("reply " + path + " " + text);
                // A malformed reply makes Gson throw, which lands in the catch with the 2xx status
                // still in status; an empty body makes fromJson return null, which reaches
                // onResponse as null.
                Object reply = type == null ? text : new Gson().fromJson(text, type);
                HandlerUtil.getHandler().post(() -> cb.onResponse(what, reply));
            } catch (Exception e) {
                String message = e.getMessage() != null ? e.getMessage() : e.toString();
                LogUtil.e("request " + path + " failed: " + message);
                // status is reassigned inside the try, so the lambda needs this effectively final
                // copy.
                int code = status;
                HandlerUtil.getHandler().post(() -> {
                    cb.onFailure(what, message);
                    EventMessage m = new EventMessage(Constants.EventCode.ON_HTTP_ERROR);
                    m.obj = new HttpErrorBean(what, code, message);
                    ObserverManager.getInstance().notifyObservers(m);
                });
            }
        });
    }
}
