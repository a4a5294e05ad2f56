// Stand-in for the Adjust attribution SDK: keeps every tracked event and counts resumes and pauses for tests.
package com.adjust.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Adjust {

    public static final List<AdjustEvent> events = new ArrayList<>();
    public static int resumeCount;
    public static int pauseCount;
    private static String adid;

    public static void onCreate(AdjustConfig config) {
        // The adid is made from the app token at once, whereas Adjust gets it from its servers
        // later.
        adid = UUID.nameUUIDFromBytes(("adjust-" + config.appToken).getBytes()).toString().replace("-", "");
        Log.i("Adjust", "onCreate token " + config.appToken + " " + config.environment + ", adid " + adid);
    }

    public static void trackEvent(AdjustEvent event) {
        events.add(event);
        Log.i("Adjust", "trackEvent " + event.getEventToken() + " " + event.getCallbackParameters());
    }

    public static String getAdid() {
        return adid;
    }

    public static void onResume() {
        resumeCount++;
    }

    public static void onPause() {
        pauseCount++;
    }
}
