/*
 * Static holders for the vivo app id, key and CP id, filled by LoginTool.init.
 */
package com.quaveren.login;

public class Config {
    public static String APP_KEY;
    public static String APP_ID;
    public static String CP_ID;
}
