/*
 * Forwards both status-bar calls unchanged to the mark library's MarkStateBarUtil, so the app's
 * status-bar handling matches the library's.
 */
package com.syvolin.xymarksize.Util;

import android.app.Activity;
import android.view.View;

import com.brabevel.yymarkviewlibrary.SDK.MarkStateBarUtil;

public class StateBarUtil {

    public static void immersive(Activity activity) {
        MarkStateBarUtil.immersive(activity);
    }

    public static void setPadding(Activity activity, View view) {
        MarkStateBarUtil.setPadding(activity, view);
    }
}
