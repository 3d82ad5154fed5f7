/*
 * Drives LoginTool's init, account, pay and order-query paths against the union SDK class. That
 * class logs each call under its own tag, returns the pay result set through setPayResult and
 * keeps registered callbacks in static fields. sdkLog() gathers those log lines so tests can check
 * which SDK calls were made. registered() fetches the stored callbacks so tests can fire SDK
 * events themselves. After each test the pay result goes back to -2, so every test starts from
 * that result.
 */
package com.quaveren.login;

import android.app.Activity;
import android.os.Looper;

import com.quaveren.login.pay.OrderBean;
import com.quaveren.login.pay.VivoSign;
import com.quaveren.login.pay.VivoSignUtils;
import com.vivo.unionsdk.open.OrderResultEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginToolTest {
    /**
     * Records each listener call as a prefixed string in arrival order, with JSON arguments added
     * through their toString form.
     */
    static class Rec implements LoginTool.AccountCallBack {
        final List<String> got = new ArrayList<>();

        public void login(JSONObject j) { got.add("login:" + j); }
        public void loginFailed() { got.add("loginFailed"); }
        public void logout() { got.add("logout"); }
        public void paySuccess(JSONObject j) { got.add("paySuccess:" + j); }
    }

    /** What the union SDK stand-in was asked (its log), joined. */
    private static String sdkLog() {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("VivoUnionSDK")) sb.append(l.msg).append('\n');
        return sb.toString();
    }

    /**
     * Reads a static field of the SDK class by name, with access checks switched off, to get the
     * callback LoginTool registered there.
     */
    private static Object registered(String field) throws Exception {
        java.lang.reflect.Field f = VivoUnionSDK.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(null);
    }

    @After
    public void unpaid() {
        VivoUnionSDK.setPayResult(-2);
    }

    @Test
    public void initReadsAppIdAndMetaDataOrNothingWithoutAppId() throws Exception {
        LoginTool.init(RuntimeEnvironment.getApplication(), new JSONObject("{\"appid\":\"app1\"}"));
        // The app id comes from the JSON argument, while the key and CP id are read from the app's
        // metadata.
        assertEquals("app1", Config.APP_ID);
        assertEquals("local-vivo-app-key", Config.APP_KEY);
        assertEquals("local-vivo-cp-id", Config.CP_ID);
        assertTrue(sdkLog().contains("initSdk app1\n"));
        ShadowLog.clear();
        // A JSON without appid skips SDK init and leaves the static Config fields with their
        // earlier values.
        LoginTool.init(RuntimeEnvironment.getApplication(), new JSONObject());
        assertEquals("app1", Config.APP_ID);
        assertFalse(sdkLog().contains("initSdk"));
    }

    @Test
    public void accountEventsReachTheListenerAndExitRunsOnMain() throws Exception {
        Activity a = Robolectric.setupActivity(Activity.class);
        Rec r = new Rec();
        LoginTool.registerAccountCallBack(a, r);
        LoginTool.login(a);
        // substring(6) drops the "login:" prefix so the JSON handed to the listener can be parsed.
        JSONObject j = new JSONObject(r.got.get(0).substring(6));
        assertEquals("local", j.getString("username"));
        assertFalse(j.getString("openid").isEmpty() || j.getString("authToken").isEmpty());
        VivoAccountCallback cb = (VivoAccountCallback) registered("accountCallback");
        // Events fired straight on the registered callback map logout to logout() and login cancel
        // to loginFailed(), in that order.
        cb.onVivoAccountLogout(0);
        cb.onVivoAccountLoginCancel();
        assertEquals("[logout, loginFailed]", r.got.subList(1, 3).toString());

        final Looper[] ran = new Looper[1];
        // logout runs on a background thread, but its completion runnable is posted to the main
        // looper. It therefore runs only at idle(), where Looper.myLooper() is the main looper.
        Thread t = new Thread(() -> LoginTool.logout(a, () -> ran[0] = Looper.myLooper()));
        t.start();
        t.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper(), ran[0]);
    }

    @Test
    public void payAnswersEachResult() throws Exception {
        Activity a = Robolectric.setupActivity(Activity.class);
        JSONObject order = new JSONObject("{\"orderAmount\":\"600\",\"productName\":\"gems\",\"productDesc\":\"60 gems\"}");
        Rec r = new Rec();
        LoginTool.pay(a, order, r);
        // With result -2 the pay call shows a failure toast, and with -1 a cancel toast; neither
        // reaches the listener.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        VivoUnionSDK.setPayResult(-1);
        LoginTool.pay(a, order, r);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertTrue(r.got.isEmpty());
        // Failed and cancelled orders were still signed before being sent, but no completion
        // notice followed.
        assertFalse(sdkLog().contains("sendComplete"));
        assertTrue(sdkLog().contains("vivoSignature="));

        VivoUnionSDK.setPayResult(-100);
        LoginTool.pay(a, order, r);
        assertEquals("未知状态，请查询订单", ShadowToast.getTextOfLatestToast());
        // An unknown result such as -100 makes LoginTool query the order, whose logged parameters
        // include orderAmount=600, and the listener stays untouched.
        assertTrue(sdkLog().matches("(?s).*queryOrderResult \\{.*orderAmount=600.*"));
        assertTrue(r.got.isEmpty());

        VivoUnionSDK.setPayResult(0);
        LoginTool.pay(a, order, r);
        // Result 0 passes the caller's own order JSON to paySuccess and sends the completion
        // notice.
        assertEquals("[paySuccess:" + order + "]", r.got.toString());
        assertTrue(sdkLog().contains("sendCompleteOrderNotification"));
    }

    @Test
    public void orderEventIsQueriedSignedAndOnlyPaidReachesListener() throws Exception {
        Rec r = new Rec();
        LoginTool.queryOrder(r);
        // queryOrder registers an order handler with the SDK, and the test feeds it events as the
        // SDK would.
        OrderResultEventHandler h = (OrderResultEventHandler) registered("orderHandler");
        h.process(new OrderResultInfo("cp1", "t1", "600"));
        // Each event triggers a signed query, and a non-zero pay result keeps the listener silent.
        assertTrue(sdkLog().contains("signature="));
        assertTrue(r.got.isEmpty());
        VivoUnionSDK.setPayResult(0);
        h.process(new OrderResultInfo("cp1", "t1", "600"));
        // Once paid, the listener gets only a price taken from the event's amount.
        assertEquals("[paySuccess:{\"price\":\"600\"}]", r.got.toString());
    }

    @Test
    public void signatureFollowsTheVivoScheme() throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("c", "3");
        p.put("b", "");
        p.put("a", "1");
        // md5("a=1&c=3&" + md5("k"))
        assertEquals("9cd2866453f15957ddc2bdc301da018c", VivoSignUtils.getVivoSign(p, "k"));
        // Keys are sorted before joining and the empty value for "b" is left out, so HashMap and
        // TreeMap inputs give the same digest.
        assertEquals("9cd2866453f15957ddc2bdc301da018c", VivoSignUtils.getVivoSign(new TreeMap<>(p), "k"));

        JSONObject j = new JSONObject("{\"orderAmount\":\"600\",\"productName\":\"gems\",\"productDesc\":\"d\"}");
        OrderBean o = LoginTool.getOrderBean(j);
        // Each getOrderBean call draws a new CP order number, so two beans built from the same
        // JSON differ.
        assertNotEquals(o.getCpOrderNumber(), LoginTool.getOrderBean(j).getCpOrderNumber());
        String s = VivoSign.getSignature(o);
        // The signature is deterministic for one bean, and changing only the amount from 600 to
        // 601 changes it.
        assertEquals(s, VivoSign.getSignature(o));
        assertNotEquals(s, VivoSign.getSignature(new OrderBean(o.getCpOrderNumber(), o.getExtInfo(), o.getNotifyUrl(),
                "601", o.getProductName(), o.getProductDesc(), o.getRoleInfoBean())));
    }
}
