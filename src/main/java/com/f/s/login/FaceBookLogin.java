/*
 * Runs Facebook sign-in and account linking through the Facebook SDK, then fetches the user's
 * profile from the Graph API and hands it to LoginControl for server login or to HttpService for
 * binding. loginFacebook and linkWithFaceBook register a fresh callback tagged LOGIN or LINK, and
 * the host activity must forward results to onActivityResult for that callback to fire. Login
 * outcomes are broadcast as UiMessageUtils codes, while link outcomes go to the ApiCallBack stored
 * by linkWithFaceBook. The callback manager and that stored callback are single fields, so a newer
 * call replaces the earlier one's.
 */
package com.f.s.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.pelrenor.mobile.base.Constants;
import com.pelrenor.mobile.base.FunCode;
import com.pelrenor.mobile.bean.BaseInfo;
import com.pelrenor.mobile.callback.ApiCallBack;
import com.pelrenor.mobile.callback.HttpCallBack;
import com.pelrenor.mobile.control.HttpService;
import com.pelrenor.mobile.control.LoginControl;
import com.pelrenor.mobile.utils.Base64Util;
import com.pelrenor.mobile.utils.DialogHelper;
import com.pelrenor.mobile.utils.LogUtil;
import com.pelrenor.mobile.utils.UiMessageUtils;

import java.security.MessageDigest;

import org.json.JSONObject;

import rotd.gp.R;

public class FaceBookLogin {

    /**
     * Created lazily by getInstance; the constructor is private, so this is the only instance.
     */
    private static FaceBookLogin mInstance;

    /**
     * Mode tags captured by registerCallback; they decide whether a successful Facebook result
     * logs in or binds.
     */
    private final int LOGIN = 1;
    private final int LINK = 2;

    /**
     * Replaced on each registerCallback; it is null until the first login or link, and
     * onActivityResult ignores results while it is null.
     */
    private CallbackManager callbackManager;

    /**
     * Set only by linkWithFaceBook and kept afterwards; LINK outcomes report through it, and each
     * use checks it for null.
     */
    private ApiCallBack<String> apiCallBack;

    private FaceBookLogin() {

    }

    public static FaceBookLogin getInstance() {
        if (mInstance == null) {
            mInstance = new FaceBookLogin();
        }
        return mInstance;
    }

    /**
     * Shows a progress dialog and logs the signature hashes, then reuses a current access token
     * directly when it is unexpired; otherwise it starts the read-permission login and waits for
     * the LOGIN callback. A token that exists but has expired counts as not logged in.
     */
    public void loginFacebook(Activity activity) {
        DialogHelper.showProgressDialog(activity, activity.getString(R.string.fun_progress_wait));
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        facebookSign(activity);
        LogUtil.d("isLoggedIn = " + isLoggedIn);
        if (isLoggedIn) {
            handleFacebookAccessToken(activity, accessToken);
        } else {
            registerCallback(activity, LOGIN);
            LoginManager.getInstance().logInWithReadPermissions(activity, Constants.FB_PERMISSIONS);
        }
    }

    /**
     * Unlike login, this always starts a fresh permission request even if a token exists, and
     * shows no progress dialog.
     */
    public void linkWithFaceBook(Activity activity, ApiCallBack<String> apiCallBack) {
        this.apiCallBack = apiCallBack;
        registerCallback(activity, LINK);
        LoginManager.getInstance().logInWithReadPermissions(activity, Constants.FB_PERMISSIONS);
    }

    /**
     * Each call creates a new CallbackManager and registers it on the shared LoginManager; the
     * captured type routes onSuccess to login or bind and chooses how cancel and error are
     * reported.
     */
    public void registerCallback(Activity activity, int type) {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onCancel() {
                LogUtil.d("onCancel facebook login");
                // On cancel, cookie acceptance is turned back on; on devices older than Lollipop a
                // CookieSyncManager is also created.
                CookieManager cookieManager = CookieManager.getInstance();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    CookieSyncManager.createInstance(activity);
                }
                cookieManager.setAcceptCookie(true);
                if (type == LOGIN) {
                    UiMessageUtils.getInstance().send(FunCode.LOGIN_FAIL);
                }else if(type==LINK){
                    if(apiCallBack!=null){
                        apiCallBack.onFinished(Constants.StatusCode.FACEBOOK_BIND_FAIL,"cancel facebook");
                    }
                }
                DialogHelper.hideProgressDialog();
            }

