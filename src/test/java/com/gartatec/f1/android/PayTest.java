/*
 * Covers the pay path: role data stored before paying, the Google Play purchase and its order on
 * the test server, the web pay page, pre-registration delivery and the checks that stop a payment
 * early. Most tests start from guest(), call pay with PAY and confirm with btn_continue, then
 * check the order the server recorded, the onPayResult code in the log, and any toast or dialog.
 * Server switches such as pre_register and h5Status are set on the shared server and reset in
 * finally blocks.
 */
package com.gartatec.f1.android;

import static com.gartatec.f1.android.CoreTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import com.android.billingclient.api.BillingClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.pelrenor.mobile.activity.WebPayActivity;
import com.pelrenor.mobile.bean.PayParams;
import com.pelrenor.mobile.callback.HttpCallBack;
import com.pelrenor.mobile.control.PayControl;
import com.pelrenor.mobile.dialog.BindEmailDialog;
import com.pelrenor.mobile.dialog.BindingEmailTipDialog;
import com.pelrenor.mobile.utils.SPUtil;
import com.pelrenor.server.PlatformServer;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import rotd.gp.R;

/** Payments through MainActivity: role data, Google Play, the web pay page and the checks before paying. */
public class PayTest extends GameTest {

    /**
     * Role report with dataType 2; the same JSON with dataType 3 triggers delivery of an owned
     * pre-registered purchase.
     */
    static final String ROLE = "{\"dataType\":2,\"serverId\":\"s1\",\"serverName\":\"S1\",\"roleName\":\"Hero\",\"roleLevel\":\"12\",\"roleId\":\"r1\"}";
    /**
     * Purchase of gem_1 at 0.99 for the same role and server as ROLE.
     */
    static final String PAY = "{\"amount\":\"0.99\",\"productId\":\"gem_1\",\"productName\":\"Gems\",\"productDesc\":\"60 gems\","
            + "\"roleId\":\"r1\",\"roleLevel\":12,\"roleName\":\"Hero\",\"serverId\":\"s1\",\"serverName\":\"S1\",\"extra\":\"x1\"}";

    static Device guest() throws Exception {
        Device device = new Device();
        device.call("SDKLogin");
        device.tap("btn_guest");
        return device;
    }

    /**
     * Newest order by the iteration order of the server's order map; throws if there are none.
     */
    static JsonObject lastOrder(Device device) {
        return new ArrayList<>(device.server.orders.values()).get(device.server.orders.size() - 1);
    }

    @Test
    public void roleIsKeptAndPreRegisteredPurchaseIsDelivered() throws Exception {
        // start(8790) is used here to reach the server and switch pre-registration on; the finally
        // switches it off again.
        PlatformServer.start(8790).state.put("pre_register", 1);
        try {
            Device device = guest();
            device.call("submitExtraData", ROLE);
            // Each role field is read back from SPUtil, the level as an int.
            assertEquals("r1 Hero 12 s1 S1", SPUtil.getString("fun_roleid") + " " + SPUtil.getString("fun_role") + " "
                    + SPUtil.getInt("fun_rolelevel") + " " + SPUtil.getString("fun_serverid") + " " + SPUtil.getString("fun_servername"));
            // nanoTime keeps the order id unique; the empty order makes the id known to the server
            // before the owned purchase names it.
            String orderId = "PRE" + System.nanoTime();
            device.server.orders.put(orderId, new JsonObject());
            BillingClient.addOwnedPurchase("gem_1", orderId);
            device.call("submitExtraData", ROLE.replace("\"dataType\":2", "\"dataType\":3"));
            // Code 5 and the paid flag show the purchase was delivered with no pay call.
            assertTrue(logged("onPayResult:5"));
            assertTrue(device.server.orders.get(orderId).get("paid").getAsBoolean());
        } finally {
            PlatformServer.start(8790).state.put("pre_register", 0);
        }
    }

    @Test
    public void googlePlayPaymentIsOrderedPaidAndConsumed() throws Exception {
        Device device = guest();
        // Makes the next purchase succeed so the flow runs on to consumption.
        BillingClient.payNextPurchase();
        device.call("pay", PAY);
        device.tap("btn_continue");
        JsonObject order = lastOrder(device);
        // The order's role and server fields match PAY, as this test sends no ROLE.
        assertEquals("r1 Hero 12 s1 gem_1 0.99", String.join(" ", order.get("roleId").getAsString(), order.get("roleName").getAsString(),
                order.get("roleLevel").getAsString(), order.get("serverID").getAsString(), order.get("productid").getAsString(),
                order.get("money").getAsString()));
        assertTrue(order.get("paid").getAsBoolean());
        assertTrue(logged("onPayResult:5"));
        // An empty owned list means the purchase was consumed after payment.
        assertTrue(BillingClient.newBuilder(device.main).build().queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList().isEmpty());
        // pay_finish reaches analytics with the same order id.
        assertTrue(FirebaseAnalytics.events.stream().anyMatch(e -> e.name.equals("pay_finish")
                && order.get("orderID").getAsString().equals(e.params.getString("orderid"))));
    }

