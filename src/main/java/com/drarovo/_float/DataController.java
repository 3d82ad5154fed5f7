package com.drarovo._float;

import com.google.gson.Gson;

/**
 * 悬浮窗/用户中心的数据: 应用在游戏门户的 id 与密钥, 登录 token
 */
public class DataController {
    private static final DataController INSTANCE = new DataController();
    private final Gson gson = new Gson();
    private String appId = "local-portal-app-id";
    private String appSecret = "local-portal-app-secret";
    private String token;
    private String access_token;

    public static DataController get() {
        return INSTANCE;
    }

    public Gson getGson() {
        return gson;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getAccess_token() {
        return access_token;
    }
}
