/*
 * Wraps the system DownloadManager to fetch APK files, and installs each one when it finishes.
 * Each file is named by the MD5 of its URL and saved in the app's external Downloads directory.
 * The apkNames map, keyed by download id, and the DownloadDao records hold the same set of active
 * downloads: downloadApk adds to both, and remove, cancel and the initMapId scan take entries out.
 * After bind() registers them, the ContentObserver polls updateView for every cached id and
 * reports progress to OnUpdateListener. DownloadReceiver handles system completion broadcasts and
 * local CUSTOM_ACTION results, and asks for install permission first on Android 8.0 and later.
 * unBind() undoes bind().
 */
package com.belrador.mydownload;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.belrador.mydownload.db.DownloadBean;
import com.belrador.mydownload.db.DownloadDao;
import com.belrador.mydownload.tools.MyDownloadUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 版本更新
 */
public class AppDownloadManager {
    public static final String TAG = "AppDownloadManager";


    private DownloadManager mDownloadManager;// 系统下载服务
    /**
     * Keys are download ids written as decimal strings; values are the APK file names. The
     * initMapId worker thread writes this map while the observer and receiver read it, which is
     * why it is a concurrent map.
     */
    private Map<String, String> apkNames = new ConcurrentHashMap<>();

    /**
     * Lets initMapId start its database scan only once for each instance.
     */
    private boolean isInitMapId = true;

    private DownloadChangeObserver mDownLoadChangeObserver;// 下载进度监听器
    private DownloadReceiver mDownloadReceiver;// 下载状态改变监听器
    /**
     * Stops bind() from registering twice and unBind() from unregistering receivers that were
     * never registered.
     */
    private boolean isRegisterReceiver;// 是否注册监听

    public static final String SUFFIX = ".apk";

    private WeakReference<Context> weakReference;
    private DownloadDao mDownloadDao;

    /**
     * The context must be non-null here because it is dereferenced at once. The no-argument
     * Handler ties observer callbacks to the calling thread's Looper, so that thread needs one;
     * MyService builds this object from onBind.
     */
    public AppDownloadManager(Context context) {
        weakReference = new WeakReference<>(context);
        mDownloadManager = (DownloadManager)
                weakReference.get().getSystemService(Context.DOWNLOAD_SERVICE);

        mDownLoadChangeObserver = new DownloadChangeObserver(new Handler());
        mDownloadReceiver = new DownloadReceiver();
        mDownloadDao = new DownloadDao(context);
    }


    public Context getContext() {
        return weakReference.get();
    }

