/*
 * Saves and loads the drawing mode in the same preferences file that also holds colour and stroke,
 * as the enum constant's name. With nothing stored, Line is returned.
 */
package com.brabevel.yymarkviewlibrary.Core;

import android.content.Context;

import com.brabevel.yymarkviewlibrary.Core.Enum.DrawEnum;

public class DrawUtils {
    static final String SP = "yy_mark_draw";

    public static DrawEnum getModel(Context context) {
        return DrawEnum.valueOf(context.getSharedPreferences(SP, Context.MODE_PRIVATE).getString("model", DrawEnum.Line.toString()));
    }

    public static void setModel(Context context, DrawEnum drawEnum) {
        context.getSharedPreferences(SP, Context.MODE_PRIVATE).edit().putString("model", drawEnum.toString()).apply();
    }
}
