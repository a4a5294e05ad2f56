/*
 * One-method listener for a touch that lands outside a dialog.
 */
package com.pelrenor.mobile.callback;

public interface DialogOutsideCallBack {
    void onTouchOutside();
}
