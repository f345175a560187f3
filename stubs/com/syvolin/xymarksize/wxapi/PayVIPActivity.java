// Stand-in for the payment screen: payment is not available in this build, nothing is granted.
package com.syvolin.xymarksize.wxapi;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvolin.xymarksize.Activity.BaseActivity;

public class PayVIPActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        TextView textView = new TextView(this);
        textView.setText("此版本不支持支付");
        Button button = new Button(this);
        button.setText("关闭");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout.addView(textView);
        layout.addView(button);
        setContentView(layout);
    }
}
