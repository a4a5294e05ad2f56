/*
 * Robolectric tests of start-up and of MainActivity's small calls. Each test builds a Device and
 * reads what the analytics libraries recorded: Adjust.events, FirebaseAnalytics.events and the
 * Adjust pause and resume counters. They also read the FUN_100 log lines captured by ShadowLog.
 */
package com.gartatec.f1.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import android.content.Intent;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelrenor.mobile.base.Constants;
import com.pelrenor.mobile.bean.BaseInfo;
import com.pelrenor.server.PlatformServer;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Start, init, analytics and the small calls of MainActivity. */
public class CoreTest extends GameTest {

    /**
     * Event tokens in recording order with duplicates kept, so tests can count them.
     */
    static List<String> adjustTokens() {
        List<String> tokens = new ArrayList<>();
        for (AdjustEvent event : Adjust.events) {
            tokens.add(event.getEventToken());
        }
        return tokens;
    }

    /**
     * Matches a whole FUN_100 log message, not a part of one.
     */
    static boolean logged(String text) {
        return ShadowLog.getLogsForTag("FUN_100").stream().anyMatch(l -> l.msg.equals(text));
    }

    @Test
    public void startInitialisesAnalyticsAndReachesInitResult() {
        new Device();
        assertTrue(logged("init official success"));
        assertTrue(adjustTokens().contains("evt_open"));
        assertTrue(adjustTokens().contains("evt_active"));
        // Exactly one open event reaches Firebase on start.
        assertEquals(1, FirebaseAnalytics.events.stream().filter(e -> e.name.equals("open")).count());
        assertTrue(BaseInfo.getInstance().isShowFloatView());
    }

    @Test
    public void firstOpenIsSentOncePerInstall() {
        Device device = new Device();
        device.main.recreate();
        device.settle();
        // After recreate, the open event repeats (2) while the once-per-install active event stays
        // at 1.
        assertEquals(1, adjustTokens().stream().filter("evt_active"::equals).count());
        assertEquals(2, adjustTokens().stream().filter("evt_open"::equals).count());
    }

    @Test
    public void hiddenWindowGivesReviewInitAndNoFloatView() {
        PlatformServer server = PlatformServer.start(8790);
        server.state.put("hidewindow", 1);
        try {
            new Device();
            assertTrue(logged("init review success"));
            assertTrue(!BaseInfo.getInstance().isShowFloatView());
        } finally {
            server.state.put("hidewindow", 0);
        }
    }

    @Test
    public void serverDownGivesInitFailAndHttpErrorEvent() {
        Device device = new Device();
        // Stopping the server makes the recreated activity's init fail. finally starts the server
        // again on the same port, even if settling throws.
        device.server.stop();
        try {
            device.main.recreate();
            device.settle();
        } finally {
            PlatformServer.start(8790);
        }
        assertTrue(logged("init fail"));
        AdjustEvent error = Adjust.events.stream().filter(e -> e.getEventToken().equals("requests_error")).findFirst().get();
        // The error event carries the failing request's code, Constants.KF_ADDRESS, as its urlCode
        // parameter.
        assertEquals(String.valueOf(Constants.KF_ADDRESS), error.getCallbackParameters().get("urlCode"));
    }

    @Test
    public void trackEventReachesAdjustAndFirebase() throws Exception {
        new Device().call("TrackEvent", "level_up");
        assertTrue(adjustTokens().contains("level_up"));
        assertTrue(FirebaseAnalytics.events.stream().anyMatch(e -> e.name.equals("level_up")));
    }

    @Test
    public void appIdAndOpenUrl() throws Exception {
        Device device = new Device();
        // call returns the result boxed as an Integer, so it compares equal to 1001.
        assertEquals(1001, device.call("getAppID"));
        device.call("SDKOpenUrl", "https://example.org/news");
        Intent intent = device.started.get(device.started.size() - 1);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.org/news", intent.getDataString());
    }

    @Test
    public void resumeAndPauseReachAdjust() {
        Device device = new Device();
        // Resume is compared with its count before the pause, since start-up may already have
        // counted resumes.
        int resumed = Adjust.resumeCount;
        device.controller.pause().resume();
        assertEquals(1, Adjust.pauseCount);
        assertEquals(resumed + 1, Adjust.resumeCount);
    }

    @Test
    public void regTypeOutlivesARestart() {
        Device device = new Device();
        // The reg type must persist: it reads back after the activity is recreated.
        BaseInfo.getInstance().setRegType("6");
        device.main.recreate();
        assertEquals("6", BaseInfo.getInstance().getRegType());
    }
}
