package com.belrador.mydownload.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.belrador.mydownload.AppDownloadManager;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MyDownloadUtils {

    public static String MD5(String s) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, bytes));
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static File file(Context context, String fileName) {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
    }

    /**
     * 地址对应的 apk 是否已下载
     */
    public static boolean isDownloadFile(Context context, String url) {
        return file(context, AppDownloadManager.getValueName(url)).exists();
    }

    /**
     * 下载目录里有该文件则安装
     */
    public static boolean installApk(Context context, String fileName) {
        File file = file(context, fileName);
        if (!file.exists()) return false;
        install_apk(context, file);
        return true;
    }

    public static void install_apk(Context context, File file) {
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file)
                : Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * 没有系统下载服务时交给浏览器下载
     */
    public static void WebDownload(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * 已安装则打开, 否则下载
     */
    public static void download(AppDownloadManager manager, String pkg, String url, String name, String desc) {
        Context context = manager.getContext();
        Intent launch = TextUtils.isEmpty(pkg) ? null : context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (launch != null) {
            context.startActivity(launch);
        } else if (manager.isDownload(url)) {
            Toast.makeText(context, "正在下载,等待安装", Toast.LENGTH_SHORT).show();
        } else {
            manager.downloadApk(url, name, desc);
        }
    }

    /**
     * 启动页更新下载
     */
    public static void downloadApk(Activity activity, AppDownloadManager manager, String url, String name) {
        Toast.makeText(activity, "正在下载：" + name, Toast.LENGTH_SHORT).show();
        manager.downloadApk(url, name, name);
    }
}
