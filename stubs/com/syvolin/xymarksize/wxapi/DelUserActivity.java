// Stand-in for the account-deletion screen: confirming forgets the locally stored account.
package com.syvolin.xymarksize.wxapi;

import android.os.Bundle;
import android.view.View;

import com.syvolin.xymarksize.Activity.BaseActivity;

public class DelUserActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginActivity.showPage(this, "注销后，本机保存的账号信息将被清除。", "确认注销", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YYPaySDK.getInstance().loginOut();
                finish();
            }
        });
    }
}
