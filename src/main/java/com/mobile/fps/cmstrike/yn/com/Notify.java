/*
 * Forwards Java-side events to Unity. Every message method ends in SendToUnity, which calls
 * UnityPlayer.UnitySendMessage on the GameObject named by PLATFORM with a Unity method name and a
 * string payload. Payloads are "", fixed flags such as "0"/"1", caller strings passed through
 * unchanged, or JSON text built with org.json. The nested classes only group these static senders
 * and hold no state. A failure in the Unity call is caught inside SendToUnity, so no caller sees
 * an exception.
 */
package com.mobile.fps.cmstrike.yn.com;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.mobile.fps.cmstrike.yn.com.utils.L;
import com.quaveren.base.api.util.DeviceTool;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class Notify {
    /**
     * This is the receiving GameObject name for every message. It is a non-final static, so
     * reassigning it redirects all later sends.
     */
    public static String PLATFORM = "Platform";

    /**
     * The Unity send runs before the L.send2Unity log. If the send throws, the log line is skipped
     * and only the stack trace and a debug message remain.
     */
    public static void SendToUnity(String gameObject, String methodName,String message) {
        try {
            UnityPlayer.UnitySendMessage(gameObject,methodName,message);
            L.send2Unity( gameObject+ "-" + methodName+ "-" +message);
        }
        catch (Exception e) {
            e.printStackTrace();
            Log.d("Unity","与Unity通信失败");

        }
    }
    //退出
    public static void toExit(){

        SendToUnity(PLATFORM,"PlatformExitCallback","");
    }
    //外挂
    public static void toWaigua(){

        SendToUnity(PLATFORM,"detectiveWaigua","");
    }
    //重生成功
    public static void toRegengOk(){
        SendToUnity(PLATFORM,"regenwancheng","");

    }

    //不需要重生
    public static void toNoRegeng(){
        SendToUnity(PLATFORM,"NoNeedRegen","");
        L.d("PlatFormRegen_toNoRegeng");
    }

    public static void toPackageName(String package_name){
        SendToUnity(PLATFORM,"getPackageNameCallback",package_name);

    }


    //给到appHomeCallback  0在前台 1在后台
    public static void toOnResume(){
        SendToUnity(PLATFORM,"appHomeCallback","0");
    }

    public static void toBackground(){
        SendToUnity(PLATFORM,"appHomeCallback","1");



    }

    //发送蓝牙名给Unity
public static void toBluetoothName(String sendName){
   SendToUnity(PLATFORM,"getBluetoothName",sendName);
}

//蓝牙连接没
    public static void toIsLinkBluetoothHand(int state)
    {
        // The int is sent as decimal text, so state 1 arrives in Unity as "1".
        Notify.SendToUnity(Notify.PLATFORM, "IsLinkBluetoothHand", String.valueOf(state));
    }
    //联网提示
    public static void toConnect(String num){
        SendToUnity(PLATFORM,"PlatformWifior4G", num);


    }
    //手机电量提示传到c#去
    public static void toBattery(String num){
        SendToUnity(PLATFORM,"PlatformPower", num);
    }

    //登陆成功
    public static void toLoginSuccess(String num){
        SendToUnity(PLATFORM,"PlatformLoginSuccessCallback", num);
    }

    /**
     * Builds a JSON object with "result" and "value" keys; for example, getModel(0, "ok") gives
     * result 0 and value "ok". With org.json, a null value drops the "value" key, and any
     * exception returns "", which callers treat as "send nothing".
     */
    public static String getModel(int result, String value){
        JSONObject model = new JSONObject();
        try {
            model.put("result",result);
            model.put("value",value);
        } catch (Exception e) {
            return "";
        }
        return model.toString();
    }

    public static class OpenWindow
    {
        public static void PlatformRecord(String Index)
        {
            Notify.SendToUnity(Notify.PLATFORM, "PlatformRecord", Index);
        }
    }

    /**----------------------------官方SDK部分-------------------------*/
    public static class SDK{
        public static void fbid(String fbid) {
            SendToUnity(PLATFORM,"PlatformFacebookInfo",fbid);
        }
    }

    public static class Login{

        /**
         * A null or empty session becomes "", so "token" is always present. Other null arguments
         * make org.json drop their key. Because exceptions are swallowed, whatever fields were
         * added before a failure are still sent.
         */
        public static void loginSuccess(String userID,String channelID,String session, String gameId) {
            //自己拼装
            JSONObject tojson = new JSONObject();
            try {
                tojson.put("uid",userID);
                tojson.put("channelid",channelID);
                tojson.put("token",TextUtils.isEmpty(session)?"":session);
                tojson.put("gameid",gameId);

            } catch (Exception e) {

            }

            SendToUnity(PLATFORM,"PlatformLoginSuccessCallback", tojson.toString());
        }

        /**
         * Adds "guest" ("1" or "0") and "deviceid" to the four-argument payload. deviceid is ""
         * when DeviceTool.fanshe() returns null, and otherwise whatever DeviceTool.getIMEI returns
         * for that application.
         */
        public static void loginSuccess(String userID,String channelID,String session, String gameId,boolean isguest) {
            //自己拼装
            JSONObject tojson = new JSONObject();
            try {
                tojson.put("uid",userID);
                tojson.put("channelid",channelID);
                tojson.put("token",TextUtils.isEmpty(session)?"":session);
                tojson.put("gameid",gameId);
                tojson.put("guest",isguest?"1":"0");
                Application application = DeviceTool.fanshe();
                String deviceId;
                if(application == null){
                    deviceId = "";
                }else {
                    deviceId = DeviceTool.getIMEI(application);
                }
                tojson.put("deviceid",deviceId);

            } catch (Exception e) {

            }

            SendToUnity(PLATFORM,"PlatformLoginSuccessCallback", tojson.toString());

    }

    /**
     * Sends the same fields as the four-argument loginSuccess, plus the channel ID repeated under
     * "channelid2". It targets the same Unity callback, so the Unity side receives several payload
     * shapes on PlatformLoginSuccessCallback.
     */
    public static void loginSuccess2(String userID,String channelID,String session, String gameId) {
        //自己拼装
        JSONObject tojson = new JSONObject();
        try {
            tojson.put("uid",userID);
            tojson.put("channelid",channelID);
            tojson.put("token",TextUtils.isEmpty(session)?"":session);
            tojson.put("gameid",gameId);
            tojson.put("channelid2",channelID);

        } catch (Exception e) {

        }
        SendToUnity(PLATFORM,"PlatformLoginSuccessCallback", tojson.toString());

    }

        /**
         * Sends only when getModel produced text, so a JSON build failure silently drops the
         * callback. exit, loginOut and Pay.callback follow the same rule.
         */
        public static void loginFail(int result, String value) {
        String data = getModel(result,value);
        if (!TextUtils.isEmpty(data)) {
            SendToUnity(PLATFORM,"PlatformLoginFailCallback",data);
        }
    }

        public static void exit(int result, String value) {
            String data = getModel(result,value);
            if (!TextUtils.isEmpty(data)) {
                SendToUnity(PLATFORM,"PlatformExitGameCallback",data);
            }
        }

        /**
         * Always reports "1"; this class has no failure variant of the init callback.
         */
        public static void sdkInit() {
                SendToUnity(PLATFORM,"PlatformSDKInitCallback","1");
        }

        public static void loginOut(int result, String value) {
            String data = getModel(result,value);
            if (!TextUtils.isEmpty(data)) {
                SendToUnity(PLATFORM,"PlatformLogoutCallback",data);
            }
        }
    }

    public static class Pay{
        public static void callback(int result, String value) {
            String data = getModel(result,value);
            if (!TextUtils.isEmpty(data)) {
                SendToUnity(PLATFORM,"PlatformPayCallback",data);
            }
        }
        public static void StandAlonePayCallBack(String message)
        {
            Notify.SendToUnity(Notify.PLATFORM, "PlatformStandAlonePayCallBack", message);
        }

        /**
         * Unlike the login senders, a JSON failure here prints the error and returns without
         * sending. Success uses the same Unity method as callback, but with productId/price keys
         * instead of result/value.
         */
        public static void UCCallback(String produceID,String money) {
            //自己拼装
            JSONObject tojson = new JSONObject();
            try {
                tojson.put("productId",produceID);
                tojson.put("price",money);
            } catch (Exception e) {
                e.printStackTrace();
                return ;
            }
            SendToUnity(PLATFORM,"PlatformPayCallback",tojson.toString());


        }
    }

    public static class AD{

        //广告回调发送给unity
        public static void PlatformAdReward()
        {
            Notify.SendToUnity(Notify.PLATFORM, "PlatformAdReward", "");
        }



        //广告开关，要不要显示
        public static void PlatformAdEnable(int enable)
        {
            // The int flag is sent as decimal text, so 0 becomes "0" and 1 becomes "1".
            Notify.SendToUnity(Notify.PLATFORM, "PlatformAdEnable", String.valueOf(enable));
        }

        //带有ID的广告
        public static void PlatformAdRewardWithID(int pPos)
        {
            // Concatenating with "" turns the int into decimal text, so position 3 arrives as "3".
            Notify.SendToUnity(Notify.PLATFORM, "PlatformAdRewardWithID", pPos+"");
        }

        //定向广告
        public static void PlatformTargetVedio(String LevelIndex)
        {
            Notify.SendToUnity(Notify.PLATFORM, "PlatformTargetVedio", LevelIndex);
        }

        //带参广告回调
        public static void PlatformActivityADRew(String adtype)
        {
            Notify.SendToUnity(Notify.PLATFORM, "PlatformActivityADRew", adtype);
        }

        public static void PlatformAdRewardToutiaoShare()
        {
            Notify.SendToUnity(Notify.PLATFORM, "PlatformAdRewardToutiaoShare", "");
        }

        public static void PlatformActivityAd(String message)
        {
            Notify.SendToUnity(Notify.PLATFORM, "PlatformActivityAd", message);
        }

        //广告类型提示
        public static void PlatformGGtype(String isTurn){
            SendToUnity(PLATFORM,"PlatformGGtype",isTurn);
        }

    }
    public static class Role {
        public static void gameId(String value) {
            SendToUnity(PLATFORM,"PlatformGetGameid",value);
        }
    }

    //麦克风权限开启
    public static class YaYa{
        public static void micPrmOn() {
            SendToUnity(PLATFORM,"PlatformMicrophone","1");
        }
        //麦克风权限关闭
        public static void micPrmOff() {
            SendToUnity(PLATFORM,"PlatformMicrophone","0");
        }

    }
    public static class Complain{
        public static void toCheat() {
            SendToUnity(PLATFORM,"PlatformSDKtoCheat","");
        }
    }
    public static class KH{
        public static void serverCode(String code){
            Notify.SendToUnity(Notify.PLATFORM, "PlatformKHServerCodeCallback", code);
        }
    }
    /**----------------------------C#收到信息通知SDK部分-----------------------*/
    public static class Guest
    {

        public static void PlatformBingdedCallback(String result)
        {
            Notify.SendToUnity(Notify.PLATFORM, "PlatformBingdedCallback", result);
        }
    }

}
