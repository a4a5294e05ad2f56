/*
 * Singleton façade that maps each game call to the SDK part doing the work. Login, logout and pay
 * go to LoginControl and PayControl, role data and exit go to XxUser, and lifecycle events go to
 * FunSDK and the float view. Most results do not return from these methods: they come later as
 * UiMessageUtils codes that FunSDK turns into listener calls, while funShowScore answers its own
 * callback. funInitSDK has to come first, so that FunSDK holds the activity and listener before
 * any result arrives. funOnActivityResult must be forwarded for Google sign-in to finish.
 */
package com.pelrenor.mobile;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import com.f.s.login.FaceBookLogin;
import com.f.s.login.GoogleLogin;
import com.pelrenor.mobile.base.Constants;
import com.pelrenor.mobile.base.FunCode;
import com.pelrenor.mobile.base.FunSDK;
import com.pelrenor.mobile.bean.PayParams;
import com.pelrenor.mobile.bean.UserExtraData;
import com.pelrenor.mobile.callback.ApiCallBack;
import com.pelrenor.mobile.callback.FunSDKCallBackListener;
import com.pelrenor.mobile.callback.HttpCallBack;
import com.pelrenor.mobile.control.HttpService;
import com.pelrenor.mobile.control.LoginControl;
import com.pelrenor.mobile.control.PayControl;
import com.pelrenor.mobile.dialog.FloatMenuDialog;
import com.pelrenor.mobile.dialog.SDKAlertDialog;
import com.pelrenor.mobile.floatView.FloatView;
import com.pelrenor.mobile.observer.EventMessage;
import com.pelrenor.mobile.observer.ObserverManager;
import com.pelrenor.mobile.plugin.XxUser;
import com.pelrenor.mobile.utils.DialogHelper;
import com.pelrenor.mobile.utils.SPUtil;
import com.pelrenor.mobile.utils.ToastUtils;
import com.pelrenor.mobile.utils.UiMessageUtils;

import java.util.Map;

import org.json.JSONObject;

import rotd.gp.R;

/**
 * The game's entry to the SDK: one method for each call and each lifecycle event of its activity.
 */
public class FunAPI {

    private static FunAPI mInstance;

    public static FunAPI getInstance() {
        if (mInstance == null) {
            mInstance = new FunAPI();
        }
        return mInstance;
    }

    private FunAPI() {
    }

    public void funInitSDK(Activity activity, FunSDKCallBackListener listener) {
        FunSDK.getInstance().init(activity, listener);
    }

    public void funLogin(Activity activity) {
        LoginControl.getInstance().login(activity);
    }

    public void funLogout() {
        LoginControl.getInstance().logout();
    }

    /**
     * Asks first; answers 13 when the server deleted the account, 12 when it did not, 14 when the player cancelled.
     */
    public void funDelete(Activity activity) {
        // The first handler answers cancel and the second deletes, in the order of the labels
        // passed just before; the cancel label is the logout dialog's.
        SDKAlertDialog.showDialog(activity,
                activity.getString(R.string.fun_delete_title),
                activity.getString(R.string.fun_delete_tip),
                activity.getString(R.string.fun_member_logout_tip_cancel),
                activity.getString(R.string.fun_delete_account), true,
                (dialog, which) -> {
                    dialog.dismiss();
                    UiMessageUtils.getInstance().send(FunCode.DELETE_CANCEL);
                },
                (dialog, which) -> {
                    dialog.dismiss();
                    // The progress dialog is hidden on both the response path and the failure
                    // path.
                    DialogHelper.showProgressDialog(activity, activity.getString(R.string.fun_progress_wait));
                    HttpService.deleteAccount(new HttpCallBack() {
                        @Override
                        public void onResponse(int what, Object response) {
                            DialogHelper.hideProgressDialog();
                            // parse yields an empty object on bad json, so optInt gives 0 and the
                            // reply counts as a failure with an empty toast.
                            JSONObject result = parse((String) response);
                            if (result.optInt("ret") == 1) {
                                UiMessageUtils.getInstance().send(FunCode.DELETE_SUCCESS);
                            } else {
                                ToastUtils.toastShow(activity, result.optString("msg"));
                                UiMessageUtils.getInstance().send(FunCode.DELETE_FAIL);
                            }
                        }

                        @Override
                        public void onFailure(int what, String response) {
                            DialogHelper.hideProgressDialog();
                            ToastUtils.toastShow(activity, R.string.fun_network_error);
                            UiMessageUtils.getInstance().send(FunCode.DELETE_FAIL);
                        }
                    });
                });
    }

