/*
 * Runs an in-game purchase in two stages. checkPay checks login and repeated taps, and may first
 * ask an anonymous Google-channel user to bind an email. goPay then stores the activity and
 * PayParams and asks the server which payment platform to use; chargeH5PlatformResult either hands
 * params to XxPay or opens WebPayActivity with the returned URL. getOrderId and getPreOrderId
 * request a third-party order and fill params from the JSON reply before passing it to their
 * caller's callback. mActivity, params and isPaying are shared across these steps, so getOrderId
 * must follow a goPay or getPreOrderId that set them.
 */
package com.pelrenor.mobile.control;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.pelrenor.mobile.activity.WebPayActivity;
import com.pelrenor.mobile.base.Constants;
import com.pelrenor.mobile.base.FunCode;
import com.pelrenor.mobile.base.FunSDK;
import com.pelrenor.mobile.bean.BaseInfo;
import com.pelrenor.mobile.bean.ChargeH5Bean;
import com.pelrenor.mobile.bean.PayParams;
import com.pelrenor.mobile.callback.ApiCallBack;
import com.pelrenor.mobile.callback.HttpCallBack;
import com.pelrenor.mobile.dialog.BindingEmailTipDialog;
import com.pelrenor.mobile.oversea.FirebaseUserManage;
import com.pelrenor.mobile.plugin.XxPay;
import com.pelrenor.mobile.utils.DevicesUtil;
import com.pelrenor.mobile.utils.DialogHelper;
import com.pelrenor.mobile.utils.LogUtil;
import com.pelrenor.mobile.utils.SPUtil;
import com.pelrenor.mobile.utils.ToastUtils;
import com.pelrenor.mobile.utils.UiMessageUtils;

import org.json.JSONObject;

import rotd.gp.R;

public class PayControl implements HttpCallBack {
    private static PayControl payControl;

    public static PayControl getInstance() {
        if (payControl == null) {
            payControl = new PayControl();
        }
        return payControl;
    }

    private PayControl() {
    }

    /**
     * Activity of the current purchase, used for dialogs, toasts and starting WebPayActivity. It
     * is set by goPay and getPreOrderId.
     */
    private Activity mActivity;
    /**
     * The purchase being processed. Each goPay or getPreOrderId replaces it, and
     * thirdOrderIdResult fills it in with order data.
     */
    private PayParams params;
    /**
     * Set by goPay and cleared when a charge-platform or order-id result arrives. While it is set,
     * goPay refuses another purchase with a toast.
     */
    public boolean isPaying;

    /**
     * Checks run in order: not logged in, then a repeated tap, each ending with a toast. On the
     * Google channel an anonymous, unbound user sees BindingEmailTipDialog, and payment proceeds
     * only if it reports SUCCESS. Any other flag drops this purchase without a message.
     */
    public void checkPay(Activity activity, PayParams payParams) {
        if (!LoginControl.getInstance().isLogin()) {
            ToastUtils.toastShow(activity, R.string.fun_not_login);
            return;
        }
        if (DevicesUtil.isdoubleclick(2)) {
            ToastUtils.toastShow(activity, R.string.fun_click_tip);
            return;
        }
        if (FunSDK.getInstance().isGoogleChannel()) {
            if (FirebaseUserManage.getInstance().anonymousAndUnBind()) {
                BindingEmailTipDialog dialog = new BindingEmailTipDialog(activity, new ApiCallBack<String>() {
                    @Override
                    public void onFinished(int flag, String s) {
                        if(flag == Constants.StatusCode.SUCCESS){
                            goPay(activity,payParams);
                        }
                    }
                });
                dialog.show();
            }else {
                goPay(activity,payParams);
            }
        }else {
            goPay(activity,payParams);
        }
    }


    /**
     * Stores the role name under fun_role, which getPreOrderId reads back when it rebuilds params
     * without the game's PayParams.
     */
    private void goPay(Activity activity, PayParams payParams) {
        if (!isPaying) {
            this.isPaying = true;
            mActivity = activity;
            params = payParams;
            DialogHelper.showProgressDialog(activity, activity.getString(R.string.fun_progress_wait));
            SPUtil.share("fun_role", params.getRoleName());
            HttpService.getChargeH5Platform(PayControl.this);
        } else {
            ToastUtils.toastShow(activity, R.string.fun_is_ordering);
        }
    }


    /**
     * Reuses mActivity and params, so it needs a prior goPay or getPreOrderId; mActivity is null
     * until then. A network failure reaches thirdOrderIdResult as null, which the caller sees as
     * onFailure.
     */
    public void getOrderId(String payChannel, HttpCallBack httpCallBack) {
        DialogHelper.showProgressDialog(mActivity, mActivity.getString(R.string.fun_is_get_order_ing));

        HttpService.getThirdOrderId(getThirdPayParam(params), payChannel, new HttpCallBack() {
            @Override
            public void onResponse(int what, Object response) {
                thirdOrderIdResult((String) response, httpCallBack);
            }

            @Override
            public void onFailure(int what, String response) {
                thirdOrderIdResult(null, httpCallBack);
            }
        });
    }


