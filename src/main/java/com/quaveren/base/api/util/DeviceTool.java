/*
 * Produces device identifiers through a chain of fallbacks. getIMEI tries the telephony device id
 * and then getAndroidId, which in turn falls back to id. id is a random UUID written once to a
 * file in external storage and cached in sID. fanshe obtains the current Application by
 * reflection; when called off the main thread it posts the lookup to the main thread and blocks
 * until the result arrives. MD5 hashes a string into lowercase hex.
 */
package com.quaveren.base.api.util;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.UUID;

public class DeviceTool {
    /**
     * The device id is read only when READ_PHONE_STATE is granted, which is always true before API
     * 23. A null or empty result, or a refusal (API 29 on), falls back to getAndroidId.
     */
    public static String getIMEI(Context context) {
        String imei = "";

        boolean hasREAD_PHONE_PERM = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            hasREAD_PHONE_PERM = false;
        }

        if (hasREAD_PHONE_PERM) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                // A SecurityException leaves imei empty, and the emptiness check below turns that
                // into the fallback.
                imei = tm.getDeviceId();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }


        if (TextUtils.isEmpty(imei)) {
            imei = getAndroidId(context);
        }
        return imei;
    }


    /**
     * Returns the Application without a Context by calling static framework accessors through
     * reflection. It returns null if both accessors fail.
     */
    public static Application fanshe() {
        Application ret = null;
        // Off the main thread, the lookup is posted to the main looper and the calling thread
        // waits for it.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            // resolve on the main thread and wait for the result
            Object lock = new Object();
            Application[] app = new Application[1];
            app[0] = null;
            // The caller holds lock while posting, and the posted task must take the same lock
            // before calling notify. It therefore cannot notify until wait has released the lock,
            // so the wake-up cannot be lost.
            synchronized (lock) {
                try {
                    Handler mainThread = new Handler(Looper.getMainLooper());
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (lock) {
                                // On the main thread this recursive call takes the reflection
                                // branch below.
                                app[0]= fanshe();
                                lock.notify();
                            }
                        }
                    });
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Stays null if the wait was interrupted before the result was stored.
            ret = app[0];
        } else {
            try {
                Class<?> atClass = Class.forName("android.app.ActivityThread");
                Method currentApplicationMethod = atClass.getMethod("currentApplication");
                ret = (Application) currentApplicationMethod.invoke(null, (Object[]) null);
            } catch (Exception ex) {
                ex.printStackTrace();
                // Second reflective source, used only when the first lookup threw.
                try {
                    Class<?> agClass = Class.forName("android.app.AppGlobals");
                    Method getInitialApplication = agClass.getMethod("getInitialApplication");
                    ret = (Application) getInitialApplication.invoke(null, (Object[]) null);
                } catch (Exception inner) {
                    inner.printStackTrace();
                }

            }
        }
        return ret;
    }

    /**
     * File name under which the generated identifier is saved.
     */
    private static final String INSTALLATION = "account_id";
    /**
     * Synchronized so that two first calls cannot both create and read the file. After the first
     * success, the cached sID is returned without touching storage.
     */
    public static synchronized String id(Context context) {
        if (sID == null) {
            String dir = "";
            // With both storage permissions (always granted before API 23), the file goes in a
            // fixed folder at the external storage root. Otherwise it goes in a subfolder of the
            // app's external files directory.
            if (getPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) && getPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/KillBoxArena/";
            }
            File installation;
            if (TextUtils.isEmpty(dir)) {
                installation = new File(context.getExternalFilesDir("KillBoxArena"), INSTALLATION);
            } else {
                File d = new File(dir);
                if (!d.exists()) {
                    // mkdir creates a single folder level, and its result is not checked.
                    d.mkdir();
                }
                installation = new File(dir, INSTALLATION);
            }


            try {
                // The file is written once with a fresh UUID and then read back, so later calls
                // and runs read the same value as long as the file survives.
                if (!installation.exists())
                    writeInstallationFile(installation);
                sID = readInstallationFile(installation);
            } catch (Exception e) {
                // Any I/O failure reaches every caller of the fallback chain as an unchecked
                // exception.
                throw new RuntimeException(e);
            }
        }
        return sID;
    }

    private static boolean getPermission(Context context, String perm) {
        // Runtime permission checks exist only from API 23, so below that every permission counts
        // as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(perm) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Cache for id(). It stays null until the first successful read.
     */
    private static String sID = null;

    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        // Reads the whole file, with its length cast to int, and decodes the bytes with the
        // platform default charset.
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    private static void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        // A random UUID in its 36-character text form.
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }

    public static String getAndroidId(Context context) {
        String aId = "";
        boolean hasREAD_PHONE_PERM = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            hasREAD_PHONE_PERM = false;
        }
        // The telephony id is used only up to API 28 and only with the phone permission. Later
        // releases, or a refused permission, take the settings value instead.
        if (hasREAD_PHONE_PERM && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            aId = tm.getDeviceId();

        } else {
            aId = Settings.System.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // This one fixed value is treated as absent, like null or empty, and is replaced by
            // the saved-file id.
            if ("9774d56d682e549c".equals(aId)) {
                aId = "";
            }
        }
        // The saved-file id from id() is the last fallback of the chain.
        if (TextUtils.isEmpty(aId)) {
            aId = id(context);
        }
        return aId;
    }

    /**
     * Returns 32 lowercase hex characters, or an empty string if the MD5 algorithm is unavailable.
     */
    public static String MD5(String dataString) {
        MessageDigest md5 = null;
        try {

            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        char ar[] = dataString.toCharArray();
        byte b[] = new byte[ar.length];
        for (int i = 0; i < ar.length; i++) {
            // Each char keeps only its low 8 bits. ASCII input therefore hashes the same as its
            // UTF-8 bytes, while characters above U+00FF lose their high bits.
            b[i] = (byte) ar[i];
        }

        b = md5.digest(b);

        StringBuffer strbuf = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // Pads bytes below 0x10, so 0x0a becomes "0a" rather than "a" and every byte takes two
            // characters.
            if ((b[i] & 0xff) < 0x10)
                strbuf.append("0");
            strbuf.append(Integer.toHexString(b[i] & 0xff));
        }
        return strbuf.toString();
    }
}
