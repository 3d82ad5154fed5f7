package com.mobile.fps.cmstrike.yn.com;

import android.content.Context;
import android.view.View;

import com.quaveren.base.api.TipsDialog;

/**
 * The tips shown before the first login, on the base TipsDialog with a single button.
 */
public class MyTipsDialog extends TipsDialog {

    public MyTipsDialog(Context context) {
        super(context);
        setCancelable(false);
        initView("健康游戏忠告", "抵制不良游戏，拒绝盗版游戏。注意自我保护，谨防受骗上当。"
                + "适度游戏益脑，沉迷游戏伤身。合理安排时间，享受健康生活。", "", "进入游戏");
    }

    public static MyTipsDialog newInstance(Context context) {
        return new MyTipsDialog(context);
    }

    public MyTipsDialog setOnClickListener(View.OnClickListener listener) {
        findViewById(R.id.confirm).setOnClickListener(listener);
        return this;
    }
}
