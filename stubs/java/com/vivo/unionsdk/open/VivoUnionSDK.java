/* Stand-in for the vivo union SDK (not the real SDK): sign-in gives a local account, exit confirms, pay and order queries answer unpaid unless a test calls VivoUnionSDK.setPayResult. */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.UUID;

/** Each call is logged under tag "VivoUnionSDK". Callbacks are answered at once on the caller's thread. */
public class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK";
    /** The answer of pay and order queries: 0 paid, -1 cancelled, -100 unknown, other failed. */
    private static int payResult = -2;
    private static String appId;
    private static VivoAccountCallback accountCallback;
    private static OrderResultEventHandler orderHandler;

    /** For tests only: the answer that later pay and order queries give. */
    public static void setPayResult(int code) {
        payResult = code;
    }

    public static void initSdk(Context context, String id, boolean debug) {
        appId = id;
        Log.i(TAG, "initSdk " + id);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    /** Signs in the local account of this app. */
    public static void login(Activity activity) {
        Log.i(TAG, "login");
        if (accountCallback != null) {
            accountCallback.onVivoAccountLogin("local", "local-" + appId, UUID.randomUUID().toString());
        }
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        Log.i(TAG, "exit");
        callback.onExitConfirm();
    }

    public static void payV2(Activity activity, VivoPayInfo info, VivoPayCallback callback) {
        Log.i(TAG, "payV2 " + info.fields);
        callback.onVivoPayResult(payResult, new OrderResultInfo(info.fields.get("cpOrderNumber"),
                "local-" + UUID.randomUUID(), info.fields.get("orderAmount")));
    }

    public static void registerOrderResultEventHandler(OrderResultEventHandler handler) {
        orderHandler = handler;
    }

    public static void queryOrderResult(VivoQueryOrderInfo info, QueryOrderCallback callback) {
        Log.i(TAG, "queryOrderResult " + info.fields);
        callback.onResult(payResult, new OrderResultInfo(info.fields.get("cpOrderNumber"),
                info.fields.get("orderNumber"), info.fields.get("orderAmount")));
    }

    public static void sendCompleteOrderNotification(OrderResultInfo info) {
        Log.i(TAG, "sendCompleteOrderNotification " + info.getCpOrderNumber() + " " + info.getTransNo());
    }
}
