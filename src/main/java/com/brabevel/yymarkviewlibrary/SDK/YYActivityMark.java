/*
 * Hosts a full-screen drawing editor built on MyDrawViewPlus. onCreate reads the background
 * bitmap, saved shapes and callback that YYMarkViewSDK left in its static fields, scales the
 * bitmap to screen width, and falls back to a blank page sized from the intent extras when there
 * is no bitmap. Every toolbar click goes through onClick, which forwards undo, redo, remove, clear
 * and copy to the view and opens the color, shape and background pickers. A chosen shape goes
 * through choseModelEnum, which stores it with DrawUtils so normalModel can restore it on the next
 * launch. Close and save report through YYMarkViewSDK.mOnMarkListener and then finish the
 * activity; save also passes the rendered bitmap and the view's data list.
 */
package com.brabevel.yymarkviewlibrary.SDK;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brabevel.yychosesdk.SDK.YYChoseSDK;
import com.brabevel.yychosesdk.models.album.entity.Photo;
import com.brabevel.yycolorpickerlibrary.Core.YYColorPickerSDK;
import com.brabevel.yymarkviewlibrary.Core.DrawUtils;
import com.brabevel.yymarkviewlibrary.Core.Enum.DrawEnum;
import com.brabevel.yymarkviewlibrary.Core.MyDrawViewPlus;
import com.brabevel.yymarkviewlibrary.Core.MyZoomLayout;
import com.brabevel.yymarkviewlibrary.R;
import com.brabevel.yypermissionlibrary.SDK.OnPerListener;
import com.brabevel.yypermissionlibrary.SDK.YYPerUtils;
import com.brabevel.yyviewsdklibrary.Dialog.core.XDialog;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnInputConfirmListener;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnViewBack;
import com.brabevel.yyviewsdklibrary.View.MyButtomView;
import com.brabevel.yyviewsdklibrary.YYSDK;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class YYActivityMark extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "YYActivityMark";
    private LinearLayout mRemain;
    private ImageView mIdUndo;
    private ImageView mIdRedo;
    private MyDrawViewPlus mIdMyView;
    private MyZoomLayout mIdZoomLayout;
    private ImageView mIdRemove;
    private ImageView mIdClear;
    private ImageView mIdClose;
    private ImageView mIdSave;
    private ImageView mIdCopy;
    private ImageView mIdBg;
    /**
     * Shape values in the order that setModelPopup shows them, kept so the index its onSelect
     * returns maps back to the same DrawEnum.
     */
    private DrawEnum[] mValues;
    /**
     * Current pen color, read from the view in init and updated by setColor; it is also passed to
     * the picker as its starting color.
     */
    private int mColor;
    private ImageView mIdColor;
    private SeekBar mIdSeekbar;
    private TextView mTvModel;
    private TextView mTvColor;
    private ImageView mImgModel;
    private LinearLayout mMarkMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because the platform throws if a
        // window feature is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout._yy_activity_mark);
        // initView must run before the status bar padding, init and the branches below, because
        // they all use the views it looks up.
        initView();
        MarkStateBarUtil.immersive(this);
        MarkStateBarUtil.setPadding(this, mRemain);
        init();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        if (YYMarkViewSDK.mBitmap != null) {
            Log.d(TAG, "0001111");
            // The bitmap left by YYMarkViewSDK is scaled to screen width and written back into the
            // shared static field, replacing the unscaled copy.
            YYMarkViewSDK.mBitmap = zoomImgWidth(YYMarkViewSDK.mBitmap, screenWidth);
            mIdMyView.setBgBitmap(YYMarkViewSDK.mBitmap);
        } else {
            Log.d(TAG, "00011112222");
            // Reached when startMarkByEmpty cleared mBitmap, or when startMarkByBitmap could not
            // decode its file; in the second case the intent carries no size extras, so the page
            // falls back to 500 by 500.
            int widht = getIntent().getIntExtra("widht", 500);
            int height = getIntent().getIntExtra("height", 500);
            mIdMyView.setPageSize(widht, height);
            mIdMyView.setBackgroundColor(Color.WHITE);
        }


        // Restores the last shape mode stored by choseModelEnum.
        normalModel();
        // Saved shapes are optional; when the field is null the view's data list is left
        // untouched.
        if (YYMarkViewSDK.mDataBeanList != null) {
            mIdMyView.setDataBeanList(YYMarkViewSDK.mDataBeanList);
        }
    }

    /**
     * Scales bm so its width becomes newWidth and applies the same factor to the height, keeping
     * the aspect ratio. For example, a 2160 by 1440 bitmap with newWidth 1080 gives a factor of
     * 0.5 and a 1080 by 720 result. Width is held as a float so the division is not integer
     * division, and createBitmap with filtering on smooths the resample.
     */
    public static Bitmap zoomImgWidth(Bitmap bm, int newWidth) {
        // 获得图片的宽高
        float width = bm.getWidth();
        float height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = newWidth / width;
        float scaleHeight = scaleWidth;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, (int) width, (int) height, matrix, true);
        return newbm;
    }

    private void init() {

        mIdMyView.setZoomLayout(mIdZoomLayout);

        // Stroke width and color are read from the view, and the seek bar and color swatch are set
        // to match, so the toolbar starts in step with the view.
        int times = mIdMyView.getStrokeWidth(this);
        mColor = mIdMyView.getColor(this);
        mIdColor.setColorFilter(mColor);
        mIdSeekbar.setProgress(times);

        // The listener is attached after setProgress, so setting the initial progress does not
        // call setStrokeWidth; every later change passes the raw progress value as the new width.
        mIdSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mIdMyView.setStrokeWidth(YYActivityMark.this, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * Looks up the toolbar views and routes their clicks to onClick; id_bg is the only view that
     * also gets a long-click handler.
     */
    private void initView() {
        mRemain = findViewById(R.id._mark_remain);
        mIdUndo = findViewById(R.id.id_undo);
        mIdRedo = findViewById(R.id.id_redo);
        mIdMyView = findViewById(R.id.id_my_view);
        mIdZoomLayout = findViewById(R.id.id_zoom_layout);
        mIdRemove = findViewById(R.id.id_remove);
        mIdClear = findViewById(R.id.id_clear);
        mMarkMain = findViewById(R.id.mark_main);
        mImgModel = findViewById(R.id.img_model);
        mImgModel.setOnClickListener(this);

        mIdUndo.setOnClickListener(this);
        mIdRedo.setOnClickListener(this);
        mIdRemove.setOnClickListener(this);
        mIdClear.setOnClickListener(this);

        mIdClose = findViewById(R.id.id_close);
        mIdSave = findViewById(R.id.id_save);
        mIdCopy = findViewById(R.id.id_copy);
        mIdBg = findViewById(R.id.id_bg);
        mIdSeekbar = findViewById(R.id.id_seekbar);

        mIdColor = findViewById(R.id.id_color);
        mTvModel = findViewById(R.id.tv_model);
        mTvColor = findViewById(R.id.tv_color);
        mTvModel.setOnClickListener(this);
        mTvColor.setOnClickListener(this);
        mIdColor.setOnClickListener(this);
        mIdClose.setOnClickListener(this);
        mIdSave.setOnClickListener(this);
        mIdBg.setOnClickListener(this);
        mIdCopy.setOnClickListener(this);

        // A long press on the background button drops the background bitmap. Returning true
        // consumes the event, so no normal click follows it.
        mIdBg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mIdMyView.setBgBitmap(null);
                return true;
            }
        });

    }

    /**
     * DrawUtils.getModel returns only the mode. Text mode is therefore given the fixed string
     * "123" and Bitmap mode the bundled view_icon drawable, not what was entered or picked
     * earlier.
     */
    private void normalModel() {
        DrawEnum drawEnum = DrawUtils.getModel(this);
        Log.d(TAG, "当前图形=" + drawEnum.toString());
        mImgModel.setImageResource(drawEnum.getImg());
        if (drawEnum.equals(DrawEnum.Text)) {
            mIdMyView.setModel(drawEnum, "123");
        } else if (drawEnum.equals(DrawEnum.Bitmap)) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.view_icon);
            mIdMyView.setModel(drawEnum, bitmap);
        } else {
            mIdMyView.setModel(drawEnum);
        }
    }

    /**
     * A single handler for the whole toolbar, dispatched by view id. The model icon and its label
     * both open the shape dialog, and the color icon and its label both open the color picker.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_undo) {
            mIdMyView.undo();
        } else if (id == R.id.id_redo) {
            mIdMyView.redo();
        } else if (id == R.id.id_remove) {
            mIdMyView.remove();
        } else if (id == R.id.id_clear) {
            mIdMyView.clear();
        } else if (id == R.id.img_model) {
            setModelDialog(v);
        } else if (id == R.id.tv_model) {
            setModelDialog(v);
        } else if (id == R.id.id_copy) {
            mIdMyView.copy();
        } else if (id == R.id.id_bg) {
            // Picking a background runs in three asynchronous steps: storage permission, a
            // single-photo picker, then decoding the first returned path as the new background. If
            // permission is denied or the picker is cancelled, the background stays unchanged.
            YYPerUtils.sdMIThree(this, "本地存储权限申请目的：\n读取本地图片文件、编辑图片、保存图片、分享图片等", new OnPerListener() {
                @Override
                public void result(boolean b, String info) {
                    if (b) {
                        YYChoseSDK.getInstance(YYActivityMark.this).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                            @Override
                            public void onResult(ArrayList<Photo> list, boolean origin) {
                                String path = list.get(0).path;
                                Bitmap bitmap = BitmapFactory.decodeFile(path);
                                mIdMyView.setBgBitmap(bitmap);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                }
            });
        } else if (id == R.id.id_color) {
            setColor();
        } else if (id == R.id.tv_color) {
            setColor();
        } else if (id == R.id.id_close) {
            // Close reports false with the source path and a null bitmap and list, so the caller
            // can tell it apart from a save.
            if (YYMarkViewSDK.mOnMarkListener != null) {
                YYMarkViewSDK.mOnMarkListener.result(false, YYMarkViewSDK.mSrcPath, null, null);
            }
            finish();
        } else if (id == R.id.id_save) {
            // Save renders the view into a bitmap and hands it to the listener, together with the
            // view's data list and the source path, before the activity finishes.
            Bitmap bitmap = mIdMyView.getBitmap();

            if (YYMarkViewSDK.mOnMarkListener != null) {
                YYMarkViewSDK.mOnMarkListener.result(true, YYMarkViewSDK.mSrcPath, bitmap, mIdMyView.getDataBeanList());
            }
            finish();

        }
    }

    /**
     * The picker reports the chosen color asynchronously; only then are the view, mColor and the
     * swatch tint updated together.
     */
    private void setColor() {
        YYColorPickerSDK.getInstance().choseColor(this, mColor, true, new YYColorPickerSDK.OnColorListener() {
            @Override
            public void result(int i, String s) {
                mIdMyView.setColor(YYActivityMark.this, i);
                mColor = i;
                mIdColor.setColorFilter(mColor);
            }
        });
    }

    /**
     * Shows a dialog whose grid lists every DrawEnum value through ModelAdapter. The cancel button
     * dismisses it and the confirm button does nothing, so a shape is chosen by tapping a grid
     * cell.
     */
    private void setModelDialog(View anchor) {
        List<DrawEnum> list = Arrays.asList(DrawEnum.values());
        YYSDK.getInstance().showDefine(YYActivityMark.this, false, true, R.layout._yy_mark_dialog_menu, new OnViewBack() {
            @Override
            public void result(XDialog xDialog, View view) {
                MyButtomView myButtomView = view.findViewById(R.id.id_my_buttomview);
                GridView gridView = view.findViewById(R.id.id_gridview);

                myButtomView.setOnItemClickListener(new MyButtomView.onItemClickListener() {
                    @Override
                    public void onSureClick(View v) {

                    }

                    @Override
                    public void onCancelClick(View v) {
                        xDialog.dismiss();
                    }
                });

                gridView.setAdapter(new ModelAdapter(xDialog, list));

            }
        });


    }


    /**
     * Popup-menu counterpart of setModelDialog. Names and icons are copied into parallel arrays in
     * enum order, and the Integer list is unboxed into an int array because showPopup takes int[].
     */
    private void setModelPopup(View anchor) {
        mValues = DrawEnum.values();
        List<String> stringList = new ArrayList<>();
        List<Integer> integerList = new ArrayList<>();
        for (DrawEnum it : mValues) {
            stringList.add(it.getName());
            integerList.add(it.getImg());
        }
        String[] iconTexts = stringList.toArray(new String[stringList.size()]);
        Integer[] integers = integerList.toArray(new Integer[stringList.size()]);
        int[] icons = new int[integers.length];
        for (int i = 0; i < integers.length; i++) {
            icons[i] = integers[i];
        }
        YYSDK.getInstance().showPopup(YYActivityMark.this, iconTexts, icons, anchor, new OnSelectListener() {
            @Override
            public void onSelect(int index, String text) {
                DrawEnum drawEnum = mValues[index];
                choseModelEnum(drawEnum);
            }
        });

    }

    /**
     * The choice is stored with DrawUtils before any dialog opens, so normalModel restores it on
     * the next launch even if the text or picture step here is dismissed.
     */
    private void choseModelEnum(DrawEnum drawEnum) {
        DrawUtils.setModel(this, drawEnum);
        // Text is not Bitmap, so it also falls into the else branch below and the view switches to
        // Text mode at once; the entered string reaches the view only when the edit dialog is
        // confirmed.
        if (drawEnum.equals(DrawEnum.Text)) {
            YYSDK.getInstance().showEdit(YYActivityMark.this, "输入文字", "请输入", "", new OnInputConfirmListener() {
                @Override
                public void onConfirm(String text) {
                    mImgModel.setImageResource(drawEnum.getImg());
                    mIdMyView.setModel(drawEnum, text);
                }
            });

        }

        // For Bitmap, the icon and the view mode change only after a picture is decoded, so a
        // denied permission or a cancelled picker leaves the view in its previous mode.
        if (drawEnum.equals(DrawEnum.Bitmap)) {
            YYPerUtils.sdMIThree(this, "本地存储权限申请目的：\n读取本地图片文件、编辑图片、保存图片、分享图片等", new OnPerListener() {
                @Override
                public void result(boolean b, String info) {
                    if (b) {
                        YYChoseSDK.getInstance(YYActivityMark.this).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                            @Override
                            public void onResult(ArrayList<Photo> list, boolean origin) {
                                String path = list.get(0).path;
                                Bitmap bitmap = BitmapFactory.decodeFile(path);
                                mImgModel.setImageResource(drawEnum.getImg());
                                mIdMyView.setModel(drawEnum, bitmap);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                }
            });
        } else {
            mImgModel.setImageResource(drawEnum.getImg());
            mIdMyView.setModel(drawEnum);
        }
    }

    /**
     * Fills the shape grid. Each cell is inflated anew without reusing the passed-in view and
     * shows the value's icon and name; a tap dismisses the dialog and then passes the value to
     * choseModelEnum.
     */
    private class ModelAdapter extends BaseAdapter {
        private List<DrawEnum> mList;
        private XDialog mXDialog;

        public ModelAdapter(XDialog xDialog, List<DrawEnum> list) {
            mXDialog = xDialog;
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        /**
         * getView reads items straight from mList, so getItem and getItemId play no part in the
         * lookup.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View tempView = View.inflate(YYActivityMark.this, R.layout._mark_item_model, null);
            ImageView img = tempView.findViewById(R.id.id_img);
            TextView name = tempView.findViewById(R.id.id_name);
            final DrawEnum drawEnum = mList.get(i);
            img.setImageResource(drawEnum.getImg());
            name.setText(drawEnum.getName());

            tempView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mXDialog.dismiss();
                    choseModelEnum(drawEnum);
                }
            });

            return tempView;
        }
    }


    /**
     * Makes a saved image visible to the gallery: insertImage copies it into MediaStore, then a
     * media-scanner broadcast is sent for the file itself. The inner catch lets the broadcast
     * still go out when insertImage fails.
     */
    public void noticSystem(String pathStr) {
        try {
            File file = new File(pathStr);
            try {
                MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Uri mUri = Uri.fromFile(new File(pathStr));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(pathStr));
            }
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mUri));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the current local time as 14 digits, from year down to second, so two calls within
     * the same second return the same string.
     */
    public String createID() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        String id = simpleDateFormat.format(date);
        return id;
    }

    /**
     * Writes bm as a PNG named filename plus ".png" under the app's files directory, overwriting
     * any existing file, and returns its absolute path, or "" if any step throws. PNG is lossless,
     * so the quality value 100 has no effect.
     */
    public String saveBitmpToAPPFile(Bitmap bm, String filename) {

        try {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
            InputStream input = new ByteArrayInputStream(baos.toByteArray());

            File file = new File(this.getFilesDir(), filename + ".png");
            if (!file.exists()) {
                File dir = new File(file.getParent());
                dir.mkdirs();
                file.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(file);

            // The PNG bytes are copied from input into a second in-memory buffer in reads of up to
            // 10 bytes, then written to the file in a single call.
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

}
