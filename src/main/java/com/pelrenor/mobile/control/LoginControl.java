/*
 * Drives the account session: it starts the platform login, turns the server's auth reply into
 * shared session state in BaseInfo, fires observer events and UI messages for success or failure,
 * and clears that state on sign-out. The instance is its own HttpCallBack, so auth and logout
 * replies both come back through onResponse or onFailure and are dispatched by request code.
 * getState fetches remote configuration, derives an official, review or failed game state, and
 * stores the service links in SPUtil and userCenterBeanList. The remaining helpers build JSON
 * login bodies and keep the token's list of bound sign-in methods in step with the names from
 * getSignInMethod.
 */
package com.pelrenor.mobile.control;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.pelrenor.mobile.base.Constants;
import com.pelrenor.mobile.base.FunCode;
import com.pelrenor.mobile.base.FunConnectSDK;
import com.pelrenor.mobile.base.FunSDK;
import com.pelrenor.mobile.bean.BaseInfo;
import com.pelrenor.mobile.bean.BindInfo;
import com.pelrenor.mobile.bean.CommenHttpResult;
import com.pelrenor.mobile.bean.KfAddress;
import com.pelrenor.mobile.bean.LoginReturn;
import com.pelrenor.mobile.bean.Token;
import com.pelrenor.mobile.bean.UserCenterBean;
import com.pelrenor.mobile.callback.ApiCallBack;
import com.pelrenor.mobile.callback.HttpCallBack;
import com.pelrenor.mobile.dialog.SDKAlertDialog;
import com.pelrenor.mobile.floatView.FloatView;
import com.pelrenor.mobile.observer.EventMessage;
import com.pelrenor.mobile.observer.ObserverManager;
import com.pelrenor.mobile.plugin.XxUser;
import com.pelrenor.mobile.plugininterface.AddNewCallBack;
import com.pelrenor.mobile.utils.DevicesUtil;
import com.pelrenor.mobile.utils.DialogHelper;
import com.pelrenor.mobile.utils.LogUtil;
import com.pelrenor.mobile.utils.NetworkUtil;
import com.pelrenor.mobile.utils.SPUtil;
import com.pelrenor.mobile.utils.ToastUtils;
import com.pelrenor.mobile.utils.UiMessageUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rotd.gp.R;

public class LoginControl implements HttpCallBack {


    /**
     * The single listener for auth outcomes. setTokenCallBack replaces it, and while it is null
     * onAuthResult skips the callback but still sends its UI messages.
     */
    private AddNewCallBack.GetTokenData tokenCallBack;
    /**
     * Rebuilt by KfAddressResult on every getState reply. It is cleared first, then holds the
     * user-center entry and, when enabled, an official-recharge entry. It stays empty when the
     * config call fails or returns a ret other than 1.
     */
    public List<UserCenterBean> userCenterBeanList = new ArrayList<>();

    private static LoginControl mLoginControl;

    /**
     * Lazily creates the one shared instance on first call. This class's own helpers also go
     * through it, so tokenCallBack and userCenterBeanList are shared by every caller.
     */
    public static LoginControl getInstance() {
        if (mLoginControl == null) {
            mLoginControl = new LoginControl();
        }
        return mLoginControl;
    }

    private LoginControl() {

    }

    /**
     * Returns early with a toast when there is no network, and silently when the tap counts as a
     * fast double click. Only then is the login handed to XxUser. This method reports no outcome
     * itself.
     */
    public void login(Activity activity) {
        if (!NetworkUtil.isNetWorkAvailable(activity)) {
            ToastUtils.toastShow(activity, activity.getString(R.string.fun_network_error));
            return;
        }
        if (DevicesUtil.isFastDoubleClick(activity)) {
            return;
        }
        LogUtil.d("login");
        XxUser.getInstance().login();
    }


