package com.gartatec.f1.android;

import static org.junit.Assert.assertTrue;

import java.util.List;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs each test on a new Device, and forgets the static state it leaves. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

    @After
    public void forgetStatics() throws Exception {
        Device.reset();
    }

    /** Asserts that the game received this UnitySendMessage (method and message), and returns how many times. */
    static int received(String method, String messagePart) {
        int count = 0;
        for (String line : List.copyOf(Device.messages())) {
            if (line.startsWith("UnitySendMessage (sdk_callback) " + method + " ") && line.contains(messagePart)) {
                count++;
            }
        }
        assertTrue(method + " " + messagePart + " not in " + Device.messages(), count > 0);
        return count;
    }
}
