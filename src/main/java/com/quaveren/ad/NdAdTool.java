/*
 * Static entry points for the host game: SDK setup, interstitial ads and rewarded videos, with
 * results returned as JSON objects through NdAdToolCallBak. init must run first, because it copies
 * the media and splash IDs into Config before starting the SDK. Interstitials are loaded and shown
 * here directly, and one static instance is reused until it closes or fails. Rewarded videos are
 * played by starting VideoActivity, which loads its own ad. loadRewardVideo loads one here with
 * mActivity as context, so showRewardVideo, which sets mActivity, must have run first. The
 * lifecycle methods forward to mActivityBridge when it is set.
 */
package com.quaveren.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.vivo.ad.video.ActivityBridge;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.ad.video.VideoAdResponse;
import com.vivo.mobilead.interstitial.InterstitialAdParams;
import com.vivo.mobilead.interstitial.VivoInterstitialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.video.VideoAdParams;
import com.vivo.mobilead.video.VivoVideoAd;

import org.json.JSONException;
import org.json.JSONObject;

public class NdAdTool {

    /**
     * Non-null while an interstitial is loading or showing; onAdFailed and onAdClosed reset it to
     * null.
     */
    private static VivoInterstitialAd mVivoInterstitialAd;
    public static VivoVideoAd mVivoVideoAd;
    public static Activity mActivity;

    /**
     * Last response from loadRewardVideo. VideoActivity does not read this field and plays from
     * its own load.
     */
    public static VideoAdResponse mVideoAdResponse;

    /**
     * Not assigned in this class; while it is null, the lifecycle methods below do nothing.
     */
    public static ActivityBridge mActivityBridge;
    public static String TAG = "NdAdTool";

    //当前页面显示和隐藏
    public static boolean onResume() {

        // onResume and onPause return false whatever the bridge does. Only onBackpressed passes on
        // the bridge's answer.
        if (mActivityBridge != null) {
            mActivityBridge.onResume();
        }
        return false;
    }

    public static boolean onPause() {

        if (mActivityBridge != null) {
            Log.e("jwh_NdAdTool", "onPause:");
            mActivityBridge.onPause();
        }
        return false;
    }

    public static boolean onCreat() {
        return false;
    }

    public static boolean onBackpressed() {
        if (mActivityBridge != null) {
            // True means the bridge consumed the back press.
            return mActivityBridge.onBackPressed();
        }
        return false;
    }

