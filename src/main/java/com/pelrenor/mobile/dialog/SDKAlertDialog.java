/*
 * A static helper that builds and shows a platform AlertDialog in one call; the caller supplies
 * every text and both listeners.
 */
package com.pelrenor.mobile.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Plain AlertDialog with a sure button and, when cancelText is given, a cancel button.
 */
public class SDKAlertDialog {

    public static void showDialog(Activity activity, String title, String msg, String cancelText, String sureText,
                                  boolean cancelable, DialogInterface.OnClickListener cancel,
                                  DialogInterface.OnClickListener sure) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(sureText, sure);
        // A null cancelText gives a sure-only dialog, and the cancel listener is then ignored.
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, cancel);
        }
        builder.show();
    }
}
