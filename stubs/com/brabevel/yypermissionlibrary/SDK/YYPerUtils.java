// Stand-in for the maker's permission library (not served by any registry): checks, explains and requests permissions.
package com.brabevel.yypermissionlibrary.SDK;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

public class YYPerUtils {
    private static final String[] SD = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public interface OnClickResult {
        void result(boolean status);
    }

    public static void sdMIThree(Context context, String reason, OnPerListener listener) {
        request(context, reason, SD, listener);
    }

    public static void sdThree(Context context, String reason, OnPerListener listener) {
        request(context, reason, SD, listener);
    }

    public static void cameraThree(Context context, String reason, OnPerListener listener) {
        request(context, reason, new String[]{Manifest.permission.CAMERA}, listener);
    }

    private static void request(Context context, String reason, String[] permissions, OnPerListener listener) {
        boolean granted = true;
        for (String p : permissions) {
            granted &= ContextCompat.checkSelfPermission(context, p) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.result(true, "");
            return;
        }
        new AlertDialog.Builder(context).setTitle("权限申请").setMessage(reason).setPositiveButton("确定", null).show();
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, permissions, 1);
        }
        listener.result(false, reason);
    }
}
