/*
 * Makes ids through the mark library and formats the current local time with the pattern
 * yyyy-MM-dd HH:mm:ss.
 */
package com.syvolin.xymarksize.Util;

import com.brabevel.yymarkviewlibrary.SDK.YYMarkViewSDK;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    /** Timestamp + 4 digits, the same id the mark library makes. */
    public static String createID() {
        return YYMarkViewSDK.createID();
    }

    public static String getCurrentTime() {
        // A formatter is made on each call; SimpleDateFormat instances are not thread-safe, so
        // this avoids sharing one.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }
}
