// Stand-in for Google Sign-In's GoogleSignIn: the sign-in screen's answer is the device's one Google account.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignIn {

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        return new Task<>(new GoogleSignInAccount(SignInActivity.accountId, SignInActivity.accountEmail,
                SignInActivity.accountName, "google-id-token-" + SignInActivity.accountId));
    }
}
