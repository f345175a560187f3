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
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        TextView textView = new TextView(this);
        textView.setText("此版本使用本机设备ID登录");
        Button button = new Button(this);
        button.setText("本机登录");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YYPaySDK.login(LoginActivity.this, "device-" + PhoneUtil.getIMEI(LoginActivity.this));
                finish();
            }
        });
        layout.addView(textView);
        layout.addView(button);
        setContentView(layout);
    }
}
