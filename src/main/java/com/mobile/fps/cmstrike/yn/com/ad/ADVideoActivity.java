/*
 * Plays a custom video ad whose video, image and package URLs arrive as intent extras. The video
 * streams through a shared HttpProxyCacheServer. A loading dialog covers the wait until the player
 * is prepared, and a background thread then shows the seconds left. On completion the video is
 * replaced by the image and a close button, and the String "ad_success" is posted on the default
 * EventBus, which UnityPlayerActivity turns into a reward. Back is ignored until then. Taps on the
 * download icon, the video or the end image open apk_url with ACTION_VIEW, and pause and resume
 * keep the playback position.
 */
package com.mobile.fps.cmstrike.yn.com.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.mobile.fps.cmstrike.yn.com.R;
import com.mobile.fps.cmstrike.yn.com.utils.L;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class ADVideoActivity extends Activity {

    private CustomVideoView videoView;
    private TextView timeText;
    private ImageView imageViewDownload;
    private ImageView mImageViewVolume;
    private ImageView mImageClose;
    private ImageView mImageBack;
    private MediaPlayer mMediaPlayer;
    TextView buttonLoginActivityrouter;

    /**
     * Set only by the completion listener; it gates back navigation and restarting playback in
     * onResume.
     */
    private boolean isEnd = false;

    public String video_url="";
    public String icon_url="";
    public String apk_url="";

    boolean mIslience=false;

    boolean is_ready = false;

    /**
     * Static so every instance shares one proxy server, created on the first playVideoOne.
     */
    public static HttpProxyCacheServer proxy;

    /**
     * Immersive sticky fullscreen flags, applied again in every onResume.
     */
    public static int DECOR_VIEW_FLAG = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_video_demo);
        videoView = findViewById(R.id.videoView);
        timeText = findViewById(R.id.tv_time);
        imageViewDownload = findViewById(R.id.ic_download);
        mImageViewVolume = findViewById(R.id.image_volume);
        mImageClose = findViewById(R.id.image_close);
        mImageBack = findViewById(R.id.img_back);
        video_url= getIntent().getStringExtra("video_url");
        icon_url = getIntent().getStringExtra("icon_url");
        apk_url = getIntent().getStringExtra("apk_url");
        // The loading dialog stays up until onPrepared dismisses it.
        LoadingDialog.show(this);
        playVideoOne();
        imageViewDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent= new Intent();
                // The ACTION_VIEW intent lets the system pick an app for the URL; the video and
                // end-image taps build the same intent.
                intent.setData(Uri.parse(apk_url));
                intent.setAction("android.intent.action.VIEW");
                startActivity(intent);
            }
        });
        mImageViewVolume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        mImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent= new Intent();
                intent.setData(Uri.parse(apk_url));
                intent.setAction("android.intent.action.VIEW");
                startActivity(intent);
            }
        });

        mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent= new Intent();
                intent.setData(Uri.parse(apk_url));
                intent.setAction("android.intent.action.VIEW");
                startActivity(intent);
            }
        });
    }




    public void playVideoOne() {
        if (proxy == null) {
            proxy = new HttpProxyCacheServer(this);
        }
        MediaController controller = new MediaController(this);
        // The listener is registered for this video URL on the shared proxy, and is_ready flips
        // once cached bytes are available.
        proxy.registerCacheListener(new CacheListener() {
            @Override
            public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
                is_ready = true;
                L.e("jwh_video", "is_ready");
            }
        }, video_url);
        // Playing the proxy URL makes the player read through the local cache instead of the
        // remote address.
        String newVideoPath=proxy.getProxyUrl(video_url);
        videoView.setVideoPath(newVideoPath);
        videoView.start();
        imageViewDownload.setVisibility(View.VISIBLE);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Set first so onResume and onBackPressed treat the ad as finished.
                isEnd = true;
                videoView.setVisibility(View.GONE);
                timeText.setVisibility(View.GONE);
                mImageClose.setVisibility(View.VISIBLE);
                mImageBack.setVisibility(View.VISIBLE);
                Glide.with(ADVideoActivity.this).load(icon_url).into(mImageBack);
                // Any String post reaches UnityPlayerActivity.Event, which grants the reward
                // without checking the text.
                EventBus.getDefault().post("ad_success");
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                LoadingDialog.dismiss();
                L.e("jwh_video", "onPrepared");
                mMediaPlayer = mediaPlayer;
                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    int max_duration;

                    @Override
                    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                        // Integer division drops the remainder, so a 30500 ms video gives 30.
                        max_duration = mediaPlayer.getDuration() / 1000;
                        // 每秒刷新剩余秒数
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    while (videoView.isPlaying()) {
                                        new Handler(getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                timeText.setText("" + (max_duration - videoView.getCurrentPosition() / 1000));
                                            }
                                        });
                                        sleep(1_000);
                                    }
                                }catch (Exception e) {
                                    L.d("jwh run = catch == " + e);
                                    e.printStackTrace();
                                }

                            }
                        }.start();
                        // Returning true marks the info event as handled.
                        return true;
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().getDecorView().setSystemUiVisibility(DECOR_VIEW_FLAG);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        

        // Skipped after completion so the hidden video does not restart; on the first resume
        // videoCurrentPosition is still 0.
        if (videoView != null && !isEnd) {
            videoView.seekTo(videoCurrentPosition);
            videoView.start();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            // Saved so onResume can seek back to where playback stopped.
            videoCurrentPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    public void onBackPressed() {
    	// Back does nothing while the ad is still playing.
    	if(!isEnd) {
    		return;
    	}
        super.onBackPressed();
    }

    int videoCurrentPosition;


    /**
     * Converts dp to pixels, rounding to the nearest value: 10 dp at density 2.75 gives 27.5 + 0.5
     * = 28.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }




    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


}
