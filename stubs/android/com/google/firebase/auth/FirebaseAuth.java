// Stand-in for Firebase Auth: only the app-language switch the SDK sets at init.
package com.google.firebase.auth;

public class FirebaseAuth {

    public static boolean appLanguage;
    private static FirebaseAuth mInstance;

    public static FirebaseAuth getInstance() {
        if (mInstance == null) {
            mInstance = new FirebaseAuth();
        }
        return mInstance;
    }

    public void useAppLanguage() {
        appLanguage = true;
    }
}
