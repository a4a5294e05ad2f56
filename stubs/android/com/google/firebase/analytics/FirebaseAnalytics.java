// Stand-in for Firebase Analytics: keeps every logged event (name and parameters) for tests and logs a line.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {

    public static class Event {
        public static final String LOGIN = "login";
        public static final String SIGN_UP = "sign_up";
    }

    /** One logged event. */
    public static class Logged {
        public final String name;
        public final Bundle params;

        Logged(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    public static final List<Logged> events = new ArrayList<>();
    private static FirebaseAnalytics mInstance;

    /**
     * Ignores the context.
     */
    public static FirebaseAnalytics getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new FirebaseAnalytics();
        }
        return mInstance;
    }

    /**
     * Accepts any name, skipping the real SDK's name and parameter checks.
     */
    public void logEvent(String name, Bundle params) {
        events.add(new Logged(name, params));
        Log.i("FirebaseAnalytics", "logEvent " + name + " " + params);
    }
}
