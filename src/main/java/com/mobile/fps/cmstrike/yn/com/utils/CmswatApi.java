package com.mobile.fps.cmstrike.yn.com.utils;

/**
 * Names of the string resources the app's network code reads.
 */
public class CmswatApi {
    /** The app's country ("EN", "IR", ...), which picks the IP host of the dns retry. */
    public static final String APP_COUNTRY_TYPE = "APP_COUNTRY_TYPE";
}
