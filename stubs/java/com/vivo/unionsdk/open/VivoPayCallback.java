/* Stand-in for the vivo union SDK (not the real SDK): sign-in gives a local account, exit confirms, pay and order queries answer unpaid unless a test calls VivoUnionSDK.setPayResult. */
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
    void onVivoPayResult(int code, OrderResultInfo info);
}
