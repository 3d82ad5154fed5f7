/*
 * Looks up resources by type and name at run time with Resources.getIdentifier against the app's
 * own package, where an id of 0 means not found. The typed getters check that id first. When it is
 * missing they print a stack trace and return a fallback value (0 or " null ") instead of
 * throwing.
 */
package com.quaveren.base.api.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

public class ResUtil {

    public static final String RES_TYPE_MIPMAP = "mipmap";
    public static final String RES_TYPE_LAYOUT = "layout";
    public static final String RES_TYPE_DRAWABLE = "drawable";
    public static final String RES_TYPE_STYLEABLE = "styleable";
    public static final String RES_TYPE_ID = "id";
    public static final String RES_TYPE_STRING = "string";
    public static final String RES_TYPE_ARRAY = "array";
    public static final String RES_TYPE_RAW = "raw";
    public static final String RES_TYPE_ANIM = "anim";
    public static final String RES_TYPE_INT = "integer";

    /**
     * A null or empty type returns 0 without any lookup.
     */
    public static int getResByType(Context context,String type, String name) {
        if (!TextUtils.isEmpty(type)) {
            return context.getResources().getIdentifier(name,type, context.getPackageName());
        }

        return 0;
    }

    public static int getVideo(Context context){
        return getResByType(context,RES_TYPE_RAW,"splash");
    }

    /**
     * True when a raw resource named splash exists in the app's package.
     */
    public static boolean hasVideo(Context context){
        return getVideo(context) !=0;
    }

    public static int getInteger(Context c,String name){
        int resByType = getResByType(c, RES_TYPE_INT, name);
        if (resByType !=0){
            Resources resources = c.getResources();
            return resources.getInteger(resByType);
        }else{
            // The exception is thrown and caught at once only to print a stack trace naming the
            // missing key. Callers get 0, which cannot be told apart from a stored 0.
            try {
                throw new Exception(" check value.xml-->"+name);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
    }

    public static String getString(Context c,String name){
        int resByType = getResByType(c, RES_TYPE_STRING, name);
        if (resByType !=0){
            Resources resources = c.getResources();
            return resources.getString(resByType);
        }else{
            try {
                throw new Exception(" check value.xml"+name);
            } catch (Exception e) {
                e.printStackTrace();
                // The fallback is the literal text " null " with its spaces, not a null reference.
                return " null ";
            }
        }
    }
}
