/*
 * Reads details of installed packages through PackageManager: icon, display label, version code
 * and version name. It also converts dp to pixels. Each lookup catches the not-found case and
 * returns a fallback (null, 0 or "0.0.0") instead of throwing, so callers must check the result.
 * getIconFromPackageName prefers a high-density icon read from the other package's own resources
 * and falls back to the plainly loaded icon.
 */
package com.quaveren.base.api.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.DisplayMetrics;

public class ApkTool {
    static String TAG = "ApkTool";
    private static ConnectivityManager.NetworkCallback callback;
    private static boolean has_force_change;

    /**
     * Returns the icon without the work-profile badge on API 22 and later, and the plain icon on
     * older releases. If the package is not installed, it logs the stack trace and returns null.
     */
    public static Drawable getAppIcon(String pname, PackageManager pm) {
        try {
            ApplicationInfo info = pm.getApplicationInfo(pname, 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                return info.loadUnbadgedIcon(pm);
            } else {
                return info.loadIcon(pm);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }

    }

    public static Drawable getIconFromPackageName(String pname, Context context) {
        // Holds the class lock for the whole lookup, so concurrent calls run one at a time.
        synchronized (ApkTool.class) {
            PackageManager pm = context.getPackageManager();


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                try {
                    PackageInfo pi = pm.getPackageInfo(pname, 0);
                    // A context for the other package gives access to its resources, so its icon
                    // id can be resolved at a chosen density.
                    Context otherContext = context.createPackageContext(pname,
                            Context.MODE_PRIVATE | Context.CONTEXT_IGNORE_SECURITY);
                    // try the highest densities first
                    int[] dpis = new int[]{DisplayMetrics.DENSITY_XXXHIGH, DisplayMetrics.DENSITY_XXHIGH, DisplayMetrics.DENSITY_XHIGH, DisplayMetrics.DENSITY_HIGH, DisplayMetrics.DENSITY_TV};
                    // The first density that yields a drawable is returned. A missing resource at
                    // one density moves on to the next, from highest to lowest.
                    for (int dpi : dpis) {
                        try {
                            Drawable d = otherContext.getResources().getDrawableForDensity(pi.applicationInfo.icon, dpi);
                            if (d != null) {
                                return d;
                            }
                        } catch (Resources.NotFoundException e) {
                            // continue
                        }
                    }

                } catch (Exception e) {
                    // continue
                }
            }


            // Reached when the density loop found nothing, when any step above threw, or when the
            // API level is below 15.
            try {
                // 获取该应用程序的信息
                ApplicationInfo info = pm.getApplicationInfo(pname, 0);
                if (info != null) {
                    // 获取该应用的图标
                    return info.loadIcon(pm);
                }
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
            return null;
        }

    }


    /**
     * Returns the app label as text, or null if the package is not found.
     */
    public static String getAppName(String pname, PackageManager pm) {
        String names = null;
        try {
            ApplicationInfo info = pm.getApplicationInfo(pname, 0);
            names = info.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return names;
    }

    /**
     * 获取 packagename 对应的versionCode
     */
    public static Integer getVersionCode(Context context, String pname) {
        PackageInfo info = null;
        PackageManager pm = context.getPackageManager();
        try {
            info = pm.getPackageInfo(pname, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 0 is returned when the package is not installed, so it cannot be told apart from a real
        // versionCode of 0.
        return info != null ? info.versionCode : 0;
    }

    /**
     * 获取 packagename 对应的VersionName
     */
    public static String getVersionName(Context context, String pname) {
        PackageInfo info = null;
        PackageManager pm = context.getPackageManager();
        try {
            info = pm.getPackageInfo(pname, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info != null ? info.versionName : "0.0.0";
    }

    public static int dip2px(float dp, Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds half up for positive values. 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
        // 10 dp gives 15 + 0.5, which truncates to 15.
        return (int) (dp * scale + 0.5f);
    }
}
