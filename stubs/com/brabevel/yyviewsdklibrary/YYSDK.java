// Stand-in for the maker's view library (not served by any registry): dialogs and menus built with the support library.
package com.brabevel.yyviewsdklibrary;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.brabevel.yyviewsdklibrary.Dialog.core.XDialog;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnInputConfirmListener;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnViewBack;

public class YYSDK {
    private static final YYSDK ourInstance = new YYSDK();
    private Context mContext;

    public static YYSDK getInstance() {
        return ourInstance;
    }

    private YYSDK() {
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }

    // The maker's signature is not had here, so the licence check always refuses.
    public boolean isRightSign(SignEnum signEnum) {
        return false;
    }

    public void showPopup(Context context, final String[] names, int[] icons, View anchor, final OnSelectListener listener) {
        PopupMenu popupMenu = new PopupMenu(context, anchor);
        for (int i = 0; i < names.length; i++) {
            MenuItem item = popupMenu.getMenu().add(0, i, i, names[i]);
            if (icons != null) item.setIcon(icons[i]);
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                listener.onSelect(item.getItemId(), names[item.getItemId()]);
                return true;
            }
        });
        popupMenu.show();
    }

    public void showBottomListMenu(Context context, String title, final String[] items, final OnSelectListener listener) {
        new AlertDialog.Builder(context).setTitle(title).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onSelect(which, items[which]);
            }
        }).show();
    }

    // cancelOutside: a touch outside closes it; cancelable: the back key closes it.
    public void showDefine(Context context, boolean cancelOutside, boolean cancelable, int layout, OnViewBack onViewBack) {
        View view = LayoutInflater.from(context).inflate(layout, null);
        XDialog xDialog = new XDialog(context, view);
        xDialog.setCancelable(cancelable);
        xDialog.setCanceledOnTouchOutside(cancelOutside);
        xDialog.show();
        onViewBack.result(xDialog, view);
    }

    public void showEdit(Context context, String title, String hint, String text, final OnInputConfirmListener listener) {
        final EditText editText = new EditText(context);
        editText.setHint(hint);
        editText.setText(text);
        new AlertDialog.Builder(context).setTitle(title).setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm(editText.getText().toString());
                    }
                }).show();
    }

    public void jumpShareList(Context context) {
        showInfo(context, "第三方信息共享清单", "本应用未接入任何收集个人信息的第三方服务，不与任何第三方共享您的个人信息。");
    }

    public void jumpShareSDK(Context context) {
        showInfo(context, "第三方SDK列表", "Android Support Library：界面组件\nGlide：图片加载\ngreenDAO：本地数据库\nEventBus：应用内消息通知\nGson：数据解析\nzip4j：项目压缩包导入导出\nSwipeRecyclerView：分组列表拖动排序\n\n以上组件均在本机运行，不收集个人信息。");
    }

    private void showInfo(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("确定", null).show();
    }
}
