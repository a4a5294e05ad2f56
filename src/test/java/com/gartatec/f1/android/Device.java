/*
 * Drives MainActivity under Robolectric as the game and the player would. call invokes a public
 * MainActivity method by name. tap, type, back, result, allow and js act on views, activities or
 * the page bridge, and each ends in settle. settle runs the main looper until it is idle and no
 * thread is inside HttpService for four checks in a row. Along the way it launches the SDK's own
 * activities as they are started and prints new toasts and screens. top, dialogs and find resolve
 * what is on screen, searching dialogs before the activity. reset clears static state between
 * tests by reflection.
 */
package com.gartatec.f1.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.core.content.FileProvider;
import com.pelrenor.server.PlatformServer;
import com.unity3d.player.UnityPlayer;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The game and the player around MainActivity under Robolectric, with the platform stand-in in-process:
 * what UnityHost reads from standard input and what the tests call. Each action runs until the replies have arrived.
 */
public class Device {
    /**
     * Started on the fixed port 8790, the same port the tests pass when they change server state.
     */
    public final PlatformServer server = PlatformServer.start(8790);
    public final ActivityController<MainActivity> controller;
    public final MainActivity main;
    /**
     * Activities in launch order. main stays first and is never removed; other activities drop out
     * in top once they are finishing.
     */
    private final List<Activity> activities = new ArrayList<>();
    public final List<Intent> started = new ArrayList<>();
    /**
     * The last start-for-result intent and the activity that was on top when it was seen; result()
     * answers them.
     */
    private Intent pendingIntent;
    private Activity pendingActivity;
    /**
     * The toast count and screen name last reported, so report prints only changes.
     */
    private int toasts;
    private String shown = "";

    public Device() {
        // Robolectric keeps public Pictures outside external storage, where the manifest's FileProvider paths point.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        activities.add(main);
        // Lets start-up requests and posts finish before the constructor returns.
        settle();
    }

