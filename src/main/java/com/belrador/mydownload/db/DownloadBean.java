package com.belrador.mydownload.db;

/**
 * 下载记录: 文件名与 DownloadManager 的请求 id
 */
public class DownloadBean {
    private final String apk_name;
    private final int apk_rep_id;

    public DownloadBean(String apk_name, int apk_rep_id) {
        this.apk_name = apk_name;
        this.apk_rep_id = apk_rep_id;
    }

    public String getApk_name() {
        return apk_name;
    }

    public int getApk_rep_id() {
        return apk_rep_id;
    }
}
