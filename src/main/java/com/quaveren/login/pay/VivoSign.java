/*
 * Builds the signed VivoPayInfo that LoginTool.pay hands to VivoUnionSDK.payV2. getSignature
 * collects the order and role fields into a map and signs it with Config.APP_KEY. createPayInfo
 * then puts that signature and the same fields into the builder. Config must be filled before
 * either call.
 */
package com.quaveren.login.pay;

import com.quaveren.login.Config;
import com.vivo.unionsdk.open.VivoPayInfo;

import java.util.HashMap;

public class VivoSign {
    /**
     * vivo支付v2获取签名
     */
    public static String getSignature(OrderBean orderBean) {
        // The 14 signed keys must match the values createPayInfo sets on the builder. extUid is
        // set on the builder but is not part of the signature.
        HashMap<String, String> params = new HashMap<>();
        params.put("appId", Config.APP_ID);
        params.put("cpOrderNumber", orderBean.getCpOrderNumber());
        params.put("extInfo", orderBean.getExtInfo());
        params.put("notifyUrl", orderBean.getNotifyUrl());
        params.put("orderAmount", orderBean.getOrderAmount());
        params.put("productDesc", orderBean.getProductDesc());
        params.put("productName", orderBean.getProductName());
        params.put("balance", orderBean.getRoleInfoBean().getBalance());
        params.put("vip", orderBean.getRoleInfoBean().getVip());
        params.put("level", orderBean.getRoleInfoBean().getLevel());
        params.put("party", orderBean.getRoleInfoBean().getParty());
        params.put("roleId", orderBean.getRoleInfoBean().getRoleId());
        params.put("roleName", orderBean.getRoleInfoBean().getRoleName());
        params.put("serverName", orderBean.getRoleInfoBean().getServerName());
        return VivoSignUtils.getVivoSign(params, Config.APP_KEY);
    }

    /**
     * vivo支付v2拉起支付的实体
     */
    public static VivoPayInfo createPayInfo(String extUid, OrderBean orderBean) {
        // Signs first, because the builder needs the finished signature alongside the same field
        // values.
        String vivoSignature = getSignature(orderBean);
        return new VivoPayInfo.Builder()
                .setAppId(Config.APP_ID)
                .setCpOrderNo(orderBean.getCpOrderNumber())
                .setExtInfo(orderBean.getExtInfo())
                .setNotifyUrl(orderBean.getNotifyUrl())
                .setOrderAmount(orderBean.getOrderAmount())
                .setProductDesc(orderBean.getProductDesc())
                .setProductName(orderBean.getProductName())
                .setBalance(orderBean.getRoleInfoBean().getBalance())
                .setVipLevel(orderBean.getRoleInfoBean().getVip())
                .setRoleLevel(orderBean.getRoleInfoBean().getLevel())
                .setParty(orderBean.getRoleInfoBean().getParty())
                .setRoleId(orderBean.getRoleInfoBean().getRoleId())
                .setRoleName(orderBean.getRoleInfoBean().getRoleName())
                .setServerName(orderBean.getRoleInfoBean().getServerName())
                .setVivoSignature(vivoSignature)
                .setExtUid(extUid)
                .build();
    }

}
