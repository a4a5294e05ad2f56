/*
 * Exercises each sign-in channel of the login dialog, logout, account deletion, password reset and
 * server-driven channel hiding, reading results from the OnLoginSuc, OnLoginFail and OnLogout
 * messages. SDKLogin opens the dialog, signIn taps a channel and supplies the answer that channel
 * waits for, and uid reads the userID from the latest OnLoginSuc. Later logins go through login()
 * rather than a bare call. Tests that change the shared server's state or stop it restore it in
 * finally blocks so later tests see the default server.
 */
package com.gartatec.f1.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import com.google.gson.Gson;
import com.pelrenor.mobile.activity.LoginAndRegActivity;
import com.pelrenor.mobile.activity.WebPayActivity;
import com.pelrenor.mobile.base.Constants;
import com.pelrenor.mobile.bean.Token;
import com.pelrenor.mobile.callback.HttpCallBack;
import com.pelrenor.mobile.control.LoginControl;
import com.pelrenor.mobile.dialog.LoginDialog;
import com.pelrenor.server.PlatformServer;
import java.util.List;
import java.util.UUID;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import rotd.gp.R;

/** Login, logout and account deletion through MainActivity. */
public class LoginTest extends GameTest {
    /**
     * Payload for the page's apple bridge, with the openid the server requires and "A" as the
     * username appleLoginPage expects back.
     */
    private static final String APPLE = "{\"openid\":\"a1\",\"email\":\"a@x\",\"username\":\"A\",\"token\":\"t\"}";
    /**
     * JUnit builds a new test instance per test method, so each test has its own Device.
     */
    private final Device d = new Device();

