/*
 * Holds string constants: three dialog result codes and the key ForceUpdate looks up to get the
 * update URL.
 */
package com.quaveren.base.api.config;

public class BaseApi {

    public interface DIALOG{
        String OK = "ND_OK";
        String CANCEL= "ND_CANCEL";
        String RETRY = "ND_RETRY";
    }

    public interface API {
        /** 热更api */
        String UPDATE = "API_UPDATE";
    }
}
