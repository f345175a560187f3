/*
 * Shows the about screen. It loads the layout, writes the app's version name into the version
 * text, and closes when the title bar's back item is clicked.
 */
package com.syvolin.xymarksize.wxapi;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brabevel.yyviewsdklibrary.View.TitleBarView;
import com.syvolin.xymarksize.Activity.BaseActivity;
import com.syvolin.xymarksize.R;

public class AboutUsActivity extends BaseActivity {
    private TitleBarView mIdTitleBar;
    private TextView mIdVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdVersion = findViewById(R.id.id_version);
        // getAPPVersionName gives "" on failure, and the label then shows only its prefix.
        mIdVersion.setText("版本号：" + PhoneUtil.getAPPVersionName());
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            // Menu and title clicks are received but do nothing on this screen.
            @Override
            public void onMenuClick(View v) {

            }

            @Override
            public void onTitleClick(View v) {

            }
        });
    }
}
