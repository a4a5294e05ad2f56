// Stand-in for the Unity engine's player view: an empty FrameLayout that records the messages sent to the game.
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's view; UnitySendMessage prints each message for the game as one line and keeps it for tests.
 */
public class UnityPlayer extends FrameLayout {

    public static Activity currentActivity;
    public static final List<String> messages = new ArrayList<>();

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public static void UnitySendMessage(String obj, String method, String msg) {
        String line = "UnitySendMessage " + obj + " " + method + " " + msg;
        System.out.println(line);
        messages.add(line);
    }
}
