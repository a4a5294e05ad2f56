/*
 * Shows a non-cancellable progress dialog with a message and dismisses it. Showing first hides any
 * earlier dialog, so the static field holds at most one.
 */
package com.pelrenor.mobile.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Keeps the SDK's one progress dialog.
 */
public class DialogHelper {
    private static ProgressDialog mProgressDialog;

    public static void showProgressDialog(Activity activity, String msg) {
        hideProgressDialog();
        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setMessage(msg);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    public static void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Cleared so that a second hide call does nothing.
            mProgressDialog = null;
        }
    }
}
