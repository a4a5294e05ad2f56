// Stand-in for the Google sign-in screen: the device's one Google account (a test may set it) agrees at once.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.os.Bundle;

public class SignInActivity extends Activity {

    public static String accountId = "g_2001";
    public static String accountName = "G Player";
    public static String accountEmail = "player@google.test";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK);
        finish();
    }
}
