/*
 * Presses the show button of InterstitialActivity and reads the toasts: one appears at once when
 * the ad shows and another after five seconds of looper time when it closes, while an empty postId
 * gives the load-failure toast.
 */
package com.quaveren.ad;

import com.quaveren.vivoad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class InterstitialActivityTest {
    @Test
    public void buttonLoadsAndShowsWithTips() {
        // postId is static, so each test sets it before setup.
        InterstitialActivity.postId = "inter1";
        InterstitialActivity a = Robolectric.setupActivity(InterstitialActivity.class);
        a.findViewById(R.id.btn_show).performClick();
        assertEquals("广告展示成功", ShadowToast.getTextOfLatestToast());
        NdAdToolTest.idle(5);
        assertEquals("广告关闭", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyPostIdTellsLoadFailure() {
        InterstitialActivity.postId = "";
        InterstitialActivity a = Robolectric.setupActivity(InterstitialActivity.class);
        a.findViewById(R.id.btn_show).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("广告加载失败："));
    }
}
