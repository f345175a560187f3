/*
 * A singleton that starts the marking flows: from a gallery photo, a blank canvas, a camera shot,
 * or an imported .mrss project file, plus exporting a saved mark. The four start methods first
 * stop non-VIP users once five marks exist. Each flow chains asynchronous callbacks: a permission
 * request, then a picker or camera, then the mark view. A successful mark goes to saveBitmap,
 * which writes the image, notifies the system and inserts a MarkBean. That insert makes
 * MarkBeanSqlUtil post its data-changed event.
 */
package com.syvolin.xymarksize.Mark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.syvolin.xymarksize.AD.MarkEnum;
import com.syvolin.xymarksize.AD.MyApp;
import com.syvolin.xymarksize.AD.OnBasicListener;
import com.syvolin.xymarksize.Bean.SQL.MarkBean;
import com.syvolin.xymarksize.Bean.SQL.MarkBeanSqlUtil;
import com.syvolin.xymarksize.Bean.SQL.RangeBean;
import com.syvolin.xymarksize.Util.EditDialogUtil;
import com.syvolin.xymarksize.Util.ImgUtil;
import com.syvolin.xymarksize.Util.TimeUtils;
import com.syvolin.xymarksize.Util.Zip4JUtils;
import com.syvolin.xymarksize.wxapi.YYPaySDK;
import com.brabevel.yychosesdk.SDK.YYChoseSDK;
import com.brabevel.yychosesdk.models.album.entity.Photo;
import com.brabevel.yyfilepickerlibrary.SDK.YYPickSDK;
import com.brabevel.yymarkviewlibrary.Core.Bean.DrawDataBean;
import com.brabevel.yymarkviewlibrary.SDK.YYActivityMark;
import com.brabevel.yymarkviewlibrary.SDK.YYMarkViewSDK;
import com.brabevel.yypermissionlibrary.SDK.OnPerListener;
import com.brabevel.yypermissionlibrary.SDK.YYPerUtils;
import com.brabevel.yypermissionlibrary.SDK.YYTip;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MarkSDK {
    private static final MarkSDK ourInstance = new MarkSDK();

    public static MarkSDK getInstance() {
        return ourInstance;
    }

    private MarkSDK() {
    }


    /**
     * 启动从相册添加入口
     */
    public void markByPhoto(Context context,
                            RangeBean bean) {

        // The trial gate loads every mark just to count them; with 4 saved, a non-VIP user may
        // create a fifth, and with 5 or more the VIP prompt is shown.
        if (!YYPaySDK.getVip(MyApp.getContext()) && MarkBeanSqlUtil.getInstance().searchAll().size() >= 5) {
            YYPaySDK.checkVIP(context, "试用期已结束，请开通会员后再使用哦");
            return;
        }

        // The picker opens only after the permission is granted; a denial does nothing here, while
        // the camera flow shows a toast.
        YYPerUtils.sdMIThree(context, "本地存储权限申请目的：\n读取本地图片文件、编辑图片、保存图片、分享图片等", new OnPerListener() {
            @Override
            public void result(boolean b, String s) {
                if (b) {

                    YYChoseSDK.getInstance(context).chosePic(false,
                            1,
                            new YYChoseSDK.OnSelectListener() {
                                @Override
                                public void onResult(ArrayList<Photo> arrayList, boolean b) {

                                    // The listener only reads the first selected photo; the call
                                    // above asks for one.
                                    String path = arrayList.get(0).path;
                                    markPhoto(context, path, MarkEnum.Img, bean);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });


                }
            }
        });


    }

    /**
     * 启动空白页入口
     */
    public void markByEmpty(Context context,
                            RangeBean bean) {

        if (!YYPaySDK.getVip(MyApp.getContext()) && MarkBeanSqlUtil.getInstance().searchAll().size() >= 5) {
            YYPaySDK.checkVIP(context, "试用期已结束，请开通会员后再使用哦");
            return;
        }

        // The blank canvas is sized to MyApp.mWidth by MyApp.mHeight. Since there is no source
        // image, saveBitmap gets an empty origin path.
        YYMarkViewSDK.getInstance().startMarkByEmpty(context, MyApp.mWidth, MyApp.mHeight, null,
                new YYMarkViewSDK.OnMarkListener() {
                    @Override
                    public void result(boolean b, String s, Bitmap bitmap, List<DrawDataBean> list) {
                        if (b) {
                            saveBitmap(context, "", bitmap, list, MarkEnum.empty, bean);
                        }
                    }
                });

    }


    /**
     * 启动拍照添加入口
     */
    public void markByCamera(Context context,
                             RangeBean bean) {


        if (!YYPaySDK.getVip(MyApp.getContext()) && MarkBeanSqlUtil.getInstance().searchAll().size() >= 5) {
            YYPaySDK.checkVIP(context, "试用期已结束，请开通会员后再使用哦");
            return;
        }

        YYPerUtils.cameraThree(context, "相机权限申请目的：\n用于拍照获取图片、裁剪图片、对拍照图片进行标记操作",
                new OnPerListener() {
                    @Override
                    public void result(boolean b, String s) {
                        if (b) {

                            YYChoseSDK.getInstance(context).camera(new YYChoseSDK.OnSelectListener() {
                                @Override
                                public void onResult(ArrayList<Photo> arrayList, boolean b) {
                                    String path = arrayList.get(0).path;

                                    // Camera photos are rotated upright according to their EXIF
                                    // orientation before marking.
                                    Bitmap bitmap = correctBitmap(context, path);

                                    // Overwrites the captured file with the rotated bitmap; the
                                    // path returned here is used by all later steps.
                                    String filepath = ImgUtil.saveBitmpToFile(bitmap, new File(path));
                                    // The file is decoded again, passed with MyApp.mWidth to
                                    // zoomImgWidth, and the result is written back to the same
                                    // file, so the mark view opens the processed image.
                                    Bitmap revise = BitmapFactory.decodeFile(filepath);
                                    Bitmap bitmap1 = YYActivityMark.zoomImgWidth(revise, MyApp.mWidth);
                                    ImgUtil.saveBitmpToFile(bitmap1, new File(filepath));
                                    markPhoto(context, filepath, MarkEnum.camera, bean);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });


                        } else {
                            // Only the camera flow tells the user when permission is denied.
                            ToastUtil.err("缺少必要权限！");
                        }
                    }
                });

    }


    /**
     * 导入已保存项目文件
     */
    public void markByImport(Context context,
                             RangeBean bean) {


        if (!YYPaySDK.getVip(MyApp.getContext()) && MarkBeanSqlUtil.getInstance().searchAll().size() >= 5) {
            YYPaySDK.checkVIP(context, "试用期已结束，请开通会员后再使用哦");
            return;
        }


        // The user must accept the tip about .mrss project files before file picking starts.
        YYTip.getInstance().showMsgTip(context, "仅支持本软件导出的项目文件，请导入后缀为.mrss的项目文件即可再次编辑！", "我已了解", true, new YYPerUtils.OnClickResult() {
            @Override
            public void result(boolean b) {
                if (b) {

                    // The VIP gate is checked again at the moment the user confirms, just before
                    // picking the file.
                    if (!YYPaySDK.getVip(MyApp.getContext()) && MarkBeanSqlUtil.getInstance().searchAll().size() >= 5) {
                        YYPaySDK.checkVIP(context, "试用期已结束，请开通会员后再使用哦");
                        return;
                    }

                    fileProject(context);
                }
            }
        });

    }

    /**
     * 文件选中
     */
    private void fileProject(Context context) {


        YYPerUtils.sdThree(context, "本地存储权限申请目的：\n读取本地文件、文件分享、文件保存",
                new OnPerListener() {
                    @Override
                    public void result(boolean b, String s) {
                        if (b) {


                            // Filters the picker to ".mrss" files and allows one choice.
                            YYPickSDK.getInstance(context).choseFile(".mrss",
                                    1, true, new YYPickSDK.OnPickListener() {
                                        @Override
                                        public void result(boolean b, String s, List<String> list) {
                                            if (b) {

                                                String path = list.get(0);
                                                // Zip4JUtils does the import; this callback only
                                                // shows a success or failure toast.
                                                Zip4JUtils.getInstance().importFile(path, new OnBasicListener() {
                                                    @Override
                                                    public void result(boolean b, String s) {
                                                        if (b) {
                                                            ToastUtil.success("导入成功");
                                                        } else {
                                                            ToastUtil.err("导入失败");
                                                        }
                                                    }
                                                });

                                            }
                                        }
                                    });


                        }
                    }
                });


    }

    /**
     * 照片类型的标记
     */
    private void markPhoto(Context context, String path, MarkEnum markEnum,
                           RangeBean bean) {
        // The mark view starts with the application context, while the caller's context is kept
        // for saveBitmap and its dialogs.
        YYMarkViewSDK.getInstance().startMarkByBitmap(MyApp.getContext(), true, path,
                null, new YYMarkViewSDK.OnMarkListener() {
                    @Override
                    public void result(boolean b, String s, Bitmap bitmap, List<DrawDataBean> list) {
                        if (b) {
                            saveBitmap(context, path, bitmap, list, markEnum, bean);
                        }
                    }
                });
    }

    /**
     * 按EXIF方向信息纠正照片角度
     */
    private Bitmap correctBitmap(Context context, String filepath) {
        // The bitmap is rotated only for a non-zero degree; otherwise the decoded image is
        // returned unchanged.
        Bitmap bitmap = BitmapFactory.decodeFile(filepath);
        int degree = getExifOrientation(filepath);
        if (degree != 0) {
            /* 旋转照片角度 */
            Matrix m = new Matrix();
            // Rotation is clockwise by the EXIF angle; a 4000×3000 photo tagged 90 becomes
            // 3000×4000.
            m.postRotate(degree);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), m, true);
        }
        return bitmap;
    }



    /**
     * Returns 0, 90, 180 or 270. An unreadable file, a missing tag (read as -1), or any other
     * orientation value, such as a mirrored one, gives 0.
     */
    public static int getExifOrientation(String filepath) {
        int degree = 0;
        ExifInterface    exif = null;
        try {
            exif = new ExifInterface(filepath);
        } catch (IOException e) {
        }
        if (exif != null) {
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (ori != -1) {
                switch (ori) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                    default:
                        break;
                }
            }
        }
        return degree;


    }


    /**
     * 标记完成
     *
     * @param originPath 原图路径
     * @param bitmap 标记后的图片
     * @param drawDataBeans 标记数据
     */
    private void saveBitmap(Context context, String originPath, Bitmap bitmap,
                            List<DrawDataBean> drawDataBeans,
                            MarkEnum markEnum,
                            RangeBean bean) {

        // The marked image is saved in app storage under a file name from TimeUtils.createID, then
        // announced to the system so galleries can see it.
        String path = ImgUtil.saveBitmpToAPPFile(bitmap, TimeUtils.createID());
        //通知系统
        ImgUtil.noticSystem(path);

        // Builds the record with a null id, a separate createID call as its HistoryID, the enum
        // name as type, the origin and saved paths, and the current record count. With a category,
        // the time string gets "#" plus the category name so searchByRangeID can find it by
        // suffix.
        MarkBeanSqlUtil.getInstance().add(new MarkBean(null, TimeUtils.createID(), markEnum.toString(),
                originPath, path, (bean != null ? TimeUtils.getCurrentTime() + "#" + bean.getRangeName() :
                TimeUtils.getCurrentTime()),
                MarkBeanSqlUtil.getInstance().searchAll().size(), drawDataBeans));


    }


    /**
     * 导出方法
     */
    public void exopotMetod(Context context, MarkBean bean) {


        // Export is for VIP users only, with no trial allowance.
        if (!YYPaySDK.getVip(MyApp.getContext())) {
            YYPaySDK.checkVIP(context, "此功能需要会员才可以支持哦！");
            return;
        }
        YYPerUtils.sdThree(context, "本地存储权限申请目的：\n读取本地文件、文件分享、文件保存",
                new OnPerListener() {
                    @Override
                    public void result(boolean b, String s) {
                        if (b) {

                            // The file name is asked for first and kept as s. The chosen folder
                            // path, s2, and that name are then passed to exportFile along with the
                            // mark.
                            EditDialogUtil.getInstance().edit(context, 1, "请输入要保存的文件名", "",
                                    "请输入文件名称", "", new EditDialogUtil.EditMethod() {
                                        @Override
                                        public void edit(String s) {
                                            YYPickSDK.getInstance(context).choseFolder(new YYPickSDK.OnFolderListener() {
                                                @Override
                                                public void result(boolean b, String s1, String s2) {
                                                    if (b) {

                                                        //执行导出
                                                        Zip4JUtils.getInstance().exportFile(s2,
                                                                s, bean, new OnBasicListener() {
                                                                    @Override
                                                                    public void result(boolean b, String s) {
                                                                        if (b) {
                                                                            ToastUtil.success("保存成功！");
                                                                        } else {
                                                                            // On failure, the message from the exporter is shown
                                                                            // as it is.
                                                                            ToastUtil.err(s);

                                                                        }
                                                                    }
                                                                });
                                                    }
                                                }
                                            });
                                        }
                                    });

                        }
                    }
                });


    }

}
