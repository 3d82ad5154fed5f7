/*
 * Hosts the game and exposes Platform* methods that handle login, ad requests, reward reporting
 * and exit, mostly by passing work to LoginTool or Notify on the UI thread. An ad request arrives
 * as JSON in PlatformSendAdType. It stores the ad slot in currentAdType and, for slot 104, a key
 * in currentAdKey. Custom ads then go through ADGetTask to ADVideoActivity. When that activity
 * finishes a video it posts a String on the default EventBus, and the Event subscriber turns it
 * into myReward, which picks the reward notice from the stored slot. The activity is on the bus
 * only between onCreate and onDestroy.
 */
package com.mobile.fps.cmstrike.yn.com;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import tortenia.quaveren.com.hongbao.listener.RedPacketListener;

import com.mobile.fps.cmstrike.yn.com.ad.ADGetTask;
import com.mobile.fps.cmstrike.yn.com.ad.ADInterface;
import com.mobile.fps.cmstrike.yn.com.ad.ADVideoActivity;
import com.mobile.fps.cmstrike.yn.com.utils.L;
import com.mobile.fps.cmstrike.yn.com.utils.SystemUtil;
import com.mobile.fps.cmstrike.yn.com.utils.UmengEventReport;
import com.quaveren.login.LoginTool;
import com.umeng.analytics.game.UMGameAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerActivity extends UnityPlayerNativeActivity implements RedPacketListener {


    /**
     * Last ad type parsed by PlatformSendAdType; it stays -1 until a request with both "type" and
     * "pos" has been read.
     */
    public int ad_platform = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering lets Event receive the String that ADVideoActivity posts; onDestroy
        // unregisters before the base teardown so no event reaches a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMGameAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMGameAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }



    /**
     * Reports "1" when only mobile is connected, "2" when wifi is connected, and "0" when neither
     * is. A network type the device lacks counts as not connected.
     */
    public void getConncetInfo() {
        L.d("getConncetInfo()");
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Both stay null if the lookups throw, and then none of the branches below matches, so
        // nothing is reported.
        State mobile = null, wifi = null;

        // getNetworkInfo returns null for a network type the device lacks
        try {
            // 获取wifi
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            wifi = wifiInfo == null ? State.DISCONNECTED : wifiInfo.getState();
            // 获取移动网络
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            mobile = mobileInfo == null ? State.DISCONNECTED : mobileInfo.getState();
        } catch (Exception e) {
            L.net("ConncetInfo" + e.toString());
        }

        // Wifi takes priority over mobile. With wifi CONNECTED and mobile CONNECTED this branch
        // fails and the next reports "2". With wifi DISCONNECTED and mobile CONNECTED this one
        // reports "1".
        if (wifi != null && mobile != null && State.CONNECTED != wifi && State.CONNECTED == mobile) {
            L.net("手机网络连接成功！");
            Notify.toConnect("1");
        } else if (wifi != null && mobile != null && State.CONNECTED == wifi) {
            L.net("无线网络连接成功！");
            Notify.toConnect("2");
        } else if (wifi != null && mobile != null
                && State.CONNECTED != wifi && State.CONNECTED != mobile) {
            L.net("手机没有任何网络...");
            Notify.toConnect("0");
        }
    }

                                                                																
    public void getBattery() {
    }

    public void PlatFormUnityNeterror() {
    }

	//////////////////////////////////单机模式/////////////////////////////////////////
	
	public void PlatformSendToSDKDot(String param){
	}
	
	//单机模式下查订单
	public void  PlatformoStandAloneOrderQuery(){
		
	}
	
	//推广
	public void PlatformShowGeneralizeAD(String param){
	}
	
	public void PlatformInit() {
		L.d("PlatformInit()");
        Notify.Login.sdkInit();
	}

	SharedPreferences mSharedPreferences;
	/**
	 * Private no-argument overload that opens the "activity_start" file once and reuses it; it
	 * calls Context's two-argument method, not itself.
	 */
	private SharedPreferences getSharedPreferences() {
		if (mSharedPreferences == null) {
			mSharedPreferences = getSharedPreferences("activity_start", MODE_PRIVATE);
		}
		return mSharedPreferences;
	}
	public void PlatformLogin() {
		L.d("PlatformLogin()");
		// Runs on the UI thread whichever thread calls in, because it builds a dialog and calls
		// LoginTool.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The tips dialog appears only until its first click. That click stores
				// isShow=true, so every later call reports loginSuccess at once with empty first
				// and third arguments plus the channel and game ids.
				if(getSharedPreferences().getBoolean("isShow", false)){
                    Notify.Login.loginSuccess("", getChannelid(), "", getGameId());
				}else{
					dialog = MyTipsDialog.newInstance(UnityPlayerActivity.this)
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
									getSharedPreferences().edit().putBoolean("isShow", true).apply();
                                    Notify.Login.loginSuccess("", getChannelid(), "", getGameId());
								}
							});
					dialog.show();
				}

                // Passed true here and false in PlatformRoleInfo; it runs after either branch
                // without waiting for the dialog to be clicked.
                LoginTool.extraButton(UnityPlayerActivity.this, true);
			}
		});
	}


    public void PlatformShowMoreExciting(){
        L.d("PlatformShowMoreExciting : loginTool");
        LoginTool.extraButtonClick();
    }

    public String getChannelid(){
        return SystemUtil.getChannelid(this);
    }

    public String getGameId(){
        return SystemUtil.getGameid(this);
    }

    public int getAndroidVersionCode(){
        int androidVersionCode = 0;
        try {
            // Falls to the catch and returns 0 when the own-package lookup fails.
            androidVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            L.i("getAndroidVersionCode() called:"+androidVersionCode);
            return androidVersionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            L.i("getAndroidVersionCode() called:0");
            return 0;
        }
    }


	public void PlatformRoleInfo(String param) {
		L.d("PlatformRoleInfo" + param);
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
                LoginTool.extraButton(UnityPlayerActivity.this, false);
			}
		});

	}


    public void PlatformStandAloneShowInertAd(){
        // Only posts when more than 1000 ms separate this call from oldTime.
        newTime = System.currentTimeMillis();
        long timeD = newTime - oldTime;
        if (timeD > 1000) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

	/**
	 * Expects JSON such as {"type":1,"pos":104,"currid":"a","fireType":"b"}. That gives
	 * ad_platform 1, currentAdType -1 and currentAdKey "a|b", and because 1 equals AD_TYPE_CUSTOM
	 * it calls showCustermAd(-1). A missing or non-integer field throws JSONException, which is
	 * caught after any fields already stored.
	 */
	public void PlatformSendAdType(String param){
        int pos = 0 ;

        try {
            JSONObject jsonObject = new JSONObject(param) ;
            int type = jsonObject.getInt("type") ;
            pos = jsonObject.getInt("pos") ;
            ad_platform = type;
            // Slot 104 is stored as -1, the value myReward maps to the keyed target-video reward.
            if (pos == 104) {
                pos = -1;
                currentAdType = pos;
                currentAdKey = jsonObject.getString("currid") + "|" + jsonObject.getString("fireType") ;
            } else {
                currentAdType = pos;
            }
            if (type == AD_TYPE_CUSTOM) {
                showCustermAd(currentAdType);

            } else {
                PlatformShowAd(currentAdType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

	//////////////////////////////////SDK广告/////////////////////////////////////////
	private int currentAdType;
	public String currentAdKey;
	public void PlatformShowAd(final int adType) {
		L.d("PlatformShowAd adType = " + adType);
        // Only records the slot; no ad is requested here.
        currentAdType = adType;
		
    }

	public void PlatformExitGame() {

		L.d("PlatformExitGame()");
		this.runOnUiThread(new Runnable() {
			public void run() {
                // Exit waits for LoginTool.logout to run its callback, which then finishes the
                // activity through PlatformExit.
                LoginTool.logout(UnityPlayerActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        PlatformExit();
                    }
                });

			}
		});
	}

	public void PlatformExit(){
		L.d("PlatformExit()");
		this.runOnUiThread(new Runnable() {
			public void run() {

				finish();
			}
		});
	}


    /**
     * Delivered on the main thread for any String posted to the default bus; the tag's value is
     * not checked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String tag) {
        myReward();
    }


    public void showCustermAd(int type) {
        // On success the callback gets flat JSON with dj_ad_pic, dj_ad_video and dj_ad_package and
        // passes them to ADVideoActivity as icon_url, video_url and apk_url. Failure and cancel
        // start nothing.
        ADGetTask adGet = new ADGetTask(new ADInterface() {
            @Override
            public void ADGetSuccess(String result) {
                L.d("jwh showCustermAd ADGetSuccess var1 == " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Intent intent = new Intent(UnityPlayerActivity.this, ADVideoActivity.class);
                    intent.putExtra("icon_url", jsonObject.getString("dj_ad_pic"));
                    intent.putExtra("video_url", jsonObject.getString("dj_ad_video"));
                    intent.putExtra("apk_url", jsonObject.getString("dj_ad_package"));
                    startActivity(intent);
                } catch (JSONException e) {
                    L.d("jwh showCustermAd ADGetSuccess catch == " + e);
                    e.printStackTrace();
                }
            }

            @Override
            public void ADGetFailed(int code) {
                L.d("jwh showCustermAd ADGetFailed var1 == " + code);
            }

            @Override
            public void ADGetCancel(int code) {

            }
        }, UnityPlayerActivity.this);
        // The fetch runs off the UI thread, and the callbacks come back on it.
        adGet.execute();
    }


    /**
     * Kept as a field so the click listener built inside PlatformLogin can dismiss the same
     * dialog.
     */
    MyTipsDialog dialog;
    public long oldTime ;
    public long newTime;

    @Override
    public void onDismiss(DialogInterface dialogInterface) {

    }

    @Override
    public void openHB(DialogInterface dialogInterface) {
        // Closes whichever dialog triggered this callback.
        dialogInterface.dismiss();
    }

    @Override
    public void openTiXian(DialogInterface dialogInterface) {
        L.d("jwh : openTiXian");
    }

    @Override
    public void showNativeAds(final ViewGroup viewGroup, final int type) {
    }

    /**
     * Ad type value that routes PlatformSendAdType to showCustermAd instead of PlatformShowAd.
     */
    public final int AD_TYPE_CUSTOM = 1;

    /**
     * Example: after PlatformSendAdType with pos 3, currentAdType is 3 and this calls
     * PlatformAdRewardWithID(3). After pos 104 it calls PlatformTargetVedio with the stored
     * "currid|fireType" key. The Umeng report is sent first in every case.
     */
    public void myReward() {
        UmengEventReport.reportADSuccess(this);
        if (currentAdType == -1) {
            Notify.AD.PlatformTargetVedio(currentAdKey);
        } else if (currentAdType == -2) {
            Notify.AD.PlatformActivityADRew(currentAdKey);
        } else {
            Notify.AD.PlatformAdRewardWithID(currentAdType);
        }
    }
}
