/*
 * Loads an interstitial ad each time the show button is tapped and displays it as soon as the SDK
 * reports it ready. Each result is shown to the user through showTip.
 */
package com.quaveren.ad;

import android.view.View;

import com.quaveren.vivoad.R;
import com.vivo.mobilead.interstitial.InterstitialAdParams;
import com.vivo.mobilead.interstitial.VivoInterstitialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;

/**
 * 应用内插屏
 */
public class InterstitialActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Post ID for the interstitial. It is empty by default, so it must be assigned before the
     * button is tapped.
     */
    public static String postId="";
    private static final String TAG = "jwh_InterstitialActivity";
    private VivoInterstitialAd mVivoInterstitialAd;

    @Override
    protected void doInit() {
        setContentView(R.layout.activity_interstitial);
        // Nothing loads until the button is tapped; each tap starts its own request in onClick.
        findViewById(R.id.btn_show).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        //初期化
        InterstitialAdParams.Builder builder = new InterstitialAdParams.Builder(postId);

        VOpenLog.i(TAG,"onClick : "+postId);
        //设置deeplink跳转的返回信息
        builder.setBackUrlInfo(new BackUrlInfo("vivobrowser://browser.vivo.com", "testabcdteststststststtsst"));
        // Each tap replaces the previous ad object, and onAdReady shows whichever object the field
        // holds when it fires.
        mVivoInterstitialAd = new VivoInterstitialAd(this, builder.build(), mIAdListener);
        //读取广告数据
        mVivoInterstitialAd.load();

    }
    private IAdListener mIAdListener = new IAdListener() {
        @Override
        public void onAdShow() {
            VOpenLog.i(TAG,"onAdShow");
            showTip("广告展示成功");
        }

        @Override
        public void onAdFailed(VivoAdError reason) {
            VOpenLog.i(TAG,"reason: " + reason);
            // Failures are shown with the SDK's error message; no retry is made here.
            showTip("广告加载失败：" +reason.getErrorMsg());
        }
        @Override
        public void onAdReady() {
            VOpenLog.i(TAG,"onAdReady");
            if (mVivoInterstitialAd != null) {
                mVivoInterstitialAd.showAd();
            }
        }

        @Override
        public void onAdClick() {
            VOpenLog.i(TAG,"onAdClick");
            showTip("广告被点击");
        }

        @Override
        public void onAdClosed() {
            VOpenLog.i(TAG,"onAdClosed");
            showTip("广告关闭");
        }

    };


}
