/*
 * VideoActivity reads its callback and post id from static fields that must be set before setup.
 * The tests cover play, ignored Back, reward and finish after 20 s, plus the load failure and
 * request-limit paths.
 */
package com.quaveren.ad;

import com.vivo.ad.video.VideoAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    @Test
    public void playsOnLoadTakesBackAndRewardsAfterCompletion() {
        NdAdToolTest.Rec cb = new NdAdToolTest.Rec();
        VideoActivity.callBak = cb;
        VideoActivity.POST_ID = "video1";
        VideoActivity a = Robolectric.setupActivity(VideoActivity.class);
        assertEquals("[reward:video_start]", cb.got.toString());
        // Back during playback leaves the activity open.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        NdAdToolTest.idle(20);
        assertEquals("[reward:video_start, reward:onReward]", cb.got.toString());
        assertTrue(a.isFinishing());
    }

    @Test
    public void loadFailureReportsAndFinishes() throws Exception {
        NdAdToolTest.Rec cb = new NdAdToolTest.Rec();
        VideoActivity.callBak = cb;
        VideoActivity.POST_ID = "";
        VideoActivity a = Robolectric.setupActivity(VideoActivity.class);
        assertEquals("[reward:ad_failed]", cb.got.toString());
        assertTrue(a.isFinishing());
        // This activity is never created, so the listener read here must already be set when the
        // object is built.
        VideoActivity b = Robolectric.buildActivity(VideoActivity.class).get();
        Field listener = VideoActivity.class.getDeclaredField("mVideoAdListener");
        listener.setAccessible(true);
        ((VideoAdListener) listener.get(b)).onRequestLimit();
        // The static callback is still cb, so both failures land in the same list.
        assertEquals("[reward:ad_failed, reward:ad_failed]", cb.got.toString());
        assertTrue(b.isFinishing());
    }
}
