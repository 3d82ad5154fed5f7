package com.belrador.mydownload.ui;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 下载进度对话框
 */
public class DownloadProgressDialog extends ProgressDialog {

    public DownloadProgressDialog(Activity activity) {
        super(activity);
    }
}
