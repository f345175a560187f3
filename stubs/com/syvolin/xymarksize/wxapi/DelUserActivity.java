// Stand-in for the account-deletion screen: confirming forgets the locally stored account.
package com.syvolin.xymarksize.wxapi;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvolin.xymarksize.Activity.BaseActivity;

public class DelUserActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        TextView textView = new TextView(this);
        textView.setText("注销后，本机保存的账号信息将被清除。");
        Button button = new Button(this);
        button.setText("确认注销");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YYPaySDK.getInstance().loginOut();
                finish();
            }
        });
        layout.addView(textView);
        layout.addView(button);
        setContentView(layout);
    }
}