    @Test
    public void webPayPageGivesParamsPaysWithGoogleAndCloses() throws Exception {
        // h5Status 1 sends a confirmed payment to the web page instead of Google Play.
        PlatformServer.start(8790).h5Status = 1;
        try {
            Device device = guest();
            device.call("submitExtraData", ROLE);
            device.call("pay", PAY);
            device.tap("btn_continue");
            assertTrue(device.top() instanceof WebPayActivity);
            assertEquals(device.server.base + "page/pay", device.top().getIntent().getStringExtra("web_url"));
            WebView web = (WebView) device.find("fun_web_recharge");
            // URLs under server.base stay in the WebView, while any other URL is taken over and
            // opened with an intent.
            assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, device.server.base + "page/done"));
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.test/"));
            device.settle();
            assertEquals("https://elsewhere.test/", device.started.get(device.started.size() - 1).getDataString());
            JSONObject params = new JSONObject((String) device.js("params", null));
            assertEquals("r1 Hero 12 s1 S1 gem_1 0.99", String.join(" ", params.getString("role_id"), params.getString("role_name"),
                    params.getString("role_level"), params.getString("sid"), params.getString("server_name"),
                    params.getString("product_id"), params.getString("money")));
            // The google bridge adds one unpaid order and reports code 7; close then returns to
            // MainActivity.
            int orders = device.server.orders.size();
            device.js("google", null);
            assertEquals(orders + 1, device.server.orders.size());
            assertFalse(lastOrder(device).get("paid").getAsBoolean());
            assertTrue(logged("onPayResult:7"));
            device.js("close", null);
            assertTrue(device.top() instanceof MainActivity);
        } finally {
            PlatformServer.start(8790).h5Status = 0;
        }
    }

    @Test
    public void loginDoubleClickAndAmountAreCheckedBeforePaying() throws Exception {
        Device device = new Device();
        device.call("pay", PAY);
        // Paying before login is refused with the fun_not_login toast.
        assertEquals(device.main.getString(R.string.fun_not_login), ShadowToast.getTextOfLatestToast());
        device.call("SDKLogin");
        device.tap("btn_guest");
        int toasts = ShadowToast.shownToastCount();
        // A non-numeric amount stops the pay silently: no dialog and no new toast.
        device.call("pay", PAY.replace("0.99", "lots"));
        assertTrue(device.dialogs().isEmpty());
        assertEquals(toasts, ShadowToast.shownToastCount());
        // Two direct calls in a row: the second is refused with fun_click_tip, so only one pay
        // dialog opens.
        device.main.pay(PAY);
        device.main.pay(PAY);
        device.settle();
        assertEquals(device.main.getString(R.string.fun_click_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(1, device.dialogs().size());
    }

    @Test
    public void serverDownGivesPayFail() throws Exception {
        Device device = guest();
        device.call("pay", PAY);
        // Stopping the server after the dialog opens makes the order request fail with code 6 and
        // the network error toast.
        device.server.stop();
        try {
            device.tap("btn_continue");
        } finally {
            PlatformServer.start(8790);
        }
        assertTrue(logged("onPayResult:6"));
        assertEquals(device.main.getString(R.string.fun_network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unboundGuestMayBindEmailInsteadOfPaying() throws Exception {
        Device device = guest();
        int orders = device.server.orders.size();
        device.call("pay", PAY);
        // An unbound guest is first offered BindingEmailTipDialog; binding opens BindEmailDialog
        // and creates no order.
        assertTrue(device.dialogs().get(0) instanceof BindingEmailTipDialog);
        device.tap("btn_bind_email");
        assertTrue(device.dialogs().get(device.dialogs().size() - 1) instanceof BindEmailDialog);
        assertEquals(orders, device.server.orders.size());
    }

    @Test
    public void orderReplyFillsTheOrderToastsItsMessageOrFails() throws Exception {
        Device device = guest();
        device.call("pay", PAY);
        device.tap("btn_continue");
        List<String> calls = new ArrayList<>();
        HttpCallBack callBack = new HttpCallBack() {
            @Override
            public void onResponse(int what, Object response) {
                PayParams order = (PayParams) response;
                calls.add(what + " " + order.getOrderID() + " " + order.getpKey() + " " + order.getPaid_amount());
            }

            @Override
            public void onFailure(int what, String response) {
                calls.add(what + " fail");
            }
        };
        // Reaches the private reply parser through reflection and records each callback as text.
        Method result = PayControl.class.getDeclaredMethod("thirdOrderIdResult", String.class, HttpCallBack.class);
        result.setAccessible(true);
        // Only ret 1 with an object in data reaches onResponse, taking orderID and paid_amount
        // from data and pkey from the top level; ret 0 toasts its msg and fails, and ret 2, a
        // string data and non-JSON all fail, every callback with what 22.
        result.invoke(PayControl.getInstance(), "{\"ret\":1,\"data\":{\"orderID\":\"O9\",\"paid_amount\":\"1.5\"},\"pkey\":\"k9\"}", callBack);
        result.invoke(PayControl.getInstance(), "{\"ret\":0,\"msg\":\"sold out\"}", callBack);
        assertEquals("sold out", ShadowToast.getTextOfLatestToast());
        result.invoke(PayControl.getInstance(), "{\"ret\":2}", callBack);
        result.invoke(PayControl.getInstance(), "{\"ret\":1,\"data\":\"junk\"}", callBack);
        result.invoke(PayControl.getInstance(), "<html>", callBack);
        assertEquals(List.of("22 O9 k9 1.5", "22 fail", "22 fail", "22 fail"), calls);
    }
}
