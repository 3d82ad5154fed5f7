/*
 * Static ad IDs, null until NdAdTool.init fills them from JSON.
 */
package com.quaveren.ad;

//配置文件，配置广告ID
public class Config {

    public static String MEDIA_ID;
    public static String SPLASH_ID;
    public static String CP_ID;
}
