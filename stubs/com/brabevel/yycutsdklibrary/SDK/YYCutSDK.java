// Stand-in for the maker's cut library (not served by any registry): crops a centred frame sized by a slider.
package com.brabevel.yycutsdklibrary.SDK;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class YYCutSDK {
    private static final YYCutSDK ourInstance = new YYCutSDK();
    private Context mContext;

    public static YYCutSDK getInstance(Context context) {
        ourInstance.mContext = context;
        return ourInstance;
    }

    private YYCutSDK() {
    }

    public enum CutShape {
        Rect
    }

    public interface OnYYCutListener {
        void result(boolean ok, String msg, Bitmap bitmap);
    }

    public void cut(String path, boolean b, CutShape cutShape, final OnYYCutListener listener) {
        final Bitmap src = BitmapFactory.decodeFile(path);
        if (src == null) {
            listener.result(false, "图片读取失败", null);
            return;
        }
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(mContext);
        imageView.setImageBitmap(src);
        // Progress 0–90 stands for 10–100 % of each side.
        final SeekBar seekBar = new SeekBar(mContext);
        seekBar.setMax(90);
        seekBar.setProgress(90);
        layout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(seekBar);
        new AlertDialog.Builder(mContext).setTitle("裁剪").setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int pct = seekBar.getProgress() + 10;
                        int w = Math.max(1, src.getWidth() * pct / 100);
                        int h = Math.max(1, src.getHeight() * pct / 100);
                        listener.result(true, "", Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h));
                    }
                })
                .setNegativeButton("取消", null).show();
    }
}
