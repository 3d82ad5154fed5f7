/*
 * A process-wide singleton that links web login, web pages shown either in a dialog or in an
 * activity, app downloads and menu actions. SaveToken parses a user JSON, exchanges its
 * authorization code for an access token over HTTP, and reports the result through
 * ChangeDataListener.onLoad. webLogin either reuses a WebDialog or starts WebLoginActivity for
 * result, depending on the start type; onActivityResult finishes the caller when that request
 * returns without an access token. downloadApk(EntityApk) dispatches on the download_url value:
 * codes "0" to "3" open pages or image dialogs, and anything else starts a download. That method,
 * along with showToast, pause and resume, does nothing until createDownload has set the manager.
 */
package com.drarovo.floatviewfinaldemo;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.elrofen.myhttp.HttpTools;
import com.elrofen.myhttp.VolleyListener;
import com.drarovo._float.DataController;
import com.drarovo.floatviewfinaldemo.activity.WebLoginActivity;
import com.drarovo.floatviewfinaldemo.bean.entity.EntityApk;
import com.drarovo.floatviewfinaldemo.bean.entity.EntityUser;
import com.drarovo.floatviewfinaldemo.dialog.ImageViewDialog;
import com.drarovo.floatviewfinaldemo.dialog.WebDialog;
import com.drarovo.floatviewfinaldemo.utils.SPUtils;
import com.belrador.mydownload.AppDownloadManager;
import com.belrador.mydownload.tools.MyDownloadUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class StartUtils {
    private ChangeDataListener listener;
    private final static int PermissionRequestCode = 1011;
    private AppDownloadManager manager;
    private WeakReference<Context> weakReference;
    private String pic;
    private String wechat_grup;

    /**
     * Ends with the client_id parameter; getUserCenter appends the app id.
     */
    private String userCenter = "https://www.game-portal.example/open/oauth2/authorize?response_type=code&redirect_uri=https%3a%2f%2fwww.game-portal.example%2f&state=xyz&client_id=";
    /**
     * Ends with the code parameter; SaveToken appends the code, the client id and the client
     * secret.
     */
    private String userCheckUrl = "https://www.game-portal.example/open/oauth2/token?grant_type=authorization_code&redirect_uri=https%3a%2f%2fwww.game-portal.example%2f&code=";

    /**
     * Inner is loaded on the first call, so the instance is created lazily, and class
     * initialization makes that creation thread-safe.
     */
    public static StartUtils get() {
        return Inner.INNER;
    }

    public void setChangeDataListener(ChangeDataListener l) {
        this.listener = l;
    }

    private static final class Inner {
        private final static StartUtils INNER = new StartUtils();
    }

    public interface ChangeDataListener {
        /**
         * accessToken is an empty string when the request fails or the response has no token.
         */
        void onLoad(String accessToken, boolean isLogin);

        void finish();
    }


    public void SaveToken(String json, final boolean isLogin) {
        EntityUser user = DataController.get().getGson().fromJson(json, EntityUser.class);
        StringBuffer stringBuffer = new StringBuffer(userCheckUrl);
        // For a code abc the result is the prefix followed by
        // abc&client_id=<appId>&client_secret=<secret>.
        final String url = stringBuffer.append(user.getAuthorization_code()).append("&client_id=").append(DataController.get().getAppId()).append("&client_secret=").append(DataController.get().getAppSecret()).toString();
        // uid is stored before the request, so it is set even if the token exchange fails.
        uid = user.getInfo().getUid();
        HttpTools.get(url, new VolleyListener() {
            @Override
            public void onResponse(String response) {
                String access_token = "";
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString yields an empty string when the key is missing; on a parse error
                    // access_token also stays empty, and onLoad is still called.
                    access_token = jsonObject.optString("access_token", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Requires setChangeDataListener to have been called first.
                listener.onLoad(access_token, isLogin);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network error is reported the same way as a missing token.
                listener.onLoad("", isLogin);
            }
        });
    }


    WebDialog dialog;

    public void dialogDismiss() {
        if(dialog!=null)dialog.dismiss();
    }

    /**
     * With no dialog in use and start type 1, sends a local broadcast with action activity_finish
     * for whatever receiver listens for it.
     */
    public void dialogDismiss(Context context) {
        if (dialog != null) dialog.dismiss();
        else {
            if(mStartActivityType==1){
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("activity_finish"));
            }
        }
    }

    /**
     * Stays -1 until set; webLogin treats 0 as dialog mode and every other value, -1 included, as
     * activity mode.
     */
    int mStartActivityType = -1;

    public void setStartActivityType(int startActivityType){
        mStartActivityType = startActivityType;
    }

    public void DelToken(Context context) {
        // Clears the token in memory and in preferences under key token_, and clears the access
        // token.
        DataController.get().setToken("");
        SPUtils.put(context, "token_", "");
        DataController.get().setAccess_token("");
    }

    private String task;

    public void setTask(String s) {
        task = s;
    }

    public void showImage(NetworkImageView imageView, String url) {
        imageView.setImageUrl(url, HttpTools.getImageLoader());
    }

    public void showImage(NetworkImageView networkImageView, String url, int defaultId) {
        networkImageView.setDefaultImageResId(defaultId);
        networkImageView.setImageUrl(url, HttpTools.getImageLoader());
    }

    public StartUtils() {
    }

    public void createDownload(Context context) {
        this.manager = new AppDownloadManager(context);
        this.manager.setUpdateListener(new AppDownloadManager.OnUpdateListener() {
            @Override
            public void update(int progress, int total, String name) {

            }
        });
    }

    public void downloadApk(String name, String url) {
        // Three cases: a download of this URL is already running; a finished file exists and is
        // installed; otherwise a new download starts.
        if (manager.isDownload(url)) {
            showToast("正在下载,等待安装");
        } else if (MyDownloadUtils.isDownloadFile(manager.getContext(), url)) {
            // The installed file name is the MD5 of the URL plus .apk.
            MyDownloadUtils.installApk(manager.getContext(), MyDownloadUtils.MD5(url) + ".apk");
        } else {
            showToast("正在下载：" + url);
            manager.downloadApk(url, name, name);
        }
    }

    public void downloadApk(EntityApk apk) {
        // With no manager the request is dropped without feedback.
        if (manager == null) {
            return;
        }

        //download_url 字段的特殊值用来区分去向

        if (apk.getDownload_url().equals("0")) {
            //进入用户中心
            webLogin((Activity) manager.getContext(), getUserCenter());
        } else if (apk.getDownload_url().equals("1")) {
            //打开任务页面
            if (!TextUtils.isEmpty(task)) {
                // Opens the task page with isLogin false and the stored start type.
                webLogin((Activity) manager.getContext(), task);
            } else showToast("暂未开通");
        } else if (apk.getDownload_url().equals("2")) {
            //进入微信群去的
            if (!TextUtils.isEmpty(wechat_grup)) {
                showImageDialog(manager.getContext(), wechat_grup);
            } else showToast("暂未开通");
        } else if (apk.getDownload_url().equals("3")) {
            //这里是显示 图片的
            showImageDialog(manager.getContext(), pic);
        } else {
            // The name is passed twice, as in manager.downloadApk above.
            MyDownloadUtils.download(manager, apk.get_package(), apk.getDownload_url(), apk.getName(), apk.getName());
        }

    }

    public void webLogin(final Activity activity, String url, final boolean isLogin, int startActivityType) {
        L.d("RedPacketTools webLogin :");
        if (startActivityType == 0) {
            // The dialog is rebuilt only when none exists or it belongs to another activity. Each
            // new dialog calls listener.finish on dismiss.
            if (dialog == null || dialog.getOwnerActivity() != activity) {
                dialog = startLoginDialog(activity);
                dialog.setOwnerActivity(activity);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.finish();
                    }
                });
            }
            // The login flag is set before showing and loading, so the page loads in that mode.
            dialog.setLogin(isLogin);
            dialog.show();
            dialog.loadUrl(url);
        } else {
            // Request code 3210 is the one onActivityResult checks; the dialog field is not
            // touched in this mode.
            activity.startActivityForResult(new Intent(activity, WebLoginActivity.class).putExtra("url", url).putExtra("isLogin", isLogin), 3210);
            L.d("RedPacketTools webLogin : startActivityForResult 3210");
        }
    }

    public void webLogin(final Activity activity, String url, final boolean isLogin) {
        // Both shorter overloads fall back to the stored start type.
        webLogin(activity, url, isLogin, mStartActivityType);
    }

    public void webLogin(final Activity activity, String url) {
        webLogin(activity, url, false, mStartActivityType);
    }

    public WebDialog getDialog() {
        return dialog;
    }

    public String uid;

    private void showToast(String s) {
        if (manager != null) {
            // Toasts use the manager's context, so nothing is shown before createDownload.
            Toast.makeText(manager.getContext(), s, Toast.LENGTH_SHORT).show();
        }
    }

    public void pause() {
        if (manager != null) {
            // pause and resume unbind and rebind the download manager; both are no-ops without
            // one.
            manager.unBind();
        }
    }

    public void resume() {
        if (manager != null)
            manager.bind();
    }

    public static class L {
        public static void d(String msg) {
            // Every message goes out under the single tag nd_Json.
            Log.d("nd_Json", msg);
        }

        public static void d(String name, String msg) {
            Log.d("nd_Json", name + ":" + msg);
        }
    }

    private void showImageDialog(Context context, String url) {
        new ImageViewDialog(context, url).show();
    }

    public String getUserCenter() {
        return userCenter + DataController.get().getAppId();
    }

    public WebDialog startLoginDialog(Context activity) {
        return new WebDialog(activity);
    }

    private void requestPermission(Activity activity) {
        // The overlay permission screen exists from API 23; on older versions nothing is started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, PermissionRequestCode);
        }
    }

    public void onActivityResult(Activity activity, int requestCode) {
        // On return from the WebLoginActivity request, the caller is closed when no access token
        // was obtained; the result code is ignored.
        if (requestCode == 3210) {
            if(TextUtils.isEmpty(DataController.get().getAccess_token())){
                activity.finish();
            }
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode) {
        // Same check as the two-argument version, with the result code also logged.
        L.d("RedPacketTools requestCode:" + requestCode + "  resultCode:" + resultCode);
        if (requestCode == 3210) {
            if(TextUtils.isEmpty(DataController.get().getAccess_token())){
                activity.finish();
            }
        }
    }

    public void setWeChatGrup(String wechat_grup) {
        this.wechat_grup = wechat_grup;
    }

    private String ranking;

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public void setNoticePic(String pic) {
        this.pic = pic;
    }

}
