/*
 * Checks a server for an app update and, when the server marks it mandatory, shows a prompt that
 * cannot be dismissed. init stores the activity and callback in the process-wide singleton, builds
 * the URL list once, and starts a GetApkUpdate task. The task sends the package name and version
 * code in the background, then parses the reply on the UI thread and reports needUpdate,
 * NoNeedUpdate or updateFail. A forced update opens a TipsDialog whose single button passes the
 * raw reply to clickOk. mUrlIndexCount rotates the URLs across checks and decides how failures are
 * reported.
 */
package com.quaveren.base.api.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.quaveren.base.api.DialogTools;
import com.quaveren.base.api.TipsDialog;
import com.quaveren.base.api.config.BaseApi;
import com.quaveren.base.api.http.HttpRequest;
import com.quaveren.base.api.util.ResUtil;

import java.net.URI;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ForceUpdate {

    public String TAG = "ForceUpdate";

    updatecallback callback;
    Activity act;
    String sp_name = "forceUpdateSP";
    String sp_noneedUpdateVersioncode = "noneedversioncode";

    /**
     * Lazily created by getInstance, which has no locking, so calls should come from one thread.
     */
    public static ForceUpdate instance;
    public static ForceUpdate getInstance() {
        if (instance == null) {
            instance = new ForceUpdate();
        }
        return instance;
    }
    /**
     * Host of the URL picked by the latest check; it keeps its old value when the URL cannot be
     * parsed.
     */
    private String currentHost;
    ArrayList<String> updateUrls;
    /**
     * The URL list is built only on the first call; later calls keep it but replace act and
     * callback. Each call starts one update check on AsyncTask's shared thread pool.
     */
    public void init(Activity act, updatecallback callback) {
        Log.e("jwh","forceUpdate + init");
        this.act = act;
        this.callback = callback;
        // Null only before the first init; later calls reuse the list and do not read the resource
        // again.
        if (updateUrls == null) {
            updateUrls = new ArrayList<>();
            String url0 = ResUtil.getString(act, BaseApi.API.UPDATE);
            // An empty value leaves the list empty; the task then returns an empty result and the
            // check ends in NoNeedUpdate.
            if (!TextUtils.isEmpty(url0)) {
                updateUrls.add(url0);
            }
        }
        // Checks started by overlapping init calls may run in parallel and share mUrlIndexCount
        // and currentHost.
        new GetApkUpdate().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }




    /**
     * Builds the prompt from the raw reply alone; called from onPostExecute, which is already on
     * the UI thread, so runOnUiThread runs it at once.
     */
    public void startUpdateOnUi(String apkUrl, String versionName, int versionCode,  String tips,String result) {
        if (act != null) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startUpdate(result);
                }
            });
        }
    }

    /**
     * Callbacks a check reports: needUpdate or NoNeedUpdate after a parsed reply, updateFail when
     * a failed attempt still leaves URLs, and clickOk with the raw reply when the forced-update
     * button is pressed.
     */
    public interface updatecallback {
        void needUpdate();
        void NoNeedUpdate();
        void startUpdate();

        void updateCancel();

        void clickOk(String result);
        void updateFail();
    }

    /**
     * One update check, created fresh by each init because an AsyncTask runs only once; it reads
     * act, updateUrls and mUrlIndexCount from the enclosing singleton.
     */
    public class GetApkUpdate extends AsyncTask<String, Integer, String> {
        private String updateUrl;

        @Override
        protected void onPreExecute() {
            // Cancelling before the task starts delivers onCancelled instead of onPostExecute.
            if (act == null || act.isFinishing()) {
                cancel(true);
            }
        }

        // 请求更新接口，返回接口数据
        @Override
        protected String doInBackground(String... params) {
            String result_web = "";
            // mUrlIndexCount is still 0 here, so onPostExecute's updateFail resolves to
            // NoNeedUpdate (0 is not less than size 0).
            if (updateUrls.isEmpty()) {
                return result_web;
            }
            // Picks the URL by attempt count, so with two URLs attempts 0, 1 and 2 use indices 0,
            // 1 and 0.
            updateUrl = updateUrls.get(mUrlIndexCount % updateUrls.size());
            try {
                currentHost = URI.create(updateUrl).getHost();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 获取app版本号和包名
            String packagename = act.getPackageName();
            // Stays 0, and 0 is sent, if the package lookup fails.
            int versioncode = 0;
            try {
                PackageManager packageManager = act.getPackageManager();
                PackageInfo packInfo = packageManager.getPackageInfo(packagename, 0);
                versioncode = packInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }

            try {
                Log.e("jwh","forceUpdate + GetApkUpdate + doInBackground updateUrl == "+ updateUrl);
                Log.e("jwh","forceUpdate + GetApkUpdate + doInBackground versioncode == "+ versioncode);
                Log.e("jwh","forceUpdate + GetApkUpdate + doInBackground packagename == "+ packagename);
                // The lower layer catches every exception and returns null instead, which reaches
                // onPostExecute and reports updateFail.
                result_web = HttpRequest.getUpdate(act, packagename, versioncode, updateUrl);
                // Advanced after every request that returns, successful or not, so the next init
                // tries the next URL.
                mUrlIndexCount++;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result_web;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e("jwh","forceUpdate + GetApkUpdate + onPostExecute result1 == "+result);
            // If the activity finished while the request ran, no callback is made at all.
            if (act == null || act.isFinishing()) {
                return;
            }
            // Null or empty means the request failed or no URL was configured.
            if (result != null && !result.equals("")) {
                String apkUrl;
                boolean needforce = false;
                try {
                    // A reply lacking data, data.result or data.apk_url is treated as a failed
                    // attempt.
                    JSONObject json = new JSONObject(result);
                    JSONObject data = json.getJSONObject("data");

                    int checkResult = data.getInt("result");
                    // Only result 1 makes the update mandatory.
                    if(checkResult==1){
                        needforce = true;
                    }
                    apkUrl = data.getString("apk_url");
                } catch (Exception e) {
                    e.printStackTrace();
                    updateFail();
                    return;
                }
                SharedPreferences sp = act.getSharedPreferences(sp_name, Context.MODE_PRIVATE);
                int noneedUpdateCode = sp.getInt(sp_noneedUpdateVersioncode, 0);
                // An empty apk_url means no update, whatever result says.
                if (apkUrl == null || "".equals(apkUrl)) {
                    callback.NoNeedUpdate();
                } else {
                    callback.needUpdate();
                    // A non-mandatory update only calls needUpdate, and no dialog is shown.
                    if (needforce) {
                        startUpdateOnUi(apkUrl, "",  0, "",result);
                    }
                }
            } else {
                updateFail();
            }
        }
    }

    /**
     * Counts completed requests across all inits and is never reset.
     */
    int mUrlIndexCount= 0;

    private void updateFail() {
        // Reports updateFail while attempts are below the list size, otherwise NoNeedUpdate; with
        // one URL, the first failure already gives NoNeedUpdate because the count is 1 by then.
        if(mUrlIndexCount < updateUrls.size()){
            callback.updateFail();
        }else{
            callback.NoNeedUpdate();
        }
    }

    private void startUpdate(String result){
        // Kept only when the reply has no data object; if data exists without note, the note
        // becomes empty.
        String note = "检查到新版本，是否下载更新~";
        String word = "";
        String versionCode = "";
        try {
            JSONObject json = new JSONObject(result);
            // optJSONObject and optString return null or empty instead of throwing, so a partial
            // reply still shows the dialog.
            JSONObject data =  json.optJSONObject("data");
            if (data != null) {
                note = data.optString("note");
                word = data.optString("word");
                versionCode = data.optString("version_code");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The title joins word and version_code with a space, for example "New 12"; the empty
        // cancel label hides cancel and leaves only the update button.
        TipsDialog dialog = new TipsDialog( act)
                .initView(word+" "+versionCode, note, "", "更新")
                .setCustomOnClickListener(new DialogTools.ConfirmDialogInterface() {
            @Override
            public void onConfirmClickListener(DialogInterface dialog) {
                // Closed here because TipsDialog does not dismiss on confirm.
                dialog.dismiss();
                callback.clickOk(result);

            }

            @Override
            public void onCancelClickListener() {

            }
        });
        // Back presses and outside taps cannot close it, so the update button is the only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