    /** The game's call: a MainActivity method by name; one String parameter takes the whole rest of the line. */
    public Object call(String method, String... args) throws Exception {
        // The first public method found with the name and either the same parameter count or
        // exactly one parameter is used. For example, call("SDKOpenUrl", "a", "b") on a one-String
        // method passes "a b".
        for (Method m : MainActivity.class.getMethods()) {
            Class<?>[] types = m.getParameterTypes();
            if (!m.getName().equals(method) || (types.length != args.length && types.length != 1)) {
                continue;
            }
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                // A single String parameter gets all arguments joined by spaces. A single int or
                // boolean parameter reads only args[0], so it needs at least one argument.
                String arg = types.length == 1 && types[0] == String.class ? String.join(" ", args) : args[i];
                // Only int, boolean and String parameters are converted; Integer.valueOf throws on
                // text that is not a number.
                values[i] = types[i] == int.class ? Integer.valueOf(arg)
                        : types[i] == boolean.class ? Boolean.valueOf(arg) : arg;
            }
            // Invoked on the test thread and then settled, so the result is returned only after
            // the looper and any requests are done.
            Object result = m.invoke(main, values);
            settle();
            return result;
        }
        throw new IllegalArgumentException("no method " + method + " with " + args.length + " argument(s)");
    }

    public void tap(String id) {
        // performClick runs the view's click listener directly, without a touch event.
        find(id).performClick();
        settle();
    }

    public void type(String id, String text) {
        ((TextView) find(id)).setText(text);
        settle();
    }

    /** The player grants the pending permission request. */
    public void allow() {
        // Takes the top activity's last permission request, grants every permission to the
        // application and reports all of them as granted.
        ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        settle();
    }

    /** The device answers the last activity started for result; an image goes to EXTRA_OUTPUT, or is picked from Pictures. */
    public void result(boolean ok, File image) throws Exception {
        Intent data = new Intent();
        // Only an OK answer with an image writes the image. If the pending intent named
        // EXTRA_OUTPUT, the bytes go there and data stays empty. Otherwise the image is inserted
        // into MediaStore under Pictures and its uri is returned as a pick.
        if (ok && image != null) {
            Uri output = pendingIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (output != null) {
                try (OutputStream out = main.getContentResolver().openOutputStream(output)) {
                    out.write(Files.readAllBytes(image.toPath()));
                }
            } else {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, image.getName());
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                Uri uri = main.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                try (OutputStream out = main.getContentResolver().openOutputStream(uri)) {
                    out.write(Files.readAllBytes(image.toPath()));
                }
                data.setData(uri);
            }
        }
        // The result goes to the activity that was on top when the request was seen, even if
        // another activity is on top now.
        shadowOf(pendingActivity).receiveResult(pendingIntent, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        settle();
    }

    /** The page calls the AndroidOc interface of the current web screen. */
    public Object js(String method, String arg) throws Exception {
        // Starts from the first visible WebView of the top activity. A showing dialog with a
        // visible WebView replaces it, and the last such dialog wins.
        WebView web = webView(top().getWindow().getDecorView());
        for (Dialog dialog : dialogs()) {
            WebView inDialog = webView(dialog.getWindow().getDecorView());
            web = inDialog != null ? inDialog : web;
        }
        // The object registered under AndroidOc. Its methods are matched by name only and take no
        // argument or one argument.
        Object bridge = shadowOf(web).getJavascriptInterface("AndroidOc");
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                // An int first parameter gets arg parsed; any other type receives arg as a String.
                Object result = m.getParameterCount() == 0 ? m.invoke(bridge)
                        : m.invoke(bridge, m.getParameterTypes()[0] == int.class ? (Object) Integer.valueOf(arg) : arg);
                settle();
                return result;
            }
        }
        throw new IllegalArgumentException("no page method " + method);
    }

    public void back() {
        // Back goes to the topmost showing dialog if there is one, otherwise to the top activity.
        List<Dialog> open = dialogs();
        if (open.isEmpty()) {
            top().onBackPressed();
        } else {
            open.get(open.size() - 1).onBackPressed();
        }
        settle();
    }

    public Activity top() {
        // Finished activities other than main drop out, so the last entry is the screen in front
        // and the list is never empty.
        activities.removeIf(a -> a != main && a.isFinishing());
        return activities.get(activities.size() - 1);
    }

    /** The dialogs showing now over the top activity, the top one last. */
    public List<Dialog> dialogs() {
        List<Dialog> open = new ArrayList<>(ShadowDialog.getShownDialogs());
        // Keeps showing dialogs owned by the top activity or by a context that is not a tracked
        // activity, such as the application. Dialogs of activities underneath are dropped.
        open.removeIf(d -> !d.isShowing() || activities.contains(owner(d.getContext())) && owner(d.getContext()) != top());
        return open;
    }

    private static Context owner(Context context) {
        // Unwraps ContextWrapper layers, such as a dialog's themed context, down to the Activity
        // or the innermost base context.
        return context instanceof ContextWrapper && !(context instanceof Activity)
                ? owner(((ContextWrapper) context).getBaseContext()) : context;
    }

    public View find(String id) {
        Application app = RuntimeEnvironment.getApplication();
        // The name is looked up in the app package first, then in android, so framework ids such
        // as button1 and message resolve.
        int res = app.getResources().getIdentifier(id, "id", app.getPackageName());
        res = res != 0 ? res : app.getResources().getIdentifier(id, "id", "android");
        List<Dialog> open = dialogs();
        // Searches the top dialog first, then the dialogs under it, and finally the top activity.
        for (int i = open.size() - 1; i >= 0; i--) {
            View view = open.get(i).findViewById(res);
            if (view != null) {
                return view;
            }
        }
        View view = top().findViewById(res);
        if (view == null) {
            throw new IllegalArgumentException("no view " + id);
        }
        return view;
    }

    private static WebView webView(View view) {
        // Depth-first, first match in child order. Only the WebView's own visibility is checked,
        // not that of its parents.
        if (view instanceof WebView && view.getVisibility() == View.VISIBLE) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = webView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the server's replies have arrived and nothing is left to do, then reports. */
    public void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // quiet counts consecutive passes in which the looper is idle and no HttpService frame is
        // on any thread. Each pass ends with a 30 ms sleep; four quiet passes end the loop, and
        // any busy pass resets the count to 0.
        for (int quiet = 0; quiet < 4; ) {
            looper.idle();
            // Started intents are handled on every pass, so newly launched activities can post
            // work and still be settled in this loop.
            launchStarted();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            quiet = looper.isIdle() && !requestInFlight() ? quiet + 1 : 0;
        }
        // Then advances the clock by three seconds, so delayed posts due within that time run.
        looper.idleFor(Duration.ofSeconds(3));
        report();
    }

    private static boolean requestInFlight() {
        // A request counts as in flight while any thread's stack holds a frame whose class name
        // starts with HttpService, which includes nested classes such as HttpService$1.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith("com.pelrenor.mobile.control.HttpService")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Intents the app started: its own screens are launched; the last one for result waits for result(). */
    private void launchStarted() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowActivity.IntentForResult forResult;
        // Drains every start-for-result; only the last is kept as pending, paired with whichever
        // activity is on top now.
        while ((forResult = shadowOf(app).getNextStartedActivityForResult()) != null) {
            pendingIntent = forResult.intent;
            pendingActivity = top();
        }
        List<Intent> started = new ArrayList<>();
        // Each intent is inserted at the front, so the list holds them in the reverse of the order
        // they were taken out.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(0, intent);
        }
        for (Intent intent : started) {
            System.out.println("startActivity " + intent.toUri(0));
            this.started.add(intent);
            String target = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
            // Only activities in the SDK's activity package are actually built with their intent;
            // other intents, such as ACTION_VIEW links, are only recorded in started.
            if (target.startsWith("com.pelrenor.mobile.activity.")) {
                try {
                    activities.add(Robolectric.buildActivity(Class.forName(target).asSubclass(Activity.class), intent).setup().get());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private void report() {
        // Prints only when a toast has appeared since the last report.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        }
        List<Dialog> open = dialogs();
        // The screen is named after the top dialog (its class plus its message text, if any) or
        // else after the top activity's class.
        String now = open.isEmpty() ? top().getClass().getSimpleName() : describe(open.get(open.size() - 1));
        if (!now.equals(shown)) {
            shown = now;
            System.out.println("showing " + now);
        }
    }

    private static String describe(Dialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        return dialog.getClass().getSimpleName() + (message == null ? "" : ": " + message.getText());
    }

    /**
     * Robolectric keeps static fields from test to test: forget the SDK's singletons, what the stand-ins recorded and
     * FileProvider's roots in the last test's storage.
     */
    public static void reset() throws Exception {
        // Reads FileProvider's private static sCache by reflection and empties it.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Walks the compiled main classes and turns each path into a class name, for example
        // com/pelrenor/mobile/utils/SPUtil.class into com.pelrenor.mobile.utils.SPUtil; nested
        // classes keep their $ names.
        Path classes = Paths.get("target", "classes");
        List<Path> files;
        try (Stream<Path> walk = Files.walk(classes)) {
            files = walk.filter(f -> f.toString().endsWith(".class")).collect(Collectors.toList());
        }
        for (Path file : files) {
            String name = classes.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
            if (name.startsWith("androidx.") || name.startsWith("rotd.")) {
                continue;
            }
            // Loading with initialise set to true runs the static initialisers of classes not yet
            // loaded.
            for (Field field : Class.forName(name, true, Device.class.getClassLoader()).getDeclaredFields()) {
                int mod = field.getModifiers();
                // Instance, String and synthetic fields are left as they are.
                if (!Modifier.isStatic(mod) || field.getType() == String.class || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(null);
                if (!Modifier.isFinal(mod)) {
                    // Non-final statics are reset by type: false, 0, 0L or null. Final collections
                    // are emptied in place unless the class name ends in Constants, and final maps
                    // are emptied in every class.
                    field.set(null, field.getType() == boolean.class ? (Object) false
                            : field.getType() == int.class ? (Object) 0 : field.getType() == long.class ? (Object) 0L : null);
                } else if (value instanceof Collection && !name.endsWith("Constants")) {
                    ((Collection<?>) value).clear();
                } else if (value instanceof Map) {
                    ((Map<?, ?>) value).clear();
                }
            }
        }
    }

    /** What the game received through UnitySendMessage, oldest first. */
    public static List<String> messages() {
        // Returns the list itself rather than a copy, so it keeps growing as messages arrive.
        return UnityPlayer.messages;
    }
}
