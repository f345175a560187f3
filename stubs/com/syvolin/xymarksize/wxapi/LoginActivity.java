// Stand-in for the sign-in screen (no WeChat here): signs in with this device's id.
package com.syvolin.xymarksize.wxapi;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvolin.xymarksize.Activity.BaseActivity;

public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(this, "此版本使用本机设备ID登录", "本机登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YYPaySDK.login(LoginActivity.this, "device-" + PhoneUtil.getIMEI(LoginActivity.this));
                finish();
            }
        });
    }

    /** The stand-in screens' page: a message and one button. */
    static void showPage(BaseActivity activity, String text, String buttonText, View.OnClickListener listener) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        TextView textView = new TextView(activity);
        textView.setText(text);
        Button button = new Button(activity);
        button.setText(buttonText);
        button.setOnClickListener(listener);
        layout.addView(textView);
        layout.addView(button);
        activity.setContentView(layout);
    }
}