    /**
     * Applies an auth reply. On success the session object, token and username go into BaseInfo
     * before any event fires, so observers of ON_LOGIN_SUCCESS already see isLogin() true when the
     * token carries a user id. On failure it clears local state with signOut and XxUser.logout,
     * then reports the error. Both paths end with tokenCallBack and a UI message, LOGIN_SUCCESS or
     * LOGIN_FAIL, carrying the same token.
     */
    private void onAuthResult(Token token) {
        DialogHelper.hideProgressDialog();
        LogUtil.i("onAuthResult : " + token.toString());
        if (token.isSuc()) {
            LoginReturn returnObj = new LoginReturn();
            returnObj.setSessionid(token.getToken());
            returnObj.setUid("" + token.getUserID());
            returnObj.setUname(token.getUsername());

            BaseInfo.getInstance().setSessionObj(returnObj);
            BaseInfo.getInstance().setToken(token);
            BaseInfo.getInstance().setLocalUserName(token.getUsername());
            // isReg == 1 marks a freshly created account. The register event is sent in addition
            // to the login success event, and before it.
            if (token.getIsReg() == 1) {
                // newly registered account
                ObserverManager.getInstance().notifyObservers(new EventMessage(Constants.EventCode.ON_REGISTER_SUCCESS));
            }
            // signIn sets the LOGIN_SIGN flag before observers hear of the login, so sign()
            // already returns true inside their handlers.
            signIn();

            ObserverManager.getInstance().notifyObservers(new EventMessage(Constants.EventCode.ON_LOGIN_SUCCESS));

            // The floating view starts only on the Google channel, and only when getState last
            // found hidewindow 0, since that is where setShowFloatView is written.
            if (FunSDK.getInstance().isGoogleChannel()) {
                if (BaseInfo.getInstance().isShowFloatView()) {
                    FloatView.getInstance().startFloatView(FunSDK.getInstance().getActivity());
                }
            }
            if (tokenCallBack != null) {
                tokenCallBack.onGetTokenData(token);
            }
            // A non-empty msg on a successful token is shown as a warning dialog with one confirm
            // button that only dismisses it. The login still counts as successful.
            if(!TextUtils.isEmpty(token.getMsg())){
                SDKAlertDialog.showDialog(FunSDK.getInstance().getActivity(),
                        FunSDK.getInstance().getActivity().getString(R.string.fun_login_warn_tips),
                        token.getMsg(),
                        null,
                        FunSDK.getInstance().getActivity().getString(R.string.fun_show_ensure),
                        true,
                        null,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            }

            UiMessageUtils.getInstance().send(FunCode.LOGIN_SUCCESS, token);
        } else {

            // Failure wipes the session, the token, the LOGIN_SIGN flag and the float view before
            // telling the platform layer to log out, so isLogin() is false from here on.
            LoginControl.getInstance().signOut();
            XxUser.getInstance().logout();
            LogUtil.d("get Token fail !");
            // How msg is shown depends on ret: 0 gives a toast and -1 a dismiss-only dialog. Any
            // other ret, or an empty msg, shows nothing.
            if (!TextUtils.isEmpty(token.getMsg())) {
                if (token.getRet() == 0) {
                    ToastUtils.toastShow(FunSDK.getInstance().getActivity(), token.getMsg());
                } else if (token.getRet() == -1) {
                    SDKAlertDialog.showDialog(FunSDK.getInstance().getActivity(),
                            FunSDK.getInstance().getActivity().getString(R.string.fun_login_warn_tips),
                            token.getMsg(),
                            null,
                            FunSDK.getInstance().getActivity().getString(R.string.fun_show_ensure),
                            true,
                            null,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                }
            }
            if (tokenCallBack != null) {
                tokenCallBack.onGetTokenFail(token);

            }
            UiMessageUtils.getInstance().send(FunCode.LOGIN_FAIL, token);
        }
    }


    public void setTokenCallBack(AddNewCallBack.GetTokenData callBack) {
        tokenCallBack = callBack;
    }

    /**
     * Clears userCenterBeanList first, so a null reply or a ret other than 1 leaves it empty while
     * previously stored SPUtil links stay as they were. On ret 1 each link is written under its
     * own key and the allowed login channels go to BaseInfo. The user-center entry is added before
     * the optional recharge entry.
     */
    private void KfAddressResult(KfAddress kfAddress) {
        userCenterBeanList.clear();

        if (kfAddress != null) {
            if (kfAddress.getRet() == 1) {
                SPUtil.share("news_url_link", kfAddress.getNews_url());
                SPUtil.share("aihelp_url", kfAddress.getAihelp_url());
                SPUtil.share("lounge_url", kfAddress.getLounge_url());
                SPUtil.share("facebook_fans_group", kfAddress.getFacebook_fans_group());
                SPUtil.share("discord_url", kfAddress.getDiscord_url());
                SPUtil.share("twitter_url", kfAddress.getTwitter_url());
                SPUtil.share("fb_content_url", kfAddress.getFb_share_url());
                SPUtil.share("fb_link_title", kfAddress.getFb_share_title());
                SPUtil.share("apple_login_url", kfAddress.getApple_login_url());
                SPUtil.share("pre_register", kfAddress.getPre_register());
                SPUtil.share("service_url", kfAddress.getService_url());
                SPUtil.share("privacy_url", kfAddress.getPrivacy_url());
                SPUtil.share("show_naver", kfAddress.getNaver());
                String key = kfAddress.getUser_center().getKey();
                String link = kfAddress.getUser_center().getLink();
                BaseInfo.getInstance().setCan_login_channel(kfAddress.getCan_login_channel());
                userCenterBeanList.add(new UserCenterBean(key, link));
                // The recharge entry needs both show_stored_center == 1 and a non-empty
                // expand_pay_url. For example, show_stored_center 1 with an empty URL adds
                // nothing.
                if (kfAddress.getShow_stored_center() == 1 && !TextUtils.isEmpty(kfAddress.getExpand_pay_url())) {
                    userCenterBeanList.add(new UserCenterBean("fun_official_recharge", kfAddress.getExpand_pay_url()));
                }
            }
        }
    }

    /**
     * Maps the config reply to a window state. Null gives 0, ret 1 passes hidewindow through
     * unchanged, and any other ret gives 2. For example, ret 1 with hidewindow 1 returns 1.
     */
    private int stateResult(KfAddress address) {
        int code = 0;
        if (address != null) {
            if (address.getRet() == 1) {
                code = address.getHidewindow();//0: show, 1: hide, 2: close
            } else {
                code = 2;
            }
        }
        return code;
    }


    /**
     * Dispatches replies by request code: AUTH carries a Token and LOGOUT a CommenHttpResult. The
     * casts require that pairing, and other codes are ignored.
     */
    @Override
    public void onResponse(int what, Object response) {
        switch (what) {
            case Constants.AUTH: // auth result
                onAuthResult((Token) response);

                break;
            case Constants.LOGOUT: // logout result
                logoutResult((CommenHttpResult) response);
                break;
            default:
                break;
        }
    }

    /**
     * Failures reuse the reply handlers. AUTH gets a new empty Token, so onAuthResult picks its
     * branch from that token's defaults. LOGOUT gets null, which logoutResult reports as
     * LOGOUT_FAIL.
     */
    @Override
    public void onFailure(int what, String response) {
        switch (what) {
            case Constants.AUTH: // auth result
                onAuthResult(new Token());
                break;
            case Constants.LOGOUT: // logout result
                logoutResult(null);
                break;
            default:

                break;
        }
    }



    /**
     * LOGOUT_SUCCESS is sent only for a non-null result with ret 1. Null or any other ret sends
     * LOGOUT_FAIL.
     */
    private void logoutResult(CommenHttpResult result) {
        int value = FunCode.LOGOUT_FAIL;
        if (result != null) {
            if (result.getRet() == 1) {
                value = FunCode.LOGOUT_SUCCESS;
            }
        }
        UiMessageUtils.getInstance().send(value);
    }

    /**
     * Logged in means BaseInfo holds a token whose user id is non-null. signOut nulls the token,
     * so after it this returns false.
     */
    public boolean isLogin() {
        return !(BaseInfo.getInstance().getToken() == null || BaseInfo.getInstance().getToken().getUserID() == null);
    }

    /**
     * Fetches remote config and reports a state. Code 0 gives STATE_GAME_OFFICIAL, 1 gives
     * STATE_GAME_REVIEW, and anything else, including a network failure, gives STATE_GAME_FAIL.
     * The float-view flag is set true only for code 0. A null reply yields code 0.
     */
    public void getState(ApiCallBack<String> apiCallBack) {


        HttpService.getKfAddress(new HttpCallBack() {
            @Override
            public void onResponse(int what, Object response) {
                KfAddress address = (KfAddress) response;
                int code = stateResult(address);
                BaseInfo.getInstance().setShowFloatView(code == 0);
                if (code == 0) {
                    apiCallBack.onFinished(FunCode.STATE_GAME_OFFICIAL, "");
                } else if (code == 1) {
                    apiCallBack.onFinished(FunCode.STATE_GAME_REVIEW, "");
                } else {
                    apiCallBack.onFinished(FunCode.STATE_GAME_FAIL, "");
                }

                // On success, apiCallBack runs before this step, so its handler still sees the
                // previous userCenterBeanList and stored links. On failure the list is cleared
                // before the callback.
                KfAddressResult(address);
            }

            @Override
            public void onFailure(int what, String response) {

                BaseInfo.getInstance().setShowFloatView(false);
                KfAddressResult(null);
                apiCallBack.onFinished(FunCode.STATE_GAME_FAIL, "");
            }
        });


    }

    /**
     * Only delegates to the platform login layer. innerlogout is the one that calls the server,
     * and its reply ends in logoutResult.
     */
    public void logout() {
        XxUser.getInstance().logout();
    }

    public void innerlogout() {
        HttpService.logout(this);
    }

    public void getEmailCode(String email, HttpCallBack httpCallBack) {
        HttpService.getEmailCode(email, httpCallBack);
    }

    public void reSetPwd(String accessToken, String openId, String password, String againPwd, HttpCallBack httpCallBack) {
        HttpService.reSetPwd(accessToken, openId, password, againPwd, httpCallBack);
    }

    /**
     * Sends the SDK token with this instance as the callback; its AUTH case hands the reply to
     * onAuthResult.
     */
    public void auth(String sdkToken, String guest) {
        HttpService.auth(sdkToken, guest, this);
    }

    /**
     * Builds the Facebook login body. reg_type is fixed at "2", so sign_in_method is "facebook".
     * open_id goes under tmp_openid and the reg_type argument under openid2. Other values are read
     * from BaseInfo, the stored FCM_TOKEN, the device id and the channel id at call time. With
     * Android's JSONObject, a null value removes its key instead of storing null.
     */
    public String getFBLoginParam(String third_username, String third_email, String open_id, String access_token, String reg_type) {
        JSONObject jsObj = new JSONObject();
        try {


            LogUtil.i("third_username : " + third_username);
            LogUtil.i("thirdUid : " + open_id);
            LogUtil.i("email : " + third_email);
            jsObj.put("reg_type", "2");
            jsObj.put("tmp_openid", open_id);
            jsObj.put("openid2", reg_type);
            jsObj.put("sign_in_method", getSignInMethod("2"));
            jsObj.put("guest_device_id", BaseInfo.getInstance().getGuest_device_id());
            jsObj.put("third_email", third_email);
            jsObj.put("third_username", third_username);
            jsObj.put("access_token", access_token);
            jsObj.put("device_token", SPUtil.getString("FCM_TOKEN"));
            jsObj.put("uuid", DevicesUtil.getUniqueID());
            jsObj.put("adjust_id", BaseInfo.getInstance().getAdjustId());
            jsObj.put("platflag", FunSDK.getInstance().getChannelId());


        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsObj.toString();
    }


    /**
     * General login body. reg_type and open_id pass straight through and sign_in_method comes from
     * getSignInMethod, so reg_type "3" sends "google". A null reg_type makes getSignInMethod
     * throw; the catch then returns only what was added before that point.
     */
    public String getLoginParam(String third_username, String third_email, String open_id, String access_token, String reg_type) {
        JSONObject jsObj = new JSONObject();
        try {
            LogUtil.i("third_username : " + third_username);
            LogUtil.i("thirdUid : " + open_id);
            LogUtil.i("email : " + third_email);

            jsObj.put("reg_type", reg_type);
            jsObj.put("openid2", open_id);
            jsObj.put("sign_in_method", getSignInMethod(reg_type));
            jsObj.put("guest_device_id", BaseInfo.getInstance().getGuest_device_id());
            jsObj.put("third_email", third_email);
            jsObj.put("third_username", third_username);
            jsObj.put("access_token", access_token);
            jsObj.put("device_token", SPUtil.getString("FCM_TOKEN"));
            jsObj.put("uuid", DevicesUtil.getUniqueID());
            jsObj.put("adjust_id", BaseInfo.getInstance().getAdjustId());
            jsObj.put("platflag", FunSDK.getInstance().getChannelId());


        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsObj.toString();
    }

    /**
     * Email-session body. It sends sessionid in place of reg_type, guest_device_id and
     * access_token, and maps signType through getSignInMethod.
     */
    public String getEmailLoginParam(String open_id, String third_email, String thirdName, String signType, String sessionId) {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("openid2", open_id);
            jsObj.put("sessionid", sessionId);
            jsObj.put("sign_in_method", getSignInMethod(signType));
            jsObj.put("device_token", SPUtil.getString("FCM_TOKEN"));
            jsObj.put("third_email", third_email);
            jsObj.put("third_username", thirdName);
            jsObj.put("uuid", DevicesUtil.getUniqueID());
            jsObj.put("adjust_id", BaseInfo.getInstance().getAdjustId());
            jsObj.put("platflag", FunSDK.getInstance().getChannelId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsObj.toString();
    }

    /**
     * Maps reg_type codes to sign-in method names. "1", "5" and any unlisted code stay "other":
     * "4" gives "other" and "7" gives "apple". getBindInfo and isCanLogin compare these names with
     * the token's bind list and the channel list.
     */
    public String getSignInMethod(String reg_type) {
        String signType = "other";

        switch (reg_type) {
            case "1":
                break;
            case "2":
                signType = "facebook";
                break;
            case "3":
                signType = "google";
                break;
            case "5":
                break;
            case "6":
                signType = "email";
                break;
            case "7":
                signType = "apple";
                break;
            case "8":
                signType = "leidian";
                break;
        }
        return signType;
    }

    /**
     * Returns the first bound entry whose sign_in_method equals the mapped name. It returns null
     * when the token has no list or nothing matches. It reads BaseInfo's token directly, so it
     * needs a logged-in session.
     */
    public BindInfo getBindInfo(String regType) {
        String signType = LoginControl.getInstance().getSignInMethod(regType);

        ArrayList<BindInfo> list = BaseInfo.getInstance().getToken().getBind_login_list();
        if (list == null) return null;
        for (BindInfo info : list) {
            if (signType.equals(info.getSign_in_method())) {
                return info;
            }
        }
        return null;
    }

    /**
     * Appends without checking for an existing entry, so a repeat call adds a second one and
     * getBindInfo keeps returning the first. The stored openid is the method name, two underscores
     * and the id: regType "3" with open_id2 "a1" gives "google__a1". A missing list is created,
     * written to the token, and the token is set again in BaseInfo.
     */
    public void addBindInfo(String open_id2, String regType, String third_username) {

        String signInMethod = LoginControl.getInstance().getSignInMethod(regType);
        Token token = BaseInfo.getInstance().getToken();
        ArrayList<BindInfo> bindInfoList = token.getBind_login_list();
        if (bindInfoList == null) bindInfoList = new ArrayList<>();
        BindInfo bindInfo = new BindInfo();
        bindInfo.setThird_username(third_username);
        bindInfo.setSign_in_method(signInMethod);
        bindInfo.setOpenid(signInMethod + "__" + open_id2);
        bindInfoList.add(bindInfo);

        token.setBind_login_list(bindInfoList);
        BaseInfo.getInstance().setToken(token);

    }

    /**
     * Removes only the first entry matching logintype. With no match, getBindInfo returns null,
     * and ArrayList.remove(null) changes nothing unless the list holds a null element.
     */
    public void removeBindInfo(String logintype) {
        Token token = BaseInfo.getInstance().getToken();
        ArrayList<BindInfo> bindInfoList = token.getBind_login_list();
        if (bindInfoList == null) {
            return;
        }

        bindInfoList.remove(LoginControl.getInstance().getBindInfo(logintype));

        token.setBind_login_list(bindInfoList);
        BaseInfo.getInstance().setToken(token);
    }

    /**
     * Undoes what a login set up: the LOGIN_SIGN flag, the session object, the token, the floating
     * view and FunConnectSDK data. onAuthResult's failure path relies on this.
     */
    public void signOut() {
        SPUtil.share("LOGIN_SIGN", false);
        BaseInfo.getInstance().setSessionObj(null);
        BaseInfo.getInstance().setToken(null);
        FloatView.getInstance().onDestroyFloatView();
        FunConnectSDK.getInstance().reSetData();

    }

    public void signIn() {
        SPUtil.share("LOGIN_SIGN", true);
    }

    /**
     * Reads the flag written by signIn and signOut. Unlike isLogin, it does not look at the
     * in-memory token.
     */
    public boolean sign() {
        return SPUtil.getBoolean("LOGIN_SIGN");
    }

    /**
     * With no channel list from getState, every login type is allowed. Otherwise the mapped name
     * must be in the list; for example, "2" passes only if the list has "facebook".
     */
    public boolean isCanLogin(String login_type) {
        List<String> list = BaseInfo.getInstance().getCan_login_channel();
        if (list == null) return true;
        return list.contains(LoginControl.getInstance().getSignInMethod(login_type));
    }
}
