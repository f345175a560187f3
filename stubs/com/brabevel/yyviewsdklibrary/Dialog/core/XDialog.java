// Stand-in for the maker's view library (not served by any registry).
package com.brabevel.yyviewsdklibrary.Dialog.core;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.View;

public class XDialog extends AppCompatDialog {
    public XDialog(Context context, View view) {
        super(context);
        setContentView(view);
    }
}
