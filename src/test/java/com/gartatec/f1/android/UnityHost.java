/*
 * Reads commands from standard input one line at a time and carries them out on a Device, echoing
 * each command and printing its reply, return value or error to standard output. run loops until
 * end of input, and main runs that single test method through JUnit, so the whole session is one
 * test under Robolectric. The first word picks the action and the other words are its arguments,
 * except where a command takes the rest of the line as free text.
 */
package com.gartatec.f1.android;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: MainActivity under Robolectric with the platform stand-in, driven line by line from standard input
 * (see README). Not named *Test, so that Surefire leaves it alone.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    @Test
    public void run() throws Exception {
        // Android Log output goes to standard output, so lines logged by the stubs appear between
        // the echoed commands.
        ShadowLog.stream = System.out;
        Device device = new Device();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            // A blank or all-space line trims to "" and splits into one empty word, so it is
            // skipped without an echo.
            if (words[0].isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            String[] args = Arrays.copyOfRange(words, 1, words.length);
            try {
                switch (words[0]) {
                    case "tap":
                        device.tap(args[0]);
                        break;
                    case "type":
                        // The split with limit 3 keeps the text's inner spacing: "type name  Ann
                        // Lee" gives field "name" and text "Ann  Lee"; "type name" alone gives "".
                        // A bare "type" throws on args[0] and is reported as an error.
                        device.type(args[0], line.trim().split("\\s+", 3).length > 2 ? line.trim().split("\\s+", 3)[2] : "");
                        break;
                    case "allow":
                        device.allow();
                        break;
                    case "result":
                        // Only the exact word "ok" counts as success; an optional second word is a
                        // file path, otherwise null is passed.
                        device.result(args[0].equals("ok"), args.length > 1 ? new File(args[1]) : null);
                        break;
                    case "js":
                        Object reply = device.js(args[0], args.length > 1 ? line.trim().split("\\s+", 3)[2] : null);
                        if (reply != null) {
                            System.out.println("page got " + reply);
                        }
                        break;
                    case "back":
                        device.back();
                        break;
                    default:
                        // Any other first word is handed to the device by name, with the remaining
                        // words as its arguments.
                        Object value = device.call(words[0], args);
                        if (value != null) {
                            System.out.println("returned " + value);
                        }
                }
            } catch (Exception e) {
                // An exception that wraps another is shown by its cause; the loop then carries on
                // with the next line.
                System.out.println("error " + (e.getCause() != null ? e.getCause() : e));
            }
        }
    }

    public static void main(String[] args) {
        // Only the run method is executed, under the runner named by @RunWith.
        Result result = new JUnitCore().run(Request.method(UnityHost.class, "run"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
