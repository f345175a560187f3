/*
 * Shows a full-screen splash layout, then holds startup behind an agreement dialog while
 * DataUtil's first-tip flag is set. Agreeing with the checkbox ticked clears the flag, starts app
 * init through MyApp and requests the splash ad. Declining finishes the activity without doing
 * either. When the flag is already clear, init and the ad run at once. The ad callback opens
 * MainSizeActivity and finishes this screen whatever the ad result was, so the splash is not left
 * on the back stack.
 */
package com.syvolin.xymarksize.AD;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.syvolin.xymarksize.Activity.MainSizeActivity;
import com.syvolin.xymarksize.Activity.WebViewActivity;
import com.syvolin.xymarksize.R;
import com.syvolin.xymarksize.Util.DataUtil;
import com.syvolin.xymarksize.Util.LayoutDialogUtil;

public class SplashActivity extends Activity {
    private static final String TAG = "SplashActivity";
    private Dialog mDialog;
    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws; the fullscreen
        // flag hides the status bar while the splash shows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.code_splash);
        showTip();
    }
    private void showTip() {
        if (DataUtil.getFisrtTip(this)) {

            // Dismisses any dialog still showing before the field is replaced, so a repeated
            // showTip call does not leave an unreachable window open.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = LayoutDialogUtil.createDailog(this, R.layout.dia_xy_agreement);
            // With the dialog not cancelable, back and outside taps cannot close it; the user has
            // to choose cancel or agree.
            mDialog.setCancelable(false);
            TextView tvContent = mDialog.findViewById(R.id.id_content);
            TextView tvServer = mDialog.findViewById(R.id.tv_server);
            TextView tvPrivate = mDialog.findViewById(R.id.tv_private);
            TextView tvCancle = mDialog.findViewById(R.id.tv_cancel);
            TextView tvSure = mDialog.findViewById(R.id.tv_sure);
            CheckBox checkBox = mDialog.findViewById(R.id.id_checkbox);
            tvContent.setText("感谢您使用本软件，应国家工信部要求，" +
                    "同时为了更好地保护您的合法权益。请您务必在使用本软件前，" +
                    "认真阅读《服务协议》和《隐私政策》里面的全部条款，" +
                    "建议您在理解条款并接受的情况下才点击同意，" +
                    "一旦您点击了同意，即表示您已经阅读并接受条款的全部内容，" +
                    "该条款内容将构成对您具有法律约束力的法律文件。");
            //服务协议
            tvServer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳到服务协议
                    mIntent = new Intent(SplashActivity.this, WebViewActivity.class);
                    mIntent.putExtra("title", "《服务协议》");
                    mIntent.putExtra("url", ADSDK.HOST + "/server.html");
                    startActivity(mIntent);
                }
            });
            //隐私协议
            tvPrivate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳到隐私政策
                    mIntent = new Intent(SplashActivity.this, WebViewActivity.class);
                    mIntent.putExtra("title", "《隐私政策》");
                    mIntent.putExtra("url", ADSDK.HOST + "/private.html");
                    startActivity(mIntent);
                }
            });
            //取消
            tvCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 关闭app
                    mDialog.dismiss();
                    // Declining does not touch the flag and starts neither init nor the ad, so the
                    // dialog appears again on the next launch.
                    finish();
                }
            });
            //同意
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Agreeing needs the checkbox ticked; otherwise only a toast shows and the
                    // dialog stays open.
                    if (!checkBox.isChecked()) {
                        Toast.makeText(SplashActivity.this, "请先勾选同意按钮才可继续！", Toast.LENGTH_SHORT).show();
                    } else {
                        // Clearing the flag before anything else means later launches skip the
                        // dialog and take the else branch directly.
                        DataUtil.setFisrtTip(SplashActivity.this, false);
                        // In this branch init runs only after consent, and always before the ad is
                        // requested.
                        MyApp.getInstance().startInit();
                        mDialog.dismiss();
                        showFirstAD();
                    }
                }
            });
        } else {
            MyApp.getInstance().startInit();
            showFirstAD();
        }
    }
    /****
     *
     * 第一次广告显示
     */
    private void showFirstAD() {
        // The isSucceed value is ignored: a shown ad and a failed ad both lead to jumMain.
        ADSDK.getInstance().showAD(this, true, new ADSDK.OnADFinishListener() {
            @Override
            public void result(boolean isSucceed) {
                jumMain();
            }
        });
    }
    /****
     *
     * 跳转主页
     */
    private void jumMain() {
        startActivity(new Intent(SplashActivity.this, MainSizeActivity.class));
        // Finishing here removes the splash, so back from the main screen does not return to it.
        finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back and home so back can't leave the splash mid-flow.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
