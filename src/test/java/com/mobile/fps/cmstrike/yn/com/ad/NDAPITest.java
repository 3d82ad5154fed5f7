/*
 * Sends the NDAPI request builders to the local GameServer and checks both the request as it
 * arrived and that each reply comes back unchanged. start clears GameServer.REQUESTS and serves
 * stubs/server before each test; answer compares a reply with the file for its path, and last and
 * body decode the newest recorded request. The last two tests pin the retry behaviour of
 * NDBaseHttpUtils.Http, which turns on the APP_DNS setting looked up through the context's package
 * name.
 */
package com.mobile.fps.cmstrike.yn.com.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.quaveren.base.api.util.DeviceTool;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.List;

import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class NDAPITest {
    /**
     * Base URL for endpoints that the tests pass in whole; it uses the same host and port the
     * server listens on.
     */
    static final String HEAD = "http://127.0.0.1:18080/api/";
    HttpServer server;
    /**
     * Its package name appears in expected queries and is also the key used to find settings such
     * as APP_DNS.
     */
    Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        // Cleared so that indexes such as REQUESTS.get(3) and totals such as 10 count only this
        // test's requests.
        GameServer.REQUESTS.clear();
        server = GameServer.start(GameServer.PORT, new File("stubs/server"));
    }

    @After
    public void stop() {
        // stop(0) closes at once, so the next test can bind the same port.
        server.stop(0);
    }

    /** The answer is the stand-in's file for the path (post answers end with a newline). */
    static void answer(String path, String result) throws Exception {
        // Both sides are trimmed, so a trailing newline in the file or in a post answer does not
        // matter.
        byte[] file = Files.readAllBytes(new File("stubs/server/api/" + path + ".json").toPath());
        assertEquals(new String(file, "UTF-8").trim(), result.trim());
    }

    /** The request that came in last, decoded: "METHOD path?query body". */
    static String last() throws Exception {
        List<String> r = GameServer.REQUESTS;
        // Requests are recorded still URL-encoded; decoding lets assertions compare plain text.
        return URLDecoder.decode(r.get(r.size() - 1), "UTF-8");
    }

    static JSONObject body() throws Exception {
        String s = last();
        // The body begins after the second space, e.g. "POST /api/x {...}" yields "{...}"; this
        // relies on the path and query having no space.
        return new JSONObject(s.substring(s.indexOf(' ', s.indexOf(' ') + 1) + 1));
    }

    /** Every game-server call reaches the stand-in with what it builds and hands back its answer. */
    @Test
    public void callsReachTheServerAndReturnItsAnswer() throws Exception {
        String pkg = ctx.getPackageName();
        answer("update", NDAPI.getUpdate(ctx, pkg, 4, "vivo"));
        // The trailing space is the empty body of a GET.
        assertEquals("GET /api/update?packagename=" + pkg + "&versioncode=4&channelid=vivo&platform=android&product=1 ", last());
        answer("update", NDAPI.getUpdateWACF(ctx, pkg, 4, HEAD + "update"));
        assertEquals("GET /api/update?package=" + pkg + "&version=4 ", last());

        // API_ENV "1": the configured server id; appkey hashes the time that is sent
        answer("gsid_event_switch", NDAPI.getGsidEventSwitch(ctx, "g7"));
        // The time is read back from the body and the appkey recomputed from it, so the check does
        // not depend on the clock.
        JSONObject j = body();
        assertEquals("100070", j.getString("idServer"));
        assertEquals("g7", j.getString("sid"));
        assertEquals(DeviceTool.MD5(j.getString("time") + "YOUR_API_SECRET"), j.getString("appkey"));

        // the id=5 label holds "&": sent encoded, it arrives whole
        answer("cheat.php", NDAPI.getCheat(ctx, new String[]{"id=5", "name=com.a"}, "o1"));
        // Index 3 is the fourth request of this test (update, update WACF, gsid, cheat), kept raw
        // so the encoded label stays inside its parameter.
        String q = GameServer.REQUESTS.get(3);
        // Pulls out the digits between "&time=" and the next "&".
        String time = q.replaceAll(".*&time=(\\d+)&.*", "$1");
        assertTrue(q, q.startsWith("GET /api/cheat.php?appkey=" + DeviceTool.MD5(time + "YOUR_API_SECRET")));
        // Only the start and the end are fixed; the middle carries fields that vary between runs.
        assertTrue(q, q.endsWith("&openid=o1&defense_type=" + URLEncoder.encode("虚拟机检测——2&2.5层", "UTF-8") + "&package=com.a "));

        answer("account/regist", NDAPI.ACCOUNT.regist(ctx, HEAD + "account/regist", "sec", "9", "m1"));
        j = body();
        assertEquals("m1", j.getString("mcode"));
        // Registration signs MD5(id + timestamp + secret), e.g. "9" + ts + "sec".
        assertEquals(DeviceTool.MD5("9" + j.getString("timestamp") + "sec"), j.getString("appkey"));
        answer("account/login", NDAPI.ACCOUNT.login(ctx, HEAD + "account/login", "sec", "9", "u1", "p1"));
        j = body();
        assertEquals("u1p1", j.getString("username") + j.getString("password"));
        // Login puts the username first: MD5("u1" + "9" + ts + "sec").
        assertEquals(DeviceTool.MD5("u19" + j.getString("timestamp") + "sec"), j.getString("appkey"));

        // The activity is never taken through create; only an Activity instance is needed to pass
        // in.
        Activity act = Robolectric.buildActivity(Activity.class).get();
        answer("dll", NDAPI.getDll(act, "t", "cn", 3, "2.1", 4));
        assertEquals("GET /api/dll?platform=android&type=t&area=cn&version=3&version2=2.1&pack=" + pkg + "&apkversioncode=4&product=1 ", last());
        answer("waigua", NDAPI.getWaiGua(ctx));

        answer("pay/temp_order", NDAPI.Pay.getTempOrder(ctx, HEAD + "pay/temp_order", "s1", "r1", "v1", "p1", "x"));
        j = body();
        assertEquals(pkg + "r1v1p1x", j.getString("packagename") + j.getString("playerid") + j.getString("serverid") + j.getString("productid") + j.getString("ext"));
        answer("pay/leakage", NDAPI.Pay.getLeakagelip(ctx, HEAD + "pay/leakage", "s1", "r1", "v1", "g1", "600", "x"));
        j = body();
        assertEquals("g1600", j.getString("productid") + j.getString("price"));
        assertEquals(DeviceTool.MD5(j.getString("time") + "YOUR_API_SECRET"), j.getString("appkey"));
        // Ten calls gave ten requests, so no call was retried.
        assertEquals(10, GameServer.REQUESTS.size());
    }

    /** dns on (APP_DNS "1"): a host that fails is retried against the IP host, same path and port. */
    @Test
    public void dnsOnRetriesOnTheIpHost() throws Exception {
        // Hosts under .invalid never resolve, so each of these calls reaches the server only
        // through the retry on the IP host: one request each, 2 in all.
        answer("waigua", NDBaseHttpUtils.Http.get(ctx, "http://api.invalid:18080/api/waigua"));
        answer("pay/leakage", NDBaseHttpUtils.Http.post(ctx, "http://account.invalid:18080/api/pay/leakage", "{}"));
        assertEquals(2, GameServer.REQUESTS.size());
        // an answer that is not JSON (404) is a failure too: retried once, then null
        assertNull(NDBaseHttpUtils.Http.get(ctx, HEAD + "none"));
        // The missing path costs two requests, the first try and the retry, bringing the total to
        // 4.
        assertEquals(4, GameServer.REQUESTS.size());
        // the GSID switch is a single attempt that throws
        try {
            // The four-argument post with a 2000 timeout is the single-attempt form;
            // assertTrue(false) fails the test if it returns without throwing.
            NDBaseHttpUtils.Http.post(ctx, HEAD + "none", "{}", 2000);
            assertTrue(false);
        } catch (Exception expected) {
        }
        assertEquals(5, GameServer.REQUESTS.size());
    }

    /** dns off: one attempt, a failure gives null. */
    @Test
    public void dnsOffGivesNullAtOnce() throws Exception {
        // Only the package name changes, so every other lookup still goes to the real application.
        Context off = new ContextWrapper(ctx) {
            @Override
            public String getPackageName() {
                return "no.such.pkg"; // ResUtil finds no APP_DNS: the switch reads off
            }
        };
        assertNull(NDBaseHttpUtils.Http.get(off, "http://api.invalid:18080/api/waigua"));
        assertNull(NDBaseHttpUtils.Http.get(off, HEAD + "none"));
        assertNull(NDBaseHttpUtils.Http.post(off, "http://api.invalid:18080/api/pay/leakage", "{}"));
        // Only the request to the IP host arrives; the .invalid hosts never connect, and nothing
        // is retried.
        assertEquals(1, GameServer.REQUESTS.size());
    }
}
