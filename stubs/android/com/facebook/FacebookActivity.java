// Stand-in for the Facebook sign-in screen: the device's one Facebook account (a test may set it) agrees at once.
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

public class FacebookActivity extends Activity {

    public static String accountId = "fb_1001";
    public static String accountName = "Fb Player";
    public static String accountEmail = "player@fb.test";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK);
        finish();
    }
}
