/*
 * Launches YYActivityMark and hands it data through public static fields. startMarkByBitmap or
 * startMarkByEmpty sets the bitmap, saved shapes and listener (startMarkByBitmap also sets the
 * source path) before starting the activity, which reads them in onCreate and reports back through
 * mOnMarkListener. Because the fields are static, each start overwrites the ones it sets.
 * lessBitmap and createID write a recompressed copy of the source, under a unique name, in the
 * app's files directory.
 */
package com.brabevel.yymarkviewlibrary.SDK;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.brabevel.yymarkviewlibrary.Core.Bean.DrawDataBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Random;

public class YYMarkViewSDK {
    private static final String TAG = "YYMarkViewSDK";
    private static final YYMarkViewSDK ourInstance = new YYMarkViewSDK();
    public static Bitmap mBitmap;
    public static List<DrawDataBean> mDataBeanList;
    public static OnMarkListener mOnMarkListener;
    private Intent mIntent;
    public static String mSrcPath;

    public static YYMarkViewSDK getInstance() {
        return ourInstance;
    }

    private YYMarkViewSDK() {
    }

    /**
     * With isLess, the source is decoded and recompressed into a new file whose path replaces
     * mSrcPath; otherwise the given path is used as is. mBitmap is then decoded from mSrcPath, and
     * if that yields null the activity opens a blank 500 by 500 page, because this intent sets no
     * size extras.
     */
    public void startMarkByBitmap(Context context, boolean isLess, String srcPath, List<DrawDataBean> dataBeans, OnMarkListener listener) {
        mOnMarkListener = listener;
        if (isLess) {
            Log.d(TAG, "-----0001111不需要压缩："+srcPath);
            mSrcPath = lessBitmap(context, BitmapFactory.decodeFile(srcPath));
        } else {
            Log.d(TAG, "-----0001111需要压缩："+srcPath);
            mSrcPath = srcPath;
        }

        Log.d(TAG, "-----0001111："+srcPath);
        mBitmap = BitmapFactory.decodeFile(mSrcPath);
        mDataBeanList = dataBeans;
        if (mBitmap != null) {
            Log.d(TAG, "-----0001111");
        } else {
            Log.d(TAG, "-----00011112222");
        }
        mIntent = new Intent(context, YYActivityMark.class);
        // NEW_TASK lets the activity start from a Context that is not an Activity.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);
    }

    /**
     * Saves sourceBitmap as a JPEG named by createID under the files directory and returns its
     * absolute path, or "" if any step throws.
     */
    public static String lessBitmap(Context context, Bitmap sourceBitmap) {

        try {
            File file = new File(context.getFilesDir(), createID() + ".png");
            if (!file.exists()) {
                File dir = new File(file.getParent());
                dir.mkdirs();
                file.createNewFile();
            }

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            //将bitmap压缩成JPG到字节数组输出流中
            sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            int option = 95;
            int maxSize = 2 * 1024;
            // Quality starts at 100 and drops by 5 on each pass while the size in whole kilobytes
            // exceeds 2048. For example, a 3 MB result at 100 is redone at 95, then at 90, until
            // it fits. Because of the integer division, 2048.9 KB counts as 2048 and ends the
            // loop.
            while (bos.toByteArray().length / 1024 > maxSize) {//循环判断如果压缩后图片是否大于2M,大于继续压缩
                Log.d("ImgUtil", "option:" + option);
                bos.reset();//重置baos即清空baos
                sourceBitmap.compress(Bitmap.CompressFormat.JPEG, option, bos);//将压缩后的图片放到baos中
                option -= 5;// 每次减少5%个百分点
            }
            InputStream input = new ByteArrayInputStream(bos.toByteArray());

            FileOutputStream fos = new FileOutputStream(file);

            byte[] buffer = new byte[10];
            ByteArrayOutputStream mByteArray = new ByteArrayOutputStream();
            int len;
            while ((len = input.read(buffer)) != -1) {
                mByteArray.write(buffer, 0, len);
            }

            fos.write(mByteArray.toByteArray());
            mByteArray.close();
            input.close();

            fos.flush();
            fos.close();

            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public static String createID() {
        int max = 9999;
        int min = 1000;
        Random random = new Random();
        // nextInt(9999) gives 0 to 9998, and taking it modulo 9000 and adding 1000 maps it into
        // 1000 to 9999 (9500 becomes 1500). Appended to the 14-digit timestamp, this four-digit
        // number can give files written in the same second different names.
        int ran = random.nextInt(max) % (max - min + 1) + min;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        // java.sql.Date extends java.util.Date, so SimpleDateFormat formats it as usual.
        Date date = new Date(System.currentTimeMillis());
        String id = simpleDateFormat.format(date);
        return id + ran;
    }

    /**
     * Clears mBitmap so onCreate takes the blank-page branch, and passes the page size under the
     * "widht" and "height" extras that onCreate reads.
     */
    public void startMarkByEmpty(Context context, int widht, int height, List<DrawDataBean> dataBeans, OnMarkListener listener) {
        mOnMarkListener = listener;
        mBitmap = null;
        mDataBeanList = dataBeans;
        mIntent = new Intent(context, YYActivityMark.class);
        mIntent.putExtra("widht", widht);
        mIntent.putExtra("height", height);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);
    }


    /**
     * b is true for save and false for close; on close, bitmap and dataBeans are null.
     */
    public interface OnMarkListener {
        void result(boolean b, String srcPath, Bitmap bitmap, List<DrawDataBean> dataBeans);
    }
}
