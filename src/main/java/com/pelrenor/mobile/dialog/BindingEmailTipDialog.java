/*
 * Relays the user's choice through the caller's callback. Continuing dismisses the dialog and
 * reports success with an empty string, while the bind button dismisses it and opens a
 * BindEmailDialog on the same activity. The bind path never calls the callback, so a caller
 * waiting for an answer hears nothing from that branch.
 */
package com.pelrenor.mobile.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.pelrenor.mobile.base.BaseDialog;
import com.pelrenor.mobile.base.Constants;
import com.pelrenor.mobile.callback.ApiCallBack;

import rotd.gp.R;

/**
 * Warns a guest before paying: continue answers 111, bind opens BindEmailDialog.
 */
public class BindingEmailTipDialog extends BaseDialog {

    private Activity activity;
    private ApiCallBack<String> apiCallBack;

    public BindingEmailTipDialog(Activity context, ApiCallBack<String> apiCallBack) {
        super(context, R.style.fun_LoginDialog_red);
        this.activity = context;
        this.apiCallBack = apiCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fun_binding_email_tip_dialog);
        findViewById(R.id.btn_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog has already been asked to close when the
                // callback runs.
                dismiss();
                apiCallBack.onFinished(Constants.StatusCode.SUCCESS, "");
            }
        });
        findViewById(R.id.btn_bind_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                new BindEmailDialog(activity).show();
            }
        });
    }
}
