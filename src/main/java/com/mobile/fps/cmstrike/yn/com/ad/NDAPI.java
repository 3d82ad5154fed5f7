/*
 * Builds the game client's requests to its backend services and hands them to the Http helpers
 * inherited from NDBaseHttpUtils. Most methods read an endpoint URL from ResUtil.getString by key,
 * or take one from the caller. They then either append query parameters for a GET or fill a
 * JSONObject for a POST. Signed calls take the current time in whole seconds and send an MD5
 * digest of that time joined with a secret, so the server can recompute it; the concatenation
 * order in each digest must match the server's. Results come back as the raw response string,
 * usually null when the helpers give up.
 */
package com.mobile.fps.cmstrike.yn.com.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.mobile.fps.cmstrike.yn.com.utils.L;
import com.quaveren.base.api.util.ResUtil;
import com.mobile.fps.cmstrike.yn.com.utils.SystemUtil;
import com.quaveren.base.api.util.DeviceTool;

import org.json.JSONObject;

import java.net.URLEncoder;

public class NDAPI extends NDBaseHttpUtils implements NDHttpConfig {

    /**
     * Shorthand for the two-argument form with key API_HEAD; it returns the looked-up string and
     * makes no request.
     */
    public static String getApiHead(Context context) {
        return getApiHead(context, "API_HEAD");
    }

    public static String getApiHead(Context context, String key) {
        return ResUtil.getString(context, key);
    }

    /**
     * GET on the API_UPDATE URL with package, version code, channel, PLATFORM and the API_ENV
     * value as query parameters, appended without URL encoding. The 5000 ms timeout applies only
     * when CmswatConfig.dns is false, since Http.getUpdate otherwise uses its own timeouts and a
     * host-rewriting retry.
     */
    public static String getUpdate(Context context, String packageName, int version, String channelId) throws Exception {
        String productServer = ResUtil.getString(context, "API_ENV");
        String requestUrl = ResUtil.getString(context, "API_UPDATE") +
                "?packagename=" + packageName + "&versioncode=" + version + "&channelid=" + channelId + "&platform=" + PLATFORM + "&product=" + productServer;
        return Http.getUpdate(context, requestUrl, 5000);
    }

    /**
     * Same query as the overload above, but sent to the caller's URL instead of the API_UPDATE
     * one.
     */
    public static String getUpdate(Context context, String packageName, int version, String channelId, String url) throws Exception {
        String productServer = ResUtil.getString(context, "API_ENV");
        String requestUrl = url +
                "?packagename=" + packageName + "&versioncode=" + version + "&channelid=" + channelId + "&platform=" + PLATFORM + "&product=" + productServer;
        return Http.getUpdate(context, requestUrl, 5000);
    }

    /**
     * Uses different parameter names (package, version) and omits channel, platform and product.
     */
    public static String getUpdateWACF(Context context, String packageName, int version, String url) throws Exception {
        String requestUrl = url +
                "?package=" + packageName + "&version=" + version;
        Log.e("jwh", "Httprequest + getUpdate url == " + requestUrl);
        return Http.getUpdate(context, requestUrl, 5000);
    }

