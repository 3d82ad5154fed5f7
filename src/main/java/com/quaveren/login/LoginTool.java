/*
 * Wraps the vivo union SDK for a host app. init puts the app id from JSON, and the key and CP id
 * from metadata, into Config, then starts the SDK. Login events arrive through the callback set by
 * registerAccountCallBack and go to an AccountCallBack as JSON. pay builds an order with
 * getOrderBean, signs it through VivoSign and reports the result, while queryOrder registers a
 * handler that re-checks order result events. init must run first so Config and the handler are
 * set.
 */
package com.quaveren.login;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.quaveren.login.pay.OrderBean;
import com.quaveren.login.pay.RoleInfoBean;
import com.quaveren.login.pay.VivoSign;
import com.quaveren.login.pay.VivoSignUtils;
import com.quaveren.login.pay.VivoUnionHelper;
import com.quaveren.login.util.TopOnAdUtils;
import com.vivo.unionsdk.open.OrderResultEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.QueryOrderCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoQueryOrderInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginTool {
    /**
     * Main-thread handler created in init; logout posts its Runnable through it, so it is null
     * until init has run.
     */
    static Handler handler;
    /**
     * Set by getOrderBean on each pay, so only the latest order is kept; a second pay before the
     * first callback replaces the values the -100 query uses.
     */
    private static String cpPayOrderNumber;
    private static String cpOrderAmount;

    /**
     * paySuccess gets the caller's order JSON from pay, but a JSON holding only "price" from
     * queryOrder.
     */
    public interface AccountCallBack {
        void login(JSONObject json);

        void loginFailed();

        void logout();

        void paySuccess(JSONObject json);
    }

    public static void init(Context context, JSONObject json) {
        // Created before the try, so the handler exists even when "appid" is missing.
        handler = new Handler(Looper.getMainLooper());

        try {
            // A missing "appid" throws here, which skips the metadata reads and initSdk; the
            // exception is only logged, leaving the Config fields unset.
            Config.APP_ID = json.getString("appid");
            Log.e("logintool", "appid:" + Config.APP_ID);
            Config.APP_KEY = TopOnAdUtils.getTopOnMetaData(context, "vivo_app_key");
            Config.CP_ID = TopOnAdUtils.getTopOnMetaData(context, "vivo_cp_id");
            Log.e("logintool", "CP_ID:" + Config.CP_ID);
            VivoUnionSDK.initSdk(context, Config.APP_ID, false);
        } catch (JSONException e) {
            Log.e("logintool", "JSONException:" + e);
            e.printStackTrace();
        }
    }

    public static void extraButtonClick() {
    }


    public static void extraButton(Activity activity, boolean isShow) {

    }

    public static void registerAccountCallBack(Activity activity, AccountCallBack listener) {
        // Each SDK account event maps to one listener method, and logout's int code is dropped.
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String userName, String openId, String authToken) {
                JSONObject json = new JSONObject();
                // A failed put is only printed; the listener is still called with whatever fields
                // were added.
                try {
                    json.put("username", userName);
                    json.put("openid", openId);
                    json.put("authToken", authToken);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                listener.login(json);
            }

            @Override
            public void onVivoAccountLogout(int i) {
                listener.logout();
            }

            @Override
            public void onVivoAccountLoginCancel() {
                listener.loginFailed();
            }
        });
    }

    public static void login(Activity activity) {
        VivoUnionSDK.login(activity);
    }

    public static void logout(Context context, Runnable run) {
        // context must be an Activity or this cast throws. The Runnable runs only when the user
        // confirms exit, and cancelling does nothing.
        VivoUnionSDK.exit((Activity) context, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
            }

            @Override
            public void onExitConfirm() {
                // Posted through the main-thread handler rather than run inline in the SDK
                // callback.
                handler.post(run);
            }
        });
    }

    public static void queryOrder(AccountCallBack listener) {
        //注册订单结果事件接收对象
        VivoUnionSDK.registerOrderResultEventHandler(new OrderResultEventHandler() {

            @Override
            public void process(OrderResultInfo orderResultInfo) {
                // The signature covers the same values later given to the builder, plus the fixed
                // version "1.0.0", so both sides must change together.
                HashMap<String, String> params = new HashMap<>();
                params.put("appId", Config.APP_ID);
                params.put("cpId", Config.CP_ID);
                params.put("cpOrderNumber", orderResultInfo.getCpOrderNumber());
                params.put("orderNumber", orderResultInfo.getTransNo());
                params.put("orderAmount", orderResultInfo.getProductPrice());
                params.put("version", "1.0.0");
                String vivoSignature = VivoSignUtils.getVivoSign(params, Config.APP_KEY);
                VivoQueryOrderInfo.Builder builder = new VivoQueryOrderInfo.Builder(vivoSignature);
                builder.appId(Config.APP_ID).cpId(Config.CP_ID).cpOrderNumber(orderResultInfo.getCpOrderNumber())
                        .orderNumber(orderResultInfo.getTransNo()).orderAmount(orderResultInfo.getProductPrice());
                VivoQueryOrderInfo queryOrderInfo = builder.build();
                VivoUnionSDK.queryOrderResult(queryOrderInfo, new QueryOrderCallback() {
                    @Override
                    public void onResult(int code, OrderResultInfo orderResultInfo) {
                        // Only code 0 counts. The listener is told before the completion
                        // notification, and other codes are dropped with no feedback.
                        if (code == 0) {//查询成功，可发放道具

                            JSONObject json = new JSONObject();
                            try {
                                json.put("price", orderResultInfo.getProductPrice());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            listener.paySuccess(json);

                            VivoUnionSDK.sendCompleteOrderNotification(orderResultInfo);
                        }
                    }
                });
            }

        });
    }



    public static void pay(Activity activity, JSONObject json, AccountCallBack listener) {


        // extUid is empty. getOrderBean also refreshes the static order number and amount used by
        // the -100 branch below.
        VivoPayInfo vivoPayInfo = VivoSign.createPayInfo("", getOrderBean(json));
        VivoUnionSDK.payV2(activity, vivoPayInfo, new VivoPayCallback() {

                    @Override
                    public void onVivoPayResult(int code, OrderResultInfo orderResultInfo) {
                        Log.i("logintool", "i: "+ code);
                        Log.i("logintool", "onVivoPayResult: "+orderResultInfo.getTransNo());
                        Log.i("logintool", "CpOrderNumber: "+cpPayOrderNumber);
                        // 0 grants the item, -1 is a user cancel, and -100 means the status is
                        // unknown. Any other code shows a failure toast.
                        if (code == 0) {//支付成功，可发放道具
                            VivoUnionHelper.sendCompleteOrderNotification(orderResultInfo);
                            // Passes on the caller's own input JSON, not data from
                            // orderResultInfo.
                            listener.paySuccess(json);
                        } else if (code == -1) {//取消支付
                            Toast.makeText(activity, "取消支付", Toast.LENGTH_SHORT).show();
                        } else if (code == -100) {//支付状态未知，查询订单
                            Toast.makeText(activity, "未知状态，请查询订单", Toast.LENGTH_SHORT).show();

                            // Queries with the stored order number and amount. A confirmed result
                            // only sends the completion notification and never calls
                            // listener.paySuccess.
                            VivoUnionHelper.queryOrderResult(cpPayOrderNumber, orderResultInfo.getTransNo(), cpOrderAmount, new QueryOrderCallback() {
                                @Override
                                public void onResult(int code, OrderResultInfo orderResultInfo) {
                                    if (code == 0) {//查询成功，可发放道具
                                        VivoUnionHelper.sendCompleteOrderNotification(orderResultInfo);
                                    }
                                }
                            });

                        } else {
                            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
    }

    public static OrderBean getOrderBean(JSONObject json) {
        long now = System.currentTimeMillis();
        // The number is a random UUID string of 36 characters followed by the millisecond clock,
        // so a 13-digit time gives a 49-character id.
        cpPayOrderNumber = UUID.randomUUID() + String.valueOf(now);

        // Each of the three fields falls back to an empty string when its key is missing, and the
        // exception is only printed.
        String orderAmount = "";//商品需要支付的金额
        try {
            orderAmount = json.getString("orderAmount");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cpOrderAmount = orderAmount;

        String productName = "";//商品名称
        try {
            productName = json.getString("productName");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String productDesc = "";//商品描述
        try {
            productDesc = json.getString("productDesc");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The fixed string arguments and the role data are the same on every order.
        return new OrderBean(cpPayOrderNumber, "扩展参数", "",
                orderAmount, //商品需要支付的金额
                productName, //商品名称
                productDesc, //商品描述
                getRoleInfoBean());
    }
    public static RoleInfoBean getRoleInfoBean() {
        // Returns the same seven fixed strings on every call.
        return new RoleInfoBean("用户余额", "用户vip等级", "用户角色等级", "工会", "角色ID",
                "角色名", "区服信息");
    }

}
