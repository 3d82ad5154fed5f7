/*
 * Fetches custom ad data in the background and reports it to an ADInterface. onPreExecute cancels
 * when the activity is missing or finishing. doInBackground asks NDAPI.getADVideo using the
 * channel id and falls back to an empty string on any exception. onPostExecute turns the server's
 * key/value list into a flat JSON object passed to ADGetSuccess. Empty results, incomplete data,
 * parse errors and cancellation all call ADGetFailed(0), while an activity that is finishing at
 * post time gets no callback.
 */
package com.mobile.fps.cmstrike.yn.com.ad;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.mobile.fps.cmstrike.yn.com.utils.L;
import com.mobile.fps.cmstrike.yn.com.utils.SystemUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class ADGetTask extends AsyncTask<String,Integer,String> {
    public ADInterface adInterface;

    public ADGetTask(ADInterface adInterface, Activity act) {
        this.adInterface = adInterface;
        this.act=act;
    }

    public Activity act;

    @Override
    protected void onPreExecute() {
        // Cancelling here keeps doInBackground from running and routes to onCancelled, so the
        // listener still hears ADGetFailed(0).
        if (act == null || act.isFinishing()) {
            cancel(true);
        }
    }

    @Override
    protected String doInBackground(String... strings) {
        String s = "";
        try {
            s = NDAPI.getADVideo(act, SystemUtil.getChannelid(act.getApplication()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        adInterface.ADGetFailed(0);
    }

    @Override
    protected void onPostExecute(String result) {
        // If the activity closed during the fetch, the result is dropped without any callback.
        if (act == null || act.isFinishing() || isCancelled()) {
            return;
        }
            if (result == null || result.equals("")) {
                adInterface.ADGetFailed(0);
            } else {
                try {
                    L.d("jwh adtask result1 == " + result);
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    String icon_url = "";
                    String video_url = "";
                    String apk_url = "";
                    // Each entry is a {"key":...,"value":...} object. Unknown keys are ignored and
                    // a repeated key keeps its last value. A non-object entry or a non-string
                    // value throws and ends in ADGetFailed(0).
                    for (int i = 0; i < jsonArray.length();  i++) {
                        JSONObject object = (JSONObject) jsonArray.get(i);
                        if ("dj_ad_pic".equals(object.get("key"))) {
                            icon_url = (String) object.get("value");
                        } else if ("dj_ad_video".equals(object.get("key"))) {
                            video_url = (String) object.get("value");
                        } else if ("dj_ad_package".equals(object.get("key"))) {
                            apk_url = (String) object.get("value");
                        }
                    }
                    // All three values are required; one empty value fails the whole ad.
                    if (TextUtils.isEmpty(icon_url) || TextUtils.isEmpty(video_url) || TextUtils.isEmpty(apk_url)) {
                        L.d("jwh adtask ADGetFailed == " + result);
                        adInterface.ADGetFailed(0);
                        return;
                    }
                    // Example: data
                    // [{"key":"dj_ad_pic","value":"p"},{"key":"dj_ad_video","value":"v"},{"key":"dj_ad_package","value":"k"}]
                    // becomes {"dj_ad_pic":"p","dj_ad_video":"v","dj_ad_package":"k"}.
                    JSONObject result_success_jsonObject = new JSONObject();
                    result_success_jsonObject.put("dj_ad_pic", icon_url);
                    result_success_jsonObject.put("dj_ad_video", video_url);
                    result_success_jsonObject.put("dj_ad_package", apk_url);
                    L.d("jwh adtask ADGetSuccess == " + result_success_jsonObject);
                    adInterface.ADGetSuccess(result_success_jsonObject.toString());
                } catch (Exception e) {
                    L.d("jwh adtask ADGetFailed catch == " + e);
                    adInterface.ADGetFailed(0);
                    e.printStackTrace();
                }
            }
    }
}