            @Override
            public void onError(FacebookException error) {
                LogUtil.e("FacebookException:" + error.toString());
                if (type == LOGIN) {
                    UiMessageUtils.getInstance().send(FunCode.LOGIN_FAIL);
                }else if(type==LINK){
                    if(apiCallBack!=null){
                        apiCallBack.onFinished(Constants.StatusCode.FACEBOOK_BIND_FAIL,error.toString());
                    }
                }
                DialogHelper.hideProgressDialog();
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                // The progress dialog stays up on success; on the login path
                // GoogleSDK.getTokenSuccess hides it once a token arrives.
                AccessToken accessToken = loginResult.getAccessToken();
                if (type == LOGIN) {
                    handleFacebookAccessToken(activity, accessToken);
                } else if (type == LINK) {
                    toBind(accessToken);
                }
            }

        });
    }

    /**
     * Requests id, name, email and token_for_business for the token's user. getString throws if
     * any of them is absent, for example when the user withheld email, and a null object throws
     * too; both cases end in LOGIN_FAIL.
     */
    private void handleFacebookAccessToken(Activity activity, AccessToken token) {
        GraphRequest request = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                try {
                    LogUtil.d("facebook completed " + object);
                    // Reading id only checks that it is present; the user id passed to auth comes
                    // from the token instead.
                    object.getString("id");
                    String name = object.getString("name");
                    String email = object.getString("email");
                    String businessId = object.getString("token_for_business");
                    auth(name,email,token.getUserId(),token.getToken(),businessId);
                } catch (Exception e) {
                    e.printStackTrace();
                    UiMessageUtils.getInstance().send(FunCode.LOGIN_FAIL);
                }
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email,token_for_business");
        request.setParameters(parameters);
        request.executeAsync();
    }


    /**
     * Makes the same Graph request as login, but a missing field or a null object reports
     * FACEBOOK_BIND_FAIL to apiCallBack instead of broadcasting.
     */
    private void toBind(AccessToken token) {
        GraphRequest request = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                try {
                    LogUtil.d("bind facebook completed " + object);
                    String name = object.getString("name");
                    String email = object.getString("email");
                    String businessId = object.getString("token_for_business");
                    toBindRequest(token,name, email, businessId);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (apiCallBack != null) {
                        apiCallBack.onFinished(Constants.StatusCode.FACEBOOK_BIND_FAIL, "facebook bind failed");
                    }
                }
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email,token_for_business");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Falls back to the current Profile name when the Graph name is empty, and to an empty string
     * when there is no profile. The server reply must be JSON whose ret is "1"; any other ret
     * passes msg to the callback, and a null or unparsable reply also reports FACEBOOK_BIND_FAIL.
     */
    private void toBindRequest(AccessToken token,String name, String email, String businessId) {
        final String finalName;
        final Profile profile = Profile.getCurrentProfile();
        if(TextUtils.isEmpty(name)){
            finalName = (profile==null)?"":profile.getName();
        }else{
            finalName = name;
        }
        HttpService.fbBind(token.getUserId(), finalName, email, businessId, new HttpCallBack() {
            @Override
            public void onResponse(int code, Object response) {

                try {
                    if (response != null) {
                        // The response is cast to String; a body of another type throws and is
                        // reported through the catch below.
                        JSONObject jsonObject = new JSONObject((String) response);
                        String ret = jsonObject.optString("ret");
                        String msg = jsonObject.optString("msg");
                        if (ret.equals("1")) {
                            LogUtil.d("bind facebook success");
                            // Records the binding locally as type "2" with the token's user id and
                            // the resolved name before telling the caller.
                            LoginControl.getInstance().addBindInfo(token.getUserId(), "2",finalName);
                            if (apiCallBack != null) {
                                apiCallBack.onFinished(Constants.StatusCode.FACEBOOK_BIND_SUCCESS, "");
                            }
                        } else {
                            if (apiCallBack != null) {
                                apiCallBack.onFinished(Constants.StatusCode.FACEBOOK_BIND_FAIL, msg);
                            }
                        }
                    }else{
                        if (apiCallBack != null) {
                            apiCallBack.onFinished(Constants.StatusCode.FACEBOOK_BIND_FAIL, "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (apiCallBack != null) {
                        apiCallBack.onFinished(Constants.StatusCode.FACEBOOK_BIND_FAIL, e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (apiCallBack != null) {
                    apiCallBack.onFinished(Constants.StatusCode.FACEBOOK_BIND_FAIL, msg);
                }
            }
        });
    }

    /**
     * Marks regType as "2" before LoginControl.auth, so a later GoogleSDK.login() resumes through
     * the Facebook branch.
     */
    private void auth(String name, String email, String authId, String token,String businessId) {
        BaseInfo.getInstance().setRegType("2");
        String paramter = LoginControl.getInstance().getFBLoginParam(name,email, authId, token,businessId);
        LoginControl.getInstance().auth(name,paramter);
    }

    /**
     * Must be called from the host activity's onActivityResult; otherwise the registered Facebook
     * callbacks never run.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("facebook on activity request = " + requestCode + ",result = " + resultCode);
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Clears only the Facebook SDK session; BaseInfo and local bind records are not changed here.
     */
    public void signOut() {
        LoginManager.getInstance().logOut();
    }

    /**
     * Logs a Base64-encoded SHA digest of each signing certificate of the app; any failure is only
     * logged and does not stop the login.
     */
    private void facebookSign(Activity context) {

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                LogUtil.d("facebook key = " + Base64Util.encode(md.digest()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d("facebookSign:" + e.getMessage());
        }
    }
}