    public static String getGsidEventSwitch(Context context, String GSID) throws Exception {
        // Current milliseconds have 13 digits, so the first 10 are whole seconds, e.g.
        // 1234567890123 becomes 1234567890.
        String timestamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);
        JSONObject job = new JSONObject();
        L.d("jwh ResUtil.getString(context, \"API_SERVER_ID\") == " + ResUtil.getString(context, "API_SERVER_ID"));
        // The server id comes from API_SERVER_ID only when API_ENV reads exactly "1"; any other
        // value sends the fixed id.
        job.put("idServer", ResUtil.getString(context, "API_ENV").equals("1") ?
                ResUtil.getString(context, "API_SERVER_ID") : "100068");
        job.put("eid", "50");
        job.put("time", timestamp);
        job.put("sid", GSID);
        // The signature is the MD5 of the seconds string followed by the secret, so time and
        // appkey must come from the same timestamp.
        job.put("appkey", DeviceTool.MD5(timestamp + "YOUR_API_SECRET"));
        String url = ResUtil.getString(context, "API_GSID_EVENT_SWITCH");
        L.d("jwh url == " + url);
        // Calls the four-argument post directly, skipping the dns check and retry; with a positive
        // timeout of 2000 ms a non-JSON reply throws to the caller instead of returning null.
        String result = Http.post(context, url, job.toString(), 2000);
        L.d("jwh result == " + result);
        return result;

    }

    /**
     * code[0] must hold an id=N entry and code[1] a name= entry; an array shorter than two throws.
     */
    public static String getCheat(Context context, String[] code, String openid) throws Exception {
        L.d("getCheat now = ");
        String timestamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);
        String appkey = DeviceTool.MD5(timestamp + "YOUR_API_SECRET");
        String baseUrl = ResUtil.getString(context, "API_CHEAT_PHP");
        String type = "";
        // Maps the reported id to a fixed detection label; ids other than 3, 5, 6, 7 and 11 leave
        // the label empty, so defense_type is sent blank.
        if ("id=3".equals(code[0])) {
            type = "修改器检测";
        } else if ("id=5".equals(code[0])) {
            type = "虚拟机检测——2&2.5层";
        } else if ("id=6".equals(code[0])) {
            type = "虚拟机检测——3层";
        } else if ("id=7".equals(code[0])) {
            type = "变速器检测";
        } else if ("id=11".equals(code[0])) {
            type = "so文件被替换";
        }
        // Only the label is URL-encoded, because it holds non-ASCII text; openid and the package
        // name are appended as they are.
        String requestUrl = baseUrl +
                "?appkey=" + appkey +
                "&time=" + timestamp +
                "&openid=" + openid +
                "&defense_type=" + URLEncoder.encode(type, "UTF-8") +
                "&package=" + code[1].replace("name=", "");
        L.d("getCheat url = " + requestUrl);
        // Goes through Http.get, so a 10000 ms timeout and the dns-dependent retry apply, and
        // failure yields null.
        String result = Http.get(context, requestUrl);
        L.d("getCheat result = " + result);
        return result;
    }

    /**
     * Account endpoints whose URL and signing secret both come from the caller.
     */
    public static class ACCOUNT {
        public static String regist(Context context, String url, String gamesecret, String gameid, String mcode) throws Exception {

            JSONObject job1 = new JSONObject();

            String timestamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);
            job1.put("gameid", gameid);
            job1.put("mcode", mcode);
            job1.put("timestamp", timestamp);
            // Digest order is gameid, seconds, secret; changing it would break the server-side
            // check.
            job1.put("appkey", DeviceTool.MD5(gameid + timestamp + gamesecret));

            return Http.post(context, url, job1.toString());
        }

        /**
         * The password is placed in the JSON body as given, and the digest covers username,
         * gameid, seconds and secret in that order.
         */
        public static String login(Context context, String url, String gamesecret, String gameid, String name, String password) throws Exception {

            JSONObject job1 = new JSONObject();

            String timestamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);
            job1.put("username", name);
            job1.put("password", password);
            job1.put("gameid", gameid);
            job1.put("timestamp", timestamp);
            job1.put("appkey", DeviceTool.MD5(name + gameid + timestamp + gamesecret));

            return Http.post(context, url, job1.toString());
        }
    }

    /**
     * GET on the API_DLL URL; the package name comes from the activity and the product value from
     * API_ENV, with none of the parameters encoded.
     */
    public static String getDll(Activity act, String type, String area, int version, String version2, int App_version) throws Exception {
        return Http.get(act, ResUtil.getString(act, "API_DLL") +
                "?platform=" + PLATFORM +
                "&type=" + type +
                "&area=" + area +
                "&version=" + version +
                "&version2=" + version2 +
                "&pack=" + act.getPackageName() +
                "&apkversioncode=" + App_version +
                "&product=" + ResUtil.getString(act, "API_ENV"));
    }

    /**
     * Plain GET on the API_WAIGUA URL with no parameters.
     */
    public static String getWaiGua(Context context) {
        return Http.get(context, ResUtil.getString(context, "API_WAIGUA"));
    }


    public static String getADVideo(Context context, String GSID) throws Exception {
        String timestamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);
        JSONObject job = new JSONObject();
        L.d("jwh ResUtil.getString(context, \"API_SERVER_ID\") == " + ResUtil.getString(context, "API_SERVER_ID"));
        // Same server-id choice as getGsidEventSwitch; id is reused for the query string below.
        String id = ResUtil.getString(context, "API_ENV").equals("1") ?
                ResUtil.getString(context, "API_SERVER_ID") : "100068";
        job.put("idServer", ResUtil.getString(context, "API_ENV").equals("1") ?
                ResUtil.getString(context, "API_SERVER_ID") : "100068");
        job.put("eid", "50");
        job.put("time", timestamp);
        job.put("sid", GSID);
        job.put("appkey", DeviceTool.MD5(timestamp + "YOUR_API_SECRET"));
        // The request sends only idServer and sid, as query parameters of a GET.
        String url = ResUtil.getString(context, "API_AD_CUSTURM_SWITCH") + "?idServer=" + id + "&sid=" + GSID;
        L.d("jwh url == " + url);
        String result = Http.get(context, url);
        L.d("jwh result == " + result);
        return result;
    }

    /**
     * Payment calls that post JSON to an endpoint URL passed in by the caller.
     */
    public static class Pay {
        //获取CP订单信息
        public static String getTempOrder(Context context, String PAY_TEMP_ORDERS, String sdkuserid, String roleid, String serverid, String productid, String ext) throws Exception {
            // Package name and channel id identify the build; this body carries no timestamp or
            // appkey.
            JSONObject job = new JSONObject();
            job.put("packagename", context.getPackageName());
            job.put("channelid", SystemUtil.getChannelid(context));


            job.put("sdkuserid", sdkuserid);
            job.put("playerid", roleid);
            job.put("serverid", serverid);
            job.put("productid", productid);
            job.put("ext", ext);
            return Http.post(context, PAY_TEMP_ORDERS, job.toString());
        }

        /**
         * 漏点协议
         */
        public static String getLeakagelip(Context context, String PAY_LEAKAGE_POINT, String sdkuserid, String roleid, String serverid, String goodsid, String amount, String merreserv) throws Exception {
            L.d("jwh url = " + PAY_LEAKAGE_POINT);
            JSONObject job = new JSONObject();
            job.put("packagename", context.getPackageName());
            job.put("channelid", SystemUtil.getChannelid(context));

            job.put("sdkuserid", sdkuserid);
            job.put("playerid", roleid);
            job.put("serverid", serverid);
            // The goods id is sent under the productid key, and the amount goes under price
            // further down.
            job.put("productid", goodsid);
            String time = String.valueOf(System.currentTimeMillis()).substring(0, 10);
            job.put("time", time);
            // Signed like the other calls: MD5 of the seconds string plus the secret.
            job.put("appkey", DeviceTool.MD5(time + "YOUR_API_SECRET"));
            job.put("price", amount);
            job.put("ext", merreserv);
            L.d("jwh job1 = " + job);
            String result = Http.post(context, PAY_LEAKAGE_POINT, job.toString());
            L.d("jwh result = " + result);
            return result;
        }
    }
}
