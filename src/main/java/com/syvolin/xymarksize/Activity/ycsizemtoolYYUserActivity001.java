/*
 * Builds a single padded TextView, with no layout file, that lists the session id, login type,
 * nickname, VIP state and expiry read from YYPaySDK.
 */
package com.syvolin.xymarksize.Activity;

import android.os.Bundle;
import android.widget.TextView;

import com.syvolin.xymarksize.wxapi.YYPaySDK;

/**
 * 调试页：显示本地保存的账号信息
 */
public class ycsizemtoolYYUserActivity001 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setPadding(30, 30, 30, 30);
        // Login type shows one label for WeChat login and another for device login.
        textView.setText("SessionID：" + YYPaySDK.getSessionID(this)
                + "\n登录方式：" + (YYPaySDK.getLoginByWx(this) ? "微信" : "设备")
                + "\n昵称：" + YYPaySDK.getWxNickName(this)
                + "\nVIP：" + YYPaySDK.getVip(this)
                + "\n到期时间：" + YYPaySDK.getOffTime(this));
        setContentView(textView);
    }
}