    /**
     * Starts an order without PayParams from the game. Role fields come from stored values, the
     * price is 0 and the names are empty. This replaces the shared params and mActivity.
     */
    public void getPreOrderId(String productCode, String payChannel, HttpCallBack httpCallBack) {
        mActivity = FunSDK.getInstance().getActivity();
        DialogHelper.showProgressDialog(mActivity, mActivity.getString(R.string.fun_is_get_order_ing));
        params = new PayParams();
        params.setRoleId(SPUtil.getString("fun_roleid"));
        params.setRoleName(SPUtil.getString("fun_role"));
        params.setRoleLevel(SPUtil.getInt("fun_rolelevel"));
        params.setServerId(SPUtil.getString("fun_serverid"));
        params.setProductId(productCode);
        params.setPrice(0);
        params.setProductName("");
        params.setProductDesc("");
        params.setExtension("");
        HttpService.getThirdOrderId(getThirdPayParam(params), payChannel, new HttpCallBack() {
            @Override
            public void onResponse(int what, Object response) {
                thirdOrderIdResult((String) response, httpCallBack);
            }

            @Override
            public void onFailure(int what, String response) {
                thirdOrderIdResult(null, httpCallBack);
            }
        });
    }

    /**
     * Always clears the spinner and isPaying first. Only text starting with "{" is parsed. On ret
     * "1" the data field is itself JSON text and is parsed a second time, while pkey is read from
     * the outer object. Missing fields come back as empty strings from optString and 0 from
     * optInt. A parse error, an empty reply or non-JSON text reports onFailure with null.
     */
    private void thirdOrderIdResult(String response, HttpCallBack httpCallBack) {

        DialogHelper.hideProgressDialog();
        this.isPaying = false;


        if (!TextUtils.isEmpty(response) && response.startsWith("{")) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String ret = jsonObject.optString("ret");
                if (ret.equals("1")) {
                    String data = jsonObject.optString("data");
                    JSONObject orderData = new JSONObject(data);
                    String order_id = orderData.optString("orderID");
                    String paid_amount = orderData.optString("paid_amount");
                    String discount = orderData.optString("discount");
                    String ext = orderData.optString("ext");
                    String pkey = jsonObject.optString("pkey");
                    params.setOrderID(order_id);
                    params.setpKey(pkey);
                    params.setExtension(ext);
                    params.setDiscount(discount);
                    params.setPaid_amount(paid_amount);
                    params.setIs_first(orderData.optInt("is_first"));
                    httpCallBack.onResponse(Constants.THIRD_ORDER_ID, params);

                } else if (ret.equals("0")) {
                    httpCallBack.onFailure(Constants.THIRD_ORDER_ID, null);
                    String msg = jsonObject.getString("msg");
                    ToastUtils.toastShow(mActivity, msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                httpCallBack.onFailure(Constants.THIRD_ORDER_ID, null);
            }
        } else {

            httpCallBack.onFailure(Constants.THIRD_ORDER_ID, null);
        }


    }


    /**
     * h5_status 0 hands params to the native XxPay flow. Status 1 or 2 stores the URL in params
     * and opens WebPayActivity with both the params and that URL. A null bean, which onFailure
     * passes in, toasts a network error and sends PAY_FAILED.
     */
    private void chargeH5PlatformResult(ChargeH5Bean chargeH5Bean) {
        DialogHelper.hideProgressDialog();
        this.isPaying = false;
        if (chargeH5Bean == null) {
            LogUtil.d("result is null");
            ToastUtils.toastShow(mActivity, R.string.fun_network_error);
            UiMessageUtils.getInstance().send(FunCode.PAY_FAILED);
            return;
        }

        int code = chargeH5Bean.getH5_status();
        if (code == 0) {
            XxPay.getInstance().pay(params);
        } else if (code == 1 || code == 2) {
            String h5Url = chargeH5Bean.getUrl();
            params.setPayUrl(h5Url);
            Intent intent = new Intent(mActivity, WebPayActivity.class);
            intent.putExtra("bean", params);
            intent.putExtra("web_url", params.getPayUrl());
            mActivity.startActivity(intent);
        }
    }

    /**
     * Only CHARGE_H5_PLATFORM replies are handled here; the order-id requests use their own
     * anonymous callbacks.
     */
    @Override
    public void onResponse(int what, Object response) {
        // charge H5 platform result
        if (what == Constants.CHARGE_H5_PLATFORM) {
            chargeH5PlatformResult((ChargeH5Bean) response);
        }
    }

    @Override
    public void onFailure(int what, String response) {
        if (what == Constants.CHARGE_H5_PLATFORM) {
            chargeH5PlatformResult(null);
        }
    }


    /**
     * Builds the order request from the logged-in token and params, sending roleLevel and money as
     * strings. If BaseInfo has no token, the first put throws, the catch swallows it, and the body
     * is "{}".
     */
    private String getThirdPayParam(PayParams params) {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("openid", BaseInfo.getInstance().getToken().getSdkUserID());
            jsObj.put("uuid", DevicesUtil.getUniqueID());
            jsObj.put("userID", BaseInfo.getInstance().getToken().getUserID());
            jsObj.put("roleId", params.getRoleId());
            jsObj.put("roleName", params.getRoleName());
            jsObj.put("roleLevel", params.getRoleLevel() + "");
            jsObj.put("serverID", params.getServerId());
            jsObj.put("productid", params.getProductId());
            jsObj.put("product_name", params.getProductName());
            jsObj.put("product_desc", params.getProductDesc());
            jsObj.put("money", params.getPrice() + "");
            jsObj.put("ext", params.getExtension() + "");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsObj.toString();
    }


}
