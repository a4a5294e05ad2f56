/*
 * Inflates the email login layout into a vertical LinearLayout. When the login button is clicked,
 * it reads both fields and passes them, with the activity and the caller's callback, to
 * AccountLogin.
 */
package com.pelrenor.mobile.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelrenor.mobile.callback.ApiCallBack;
import com.pelrenor.mobile.oversea.login.AccountLogin;
import com.pelrenor.mobile.utils.ToastUtils;

import rotd.gp.R;

/**
 * Email login form; the login answer (124 or 112) goes to the given callback.
 */
public class AccountLoginView extends LinearLayout {

    public AccountLoginView(Activity activity, ApiCallBack apiCallBack) {
        super(activity);
        setOrientation(VERTICAL);
        LayoutInflater.from(activity).inflate(R.layout.fun_account_login_view, this, true);
        EditText emailText = findViewById(R.id.et_login_email);
        EditText passwordText = findViewById(R.id.et_login_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the email is trimmed; the password is sent exactly as typed, spaces
                // included.
                String email = emailText.getText().toString().trim();
                String password = passwordText.getText().toString();
                // Empty input stops here with a toast, so the callback is not called.
                if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
                    ToastUtils.toastShow(activity, R.string.fun_input_empty);
                    return;
                }
                AccountLogin.getInstance().loginAccount(activity, email, password, apiCallBack);
            }
        });
    }
}
