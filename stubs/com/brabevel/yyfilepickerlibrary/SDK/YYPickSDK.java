// Stand-in for the maker's file picker library (not served by any registry): lists from external storage.
package com.brabevel.yyfilepickerlibrary.SDK;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.v7.app.AlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class YYPickSDK {
    private static final YYPickSDK ourInstance = new YYPickSDK();
    private Context mContext;

    public static YYPickSDK getInstance(Context context) {
        ourInstance.mContext = context;
        return ourInstance;
    }

    private YYPickSDK() {
    }

    public interface OnPickListener {
        void result(boolean ok, String msg, List<String> paths);
    }

    public interface OnFolderListener {
        void result(boolean ok, String name, String path);
    }

    public void choseFile(String suffix, int count, boolean b, final OnPickListener listener) {
        final List<String> files = new ArrayList<>();
        scan(Environment.getExternalStorageDirectory(), suffix.toLowerCase(), files, false);
        if (files.isEmpty()) {
            new AlertDialog.Builder(mContext).setMessage("没有找到文件").setPositiveButton("确定", null).show();
            return;
        }
        Collections.sort(files);
        new AlertDialog.Builder(mContext).setTitle("选择文件")
                .setItems(files.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<String> list = new ArrayList<>();
                        list.add(files.get(which));
                        listener.result(true, "", list);
                    }
                }).show();
    }

    public void choseFolder(final OnFolderListener listener) {
        final List<File> folders = new ArrayList<>();
        File root = Environment.getExternalStorageDirectory();
        folders.add(root);
        List<String> paths = new ArrayList<>();
        scan(root, null, paths, true);
        Collections.sort(paths);
        for (String p : paths) {
            folders.add(new File(p));
        }
        String[] items = new String[folders.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = folders.get(i).getAbsolutePath();
        }
        new AlertDialog.Builder(mContext).setTitle("选择文件夹")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        File f = folders.get(which);
                        listener.result(true, f.getName(), f.getAbsolutePath());
                    }
                }).show();
    }

    // Collects files ending with suffix, or (dirs) the non-hidden sub-folders.
    private void scan(File dir, String suffix, List<String> out, boolean dirs) {
        File[] list = dir.listFiles();
        if (list == null) {
            return;
        }
        for (File f : list) {
            if (f.isDirectory()) {
                if (dirs && f.getName().startsWith(".")) {
                    continue;
                }
                if (dirs) {
                    out.add(f.getAbsolutePath());
                }
                scan(f, suffix, out, dirs);
            } else if (!dirs && f.getName().toLowerCase().endsWith(suffix)) {
                out.add(f.getAbsolutePath());
            }
        }
    }
}
