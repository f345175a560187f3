// Stand-in for the maker's colour picker library (not served by any registry): a list of named colours.
package com.brabevel.yycolorpickerlibrary.Core;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;

public class YYColorPickerSDK {
    private static final YYColorPickerSDK ourInstance = new YYColorPickerSDK();
    private static final String[] NAMES = {"红色", "橙色", "黄色", "绿色", "青色", "蓝色", "紫色", "黑色", "白色"};
    private static final String[] COLORS = {"#F44336", "#FF9800", "#FFEB3B", "#4CAF50", "#00BCD4", "#2196F3", "#9C27B0", "#000000", "#FFFFFF"};

    public static YYColorPickerSDK getInstance() {
        return ourInstance;
    }

    private YYColorPickerSDK() {
    }

    public interface OnColorListener {
        void result(int color, String hex);
    }

    public void choseColor(Context context, int currentColor, boolean b, final OnColorListener listener) {
        new AlertDialog.Builder(context).setTitle("选择颜色").setItems(NAMES, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int color = Color.parseColor(COLORS[which]);
                listener.result(color, String.format("#%06X", 0xFFFFFF & color));
            }
        }).setNegativeButton("取消", null).show();
    }
}
