// Stand-in for the payment screen: payment is not available in this build, nothing is granted.
package com.syvolin.xymarksize.wxapi;

import android.os.Bundle;
import android.view.View;

import com.syvolin.xymarksize.Activity.BaseActivity;

public class PayVIPActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginActivity.showPage(this, "此版本不支持支付", "关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
