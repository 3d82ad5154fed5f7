package com.drarovo.floatviewfinaldemo.bean.entity;

/**
 * 用户中心的条目: download_url 为下载地址或 "0"~"3" 的去向
 */
public class EntityApk {
    private String name;
    private String download_url;
    private String _package;

    public String getDownload_url() {
        return download_url;
    }

    public String get_package() {
        return _package;
    }

    public String getName() {
        return name;
    }
}
