/*
 * Saves bitmaps as PNG files, asks the media scanner to index a file, and rotates bitmaps. Where a
 * context is needed it uses the app context from MyApp.
 */
package com.syvolin.xymarksize.Util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;

import com.syvolin.xymarksize.AD.MyApp;

import java.io.File;
import java.io.FileOutputStream;

public class ImgUtil {

    /** Writes a PNG; returns its absolute path, or "" on failure. */
    public static String saveBitmpToFile(Bitmap bitmap, File file) {
        try {
            // Creates missing parent folders first. A file with no parent throws here, and the
            // method then returns the empty result.
            file.getParentFile().mkdirs();
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String saveBitmpToAPPFile(Bitmap bitmap, String name) {
        // Writes name.png into the app's private files folder; FileOutputStream overwrites a file
        // of that name.
        return saveBitmpToFile(bitmap, new File(MyApp.getContext().getFilesDir(), name + ".png"));
    }

    public static void noticSystem(String path) {
        try {
            MyApp.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Bitmap rotateBitMap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        // createBitmap sizes the new bitmap to the rotated bounds, so 90 degrees on a 100x50 image
        // gives 50x100. Filter true smooths the result.
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
