/*
 * Inflates the register layout. When the register button is clicked, it checks the three fields
 * locally before calling AccountLogin.register. An inner callback translates the register answer
 * for the caller's callback.
 */
package com.pelrenor.mobile.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelrenor.mobile.base.Constants;
import com.pelrenor.mobile.bean.BaseInfo;
import com.pelrenor.mobile.callback.ApiCallBack;
import com.pelrenor.mobile.oversea.login.AccountLogin;
import com.pelrenor.mobile.utils.ToastUtils;

import rotd.gp.R;

/**
 * Email register form; success keeps the credentials as pending and answers 111, failure 112 with the message.
 */
public class AccountRegView extends LinearLayout {

    public AccountRegView(Activity activity, ApiCallBack apiCallBack) {
        super(activity);
        setOrientation(VERTICAL);
        LayoutInflater.from(activity).inflate(R.layout.fun_account_reg_view, this, true);
        EditText emailText = findViewById(R.id.et_reg_email);
        EditText passwordText = findViewById(R.id.et_reg_password);
        EditText againText = findViewById(R.id.et_reg_password_again);
        findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = emailText.getText().toString().trim();
                String password = passwordText.getText().toString();
                String again = againText.getText().toString();
                // A blank field shows the empty-input toast and returns without calling the
                // caller's callback.
                if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password) || TextUtils.isEmpty(again)) {
                    ToastUtils.toastShow(activity, R.string.fun_input_empty);
                    return;
                }
                // The untrimmed passwords are compared exactly, case included; a mismatch stops
                // with its own toast.
                if (!password.equals(again)) {
                    ToastUtils.toastShow(activity, R.string.fun_password_differ);
                    return;
                }
                AccountLogin.getInstance().register(activity, email, password, new ApiCallBack<String>() {
                    @Override
                    public void onFinished(int code, String msg) {
                        if (code == Constants.StatusCode.SUCCESS) {
                            // The email and password are saved as pending in BaseInfo before the
                            // caller is told, so code reacting to the success answer can already
                            // read them.
                            BaseInfo.getInstance().mPendingEmail = email;
                            BaseInfo.getInstance().mPendingPassword = password;
                            apiCallBack.onFinished(Constants.StatusCode.SUCCESS, "");
                        } else {
                            apiCallBack.onFinished(Constants.StatusCode.FAIL, msg);
                        }
                    }
                });
            }
        });
    }
}
