/*
 * Sends an unbind request for one login type through HttpService and reports the result to the
 * caller's callback. On a "ret" of "1" the binding is first removed from LoginControl's local
 * records and success is reported afterwards. Any other answer reports the server's message, and a
 * bad response or a transport failure reports the network error text.
 */
package com.pelrenor.mobile.oversea.login;

import com.pelrenor.mobile.base.Constants;
import com.pelrenor.mobile.base.FunSDK;
import com.pelrenor.mobile.callback.ApiCallBack;
import com.pelrenor.mobile.callback.HttpCallBack;
import com.pelrenor.mobile.control.HttpService;
import com.pelrenor.mobile.control.LoginControl;
import com.pelrenor.mobile.utils.LogUtil;

import org.json.JSONObject;

import rotd.gp.R;

/**
 * Removes a login type from the signed-in account: 111 on success, else 112 with the message.
 */
public class EmailPasswordLogin {

    private static EmailPasswordLogin mInstance;

    private EmailPasswordLogin() {
    }

    public static EmailPasswordLogin getInstance() {
        if (mInstance == null) {
            mInstance = new EmailPasswordLogin();
        }
        return mInstance;
    }

    public void unlink(String type, ApiCallBack<String> apiCallBack) {
        // The type is sent as given; nothing here checks it against the current bindings.
        HttpService.unbind(type, new HttpCallBack() {
            @Override
            public void onResponse(int what, Object response) {
                try {
                    JSONObject jsonObject = new JSONObject((String) response);
                    if (jsonObject.optString("ret").equals("1")) {
                        // Removed before the callback runs, so the caller is told of success only
                        // after the local records have changed.
                        LoginControl.getInstance().removeBindInfo(type);
                        apiCallBack.onFinished(Constants.StatusCode.SUCCESS, "");
                    } else {
                        apiCallBack.onFinished(Constants.StatusCode.FAIL, jsonObject.optString("msg"));
                    }
                } catch (Exception e) {
                    LogUtil.e("unlink: " + e.getMessage());
                    // No activity is passed in, so the message text comes from FunSDK's current
                    // activity.
                    apiCallBack.onFinished(Constants.StatusCode.FAIL, FunSDK.getInstance().getActivity().getString(R.string.fun_network_error));
                }
            }

            @Override
            public void onFailure(int what, String response) {
                apiCallBack.onFinished(Constants.StatusCode.FAIL, FunSDK.getInstance().getActivity().getString(R.string.fun_network_error));
            }
        });
    }
}
