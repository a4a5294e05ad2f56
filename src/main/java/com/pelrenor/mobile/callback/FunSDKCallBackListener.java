package com.pelrenor.mobile.callback;

import com.pelrenor.mobile.bean.Token;

/**
 * The game's view of the SDK: every result reaches it through one of these methods.
 */
public interface FunSDKCallBackListener {
    void onInitResult(int code);

    void onLoginSuccess(Token token);

    void onLoginFail();

    void onLogoutResult(int code);

    void onPayResult(int code);

    void onDeleteResult(int code);

    void onExit();
}
