/*
 * Reads an email and a password typed twice, checks them on the device, then sends them to the
 * server's bind call. A "ret" of "1" records the binding in LoginControl and closes the dialog.
 * The click listener set in onCreate is the only way into bind, so the fields are always found
 * before they are read. Every failure, local or remote, ends in a toast and leaves the dialog open
 * for another try.
 */
package com.pelrenor.mobile.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pelrenor.mobile.base.BaseDialog;
import com.pelrenor.mobile.callback.HttpCallBack;
import com.pelrenor.mobile.control.HttpService;
import com.pelrenor.mobile.control.LoginControl;
import com.pelrenor.mobile.utils.ToastUtils;

import org.json.JSONObject;

import rotd.gp.R;

/**
 * Binds an email and password to the signed-in account.
 */
public class BindEmailDialog extends BaseDialog {

    /**
     * Used only as the context for toasts; it is the same activity given to the superclass.
     */
    private Activity activity;
    private EditText mEmail;
    private EditText mPassword;
    private EditText mPasswordAgain;

    public BindEmailDialog(Activity context) {
        super(context, R.style.fun_LoginDialog_red);
        this.activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fun_bind_email_dialog);
        mEmail = findViewById(R.id.et_email);
        mPassword = findViewById(R.id.et_password);
        mPasswordAgain = findViewById(R.id.et_password_again);
        findViewById(R.id.btn_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind();
            }
        });
    }

    private void bind() {
        // Only the email is trimmed, so passwords are compared exactly as typed and a trailing
        // space makes them differ.
        String email = mEmail.getText().toString().trim();
        String password = mPassword.getText().toString();
        String again = mPasswordAgain.getText().toString();
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password) || TextUtils.isEmpty(again)) {
            ToastUtils.toastShow(activity, R.string.fun_input_empty);
            return;
        }
        if (!password.equals(again)) {
            ToastUtils.toastShow(activity, R.string.fun_password_differ);
            return;
        }
        // The email fills the openid, username and email slots, with "6" as the type, the code
        // LoginDialog gives its email button.
        HttpService.bind(email, "6", email, email, password, new HttpCallBack() {
            @Override
            public void onResponse(int what, Object response) {
                // A response that is not a JSON string, including a non-String object, lands in
                // the catch and shows the network error toast.
                try {
                    JSONObject jsonObject = new JSONObject((String) response);
                    if (jsonObject.optString("ret").equals("1")) {
                        LoginControl.getInstance().addBindInfo(email, "6", email);
                        ToastUtils.toastShow(activity, R.string.fun_bind_success);
                        dismiss();
                    } else {
                        ToastUtils.toastShow(activity, jsonObject.optString("msg"));
                    }
                } catch (Exception e) {
                    ToastUtils.toastShow(activity, R.string.fun_network_error);
                }
            }

            @Override
            public void onFailure(int what, String response) {
                ToastUtils.toastShow(activity, R.string.fun_network_error);
            }
        });
    }
}
