/*
 * Robolectric tests that drive the account centre through a Device. Each test logs in, usually as
 * a guest, taps views by id name and checks texts, toasts, started intents, web view URLs and
 * binding state. The helpers keep steps short: str resolves a resource string, text reads a
 * TextView, user reads the current token's user id, and bindTab opens the centre's binding tab.
 * Tests that change PlatformServer state restore it in finally. Tests that set the static sign-in
 * account ids use a nanoTime suffix, so bindings never match those of another run.
 */
package com.gartatec.f1.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.SignInActivity;
import com.pelrenor.mobile.activity.WebViewActivity;
import com.pelrenor.mobile.bean.BaseInfo;
import com.pelrenor.mobile.control.LoginControl;
import com.pelrenor.mobile.oversea.FirebaseUserManage;
import com.pelrenor.mobile.oversea.login.EmailPasswordLogin;
import com.pelrenor.server.PlatformServer;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import rotd.gp.R;

/** The account centre, its bindings and the float view. */
public class CenterTest extends GameTest {

    /**
     * The binding button ids in Facebook, Google, Apple, email order; after binding, each must
     * show the bound text.
     */
    static final String[] BIND = {"fun_account_bind_fb_btn", "fun_account_bind_google_btn",
            "fun_account_bind_apple_btn", "fun_account_bind_email_btn"};

