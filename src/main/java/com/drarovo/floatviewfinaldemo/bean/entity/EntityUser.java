package com.drarovo.floatviewfinaldemo.bean.entity;

/**
 * 网页登录返回的用户: 授权码与用户信息
 */
public class EntityUser {
    private String authorization_code;
    private Info info;

    public String getAuthorization_code() {
        return authorization_code;
    }

    public Info getInfo() {
        return info;
    }

    public static class Info {
        private String uid;

        public String getUid() {
            return uid;
        }
    }
}