    /**
     * Random address so each registration is new to the server.
     */
    private static String fresh() {
        return UUID.randomUUID() + "@x.test";
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Counts without asserting; the ") " before and " " after keep one method name from matching a
     * longer one.
     */
    private static long sent(String method) {
        return Device.messages().stream().filter(m -> m.contains(") " + method + " ")).count();
    }

    private static String uid() throws Exception {
        List<String> m = Device.messages();
        // Takes the newest OnLoginSuc and parses the JSON from its first brace; throws if no login
        // has succeeded.
        String last = m.stream().filter(x -> x.contains(") OnLoginSuc ")).reduce((a, b) -> b).orElseThrow();
        return new JSONObject(last.substring(last.indexOf('{'))).getString("userID");
    }

    /** SDKLogin again: DevicesUtil.isFastDoubleClick drops a login within 1 s of real time. */
    private void login() throws Exception {
        Thread.sleep(1000);
        d.call("SDKLogin");
    }

    private String shownMessage() {
        return ((TextView) d.dialogs().get(d.dialogs().size() - 1).findViewById(android.R.id.message)).getText().toString();
    }

    private boolean loginDialog() {
        return d.dialogs().stream().anyMatch(x -> x instanceof LoginDialog);
    }

    private void register(String email, String pw, String again) {
        d.type("et_reg_email", email);
        d.type("et_reg_password", pw);
        d.type("et_reg_password_again", again);
        d.tap("btn_register");
    }

    private void emailLogin(String email, String pw) {
        d.type("et_login_email", email);
        d.type("et_login_password", pw);
        d.tap("btn_login");
    }

    /**
     * Facebook and Google wait for an OK activity result, Apple for a payload on its JS bridge,
     * email for a registration with a fresh address; guest completes on the tap itself.
     */
    private String signIn(String button) throws Exception {
        d.tap(button);
        if (button.equals("btn_facebook") || button.equals("btn_google")) {
            d.result(true, null);
        } else if (button.equals("btn_apple")) {
            d.js("apple", APPLE);
        } else if (button.equals("btn_email")) {
            register(fresh(), "pw", "pw");
        }
        return uid();
    }

    @Test
    public void guestLoginKeepsItsUserOnTheDevice() throws Exception {
        d.call("SDKLogin");
        assertTrue(loginDialog());
        String first = signIn("btn_guest");
        received("OnLoginSuc", "\"token\":\"");
        d.call("SDKLogout");
        login();
        // The guest user stays tied to the device, so a guest sign-in after logout returns the
        // same userID.
        assertEquals(first, signIn("btn_guest"));
    }

    @Test
    public void emailRegisterLogsInAndWrongPasswordIsRefused() throws Exception {
        String email = fresh();
        d.call("SDKLogin");
        d.tap("btn_email");
        assertTrue(d.top() instanceof LoginAndRegActivity);
        d.tap("btn_register");
        // Register with every field empty is refused with a toast.
        assertEquals(d.main.getString(R.string.fun_input_empty), toast());
        register(email, "pw1", "pw2");
        assertEquals(d.main.getString(R.string.fun_password_differ), toast());
        register(email, "pw1", "pw1");
        received("OnLoginSuc", "\"username\":\"" + email + "\"");
        // The registration records evt_reg exactly once in CoreTest.adjustTokens().
        assertEquals(1, CoreTest.adjustTokens().stream().filter("evt_reg"::equals).count());
        d.call("SDKLogout");
        login();
        d.tap("btn_email");
        // Registering the same address is refused, and so is the wrong password, so the only
        // OnLoginSuc is still the first registration's.
        register(email, "pw1", "pw1");
        assertEquals("email already registered", toast());
        emailLogin(email, "bad");
        assertEquals("wrong email or password", toast());
        assertEquals(1, sent("OnLoginSuc"));
        // head_back leaves the email page and shows the login dialog again.
        d.tap("head_back");
        assertTrue(loginDialog());
    }

    @Test
    public void facebookAndGoogleAnswerOkOrCancel() throws Exception {
        for (String button : new String[] {"btn_facebook", "btn_google"}) {
            login();
            d.tap(button);
            // A cancelled result gives OnLoginFail, one per channel, two in total.
            d.result(false, null);
            login();
            signIn(button);
            d.call("SDKLogout");
        }
        assertEquals(2, sent("OnLoginFail"));
        received("OnLoginSuc", "Fb Player");
        received("OnLoginSuc", "G Player");
    }

    @Test
    public void appleLoginPage() throws Exception {
        d.call("SDKLogin");
        d.tap("btn_apple");
        assertTrue(d.top() instanceof WebPayActivity);
        // The page opens with web_type 2 on the URL the server publishes as apple_login_url.
        assertEquals(2, d.top().getIntent().getIntExtra("web_type", 0));
        assertEquals(d.server.state.get("apple_login_url"), d.top().getIntent().getStringExtra("web_url"));
        assertTrue(((String) d.js("params", null)).contains("\"gid\":1001"));
        // Backing out returns to the login dialog with no login result.
        d.back();
        assertTrue(loginDialog());
        signIn("btn_apple");
        received("OnLoginSuc", "\"username\":\"A\"");
    }

    @Test
    public void restartLogsInAgainBySavedMethod() throws Exception {
        for (String button : new String[] {"btn_email", "btn_guest", "btn_facebook", "btn_google", "btn_apple"}) {
            login();
            String user = signIn(button);
            // After recreate, SDKLogin signs in again by the saved method without the dialog; only
            // Google needs another OK result first.
            d.main.recreate();
            d.settle();
            login();
            if (button.equals("btn_google")) {
                d.result(true, null);
            }
            assertFalse(button, loginDialog());
            assertEquals(button, user, uid());
            // Two OnLoginSuc per channel, the manual and the automatic one; clearing the shared
            // list after logout restarts the count.
            assertEquals(button, 2, sent("OnLoginSuc"));
            d.call("SDKLogout");
            Device.messages().clear();
        }
    }

    @Test
    public void logoutEndsSessionAndNextLoginAsks() throws Exception {
        d.call("SDKLogin");
        signIn("btn_guest");
        d.call("SDKLogout");
        received("OnLogout", "");
        assertFalse(LoginControl.getInstance().isLogin());
        login();
        assertTrue(loginDialog());
    }

    @Test
    public void deleteAccountAsksFirst() throws Exception {
        d.call("SDKLogin");
        String user = signIn("btn_guest");
        d.call("SDKDeleteAccount");
        // The confirmation shows fun_delete_tip with fun_delete_account on button1; button2
        // cancels and keeps the session.
        assertEquals(d.main.getString(R.string.fun_delete_tip), shownMessage());
        assertEquals(d.main.getString(R.string.fun_delete_account), ((TextView) d.find("button1")).getText().toString());
        d.tap("button2");
        assertEquals(0, sent("OnLogout"));
        assertTrue(LoginControl.getInstance().isLogin());
        d.call("SDKDeleteAccount");
        d.tap("button1");
        received("OnLogout", "");
        login();
        // A guest sign-in after deletion gets a new userID.
        assertNotEquals(user, signIn("btn_guest"));
    }

    @Test
    public void emailCodeResetsPassword() throws Exception {
        String email = fresh();
        String[] reply = new String[1];
        // Keeps the raw string of the last successful reply; failures leave reply[0] as it was.
        HttpCallBack cb = new HttpCallBack() {
            @Override
            public void onResponse(int what, Object response) {
                reply[0] = (String) response;
            }

            @Override
            public void onFailure(int what, String response) {
            }
        };
        d.call("SDKLogin");
        d.tap("btn_email");
        register(email, "old", "old");
        d.call("SDKLogout");
        // The code in the server's reply goes straight into reSetPwd; settle runs before each
        // reply is read.
        LoginControl.getInstance().getEmailCode(email, cb);
        d.settle();
        LoginControl.getInstance().reSetPwd(new JSONObject(reply[0]).getString("code"), email, "new", "new", cb);
        d.settle();
        // ret 1 marks a successful reset, after which only the new password logs in.
        assertEquals(1, new JSONObject(reply[0]).getInt("ret"));
        login();
        d.tap("btn_email");
        emailLogin(email, "old");
        assertEquals("wrong email or password", toast());
        emailLogin(email, "new");
        assertEquals(2, sent("OnLoginSuc"));
    }

    @Test
    public void authFailuresToastOrWarnAndServerDownFails() throws Exception {
        d.call("SDKLogin");
        d.tap("btn_apple");
        // An Apple payload without sign_in_method and openid is refused with a toast.
        d.js("apple", "{\"username\":\"A\"}");
        assertEquals("sign_in_method and openid are required", toast());
        // An AUTH reply with ret -1, fed straight into LoginControl, shows its msg in a dialog
        // that button1 dismisses.
        LoginControl.getInstance().onResponse(Constants.AUTH, new Gson().fromJson("{\"ret\":-1,\"msg\":\"banned\"}", Token.class));
        d.settle();
        assertEquals("banned", shownMessage());
        d.tap("button1");
        // The finally restarts the server on the same port even if the tap throws.
        d.server.stop();
        try {
            login();
            d.tap("btn_guest");
        } finally {
            PlatformServer.start(8790);
        }
        // The failures above add up to three OnLoginFail and no success.
        assertEquals(3, sent("OnLoginFail"));
        assertEquals(0, sent("OnLoginSuc"));
    }

    @Test
    public void loginDialogHidesChannelsTheServerForbids() throws Exception {
        // The channel list is read when the activity is created, hence the recreate; removing it
        // in finally keeps other tests on every channel.
        d.server.state.put("can_login_channel", List.of("email", "other"));
        try {
            d.main.recreate();
            d.settle();
        } finally {
            d.server.state.remove("can_login_channel");
        }
        d.call("SDKLogin");
        for (String id : new String[] {"btn_facebook", "btn_google", "btn_apple"}) {
            // Unlisted channels are hidden; email is listed and stays visible, and guest stays
            // visible though unlisted.
            assertEquals(id, View.GONE, d.find(id).getVisibility());
        }
        assertEquals(View.VISIBLE, d.find("btn_email").getVisibility());
        assertEquals(View.VISIBLE, d.find("btn_guest").getVisibility());
    }
}
