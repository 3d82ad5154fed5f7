/* Stand-in for the vivo union SDK (not the real SDK): sign-in gives a local account, exit confirms, pay and order queries answer unpaid unless a test calls VivoUnionSDK.setPayResult. */
package com.vivo.unionsdk.open;

import java.util.HashMap;
import java.util.Map;

public class VivoQueryOrderInfo {
    final Map<String, String> fields;

    VivoQueryOrderInfo(Map<String, String> fields) {
        this.fields = fields;
    }

    public static class Builder {
        private final Map<String, String> m = new HashMap<>();

        public Builder(String signature) {
            m.put("signature", signature);
        }

        private Builder put(String k, String v) {
            m.put(k, v);
            return this;
        }

        public Builder appId(String v) { return put("appId", v); }
        public Builder cpId(String v) { return put("cpId", v); }
        public Builder cpOrderNumber(String v) { return put("cpOrderNumber", v); }
        public Builder orderNumber(String v) { return put("orderNumber", v); }
        public Builder orderAmount(String v) { return put("orderAmount", v); }

        public VivoQueryOrderInfo build() {
            return new VivoQueryOrderInfo(m);
        }
    }
}
