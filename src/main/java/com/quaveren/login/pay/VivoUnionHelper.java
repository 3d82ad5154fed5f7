package com.quaveren.login.pay;

import com.quaveren.login.Config;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.QueryOrderCallback;
import com.vivo.unionsdk.open.VivoQueryOrderInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.HashMap;

public class VivoUnionHelper {
    /** Tells vivo the goods of a paid order were delivered. */
    public static void sendCompleteOrderNotification(OrderResultInfo orderResultInfo) {
        VivoUnionSDK.sendCompleteOrderNotification(orderResultInfo);
    }

    /** Queries an order's state with a signed query, as LoginTool.queryOrder does. */
    public static void queryOrderResult(String cpOrderNumber, String orderNumber, String orderAmount,
                                        QueryOrderCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appId", Config.APP_ID);
        params.put("cpId", Config.CP_ID);
        params.put("cpOrderNumber", cpOrderNumber);
        params.put("orderNumber", orderNumber);
        params.put("orderAmount", orderAmount);
        params.put("version", "1.0.0");
        VivoQueryOrderInfo.Builder builder = new VivoQueryOrderInfo.Builder(VivoSignUtils.getVivoSign(params, Config.APP_KEY));
        builder.appId(Config.APP_ID).cpId(Config.CP_ID).cpOrderNumber(cpOrderNumber)
                .orderNumber(orderNumber).orderAmount(orderAmount);
        VivoUnionSDK.queryOrderResult(builder.build(), callback);
    }
}
