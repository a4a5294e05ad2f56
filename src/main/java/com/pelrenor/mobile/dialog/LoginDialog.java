/*
 * Builds the login chooser. onCreate routes each of five buttons through initButton with its login
 * type code, and initButton hides a button unless LoginControl.isCanLogin accepts that code. A tap
 * dismisses the dialog and passes the code to XxUser.login, which forwards it to the channel SDK.
 */
package com.pelrenor.mobile.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.pelrenor.mobile.base.BaseDialog;
import com.pelrenor.mobile.control.LoginControl;
import com.pelrenor.mobile.plugin.XxUser;

import rotd.gp.R;

/**
 * Login choice: one button per login type the server allows; a tap starts that login.
 */
public class LoginDialog extends BaseDialog {

    public LoginDialog(Activity context) {
        super(context, R.style.fun_LoginDialog_red);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fun_login_dialog);
        // Not cancelable, so back or an outside tap cannot close it without a login choice.
        setCancelable(false);
        initButton(R.id.btn_facebook, "2");
        initButton(R.id.btn_google, "3");
        initButton(R.id.btn_apple, "7");
        initButton(R.id.btn_email, "6");
        initButton(R.id.btn_guest, "5");
    }

    private void initButton(int id, String loginType) {
        View button = findViewById(id);
        button.setVisibility(LoginControl.getInstance().isCanLogin(loginType) ? View.VISIBLE : View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                XxUser.getInstance().login(loginType);
            }
        });
    }
}
