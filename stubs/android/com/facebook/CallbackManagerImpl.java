// Stand-in for the Facebook SDK's callback manager: on RESULT_OK signs in the device's one account (FacebookActivity).
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class CallbackManagerImpl implements CallbackManager {

    public FacebookCallback<LoginResult> callback;

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || callback == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            // The account comes from FacebookActivity's fields; the returned intent is not read.
            AccessToken token = new AccessToken(FacebookActivity.accountId, "fb-token-" + FacebookActivity.accountId);
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token));
        } else {
            callback.onCancel();
        }
        return true;
    }
}
