/*
 * Tells whether the app is debuggable by testing the FLAG_DEBUGGABLE bit of its ApplicationInfo,
 * and answers false if reading that throws.
 */
package com.syvolin.xymarksize.Util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DebugUtli {
    public static boolean isDebugVersion(Context context) {
        try {
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
