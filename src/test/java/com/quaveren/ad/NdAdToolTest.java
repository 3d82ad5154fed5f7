/*
 * Tests the static entry points of NdAdTool: init filling Config, interstitial display, and reward
 * video played through VideoActivity, with Rec recording every callback. idle advances the main
 * looper in whole seconds so timed ad events fire; other test classes reuse both Rec and idle.
 * NdAdTool keeps the activity, bridge and current video objects in static fields, so tests assign
 * them directly and clear the bridge after use.
 */
package com.quaveren.ad;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
public class NdAdToolTest {
    /** Records each callback as "inter:value" or "reward:value". */
    static class Rec implements NdAdTool.NdAdToolCallBak {
        /**
         * Kept in the order the callbacks arrive.
         */
        final List<String> got = new ArrayList<>();

        public void interAdCallBack(JSONObject j) {
            // optString gives "" when there is no value, so such a callback is recorded as
            // "inter:".
            got.add("inter:" + j.optString("value"));
        }

        public void rewardAdCallBack(JSONObject j) {
            got.add("reward:" + j.optString("value"));
        }
    }

    static void idle(int s) {
        // Runs the tasks due within that span of virtual time, with no real waiting.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(s));
    }

    @Test
    public void initFillsConfigAndInitsSdkEvenWithoutMediaId() throws Exception {
        NdAdTool.init(RuntimeEnvironment.getApplication(), new JSONObject("{\"MediaID\":\"m1\",\"splashid\":\"s1\"}"));
        assertEquals("m1", Config.MEDIA_ID);
        assertEquals("s1", Config.SPLASH_ID);
        // An init without MediaID leaves the splash id at s1, yet the log shows the SDK was set up
        // a second time with m1.
        NdAdTool.init(RuntimeEnvironment.getApplication(), new JSONObject("{\"splashid\":\"s2\"}"));
        assertEquals("s1", Config.SPLASH_ID);
        assertEquals(2, ShadowLog.getLogsForTag("VivoAdManager").stream().filter(l -> l.msg.equals("init mediaId=m1")).count());
    }

    @Test
    public void interstitialShowsWhenReadyAndReportsClose() {
        Rec cb = new Rec();
        NdAdTool.showInertAd(Robolectric.setupActivity(Activity.class), "inter1", cb);
        // Nothing is reported before the ad is ready; within 5 s it shows and closes with value 1.
        assertTrue(cb.got.isEmpty());
        idle(5);
        assertEquals("[inter:1]", cb.got.toString());
        Rec cb2 = new Rec();
        // A second interstitial adds nothing to either callback within 5 s.
        NdAdTool.showInertAd(Robolectric.setupActivity(Activity.class), "inter2", cb2);
        idle(5);
        assertEquals("[inter:1]", cb.got.toString());
        assertEquals("[inter:1]", cb2.got.toString());
    }

    @Test
    public void rewardVideoPlaysItsPostIdThroughVideoActivity() {
        Rec cb = new Rec();
        Activity act = Robolectric.setupActivity(Activity.class);
        NdAdTool.mActivity = act;
        // An empty post id fails at once and starts no activity.
        NdAdTool.loadRewardVideo("", true, cb);
        assertEquals("[reward:ad_failed]", cb.got.toString());
        assertNull(shadowOf(act).getNextStartedActivity());

        cb.got.clear();
        // With the flag true, loading starts VideoActivity; with false no activity is started.
        NdAdTool.loadRewardVideo("video1", true, cb);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<VideoActivity> c = Robolectric.buildActivity(VideoActivity.class, next).setup();
        // 20 s covers both the start and the reward, after which the video activity finishes.
        idle(20);
        assertEquals("[reward:video_start, reward:onReward]", cb.got.toString());
        assertTrue(c.get().isFinishing());

        cb.got.clear();
        // showRewardVideo starts VideoActivity even with an empty id, and the failure is reported
        // once that activity is set up.
        NdAdTool.showRewardVideo(act, "", cb);
        Robolectric.buildActivity(VideoActivity.class, shadowOf(act).getNextStartedActivity()).setup();
        assertEquals("[reward:ad_failed]", cb.got.toString());
    }

    @Test
    public void lifecycleIsForwardedToThePlayingVideo() {
        Rec cb = new Rec();
        NdAdTool.mActivity = Robolectric.setupActivity(Activity.class);
        NdAdTool.loadRewardVideo("video1", false, cb);
        assertNull(shadowOf(NdAdTool.mActivity).getNextStartedActivity());
        // The bridge is taken from the loaded ad and set by hand, because no activity was started.
        NdAdTool.mActivityBridge = NdAdTool.mVivoVideoAd.getActivityBridge();
        NdAdTool.mVideoAdResponse.playVideoAD(NdAdTool.mActivity);
        // While paused, 30 s brings only the start; Back is swallowed during play; after resume
        // the reward arrives and Back is no longer swallowed.
        NdAdTool.onPause();
        idle(30);
        assertEquals("[reward:video_start]", cb.got.toString());
        assertTrue(NdAdTool.onBackpressed());
        NdAdTool.onResume();
        idle(30);
        assertEquals("[reward:video_start, reward:onReward]", cb.got.toString());
        assertFalse(NdAdTool.onBackpressed());
        // Cleared so that later tests do not forward lifecycle calls to this video.
        NdAdTool.mActivityBridge = null;
    }
}
