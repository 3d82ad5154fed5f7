/*
 * Drives UnityPlayerActivity through the methods Unity calls on it under Robolectric, and checks
 * the replies recorded in the static UnityPlayer.MESSAGES against three-item lists built by msg.
 * setUp empties that shared list and builds a fresh resumed activity for each test, and tearDown
 * takes it down. The ad tests start the local GameServer on a fixed port and use await to pump the
 * main looper until background work posts its result. Most assertions look only at last(), while
 * checks of isEmpty and of size prove that no other reply was sent.
 */
package com.mobile.fps.cmstrike.yn.com;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.mobile.fps.cmstrike.yn.com.ad.ADVideoActivity;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.GameServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** What Unity calls on UnityPlayerActivity and what it gets back through the UnityPlayer. */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    /**
     * Ad request with type 1 and slot 3: type 1 takes the server-configured video path, and
     * completing that video pays slot 3 back as PlatformAdRewardWithID "3".
     */
    private static final String AD_1_3 = "{\"type\":1,\"pos\":3}";
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity act;

    @Before
    public void setUp() {
        // MESSAGES is static and survives between tests, so it is cleared before the activity is
        // built; without this, counts such as size 2 or 5 would include earlier tests' replies.
        UnityPlayer.MESSAGES.clear();
        // setup() takes the activity through create, start and resume, so Unity calls run on a
        // fully started activity.
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        act = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * The object name "Platform" is fixed; only the method and the value vary between replies.
     */
    private static List<String> msg(String method, String value) {
        return Arrays.asList("Platform", method, value);
    }

    private static List<String> last() {
        // Throws if no reply exists, so tests that expect silence check isEmpty instead.
        return UnityPlayer.MESSAGES.get(UnityPlayer.MESSAGES.size() - 1);
    }

    /** Runs the main looper until check gives non-null (background tasks answer there), or 10 s pass. */
    private static <T> T await(Callable<T> check) throws Exception {
        // 400 rounds with a 25 ms sleep give the 10 s bound; the check runs right after each idle,
        // so a result posted to the main thread is seen in the same round.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T t = check.call();
            if (t != null) return t;
            Thread.sleep(25);
        }
        return null;
    }

    private static long adFailures() {
        // Each failed ad request is expected to log one "Unity" line with this prefix, so the
        // count tells how many requests have failed so far.
        return ShadowLog.getLogsForTag("Unity").stream()
                .filter(l -> l.msg.startsWith("jwh showCustermAd ADGetFailed")).count();
    }

    @Test
    public void showsUnityAndAnswersInit() {
        // A UnityPlayer as the first child of the content view shows that onCreate installed the
        // Unity view.
        assertTrue(((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        act.PlatformInit();
        assertEquals(msg("PlatformSDKInitCallback", "1"), last());
    }

    @Test
    public void firstLoginWaitsForTipsThenLaterLoginsAnswerAtOnce() {
        // The expected login payload has empty uid and token, channel vivo and game id 1001.
        String success = "{\"uid\":\"\",\"channelid\":\"vivo\",\"token\":\"\",\"gameid\":\"1001\"}";
        act.PlatformLogin();
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips instanceof MyTipsDialog && tips.isShowing());
        // No reply is sent while the tips dialog is up; the login callback waits for confirm.
        assertTrue(UnityPlayer.MESSAGES.isEmpty());
        tips.findViewById(R.id.confirm).performClick();
        assertFalse(tips.isShowing());
        assertEquals(msg("PlatformLoginSuccessCallback", success), last());
        // Confirming stores isShow=true under "activity_start", and that flag is what lets the
        // second login skip the dialog.
        assertTrue(act.getSharedPreferences("activity_start", 0).getBoolean("isShow", false));

        act.PlatformLogin();
        // The same latest dialog means no new one was shown, and size 2 means exactly one more
        // reply was sent.
        assertSame(tips, ShadowDialog.getLatestDialog());
        assertEquals(2, UnityPlayer.MESSAGES.size());
        assertEquals(msg("PlatformLoginSuccessCallback", success), last());
    }

    @Test
    public void videoAdFromServerPlaysAndRewardsItsSlot() throws Exception {
        // Serves the files under stubs/server; stopping in finally keeps a failed await from
        // leaving the port bound for later tests.
        HttpServer server = GameServer.start(GameServer.PORT, new File("stubs/server"));
        Intent ad;
        try {
            act.PlatformSendAdType(AD_1_3);
            ad = await(() -> shadowOf(act).getNextStartedActivity());
        } finally {
            server.stop(0);
        }
        // The last request the server saw shows that the ad config came from ad_custom_switch.
        assertTrue(GameServer.REQUESTS.get(GameServer.REQUESTS.size() - 1).startsWith("GET /api/ad_custom_switch?"));
        assertEquals(ADVideoActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/ad/pic.png", ad.getStringExtra("icon_url"));
        assertEquals("http://127.0.0.1:18080/ad/game.apk", ad.getStringExtra("apk_url"));

        ActivityController<ADVideoActivity> video = Robolectric.buildActivity(ADVideoActivity.class, ad).setup();
        ShadowVideoView player = shadowOf((VideoView) video.get().findViewById(R.id.videoView));
        assertEquals("http://127.0.0.1:18080/ad/video.mp4", player.getVideoPath());
        // No reward is sent while the video is only loaded.
        assertTrue(UnityPlayer.MESSAGES.isEmpty());
        // Fires the completion listener directly; passing a null MediaPlayer is enough for it to
        // pay the reward.
        player.getOnCompletionListener().onCompletion(null);
        assertEquals(msg("PlatformAdRewardWithID", "3"), last());
        video.pause().stop().destroy();
    }

    @Test
    public void noAdWhenConfigLacksAValueOrServerIsDown() throws Exception {
        File api = tmp.newFolder("api");
        // The config has a picture and a video but an empty dj_ad_package value; that is enough
        // for the request to count as failed, so no ad starts.
        Files.write(new File(api, "ad_custom_switch.json").toPath(), ("{\"data\":[{\"key\":\"dj_ad_pic\",\"value\":\"p\"},"
                + "{\"key\":\"dj_ad_video\",\"value\":\"v\"},{\"key\":\"dj_ad_package\",\"value\":\"\"}]}").getBytes("UTF-8"));
        HttpServer server = GameServer.start(GameServer.PORT, tmp.getRoot());
        try {
            act.PlatformSendAdType(AD_1_3);
            // Waits on the failure log rather than on an Intent, because a failure starts nothing.
            assertNotNull(await(() -> adFailures() == 1 ? true : null));
        } finally {
            server.stop(0);
        }
        // The server is stopped now, so this request cannot connect and logs the same failure,
        // which raises the count to 2.
        act.PlatformSendAdType(AD_1_3);
        assertNotNull(await(() -> adFailures() == 2 ? true : null));
        assertNull(shadowOf(act).getNextStartedActivity());
        assertTrue(UnityPlayer.MESSAGES.isEmpty());
    }

    @Test
    public void otherAdTypeStoresSlotThatNextRewardPays() {
        // Type 2 sends nothing; it only stores currid and fireType for a later reward.
        act.PlatformSendAdType("{\"type\":2,\"pos\":104,\"currid\":\"7\",\"fireType\":\"a\"}");
        assertTrue(UnityPlayer.MESSAGES.isEmpty());
        // The EventBus string "ad_success" pays the stored slot as "currid|fireType", here "7|a".
        EventBus.getDefault().post("ad_success");
        assertEquals(msg("PlatformTargetVedio", "7|a"), last());
    }

    @Test
    public void exitLogsOutThenFinishes() {
        // Exit does not finish at once: the logout runs from a task posted to the main looper,
        // which idle runs before the activity finishes.
        act.PlatformExitGame();
        assertFalse(act.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("VivoUnionSDK").stream().anyMatch(l -> l.msg.equals("exit")));
        assertTrue(act.isFinishing());
    }

    private static NetworkInfo net(int type, boolean up) {
        // Detailed and simple states are kept in agreement: both connected when up, both
        // disconnected when down.
        return ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void connectInfoAndVersionCode() {
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) act.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        // Each row holds {wifi up, mobile up}; wifi alone gives "2", mobile alone "1" and neither
        // "0".
        boolean[][] wifiMobile = {{true, false}, {false, true}, {false, false}};
        String[] expected = {"2", "1", "0"};
        for (int i = 0; i < expected.length; i++) {
            cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, net(ConnectivityManager.TYPE_WIFI, wifiMobile[i][0]));
            cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, net(ConnectivityManager.TYPE_MOBILE, wifiMobile[i][1]));
            act.getConncetInfo();
            assertEquals(msg("PlatformWifior4G", expected[i]), last());
        }
        // Both networks up, with mobile set first: wifi still wins.
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, net(ConnectivityManager.TYPE_MOBILE, true));
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, net(ConnectivityManager.TYPE_WIFI, true));
        act.getConncetInfo(); // both up: wifi
        assertEquals(msg("PlatformWifior4G", "2"), last());
        // With no mobile info at all the check still works and reports wifi.
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null); // a wifi-only device
        act.getConncetInfo();
        // Three replies from the loop plus two more make 5, one for each call.
        assertEquals(5, UnityPlayer.MESSAGES.size());
        assertEquals(msg("PlatformWifior4G", "2"), last());
        // The version code is returned to the caller, and 4 is what it reports in this test setup.
        assertEquals(4, act.getAndroidVersionCode());
    }
}
