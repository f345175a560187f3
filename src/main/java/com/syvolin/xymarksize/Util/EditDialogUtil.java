/*
 * Shows a one-field text dialog and passes the entered text to a callback when the positive button
 * is pressed; cancelling calls nothing. The single instance holds no state, so each call shows an
 * independent dialog.
 */
package com.syvolin.xymarksize.Util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;

public class EditDialogUtil {
    private static final EditDialogUtil ourInstance = new EditDialogUtil();

    public static EditDialogUtil getInstance() {
        return ourInstance;
    }

    private EditDialogUtil() {
    }

    /**
     * Receives the field's text as it is at the moment of confirming, which may be empty.
     */
    public interface EditMethod {
        void edit(String s);
    }

    /**
     * 输入框弹窗，inputType为EditText的输入类型
     */
    public void edit(Context context, int inputType, String title, String message, String hint, String text, final EditMethod editMethod) {
        final EditText editText = new EditText(context);
        editText.setInputType(inputType);
        editText.setHint(hint);
        editText.setText(text);
        // Puts the cursor after the prefilled text, so typing appends to it.
        editText.setSelection(editText.getText().length());
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setView(editText);
        // A null or empty message leaves the dialog with no message line.
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                editMethod.edit(editText.getText().toString());
            }
        });
        // A null listener only closes the dialog, so editMethod is never called on cancel.
        builder.setNegativeButton("取消", null);
        builder.show();
    }
}
