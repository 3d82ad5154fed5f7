/*
 * Checks that every Notify entry point sends exactly one message to Unity's Platform object, with
 * the expected method name and string value. check clears the static UnityPlayer.MESSAGES list,
 * runs one call and compares the whole list, so any extra, missing or reordered message fails. The
 * login and result tests also pin the exact JSON text, including key order, null handling and the
 * device id from DeviceTool.
 */
package com.mobile.fps.cmstrike.yn.com;

import com.quaveren.base.api.util.DeviceTool;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** Each Notify call reaches Unity's Platform object with its method name and message. */
@RunWith(RobolectricTestRunner.class)
public class NotifyTest {

    private static void check(Runnable call, String method, String value) {
        UnityPlayer.MESSAGES.clear();
        call.run();
        // The expected value is a one-element list holding a [object, method, value] triple.
        assertEquals(Arrays.asList(Arrays.asList("Platform", method, value)), UnityPlayer.MESSAGES);
    }

    @Test
    public void everyCallbackReachesUnity() {
        // Callbacks without arguments send an empty string as the value.
        check(Notify::toExit, "PlatformExitCallback", "");
        check(Notify::toWaigua, "detectiveWaigua", "");
        check(Notify::toRegengOk, "regenwancheng", "");
        check(Notify::toNoRegeng, "NoNeedRegen", "");
        check(() -> Notify.toPackageName("p"), "getPackageNameCallback", "p");
        // Resume and background share one method and differ only by "0" versus "1".
        check(Notify::toOnResume, "appHomeCallback", "0");
        check(Notify::toBackground, "appHomeCallback", "1");
        check(() -> Notify.toBluetoothName("b"), "getBluetoothName", "b");
        // Integer arguments arrive as their decimal string, as "1" here.
        check(() -> Notify.toIsLinkBluetoothHand(1), "IsLinkBluetoothHand", "1");
        check(() -> Notify.toBattery("50"), "PlatformPower", "50");
        check(() -> Notify.toLoginSuccess("x"), "PlatformLoginSuccessCallback", "x");
        check(() -> Notify.OpenWindow.PlatformRecord("3"), "PlatformRecord", "3");
        check(() -> Notify.SDK.fbid("f"), "PlatformFacebookInfo", "f");
        check(() -> Notify.Pay.StandAlonePayCallBack("s"), "PlatformStandAlonePayCallBack", "s");
        check(Notify.AD::PlatformAdReward, "PlatformAdReward", "");
        check(() -> Notify.AD.PlatformAdEnable(1), "PlatformAdEnable", "1");
        check(() -> Notify.AD.PlatformActivityADRew("k"), "PlatformActivityADRew", "k");
        check(Notify.AD::PlatformAdRewardToutiaoShare, "PlatformAdRewardToutiaoShare", "");
        check(() -> Notify.AD.PlatformActivityAd("a"), "PlatformActivityAd", "a");
        check(() -> Notify.AD.PlatformGGtype("1"), "PlatformGGtype", "1");
        check(() -> Notify.Role.gameId("g"), "PlatformGetGameid", "g");
        // Microphone on and off share PlatformMicrophone, with "1" and "0".
        check(Notify.YaYa::micPrmOn, "PlatformMicrophone", "1");
        check(Notify.YaYa::micPrmOff, "PlatformMicrophone", "0");
        check(Notify.Complain::toCheat, "PlatformSDKtoCheat", "");
        check(() -> Notify.KH.serverCode("c"), "PlatformKHServerCodeCallback", "c");
        check(() -> Notify.Guest.PlatformBingdedCallback("r"), "PlatformBingdedCallback", "r");
    }

    @Test
    public void loginJsonVariants() {
        // The expected device id is read from the same DeviceTool call, so the JSON matches
        // whatever the Robolectric device reports.
        String id = DeviceTool.getIMEI(RuntimeEnvironment.getApplication());
        // A null token becomes "" and guest true becomes "1". The keys appear as uid, channelid,
        // token, gameid, guest, deviceid.
        check(() -> Notify.Login.loginSuccess("u", "c", null, "g", true), "PlatformLoginSuccessCallback",
                "{\"uid\":\"u\",\"channelid\":\"c\",\"token\":\"\",\"gameid\":\"g\",\"guest\":\"1\",\"deviceid\":\"" + id + "\"}");
        check(() -> Notify.Login.loginSuccess("u", "c", "t", "g", false), "PlatformLoginSuccessCallback",
                "{\"uid\":\"u\",\"channelid\":\"c\",\"token\":\"t\",\"gameid\":\"g\",\"guest\":\"0\",\"deviceid\":\"" + id + "\"}");
        // loginSuccess2 leaves out guest and deviceid and repeats the channel as channelid2.
        check(() -> Notify.Login.loginSuccess2("u", "c", "t", "g"), "PlatformLoginSuccessCallback",
                "{\"uid\":\"u\",\"channelid\":\"c\",\"token\":\"t\",\"gameid\":\"g\",\"channelid2\":\"c\"}");
    }

    @Test
    public void resultCallbacksSendModel() {
        check(() -> Notify.Login.loginFail(-1, "cancel"), "PlatformLoginFailCallback", "{\"result\":-1,\"value\":\"cancel\"}");
        check(() -> Notify.Login.exit(0, "ok"), "PlatformExitGameCallback", "{\"result\":0,\"value\":\"ok\"}");
        // Here a null value drops the value key entirely, while loginSuccess turns a null token
        // into "".
        check(() -> Notify.Login.loginOut(1, null), "PlatformLogoutCallback", "{\"result\":1}");
        check(() -> Notify.Pay.callback(0, "o1"), "PlatformPayCallback", "{\"result\":0,\"value\":\"o1\"}");
        // UCCallback uses the same method name as Pay.callback but sends productId and price
        // instead of result and value.
        check(() -> Notify.Pay.UCCallback("p1", "6"), "PlatformPayCallback", "{\"productId\":\"p1\",\"price\":\"6\"}");
    }
}
