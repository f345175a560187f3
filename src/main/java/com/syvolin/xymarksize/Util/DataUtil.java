/*
 * Keeps three app-wide boolean flags in the private shared-preferences file "DataUtil", opening it
 * through the given Context on each call.
 */
package com.syvolin.xymarksize.Util;

import android.content.Context;
import android.content.SharedPreferences;

public class DataUtil {
    private static final String NAME = "DataUtil";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getFisrtTip(Context context) {
        // Defaults to true, so a fresh install reports the first-run state until setFisrtTip
        // stores false.
        return sp(context).getBoolean("FisrtTip", true);
    }

    public static void setFisrtTip(Context context, boolean value) {
        // apply writes in the background: the new value is readable at once but may not yet be on
        // disk.
        sp(context).edit().putBoolean("FisrtTip", value).apply();
    }

    public static boolean getOldData(Context context) {
        // Defaults to false, unlike the other two flags.
        return sp(context).getBoolean("OldData", false);
    }

    public static void setOldData(Context context, boolean value) {
        sp(context).edit().putBoolean("OldData", value).apply();
    }

    public static boolean getFisrtData(Context context) {
        return sp(context).getBoolean("FisrtData", true);
    }

    public static void setFisrtData(Context context, boolean value) {
        sp(context).edit().putBoolean("FisrtData", value).apply();
    }
}
