/*
 * Makes the status bar transparent with content drawn under it, and pads a view down by the status
 * bar height so it stays below the bar.
 */
package com.brabevel.yymarkviewlibrary.SDK;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：透明状态栏，内容延伸到其下方。
 */
public class MarkStateBarUtil {

    public static void immersive(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** Pads the view's top by the status bar height. */
    public static void setPadding(Activity activity, View view) {
        int height = 0;
        // Looks up the platform's status bar height by resource name. If it is not found, id is 0
        // and no padding is added.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            height = activity.getResources().getDimensionPixelSize(id);
        }
        // Adds to the existing top padding, so a second call on the same view pads twice.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }
}
