/*
 * Builds two kinds of dialog. One is a titleless dialog that shows a layout resource at nearly the
 * full screen width. The other is a confirm dialog whose buttons report true or false to one
 * listener.
 */
package com.syvolin.xymarksize.Util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;

public class LayoutDialogUtil {

    /**
     * Receives true from the positive button and false from the negative one. Dismissing by back
     * or outside touch calls neither, since no cancel listener is set.
     */
    public interface OnResultClickListener {
        void result(boolean isOk);
    }

    public static Dialog createDailog(Context context, int layout) {
        Dialog dialog = new Dialog(context);
        // The no-title feature must be requested before setContentView, because the window rejects
        // features once content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.show();
        // The screen's width less a margin, so the title and both links are seen whole.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For example, a 1080 px wide screen at density 3 gives 1080 - 96 = 984 px, while the
        // height follows the content.
        dialog.getWindow().setLayout(dm.widthPixels - (int) (32 * dm.density), ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    public static void showSureDialog(Context context, boolean hasTitle, String title, String msg, boolean hasCancel, boolean cancelable, String cancelText, String sureText, final OnResultClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (hasTitle) {
            builder.setTitle(title);
        }
        builder.setMessage(msg);
        // With cancelable false, back and outside touches do not close the dialog, so only a
        // button can.
        builder.setCancelable(cancelable);
        builder.setPositiveButton(sureText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.result(true);
            }
        });
        // Without hasCancel there is only the positive button, and the listener can only receive
        // true.
        if (hasCancel) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.result(false);
                }
            });
        }
        builder.show();
    }
}