    public static void init(Application context, JSONObject mediaData) {
        try {
            // The keys are read in order. If MediaID is missing, neither ID is set; if only
            // splashid is missing, MEDIA_ID is still set. In either case the SDK is still started
            // below.
            Config.MEDIA_ID = mediaData.getString("MediaID");
            Log.e("NdAdTool", "MEDIA_ID:" + Config.MEDIA_ID);
            Config.SPLASH_ID = mediaData.getString("splashid");
            Log.e("NdAdTool", "SPLASH_ID:" + Config.SPLASH_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        oppoInit(context);
    }

    /**
     * 广告SDK初始化
     */
    public static void oppoInit(Application context) {
        // Reads the IDs that init stored in Config, so calling this directly before init passes
        // null IDs.
        VivoAdManager.getInstance().init(context, Config.MEDIA_ID);
        //开启热启动开屏广告
        VivoAdManager.getInstance().enableHotSplash(context, Config.SPLASH_ID, 2);
        VOpenLog.setEnableLog(false);//关闭日志
    }

    /**
     * 插屏广告
     */
    public static void showInertAd(final Activity curActivity, final String postId, NdAdToolCallBak callBak) {
        //初期化
        InterstitialAdParams.Builder builder = new InterstitialAdParams.Builder(postId);

        // A call while an interstitial is still loading or showing reuses it and only reruns
        // load(); once it has closed or failed, the next call builds a new one.
        if (mVivoInterstitialAd == null) {
            // The listener keeps the activity and callBak of the call that created the ad. A call
            // made while one is pending therefore does not change who receives onAdClosed.
            mVivoInterstitialAd = new VivoInterstitialAd(curActivity, builder.build(), new IAdListener() {
                @Override
                public void onAdShow() {
                    Log.e("NdAdTool", "onAdShow:");
                    VOpenLog.i(TAG,"onAdShow");
                }

                @Override
                public void onAdFailed(VivoAdError vivoAdError) {
                    Log.e("NdAdTool", "reason: " + vivoAdError);
                    VOpenLog.i(TAG,"reason: " + vivoAdError);
                    // Failure clears the instance without calling callBak, so the next call builds
                    // a fresh one.
                    mVivoInterstitialAd = null;
                }

                @Override
                public void onAdReady() {
                    Log.e("NdAdTool", "onAdReady: ");
                    VOpenLog.i(TAG,"onAdReady");
                    if (mVivoInterstitialAd != null) {
                        // Shows the ad as soon as it is ready; the null check skips this if a
                        // failure or close has already cleared the field.
                        mVivoInterstitialAd.showAd();
                    }
                }

                @Override
                public void onAdClick() {
                    Log.e("NdAdTool", "onAdClick: ");
                    VOpenLog.i(TAG,"onAdClick");
                }

                @Override
                public void onAdClosed() {
                    Log.e("NdAdTool", "onAdClosed: ");
                    VOpenLog.i(TAG,"onAdClosed");
                    // Clearing the field first lets the host start another interstitial from
                    // inside interAdCallBack.
                    mVivoInterstitialAd = null;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("value", "1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Each close reports {"value":"1"} to interAdCallBack.
                    callBak.interAdCallBack(jsonObject);
                }
            });
        }
        //读取广告数据
        mVivoInterstitialAd.load();
    }

    /**
     * 激励视频
     */
    public static void showRewardVideo(final Activity curActivity, final String postId, final NdAdToolCallBak callBak) {

        // Stored for loadRewardVideo, which uses it as context and for toasts.
        mActivity = curActivity;
        Log.e("jwh_NdAdTool", "getActivityBridge:");
        // The activity is started through runOnUiThread, which posts the start to the UI thread
        // when called from another thread.
        curActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The callback and post id are handed over through static fields before start,
                // because VideoActivity reads them from there.
                VideoActivity.callBak = callBak;
                VideoActivity.POST_ID = postId;
                Intent intent = new Intent(mActivity, VideoActivity.class);
                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * 激励视频
     */
    public static void loadRewardVideo(final String postId, final boolean isShow, final NdAdToolCallBak callBak) {
        //初期化
        VideoAdParams.Builder builder = new VideoAdParams.Builder(postId);

        // Each call creates a new ad object; mActivity must already hold an activity, set by
        // showRewardVideo.
        mVivoVideoAd = new VivoVideoAd(mActivity, builder.build(), new VideoAdListener() {
            @Override
            public void onAdLoad(VideoAdResponse resp) {
                Log.e("NdAdTool", "onAdLoad: " + resp.toString());
                mVideoAdResponse = resp;
                // With isShow true, a loaded ad leads to showRewardVideo, which starts
                // VideoActivity; that activity loads and plays its own ad rather than this
                // response.
                if (isShow) {
                    showRewardVideo(mActivity, postId, callBak);
                }
            }

            @Override
            public void onAdFailed(String errMsg) {
                Log.e("NdAdTool", "onAdFailed: " + errMsg);
                JSONObject jsonObject = new JSONObject();
                try {
                    // Reports to rewardAdCallBack use the value key: ad_failed on load failure,
                    // video_start, onReward after a full view, and onFailed on a playback error.
                    jsonObject.put("value", "ad_failed");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // callBak may be null, since the automatic reload passes null, so each report is
                // guarded.
                if (callBak != null) {
                    callBak.rewardAdCallBack(jsonObject);
                }
            }

            @Override
            public void onVideoStart() {
                Log.e("NdAdTool", "onVideoStart: ");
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
                Log.e("NdAdTool", "onVideoCompletion: ");
            }

            @Override
            public void onVideoClose(int percent) {
                Log.e("NdAdTool", "onVideoClose: ");
            }

            @Override
            public void onVideoCloseAfterComplete() {
                Log.e("NdAdTool", "onVideoCloseAfterComplete: ");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("value", "onReward");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // After the reward is reported, a new ad is loaded with isShow false and no
                // callback, so it is fetched without being shown or reported.
                if (callBak != null) {
                    callBak.rewardAdCallBack(jsonObject);
                }
                //重新加载广告
                loadRewardVideo(postId, false, null);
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
            }

            @Override
            public void onFrequency() {
                Log.e("NdAdTool", "onFrequency: ");
                // Toasts are posted to mActivity's UI thread with runOnUiThread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mActivity, "请求过于频繁", Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onNetError(String errMsg) {
                Log.e("NdAdTool", "onNetError: " + errMsg);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mActivity, "网络错误", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onRequestLimit() {
                Log.e("NdAdTool", "onRequestLimit: ");
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mActivity, "广告加载中，请稍候", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        mVivoVideoAd.loadAd();
    }

    /**
     * Implemented by the host; each call gets a JSONObject whose value key names the event.
     */
    public interface NdAdToolCallBak {
        void interAdCallBack(JSONObject jsonObject);

        void rewardAdCallBack(JSONObject jsonObject);
    }

    /**
     * 销毁
     */
    public static void destroyAd(Context activity) {

    }
}
