/*
 * Full-screen rewarded video page. It loads a video ad for POST_ID on creation, plays it when the
 * SDK delivers it, and reports the outcome to the static callBak before finishing. doInit calls
 * playVideoAd, which finds no response yet and requests one. onAdLoad stores the response and
 * calls playVideoAd again, which then plays it. Once playback starts, lifecycle and back-key
 * events are forwarded to the SDK's ActivityBridge.
 */
package com.quaveren.ad;

import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.quaveren.vivoad.R;
import com.vivo.ad.video.ActivityBridge;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.ad.video.VideoAdResponse;
import com.vivo.mobilead.video.VideoAdParams;
import com.vivo.mobilead.video.VivoVideoAd;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激励视频
 */
public class VideoActivity extends BaseActivity {


    private VideoAdResponse mVideoAdResponse;
    private ActivityBridge mActivityBridge;

    /**
     * Set by NdAdTool.showRewardVideo before the activity starts; when it is null, reporting is
     * skipped.
     */
    public static NdAdTool.NdAdToolCallBak callBak;
    private VideoAdListener mVideoAdListener = new VideoAdListener() {
        @Override
        public void onAdLoad(VideoAdResponse resp) {
            mVideoAdResponse = resp;
            // Second pass through playVideoAd: the response is now set, so it plays instead of
            // loading again.
            playVideoAd(null);
        }

        @Override
        public void onAdFailed(String errMsg) {
            Log.e("NdAdTool", "onAdFailed: " + errMsg);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("value", "ad_failed");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (callBak != null) {
                callBak.rewardAdCallBack(jsonObject);
            }
            // Each failure callback in this listener ends with finish().
            finish();
        }

        @Override
        public void onVideoStart() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("value", "video_start");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (callBak != null) {
                callBak.rewardAdCallBack(jsonObject);
            }
        }

        @Override
        public void onVideoCompletion() {
        }

        @Override
        public void onVideoClose(int percent) {
            // A close before the end finishes the page without any report to callBak, so no reward
            // is sent.
            finish();
        }

        @Override
        public void onVideoCloseAfterComplete() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("value", "onReward");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (callBak != null) {
                callBak.rewardAdCallBack(jsonObject);
            }
            // Only a close after full playback reports onReward.
            finish();
        }

        @Override
        public void onVideoError(String errMsg) {
            Log.e("NdAdTool", "onVideoError: " + errMsg);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("value", "onFailed");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (callBak != null) {
                callBak.rewardAdCallBack(jsonObject);
            }
            finish();
        }

        @Override
        public void onRequestLimit() {
            // Handled as a load failure, so the host receives ad_failed and the page finishes.
            onAdFailed("onRequestLimit");
        }

        @Override
        public void onFrequency() {
            showTip("广告请求过于频繁");
            finish();
        }

        @Override
        public void onNetError(String errMsg) {
            // Shows the SDK's message as given, then finishes.
            showTip(errMsg);
            finish();
        }
    };
    /**
     * Overwritten by NdAdTool.showRewardVideo before each start.
     */
    public static String POST_ID = "YOUR_VIDEO_POST_ID";
    private VivoVideoAd mVivoVideoAd;

    @Override
    protected void doInit() {
        setContentView(R.layout.activity_video);
        // Hardware acceleration is enabled for the window before the ad is loaded.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        playVideoAd(null);
    }

    /**
     * Creates a new ad object on each call, and mVideoAdListener receives its result.
     */
    public void requestVideoAd(View view) {
        VideoAdParams.Builder builder = new VideoAdParams.Builder(POST_ID);

        //初期化
        mVivoVideoAd = new VivoVideoAd(this, builder.build(), mVideoAdListener);

        //读取广告数据
        mVivoVideoAd.loadAd();
    }


    public void playVideoAd(View view) {
        // The bridge is taken from the ad object that produced this response, before playback
        // starts, so onResume, onPause and onBackPressed forward to it from then on.
        if (mVideoAdResponse != null) {
            //获得当前页面生命周期绑定，当前页面生命周期改变时，需要调用mActivityBridge相应的方法。
            mActivityBridge = mVivoVideoAd.getActivityBridge();

            //播放广告
            mVideoAdResponse.playVideoAD(this);

        } else {
            loadAd(true);
        }
    }


    /**
     * Always issues a new request; playback follows from onAdLoad.
     */
    public void loadAd(boolean needPlayVideo) {
        requestVideoAd(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mActivityBridge != null) {
            mActivityBridge.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mActivityBridge != null) {
            mActivityBridge.onPause();
        }
    }

    @Override
    public void onBackPressed() {
        // If the bridge consumes the back press, the activity stays open.
        if (mActivityBridge != null && mActivityBridge.onBackPressed()) return;
        super.onBackPressed();
    }
}
