/* Stand-in for the vivo union SDK (not the real SDK): sign-in gives a local account, exit confirms, pay and order queries answer unpaid unless a test calls VivoUnionSDK.setPayResult. */
package com.vivo.unionsdk.open;

import java.util.HashMap;
import java.util.Map;

public class VivoPayInfo {
    final Map<String, String> fields;

    VivoPayInfo(Map<String, String> fields) {
        this.fields = fields;
    }

    public static class Builder {
        private final Map<String, String> m = new HashMap<>();

        private Builder put(String k, String v) {
            m.put(k, v);
            return this;
        }

        public Builder setAppId(String v) { return put("appId", v); }
        public Builder setCpOrderNo(String v) { return put("cpOrderNumber", v); }
        public Builder setExtInfo(String v) { return put("extInfo", v); }
        public Builder setNotifyUrl(String v) { return put("notifyUrl", v); }
        public Builder setOrderAmount(String v) { return put("orderAmount", v); }
        public Builder setProductDesc(String v) { return put("productDesc", v); }
        public Builder setProductName(String v) { return put("productName", v); }
        public Builder setBalance(String v) { return put("balance", v); }
        public Builder setVipLevel(String v) { return put("vip", v); }
        public Builder setRoleLevel(String v) { return put("level", v); }
        public Builder setParty(String v) { return put("party", v); }
        public Builder setRoleId(String v) { return put("roleId", v); }
        public Builder setRoleName(String v) { return put("roleName", v); }
        public Builder setServerName(String v) { return put("serverName", v); }
        public Builder setVivoSignature(String v) { return put("vivoSignature", v); }
        public Builder setExtUid(String v) { return put("extUid", v); }

        public VivoPayInfo build() {
            return new VivoPayInfo(m);
        }
    }
}