    /**
     * 初始化进度, 只调用一次
     * <p>
     * 1. 从数据库拿出所有的文件, 查询当前进度
     * 2. 未下载完的更新到map缓存
     * 3. 已下载字节数等于总字节数则删除该文件记录
     */
    public void initMapId() {
        if (isInitMapId) {
            // The DAO read and the DownloadManager queries run on a worker thread, not on the
            // caller's thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<DownloadBean> downloads = mDownloadDao.findAll();
                    for (int i = 0; i < downloads.size(); i++) {
                        DownloadBean downloadBean = downloads.get(i);
                        String apk_name = downloadBean.getApk_name();
                        int apk_rep_id = downloadBean.getApk_rep_id();
                        // 只查询进度，不回调
                        int[] bytesAndStatus = updateView(apk_rep_id, apk_name, false);
                        Log.d(TAG, apk_name + "");

                        // A length other than 3 means the DownloadManager is null, so the record
                        // is left alone. If the system no longer knows the id, the query finds no
                        // row and returns {0,0,0}. Then 0 == 0, so the record is treated as
                        // complete and deleted.
                        if (bytesAndStatus.length == 3) {
                            if (bytesAndStatus[0] != bytesAndStatus[1]) {// 未下载完，加入缓存
                                apkNames.put(String.valueOf(apk_rep_id), apk_name);
                            } else {
                                // 已下载字节数等于总字节数，删除该记录
                                Log.d(TAG, mDownloadDao.delete(apk_rep_id) + "");
                            }
                        }
                    }
                }
            }).start();

            // The flag is cleared just after the thread starts, not when it finishes, so a second
            // call made during the scan does nothing.
            isInitMapId = false;
        }
    }

    public void setUpdateListener(OnUpdateListener updateListener) {
        this.mUpdateListener = updateListener;
    }


    /**
     * Returns true when the caller should stop. An empty URL shows a toast; a missing
     * DownloadManager hands the URL to MyDownloadUtils.WebDownload. Returns false when downloading
     * can go ahead.
     */
    public boolean check(String url) {
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(weakReference.get(), "下载地址为空", Toast.LENGTH_SHORT).show();
            return true;
        }
        if (mDownloadManager == null) {
            MyDownloadUtils.WebDownload(weakReference.get(), url);
            return true;
        }
        return false;
    }

    /**
     * 下载 apk
     *
     * @param url 地址
     */
    public void downloadApk(String url, String title, String description) {
        if (check(url)) return;

        // 以地址的 MD5 作为文件名
        final String valueName = MyDownloadUtils.MD5(url) + SUFFIX;
        // Returns without queuing anything when MyDownloadUtils.installApk reports true for this
        // file name.
        if (MyDownloadUtils.installApk(weakReference.get(), valueName)) return;

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

        // 设置通知栏的标题
        request.setTitle(title);
        // 设置通知栏的描述
        request.setDescription(description);

        // 设置在通知栏是否显示下载通知，这里是下载中和下载完成都显示
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);


        // 设置下载后放置到指定位置
        request.setDestinationInExternalFilesDir(weakReference.get(), Environment.DIRECTORY_DOWNLOADS,
                valueName);

        request.setMimeType("application/vnd.android.package-archive");

        // 将下载任务加入下载队列，返回一个下载ID请求
        long reqId = mDownloadManager.enqueue(request);
        // The id is stored as a string so that cancel and the observer can parse it back with
        // Long.valueOf.
        apkNames.put(String.valueOf(reqId), valueName);

        // 绑定数据库
        mDownloadDao.add(url, valueName, (int) reqId, 1);

        // A total of -1 signals "just queued"; Download.update does not create a progress dialog
        // for a total that is not positive.
        if (mUpdateListener != null) mUpdateListener.update(0, -1, valueName);
    }

    /**
     * 取消下载
     */
    public void cancel() {
        // Removes every cached download from the system queue and from the database, then empties
        // the map.
        for (Map.Entry<String, String> entry : apkNames.entrySet()) {
            long key = Long.valueOf(entry.getKey());
            if (mDownloadManager != null) {
                mDownloadManager.remove(key);
            }
            mDownloadDao.delete(key);
        }
        apkNames.clear();
    }

    /**
     * 外部绑定 onStart
     */
    public void bind() {
        // Makes bind() idempotent: only the first call after construction or unBind registers
        // anything.
        if (!isRegisterReceiver) {
            isRegisterReceiver = true;
        } else return;

        // 注册监听下载进度的 ContentObserver
        weakReference.get().getContentResolver().registerContentObserver(Uri.parse
                        ("content://downloads/my_downloads"), true,
                mDownLoadChangeObserver);

        // 注册广播监听系统,下载完成后自动安装
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The same receiver gets the system completion broadcast here and the local CUSTOM_ACTION
        // broadcast below; onReceive tells them apart by action.
        weakReference.get().registerReceiver(mDownloadReceiver, intentFilter);
        // 自定义广播只在应用内收发
        LocalBroadcastManager.getInstance(weakReference.get()).registerReceiver(mDownloadReceiver, new IntentFilter(CUSTOM_ACTION));
        Log.i(TAG, "bind");
    }

    /**
     * 外部解绑 onStop
     */
    public void unBind() {
        // Unregistering only when registered avoids the IllegalArgumentException that
        // Context.unregisterReceiver throws for a receiver it does not know.
        if (isRegisterReceiver) {
            weakReference.get().getContentResolver().unregisterContentObserver(mDownLoadChangeObserver);
            weakReference.get().unregisterReceiver(mDownloadReceiver);
            LocalBroadcastManager.getInstance(weakReference.get()).unregisterReceiver(mDownloadReceiver);
        }
        isRegisterReceiver = false;
        Log.i(TAG, "unBind");
    }


    /**
     * 查询下载进度，按需回调更新UI
     *
     * @param reqId 下载ID
     * @return {已下载字节数, 总字节数, 状态}
     */
    private int[] updateView(long reqId, String nameVer, boolean notifyListener) {
        // Callers check for this empty array through its length.
        if (mDownloadManager == null) return new int[]{};

        // These zeros are returned when the query finds no row for the id.
        int[] bytesAndStatus = new int[]{0, 0, 0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(reqId);
        Cursor c = null;
        try {
            c = mDownloadManager.query(query);
            // Filtering by a single id yields at most one row, so only the first row is read.
            if (c != null && c.moveToFirst()) {
                //已经下载的字节数
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow
                        (DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                // 总需下载的字节数
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(
                        DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                // 状态所在的列索引
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            // The cursor is closed in finally, so it is released even when getColumnIndexOrThrow
            // throws.
            if (c != null) {
                c.close();
            }
        }

        // The initMapId scan passes false so startup queries produce no UI callbacks.
        if (notifyListener && mUpdateListener != null) {
            mUpdateListener.update(bytesAndStatus[0], bytesAndStatus[1], nameVer);
        }

        Log.i(TAG, "下载进度：mReqId:" + reqId + "   " + bytesAndStatus[0] + "/" + bytesAndStatus[1]);

        return bytesAndStatus;
    }

    // 获取进度
    private int[] updateView(long reqId, String nameVer) {
        // The observer uses this overload, so every poll reaches the listener.
        return updateView(reqId, nameVer, true);
    }

    /**
     * 移除
     */
    private void remove(long downloadId) {
        // -1 is the default used when the intent has no download id extra.
        if (downloadId == -1L) return;
        // The name is null if the id was not cached, and the listener then gets a null name. The
        // (1,1) report makes progress exactly 100, which closes the dialog in Download.
        String nameVer = apkNames.remove(String.valueOf(downloadId));
        mDownloadDao.delete(downloadId);
        if (mUpdateListener != null) mUpdateListener.update(1, 1, nameVer);
    }

    /**
     * 启动安装意图
     */
    private void start(Context context, Intent intent) {
        // An Activity context starts the intent for a result with request code 0. Otherwise the
        // intent goes to the OnStartActivityListener when one is set. As a last resort it is
        // started with FLAG_ACTIVITY_NEW_TASK, which a non-Activity context needs.
        if (context instanceof Activity) {
            Log.i(TAG, "installApk：1");
            ((Activity) context).startActivityForResult(intent, 0);
        } else {
            if (mOnStartActivityListener != null) {
                Log.i(TAG, "installApk：2");
                mOnStartActivityListener.onStartAct(intent);
            } else {
                Log.i(TAG, "installApk：3");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /**
     * app 安装
     */
    private void installApk(Context ctx, long reqId) {
        if (mDownloadManager == null) return;

        // The file path is built from the same directory and name that downloadApk gave the
        // request. remove runs even when the name or the file is missing, so the entry is always
        // dropped.
        String nameVer = apkNames.get(String.valueOf(reqId));
        if (!TextUtils.isEmpty(nameVer)) {
            File file = new File(ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), nameVer);
            if (file.exists()) MyDownloadUtils.install_apk(ctx, file);
        }
        remove(reqId);
    }

    /**
     * 判断文件是否位于应用的下载目录内
     */
    private boolean isInDownloadDir(Context ctx, File file) {
        // getExternalFilesDir returns null when external storage is unavailable, and the method
        // then refuses the file.
        File dir = ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) return false;
        try {
            // Both paths are canonicalised, so ".." and symlinks are resolved before the
            // comparison. The trailing separator stops a sibling directory from matching: with
            // base /x/Download/, /x/Downloads2/a.apk is rejected, and /x/Download/../a.apk becomes
            // /x/a.apk and is rejected too.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Receives install intents, and a null intent when install permission was refused.
     */
    private OnStartActivityListener mOnStartActivityListener;

    public void setOnStartActivityListener(OnStartActivityListener onStartActivityListener) {
        mOnStartActivityListener = onStartActivityListener;
    }

    public interface OnStartActivityListener {
        void onStartAct(Intent intent);
    }

    /**
     * 判断是否下载
     * @param url 地址
     * @return 是否在下载缓存中
     */
    public boolean isDownload(String url) {
        // Builds the file name the same way downloadApk does and scans the map values one by one.
        return apkNames.containsValue(getValueName(url));
    }

    public static String getValueName(String url) {
        return MyDownloadUtils.MD5(url) + SUFFIX;
    }

    /**
     * Local broadcasts with this action carry EXTRA_DOWNLOAD_ID, an int "status" (1 means granted)
     * and, when no id is given, a "path".
     */
    public static final String CUSTOM_ACTION = "custom_action";

    /**
     * The calls are (0,-1) on enqueue, (bytes so far, total bytes) from each query, and (1,1)
     * after removal.
     */
    public interface OnUpdateListener {
        void update(int progress, int total, String apk_name);
    }

    private OnUpdateListener mUpdateListener;

    /**
     * 展示下载进度
     */
    class DownloadChangeObserver extends ContentObserver {
        public DownloadChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            Log.i(TAG, "检查下载进度：");
            // The ConcurrentHashMap iterator is weakly consistent, so puts and removes from other
            // threads during the loop do not make it throw.
            for (Map.Entry<String, String> entry : apkNames.entrySet()) {
                long key = Long.valueOf(entry.getKey());
                String value = entry.getValue();
                updateView(key, value);
            }
        }
    }

    /**
     * 下载完成，提示安装
     */
    class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "onReceive");
            String action = intent.getAction();
            if (CUSTOM_ACTION.equals(action)) {// 自定义广播
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
                int status = intent.getIntExtra("status", 0);
                // With status 1 and no id, only a file inside the app's Downloads directory is
                // installed; with an id, the file name is looked up in the map.
                if (status == 1) {
                    if (downloadId == -1L) {
                        String path = intent.getStringExtra("path");
                        Log.d(TAG, "path:" + path);
                        if (path != null) {
                            File file = new File(path);
                            if (isInDownloadDir(context, file)) {
                                MyDownloadUtils.install_apk(context, file);
                            }
                        }
                    } else {
                        Log.e(TAG, "成功2");
                        installApk(context, downloadId);
                    }
                } else {
                    // A refusal passes a null intent to the listener, which Download treats as
                    // "continue startup", and then drops the download.
                    Log.e(TAG, "授权失败，无法安装应用");
                    if (mOnStartActivityListener != null) {
                        Log.i(TAG, "installApk：2");
                        mOnStartActivityListener.onStartAct(null);
                    }
                    remove(downloadId);
                }
                return;
            }
            // 下载完成
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);

            // From Android 8.0, installing unknown apps needs the user's grant. Without it, the
            // download id goes to AndroidOPermissionActivity, and NEW_TASK is required because a
            // receiver context is not an Activity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android 8.0 起安装未知来源应用需要授权
                if (!context.getPackageManager().canRequestPackageInstalls()) {
                    Intent goActIntent = new Intent(context, AndroidOPermissionActivity.class);
                    goActIntent.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId);
                    goActIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(goActIntent);
                } else {
                    installApk(context, downloadId);
                }
            } else {// target < Build.VERSION_CODES.O
                installApk(context, downloadId);
            }
        }
    }

}
