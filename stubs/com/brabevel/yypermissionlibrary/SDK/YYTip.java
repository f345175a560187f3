// Stand-in for the maker's permission library (not served by any registry): a message tip dialog.
package com.brabevel.yypermissionlibrary.SDK;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class YYTip {
    private static final YYTip ourInstance = new YYTip();

    public static YYTip getInstance() {
        return ourInstance;
    }

    private YYTip() {
    }

    public void showMsgTip(Context context, String message, String button, boolean cancelable, final YYPerUtils.OnClickResult onClickResult) {
        new AlertDialog.Builder(context).setTitle("温馨提示").setMessage(message).setCancelable(cancelable)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onClickResult.result(true);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onClickResult.result(false);
                    }
                }).show();
    }
}
