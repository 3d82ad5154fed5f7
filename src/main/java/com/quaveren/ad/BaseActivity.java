package com.quaveren.ad;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/**
 * 广告页的基类：onCreate 里调用 doInit
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doInit();
    }

    protected abstract void doInit();

    public void showTip(String tip) {
        Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
    }

    /**
     * 当前Activity是否需要上报统计数据
     */
    public boolean needStatistics(boolean needCountTwo) {
        return true;
    }
}
