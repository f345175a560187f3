// Stand-in for the maker's view library (not served by any registry).
package com.brabevel.yyviewsdklibrary.Dialog.util;

import android.widget.Toast;

import com.brabevel.yyviewsdklibrary.YYSDK;

public class ToastUtil {
    public static void success(String text) {
        show(text);
    }

    public static void err(String text) {
        show(text);
    }

    public static void warning(String text) {
        show(text);
    }

    private static void show(String text) {
        Toast.makeText(YYSDK.getInstance().getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
