/*
 * Reports device and app facts as strings: a device id, the brand, the model, the OS release and
 * the app's version name.
 */
package com.syvolin.xymarksize.wxapi;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.syvolin.xymarksize.AD.MyApp;

public class PhoneUtil {
    /**
     * 应用无法读取IMEI，用ANDROID_ID作为设备ID
     */
    public static String getIMEI(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null id is turned into "" so callers always get a string.
        return id == null ? "" : id;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAPPVersionName() {
        try {
            // Uses the app context from MyApp, so the method needs no Context from the caller.
            Context context = MyApp.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
