/*
 * Holds the login type chosen by its caller and, only on confirmation, hands that same type back
 * through the caller's callback, so the caller can then start the unbind. Cancel just dismisses
 * and leaves the callback uncalled. The dialog itself sends no request.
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
 * Asks before unbinding a login type: sure answers 122 with the type.
 */
public class UnBindTipDialog extends BaseDialog {

    private ApiCallBack<String> apiCallBack;
    /**
     * The login type code, kept only to echo it back in the confirm answer.
     */
    private String type;

    public UnBindTipDialog(Activity context, ApiCallBack<String> apiCallBack, String type) {
        super(context, R.style.fun_LoginDialog_red);
        this.apiCallBack = apiCallBack;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fun_unbind_tip_dialog);
        findViewById(R.id.btn_unbind_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                apiCallBack.onFinished(Constants.StatusCode.UN_BIND_CONFIRM, type);
            }
        });
        findViewById(R.id.btn_unbind_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
