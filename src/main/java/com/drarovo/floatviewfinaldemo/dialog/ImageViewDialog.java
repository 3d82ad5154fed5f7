package com.drarovo.floatviewfinaldemo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.android.volley.toolbox.NetworkImageView;
import com.drarovo.floatviewfinaldemo.StartUtils;

/**
 * 显示一张网络图片(公告/微信群)
 */
public class ImageViewDialog extends Dialog {

    public ImageViewDialog(Context context, String url) {
        super(context);
        NetworkImageView imageView = new NetworkImageView(context);
        setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        StartUtils.get().showImage(imageView, url);
    }
}