    /**
     * Never throws and never returns null; any parse error becomes an empty object.
     */
    private JSONObject parse(String response) {
        try {
            return new JSONObject(response);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public void funShowPersonalCenter(Activity activity) {
        // With no user logged in, only a toast is shown.
        if (LoginControl.getInstance().isLogin()) {
            new FloatMenuDialog(activity).show();
        } else {
            ToastUtils.toastShow(activity, R.string.fun_not_login);
        }
    }

    /**
     * Keeps the role for later orders and the web pages, then hands it to the channel SDK.
     */
    public void funSubmitExtendData(Activity activity, UserExtraData data) {
        // These keys are cleared again by FunConnectSDK.reSetData.
        SPUtil.share("fun_roleid", data.getRoleID());
        SPUtil.share("fun_role", data.getRoleName());
        SPUtil.share("fun_serverid", data.getServerID());
        SPUtil.share("fun_servername", data.getServerName());
        try {
            // The level is stored as an int; a null or non-numeric level such as "12a" is stored
            // as 0.
            SPUtil.share("fun_rolelevel", Integer.parseInt(data.getRoleLevel()));
        } catch (NumberFormatException e) {
            SPUtil.share("fun_rolelevel", 0);
        }
        XxUser.getInstance().submitExtraData(data);
    }

    public void funPay(Activity activity, PayParams params) {
        PayControl.getInstance().checkPay(activity, params);
    }

    /**
     * Asks the player to rate the game: sure opens its store page and answers 132, cancel answers 133.
     */
    public void funShowScore(Activity activity, ApiCallBack<String> callBack) {
        SDKAlertDialog.showDialog(activity,
                activity.getString(R.string.fun_score_title),
                activity.getString(R.string.fun_score_tip),
                activity.getString(R.string.fun_member_logout_tip_cancel),
                activity.getString(R.string.fun_score_sure), true,
                (dialog, which) -> {
                    dialog.dismiss();
                    callBack.onFinished(Constants.StatusCode.SCORE_CANCEL, "");
                },
                (dialog, which) -> {
                    dialog.dismiss();
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + activity.getPackageName())));
                    // SCORE_SURE is sent once the store page is requested, without knowing whether
                    // the player rated.
                    callBack.onFinished(Constants.StatusCode.SCORE_SURE, "");
                });
    }

    public void funTrackEvent(String eventName, Map<String, String> params) {
        // Observers receive the name and the same map object the game passed.
        EventMessage message = new EventMessage(Constants.EventCode.ON_CUSTOM_EVENT);
        message.eventName = eventName;
        message.obj = params;
        ObserverManager.getInstance().notifyObservers(message);
    }

    public void funExit(Activity activity) {
        // activity is not used; exit goes through the channel plugin.
        XxUser.getInstance().exit();
    }

    public void funOnCreate(Bundle savedInstanceState) {
    }

    public void funOnStart() {
    }

    public void funOnRestart() {
    }

    public void funOnResume(Activity activity) {
        FunSDK.getInstance().onResume(activity);
    }

    public void funOnPause(Activity activity) {
        FunSDK.getInstance().onPause(activity);
    }

    public void funOnStop() {
    }

    public void funOnDestroy() {
        // Removes the float view when the game activity is destroyed.
        FloatView.getInstance().onDestroyFloatView();
    }

    public void funOnActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        FaceBookLogin.getInstance().onActivityResult(requestCode, resultCode, data);
        // The Google handler ignores every request code but its own two, so both handlers can be
        // given every result.
        GoogleLogin.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void funOnNewIntent(Intent intent) {
    }

    public void funOnConfigurationChanged(Configuration newConfig) {
    }

    public void funOnSaveInstanceState(Bundle outState) {
    }
}
