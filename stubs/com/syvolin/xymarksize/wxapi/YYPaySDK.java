// Stand-in for the billing and sign-in service: keeps a local account in SharedPreferences; never sells VIP (only setVip, for tests, changes it).
package com.syvolin.xymarksize.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.syvolin.xymarksize.AD.MyApp;

public class YYPaySDK {
    private static final YYPaySDK ourInstance = new YYPaySDK();

    public static YYPaySDK getInstance() {
        return ourInstance;
    }

    private YYPaySDK() {
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("YYPaySDK", Context.MODE_PRIVATE);
    }

    public static boolean getVip(Context context) {
        return sp(context).getBoolean("vip", false);
    }

    public static void setVip(Context context, boolean vip) {
        sp(context).edit().putBoolean("vip", vip).commit();
    }

    public static String getSessionID(Context context) {
        return sp(context).getString("sessionId", "");
    }

    public static boolean getLoginByWx(Context context) {
        return sp(context).getBoolean("loginByWx", false);
    }

    public static String getWxNickName(Context context) {
        return sp(context).getString("wxNickName", "");
    }

    public static String getWxImg(Context context) {
        return sp(context).getString("wxImg", "");
    }

    public static String getOffTime(Context context) {
        return sp(context).getString("offTime", "");
    }

    public static void login(Context context, String sessionId) {
        sp(context).edit().putString("sessionId", sessionId).putBoolean("loginByWx", false).commit();
    }

    public static void checkVIP(final Context context, String message) {
        new AlertDialog.Builder(context).setTitle("温馨提示").setMessage(message)
                .setPositiveButton("开通会员", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(context, PayVIPActivity.class));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 未登录时打开登录页并返回true
     */
    public boolean checkLogin(Activity activity) {
        if (TextUtils.isEmpty(getSessionID(activity))) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return true;
        }
        return false;
    }

    public void loginOut() {
        sp(MyApp.getContext()).edit().clear().commit();
    }
}
