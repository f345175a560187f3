// Stand-in for the maker's album picker library (not served by any registry): lists the device's pictures, hands shots to the system camera.
package com.brabevel.yychosesdk.SDK;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;

import com.brabevel.yychosesdk.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class YYChoseSDK {
    private static final YYChoseSDK ourInstance = new YYChoseSDK();
    static OnSelectListener mCameraListener;
    private Context mContext;

    public static YYChoseSDK getInstance(Context context) {
        ourInstance.mContext = context;
        return ourInstance;
    }

    private YYChoseSDK() {
    }

    public interface OnSelectListener {
        void onResult(ArrayList<Photo> photos, boolean isOriginal);

        void onCancel();
    }

    public void chosePic(boolean b, int count, final OnSelectListener listener) {
        final List<File> files = new ArrayList<>();
        findImg(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
        findImg(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                return Long.compare(o2.lastModified(), o1.lastModified());
            }
        });
        final boolean[] chosen = {false};
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle("选择图片").setNegativeButton("取消", null);
        if (files.isEmpty()) {
            builder.setMessage("没有找到图片");
        } else {
            String[] names = new String[files.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = files.get(i).getName();
            }
            builder.setItems(names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    chosen[0] = true;
                    ArrayList<Photo> list = new ArrayList<>();
                    list.add(new Photo(files.get(which).getAbsolutePath()));
                    listener.onResult(list, false);
                }
            });
        }
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!chosen[0]) {
                    listener.onCancel();
                }
            }
        });
        builder.show();
    }

    private void findImg(File dir, List<File> out) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isDirectory()) {
                findImg(file, out);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp")) {
                out.add(file);
            }
        }
    }

    public void camera(OnSelectListener listener) {
        mCameraListener = listener;
        Intent intent = new Intent(mContext, YYCameraActivity.class);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }
}