    static String str(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(Device d, String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    static String user() {
        return BaseInfo.getInstance().getToken().getUserID();
    }

    /**
     * The one-second sleep is wall-clock time, separate from the looper settling Device does after
     * the call and the tap.
     */
    static void login(Device d, String button) throws Exception {
        Thread.sleep(1000);
        d.call("SDKLogin");
        d.tap(button);
    }

    static Device guest() throws Exception {
        Device d = new Device();
        login(d, "btn_guest");
        return d;
    }

    static void bindTab(Device d) throws Exception {
        d.call("SDKAccountCenter");
        d.tap("tv_account_bind");
    }

    @Test
    public void centreShowsAccountLinksRechargeServiceAndEndsInLogout() throws Exception {
        Device d = guest();
        String first = user();
        d.call("SDKAccountCenter");
        assertEquals(BaseInfo.getInstance().getToken().getUsername(), text(d, "tv_name"));
        assertEquals(View.VISIBLE, d.find("fun_official_community_lounge").getVisibility());
        d.tap("fun_official_community_twitter");
        // The newest started intent must be the community link opened with ACTION_VIEW on the
        // server's page.
        Intent view = d.started.get(d.started.size() - 1);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(d.server.base + "page/twitter", view.getDataString());
        d.tap("tv_official_recharge");
        WebView web = (WebView) d.find("fun_web_official_recharge");
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(d.server.base + "page/recharge", shadowOf(web).getLastLoadedUrl());
        // A link on the server stays in the web view (false), while an outside link is handed off
        // (true) and, after settling, becomes the newest started intent.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, d.server.base + "page/done"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.test/"));
        d.settle();
        assertEquals("https://elsewhere.test/", d.started.get(d.started.size() - 1).getDataString());
        d.tap("layout_kf_btn");
        assertEquals(d.server.base + "page/help", ((WebViewActivity) d.top()).getIntent().getStringExtra("url"));
        // The help screen does not consume the volume-up key.
        assertFalse(d.top().onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // Back leaves the help screen for the game activity; head_close below must do the same.
        d.back();
        assertSame(d.main, d.top());
        d.tap("layout_kf_btn");
        d.tap("head_close");
        assertSame(d.main, d.top());
        // Deleting asks for confirmation in a dialog whose message is the delete tip. button1 is
        // the dialog's positive button, and confirming counts as the first OnLogout.
        d.tap("layout_delete_btn");
        assertEquals(str(R.string.fun_delete_tip), text(d, "message"));
        d.tap("button1");
        assertEquals(1, received("OnLogout", ""));
        // A new guest login after deletion must give a different user id.
        login(d, "btn_guest");
        assertNotEquals(first, user());
        d.call("SDKAccountCenter");
        // Switching accounts asks its own confirmation and raises the OnLogout count to 2.
        d.tap("layout_switch_btn");
        assertEquals(str(R.string.fun_confirm_logout), text(d, "message"));
        d.tap("button1");
        assertEquals(2, received("OnLogout", ""));
    }

    @Test
    public void centreNeedsLoginAndShowsOnlyWhatTheServerOffers() throws Exception {
        // The server state is changed before the Device starts, so start-up already reads it;
        // finally restores the values whether or not the asserts pass.
        PlatformServer server = PlatformServer.start(8790);
        server.state.put("lounge_url", "");
        server.state.put("show_stored_center", 0);
        server.state.put("hidewindow", 1);
        try {
            Device d = new Device();
            // Before any login the centre does not open; only the not-logged-in toast appears.
            d.call("SDKAccountCenter");
            assertEquals(str(R.string.fun_not_login), toast());
            login(d, "btn_guest");
            // With hidewindow 1, no float button is added after login.
            assertNull(d.main.findViewById(R.id.fun_float_button));
            d.call("SDKAccountCenter");
            // An empty lounge_url hides the lounge link while Discord stays, and
            // show_stored_center 0 hides recharge.
            assertEquals(View.GONE, d.find("fun_official_community_lounge").getVisibility());
            assertEquals(View.VISIBLE, d.find("fun_official_community_discord").getVisibility());
            assertEquals(View.GONE, d.find("tv_official_recharge").getVisibility());
        } finally {
            server.state.put("lounge_url", server.base + "page/lounge");
            server.state.put("show_stored_center", 1);
            server.state.put("hidewindow", 0);
        }
    }

    @Test
    public void eachBindingShowsBoundAndLogsInToTheSameUser() throws Exception {
        String id = "c" + System.nanoTime();
        String email = id + "@mail.test";
        // The JSON the Apple page hands back through the js bridge, carrying the same email that
        // the email binding uses below.
        String apple = "{\"openid\":\"ap_" + id + "\",\"email\":\"" + email + "\",\"username\":\"Ap\",\"token\":\"t\"}";
        // Static ids on the Facebook and Google sign-in activities, set before those activities
        // are launched by the bind buttons.
        FacebookActivity.accountId = "fb_" + id;
        SignInActivity.accountId = "g_" + id;
        Device d = guest();
        String owner = user();
        bindTab(d);
        d.tap("fun_account_bind_fb_btn");
        // Answers the pending sign-in activity with RESULT_OK and no image.
        d.result(true, null);
        d.tap("fun_account_bind_google_btn");
        d.result(true, null);
        d.tap("fun_account_bind_apple_btn");
        d.js("apple", apple);
        assertEquals(str(R.string.fun_bind_success), toast());
        d.tap("fun_account_bind_email_btn");
        // Email binding is first blocked for empty fields, then for differing passwords, each with
        // its toast, before the valid attempt.
        d.tap("btn_bind");
        assertEquals(str(R.string.fun_input_empty), toast());
        d.type("et_email", email);
        d.type("et_password", "pw1");
        d.type("et_password_again", "pw2");
        d.tap("btn_bind");
        assertEquals(str(R.string.fun_password_differ), toast());
        d.type("et_password_again", "pw1");
        d.tap("btn_bind");
        bindTab(d);
        // Reopening the tab must show every button as bound; the button id serves as the failure
        // message.
        for (String button : BIND) {
            assertEquals(button, str(R.string.fun_account_binded_text), text(d, button));
        }
        d.back();
        // Each row pairs a login button with how to answer it: "ok" for an activity result, the
        // Apple JSON for the bridge, or the email for the login form. Every way must reach the
        // owner of the bindings.
        String[][] logins = {{"btn_facebook", "ok"}, {"btn_google", "ok"}, {"btn_apple", apple}, {"btn_email", email}};
        for (String[] way : logins) {
            d.call("SDKLogout");
            login(d, way[0]);
            if (way[1].equals("ok")) {
                d.result(true, null);
            } else if (way[1].equals(apple)) {
                d.js("apple", apple);
            } else {
                d.type("et_login_email", email);
                d.type("et_login_password", "pw1");
                d.tap("btn_login");
            }
            assertEquals(way[0], owner, user());
        }
        d.call("SDKLogout");
        // A new Google id logs in as a different user. Binding the already-bound Facebook id to
        // that user must fail with the server's message and leave the button unbound.
        SignInActivity.accountId = "g2_" + id;
        login(d, "btn_google");
        d.result(true, null);
        assertNotEquals(owner, user());
        bindTab(d);
        d.tap("fun_account_bind_fb_btn");
        d.result(true, null);
        assertEquals("already bound to another account", toast());
        assertEquals(str(R.string.fun_account_bind_text), text(d, "fun_account_bind_fb_btn"));
    }

    @Test
    public void boundButtonUnbindsOnlyWhileAnotherBindingRemains() throws Exception {
        String id = "u" + System.nanoTime();
        FacebookActivity.accountId = "fb_" + id;
        SignInActivity.accountId = "g_" + id;
        Device d = guest();
        bindTab(d);
        d.tap("fun_account_bind_fb_btn");
        d.result(true, null);
        // With a single binding, tapping the bound button shows a tip instead of unbinding.
        d.tap("fun_account_bind_fb_btn");
        assertEquals(str(R.string.fun_un_bind_tip_two), toast());
        d.tap("fun_account_bind_google_btn");
        d.result(true, null);
        // With a second binding, the same tap opens the unbind confirmation, and btn_unbind_sure
        // completes it.
        d.tap("fun_account_bind_fb_btn");
        d.tap("btn_unbind_sure");
        assertEquals(str(R.string.fun_unlink_success), toast());
        assertEquals(str(R.string.fun_account_bind_text), text(d, "fun_account_bind_fb_btn"));
        // Type "2" is Facebook, as the facebook__ openid built for "2" in
        // bindingRulesFollowTheTokenAndTheServer shows.
        assertFalse(FirebaseUserManage.getInstance().isBind("2"));
    }

    @Test
    public void floatButtonOpensCentreWithMessageDotAndGoesAtLogout() throws Exception {
        Device d = guest();
        d.tap("fun_float_button");
        // The message dot starts hidden.
        assertEquals(View.GONE, d.find("fun_kf_msg_state").getVisibility());
        d.tap("tv_account_bind");
        d.tap("fun_account_bind_apple_btn");
        // The Apple bind page reports "3" through checkMsg. After two backs, the float button
        // reopens the centre with the dot shown.
        d.js("checkMsg", "3");
        d.back();
        d.back();
        d.tap("fun_float_button");
        assertEquals(View.VISIBLE, d.find("fun_kf_msg_state").getVisibility());
        d.back();
        d.call("SDKLogout");
        // Logout removes the float button from the game activity.
        assertNull(d.main.findViewById(R.id.fun_float_button));
    }

    @Test
    public void bindingRulesFollowTheTokenAndTheServer() throws Exception {
        Device d = guest();
        FirebaseUserManage manage = FirebaseUserManage.getInstance();
        LoginControl control = LoginControl.getInstance();
        assertTrue(manage.anonymousAndUnBind());
        assertFalse(manage.isBind("2"));
        // With the bind list cleared, addBindInfo for type "2" builds the openid "facebook__x"
        // from id "x".
        BaseInfo.getInstance().getToken().setBind_login_list(null);
        control.addBindInfo("x", "2", "X");
        assertEquals("facebook__x", control.getBindInfo("2").getOpenid());
        assertTrue(manage.isBind("2"));
        assertFalse(manage.anonymousAndUnBind());
        // One binding on a guest cannot be unbound; adding a second binding allows it.
        assertFalse(manage.enableUnBind());
        control.addBindInfo("y", "3", "Y");
        assertTrue(manage.enableUnBind());
        control.removeBindInfo("3");
        // Removing a type that was never added, "7", passes without error.
        control.removeBindInfo("7");
        assertFalse(manage.isBind("3"));
        List<String> answers = new ArrayList<>();
        // Unlink goes to the server, which has no such binding there and answers "112 not bound".
        // The local binding stays in place.
        EmailPasswordLogin.getInstance().unlink("2", (code, msg) -> answers.add(code + " " + msg));
        d.settle();
        assertEquals(List.of("112 not bound"), answers);
        assertTrue(manage.isBind("2"));
    }
}
