// Stand-in for the maker's image rotate library (not served by any registry): a preview with a 0–359° slider.
package com.brabevel.imgrotatelibrary;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class YYImgRotateSDK {
    private static final YYImgRotateSDK ourInstance = new YYImgRotateSDK();

    public static YYImgRotateSDK getInstance() {
        return ourInstance;
    }

    private YYImgRotateSDK() {
    }

    public interface OnBitmapResult {
        void result(Bitmap bitmap);

        void error(String msg);
    }

    public void start(Context context, String path, final OnBitmapResult onBitmapResult) {
        final Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            onBitmapResult.error("图片读取失败");
            return;
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(bitmap);
        final SeekBar seekBar = new SeekBar(context);
        seekBar.setMax(359);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                imageView.setRotation(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        layout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(seekBar);
        new AlertDialog.Builder(context).setTitle("旋转").setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(seekBar.getProgress());
                        onBitmapResult.result(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
                    }
                })
                .setNegativeButton("取消", null).show();
    }
}
