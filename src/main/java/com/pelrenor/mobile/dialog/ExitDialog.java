/*
 * Confirms the exit choice. The sure button dismisses the dialog and broadcasts
 * FunCode.EXIT_SUCCESS through UiMessageUtils, so whatever listeners are registered there carry
 * out the exit; cancel only dismisses.
 */
package com.pelrenor.mobile.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.pelrenor.mobile.base.BaseDialog;
import com.pelrenor.mobile.base.FunCode;
import com.pelrenor.mobile.utils.UiMessageUtils;

import rotd.gp.R;

/**
 * Asks before leaving the game: sure sends UI message 8.
 */
public class ExitDialog extends BaseDialog {

    public ExitDialog(Activity context) {
        super(context, R.style.fun_LoginDialog_red);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fun_exit_dialog);
        findViewById(R.id.btn_exit_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Sent after dismiss, so listeners act once this dialog has already been asked to
                // close.
                UiMessageUtils.getInstance().send(FunCode.EXIT_SUCCESS);
            }
        });
        findViewById(R.id.btn_exit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
