/*
 * Main screen of the mark-and-size app: a side drawer holds account, membership and settings
 * entries, and the body is a tabbed pager with one SizeFragment per saved group plus an "all"
 * page. onCreate binds views, moves legacy history rows into MarkBean records once, seeds three
 * default groups on first run, registers with EventBus and builds the pager. The pages are rebuilt
 * from the RangeBean table on every onResume and on each ChangPagerBean event, through
 * noticChangeData, initData and MyPagerAdapter. Account state is read from YYPaySDK; freshView
 * redraws the drawer, either straight away or after a server refresh in findUserBean.
 */
package com.syvolin.xymarksize.Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syvolin.xymarksize.AD.ADSDK;
import com.syvolin.xymarksize.AD.MarkEnum;
import com.syvolin.xymarksize.AD.MyApp;
import com.syvolin.xymarksize.AD.OnBasicListener;
import com.syvolin.xymarksize.Bean.ChangPagerBean;
import com.syvolin.xymarksize.Bean.SQL.HistoryBean;
import com.syvolin.xymarksize.Bean.SQL.HistoryBeanSqlUtil;
import com.syvolin.xymarksize.Bean.SQL.MarkBean;
import com.syvolin.xymarksize.Bean.SQL.MarkBeanSqlUtil;
import com.syvolin.xymarksize.Bean.SQL.RangeBean;
import com.syvolin.xymarksize.Bean.SQL.RangeBeanSqlUtil;
import com.syvolin.xymarksize.Mark.MarkSDK;
import com.syvolin.xymarksize.R;
import com.syvolin.xymarksize.Util.ActivityUtil;
import com.syvolin.xymarksize.Util.DataUtil;
import com.syvolin.xymarksize.Util.DebugUtli;
import com.syvolin.xymarksize.Util.LayoutDialogUtil;
import com.syvolin.xymarksize.Util.TimeUtils;
import com.syvolin.xymarksize.wxapi.AboutUsActivity;
import com.syvolin.xymarksize.wxapi.DelUserActivity;
import com.syvolin.xymarksize.wxapi.HttpUtilXYPro;
import com.syvolin.xymarksize.wxapi.LoginActivity;
import com.syvolin.xymarksize.wxapi.PayVIPActivity;
import com.syvolin.xymarksize.wxapi.PhoneUtil;
import com.syvolin.xymarksize.wxapi.YYPaySDK;
import com.brabevel.tablayout.YYTabLayout;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.brabevel.yyviewsdklibrary.SignEnum;
import com.brabevel.yyviewsdklibrary.View.MyNameDetailView;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;
import com.brabevel.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.brabevel.yyviewsdklibrary.YYSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts the drawer, the tab strip and the pager; it is its own click listener for most of the
 * drawer and action buttons.
 */
public class MainSizeActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "MainSizeActivity";
    private TitleBarView mIdTitleBar;
    private MyNameDetailView mIdBtQuetion;
    private MyNameDetailView mIdBtUpdate;
    private MyNameDetailView mIdServer;
    private View mIdServerLine;
    private MyNameDetailView mIdPrivate;
    /**
     * Reused by every click that opens WebViewActivity; each handler overwrites it before starting
     * the activity.
     */
    private Intent mIntent;
    private TextView mIdBtExit;
    private LinearLayout mIdLeft, mBtSize;
    private DrawerLayout mIdDrawlayout;
    private LinearLayout mBtPng, mBtCamera;
    private LinearLayout mIdGdtLayout, mIdLoginLayout;
    private RoundedImageView mImgUserLogo;
    private TextView mIdUserName;
    private TextView mIdUserId;
    private ImageView mIdUserIdCopy;
    private LinearLayout mIdUserIdLayout;
    private TextView mIdOfftime;
    private ImageView mIdVipYes;
    private RelativeLayout mIdVipLayout;
    private MyNameDetailView mIdBtShare, mIdAboutUs, mIdDelUser, mIdLoginOut;
    private ScrollView mIdScrollvewi;
    private LinearLayout mBtImport;
    private YYTabLayout mIdTbThree;
    private ImageView mSortList;
    private ViewPager mIdViewPager;
    private MyPagerAdapter mMyPagerAdapter;
    /**
     * Tab titles, kept index-for-index with mFragments: entry 0 is the "all" tab and entry i+1 is
     * the i-th group after sorting.
     */
    private String[] mTitleArray;
    /**
     * Group rows as last loaded and sorted by initData; replaced on every refresh.
     */
    private List<RangeBean> mRangeBeanList;
    /**
     * Pages that MyPagerAdapter reads live, so swapping this list and calling notifyDataSetChanged
     * is enough to change the pager.
     */
    private List<Fragment> mFragments;
    private MyNameDetailView mBtShareList;
    private MyNameDetailView mBtShareSdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_size);
        // Views must be bound first, since checkOldData, initSetting and setViewPager all use the
        // fields set here.
        initView();
        checkOldData();
        initSetting();
        // The title bar's back button opens the drawer from the start edge, and its menu button
        // shows a two-item popup.
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                mIdDrawlayout.openDrawer(Gravity.START);
            }

            @Override
            public void onMenuClick(View view) {
                String[] name = new String[]{"清空数据", "退出系统"};
                YYSDK.getInstance().showPopup(MainSizeActivity.this, name, null, view, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        // Item 0 asks for confirmation and then deletes every MarkBean row; groups
                        // in the RangeBean table are not touched.
                        if(position == 0){
                            LayoutDialogUtil.showSureDialog(MainSizeActivity.this, true, "温馨提示", "您确定要清空所有数据么？", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                                @Override
                                public void result(boolean isOk) {
                                    if(isOk){
                                        MarkBeanSqlUtil.getInstance().delAll();
                                    }
                                }
                            });
                        }else if(position == 1){
                            MyApp.getInstance().exit();
                        }
                    }
                });
            }

            @Override
            public void onTitleClick(View view) {

            }
        });
        // In non-debug builds the app exits at once when YYSDK's signature check for the given
        // SignEnum fails; debug builds skip the check.
        if(!DebugUtli.isDebugVersion(MyApp.getContext())) {
            if (!YYSDK.getInstance().isRightSign(SignEnum.alijia2021)) {
                MyApp.getInstance().exit();
            }
        }
        // Default groups must exist before setViewPager reads the RangeBean table, or the first
        // launch would show only the "all" tab.
        initFirstData();
        // The isRegistered guard keeps a second register call from being made for this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setViewPager();
        // Debug builds only: a long press on the drawer panel opens two extra activities in
        // sequence.
        if (DebugUtli.isDebugVersion(MyApp.getContext())) {
            mIdLeft.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ActivityUtil.skipActivity(MainSizeActivity.this, ycsizemtoolYYUserActivity001.class);
                    ActivityUtil.skipActivity(MainSizeActivity.this, ycmarktoolMenuActivity001.class);
                    return true;
                }
            });
        }
    }



    /**
     * One-time move of legacy HistoryBean rows into MarkBean image records, guarded by a flag in
     * DataUtil. Each new record's sort number is the MarkBean count read just before it is added,
     * so moving three rows into an empty table gives 0, 1 and 2. The flag is set even when there
     * was nothing to move, so the history table is not checked again.
     */
    private void checkOldData() {
        if(!DataUtil.getOldData(MyApp.getContext())){
            if(HistoryBeanSqlUtil.getInstance().searchAll().size()>0) {
                for(HistoryBean historyBean : HistoryBeanSqlUtil.getInstance().searchAll()){
                    MarkBeanSqlUtil.getInstance().add(new MarkBean(null, TimeUtils.createID(), MarkEnum.Img.toString(), historyBean.getImgPath(), historyBean.getImgPath(), TimeUtils.getCurrentTime(), MarkBeanSqlUtil.getInstance().searchAll().size(), null));
                }
            }
            DataUtil.setOldData(MyApp.getContext(), true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // With ADSDK.mIsGDT set, the drawer shows the layout for that mode and hides login, logout
        // and account deletion, and no user data is fetched; otherwise the account section is
        // shown and refreshed.
        if (ADSDK.mIsGDT) {
            mIdGdtLayout.setVisibility(View.VISIBLE);
            mIdLoginLayout.setVisibility(View.GONE);
            mIdLoginOut.setVisibility(View.GONE);
            mIdDelUser.setVisibility(View.GONE);
        } else {
            mIdGdtLayout.setVisibility(View.GONE);
            mIdLoginLayout.setVisibility(View.VISIBLE);
            mIdLoginOut.setVisibility(View.VISIBLE);
            mIdDelUser.setVisibility(View.VISIBLE);
            getUserData();
        }

        // The pages are rebuilt on every resume, so groups edited in other screens appear when the
        // user comes back.
        noticChangeData();
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdBtQuetion = findViewById(R.id.id_bt_quetion);
        mIdBtUpdate = findViewById(R.id.id_bt_update);
        mIdServer = findViewById(R.id.id_server);
        mIdServerLine = findViewById(R.id.id_server_line);
        mIdPrivate = findViewById(R.id.id_private);
        mIdBtExit = findViewById(R.id.id_bt_exit);
        mIdLeft = findViewById(R.id.id_left);
        mIdDrawlayout = findViewById(R.id.id_drawlayout);
        mBtPng = findViewById(R.id.bt_png);
        mIdBtQuetion.setOnClickListener(this);
        mIdBtUpdate.setOnClickListener(this);
        mIdServer.setOnClickListener(this);
        mIdPrivate.setOnClickListener(this);
        mIdBtExit.setOnClickListener(this);
        mBtPng.setOnClickListener(this);

        mBtCamera = findViewById(R.id.bt_camera);
        mBtCamera.setOnClickListener(this);
        mBtSize = findViewById(R.id.bt_size);
        mBtSize.setOnClickListener(this);

        mIdGdtLayout = findViewById(R.id.id_gdt_layout);

        mImgUserLogo = findViewById(R.id.img_user_logo);
        mIdUserName = findViewById(R.id.id_user_name);
        mIdUserId = findViewById(R.id.id_user_id);
        mIdUserIdCopy = findViewById(R.id.id_user_id_copy);
        mIdUserIdLayout = findViewById(R.id.id_user_id_layout);
        mIdOfftime = findViewById(R.id.id_offtime);
        mIdVipYes = findViewById(R.id.id_vip_yes);
        mIdLoginLayout = findViewById(R.id.id_login_layout);
        mIdVipLayout = findViewById(R.id.id_vip_layout);

        mIdBtShare = findViewById(R.id.id_bt_share);
        mIdAboutUs = findViewById(R.id.id_about_us);
        mIdDelUser = findViewById(R.id.id_del_user);
        mIdLoginOut = findViewById(R.id.id_login_out);

        mIdScrollvewi = findViewById(R.id.id_scrollvewi);

        mBtImport= findViewById(R.id.bt_import);
        mBtImport.setOnClickListener(this);

        mIdTbThree= findViewById(R.id.id_tb_three);
        mSortList= findViewById(R.id.sort_list);
        mIdViewPager= findViewById(R.id.id_view_pager);
        mSortList.setOnClickListener(this);

        mBtShareList = findViewById(R.id.bt_share_list);
        mBtShareSdk = findViewById(R.id.bt_share_sdk);
        mBtShareList.setOnClickListener(this);
        mBtShareSdk.setOnClickListener(this);
    }

    /**
     * Shared click handler for the views registered in initView. Views that initSetting later
     * gives a new click listener, such as the exit button, no longer reach this method, because a
     * view keeps only one OnClickListener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_bt_quetion:
                LayoutDialogUtil.showSureDialog(MainSizeActivity.this, true, "问题反馈",
                        "如果您在使用中遇到任何问题，可以通过发邮件到以下邮箱：" +
                                "\nfeedback@contact.example" +
                                "\n反馈问题或提出好的建议", true, true, "取消", "现在发邮件", new LayoutDialogUtil.OnResultClickListener() {
                            @Override
                            public void result(boolean isOk) {
                                if (isOk) {
                                    sendMail();
                                }
                            }
                        });
                break;
            case R.id.id_bt_update:
                openByMarket(this, getPackageName());
                break;
            case R.id.id_server:
                mIntent = new Intent(this, WebViewActivity.class);
                mIntent.putExtra("title", "《服务协议》");
                mIntent.putExtra("url", ADSDK.HOST + "/server.html");
                startActivity(mIntent);
                break;
            case R.id.id_private:
                mIntent = new Intent(this, WebViewActivity.class);
                mIntent.putExtra("title", "《隐私政策》");
                mIntent.putExtra("url", ADSDK.HOST + "/private.html");
                startActivity(mIntent);
                break;
            case R.id.id_bt_exit:
                MyApp.getInstance().exit();
                break;
            case R.id.bt_camera:
                // The three MarkSDK entry points start a mark from the camera, from a blank canvas
                // or from the photo picker; this activity passes null as the second argument each
                // time.
                MarkSDK.getInstance().markByCamera(this,null);
                break;
            case R.id.bt_size:
                MarkSDK.getInstance().markByEmpty(this,null);
                break;
            case R.id.bt_png:
                MarkSDK.getInstance().markByPhoto(this, null);
                break;
            case R.id.bt_share_list:
                YYSDK.getInstance().jumpShareList(this);
                break;
            case R.id.bt_share_sdk:
                YYSDK.getInstance().jumpShareSDK(this);
                break;
            case R.id.bt_import:
                MarkSDK.getInstance().markByImport(this,null);
                break;
            case R.id.sort_list:
                // The sort icon next to the tabs opens folder settings; changes there reach this
                // screen through onResume or a ChangPagerBean event.
                ActivityUtil.skipActivity(this, FolderSetActivity.class);
                break;

        }
    }

    /**
     * 等比缩放图片
     *
     * @param origin   原图
     * @param ratio    目标宽度
     * @return 新的bitmap
     */
    public static Bitmap zoomImg(Bitmap origin, int ratio) {
        // Both axes are scaled by ratio / width, so the aspect ratio is kept and the output width
        // equals ratio. For example, a 1000x600 bitmap with ratio 500 is scaled by 0.5 to 500x300.
        float width = origin.getWidth();
        float height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(ratio / width, ratio / width);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, (int) width, (int) height, matrix, true);
        return newBM;
    }

    /**
     * Runs only while DataUtil's first-run flag is true. Each group's sort number is the table
     * size read just before its insert, so on an empty table the three groups get 0, 1 and 2; the
     * flag is then cleared so later launches add nothing.
     */
    private void initFirstData() {
        if (DataUtil.getFisrtData(MyApp.getContext())) {
            RangeBeanSqlUtil.getInstance().add(new RangeBean(null, "分组1", RangeBeanSqlUtil.getInstance().searchAll().size(), TimeUtils.createID()));
            RangeBeanSqlUtil.getInstance().add(new RangeBean(null, "分组2", RangeBeanSqlUtil.getInstance().searchAll().size(), TimeUtils.createID()));
            RangeBeanSqlUtil.getInstance().add(new RangeBean(null, "分组3", RangeBeanSqlUtil.getInstance().searchAll().size(), TimeUtils.createID()));
            DataUtil.setFisrtData(MyApp.getContext(), false);
        }
    }

    /**
     * Decodes the file and, when EXIF records a 90, 180 or 270 degree rotation, returns a rotated
     * copy so the image is upright; with no rotation the decoded bitmap is returned as it is.
     */
    private Bitmap correctBitmap(String photoPath) {
        Bitmap mBitmap = BitmapFactory.decodeFile(photoPath);
        int t = getExifOrientation(photoPath);
        if (t != 0) {
            //如果旋转角度不为0
            Matrix matrix = new Matrix();
            matrix.postRotate(t); //旋转角度
            mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(),
                    mBitmap.getHeight(), matrix, true);
        }
        return mBitmap;
    }


    /**
     * Maps the EXIF orientation tag to degrees. A file that ExifInterface cannot open, a missing
     * tag (read as -1) and any tag other than the three rotations all give 0, so mirrored
     * orientations are left unrotated. For example, ORIENTATION_ROTATE_270 yields 270.
     */
    public static int getExifOrientation(String filepath) {
        int degree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filepath);
        } catch (IOException ex) {
        }
        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                // We only recognize a subset of orientation tag values.
                switch (orientation) {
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


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus stops delivering ChangPagerBean events to a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Puts plain text on the system clipboard; any failure, such as the service being unavailable,
     * is only logged.
     */
    public void setCopyText(Context mContext, String text) {
        try {
            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", text);
            clipboard.setPrimaryClip(clip);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the drawer entries. It runs after initView, so the listeners set here replace any set
     * earlier on the same views.
     */
    private void initSetting() {
        mIdVipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The VIP screen opens only when checkLogin returns false; when it returns true
                // the click ends here.
                if (YYPaySDK.getInstance().checkLogin(MainSizeActivity.this)) {
                    return;
                }
                ActivityUtil.skipActivity(MainSizeActivity.this, PayVIPActivity.class);
            }
        });
        mIdLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YYPaySDK.getInstance().checkLogin(MainSizeActivity.this);
            }
        });
        mIdBtUpdate.setDetail("当前版本" + PhoneUtil.getAPPVersionName());
        // Replaces the activity-level exit listener so exiting needs a confirmation first.
        mIdBtExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutDialogUtil.showSureDialog(MainSizeActivity.this, true, "温馨提示", "您是否要退出APP?", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isOk) {
                        if (isOk) {
                            MyApp.getInstance().exit();
                        }
                    }
                });
            }
        });
        mIdUserIdCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the same value shown in the user ID row, taken from PhoneUtil.getIMEI.
                setCopyText(MyApp.getContext(), PhoneUtil.getIMEI(MyApp.getContext()));
                ToastUtil.success("ID复制成功！");
            }
        });
        mIdDelUser.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                ActivityUtil.skipActivity(MainSizeActivity.this, DelUserActivity.class);
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });
        mIdAboutUs.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                ActivityUtil.skipActivity(MainSizeActivity.this, AboutUsActivity.class);
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });
        mIdLoginOut.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                LayoutDialogUtil.showSureDialog(MainSizeActivity.this, true, "温馨提示", "您是否要退出登录么？", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isOk) {
                        if (isOk) {
                            // After logging out, freshView runs at once so the drawer falls back
                            // to the logged-out layout without waiting for onResume.
                            YYPaySDK.getInstance().loginOut();
                            freshView();
                        }
                    }
                });
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });

        mIdServer.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                mIntent = new Intent(MainSizeActivity.this, WebViewActivity.class);
                mIntent.putExtra("title", "《服务协议》");
                mIntent.putExtra("url", ADSDK.HOST+"/server.html");
                startActivity(mIntent);
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });
        mIdPrivate.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                mIntent = new Intent(MainSizeActivity.this, WebViewActivity.class);
                mIntent.putExtra("title", "《隐私政策》");
                mIntent.putExtra("url", ADSDK.HOST+"/private.html");
                startActivity(mIntent);
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });

        mIdBtUpdate.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                openByMarket(MainSizeActivity.this, getPackageName());
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });
        mIdBtQuetion.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {

                sendMail();
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });


        mIdBtShare.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                ShareApk();
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });
    }

    /**
     * 获取用户VIP信息，无网络或未登录时只刷新界面
     */
    private void getUserData() {
        // A server refresh happens only with an active network and a non-empty session ID; in
        // every other case the drawer is drawn from locally stored values.
        if (isNetworkConnected(MyApp.getContext())) {
            if (!TextUtils.isEmpty(YYPaySDK.getSessionID(MyApp.getContext()))) {
                findUserBean();
            } else {
                freshView();
            }
        } else {
            freshView();
        }
    }

    /**
     * Returns false for a null context or when there is no active network; otherwise it reports
     * whether the active network is available.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    void findUserBean() {
        // Drawing first shows the cached account data while the request is in flight; the result
        // callback redraws whatever the outcome.
        freshView();
        HttpUtilXYPro.getInstance().findUserBean(new OnBasicListener() {
            @Override
            public void result(boolean isRight, String data) {
                freshView();
            }
        }, new HttpUtilXYPro.OnOffLine() {
            @Override
            public void result(boolean isOk) {
                // A true offline flag means the session has expired. In the dialog the confirm
                // button opens LoginActivity and the cancel button exits the app; NEW_TASK is
                // needed because the activity is started from the application context.
                if (isOk) {
                    freshView();
                    LayoutDialogUtil.showSureDialog(MainSizeActivity.this, true, "温馨提示", "您的登录信息已过期，请重新登录！", true, true, "退出系统", "重新登录", new LayoutDialogUtil.OnResultClickListener() {
                        @Override
                        public void result(boolean isOk) {
                            if (isOk) {
                                Intent intent = new Intent(MyApp.getContext(), LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                MyApp.getContext().startActivity(intent);
                            } else {
                                MyApp.getInstance().exit();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Redraws the drawer's account area from YYPaySDK. A non-empty session ID counts as logged in:
     * WeChat logins show nickname and avatar, other logins show device brand and model with the
     * app icon. Any exception is logged and leaves the views in whatever state they had reached.
     */
    private void freshView() {
        try {
            if (!TextUtils.isEmpty(YYPaySDK.getSessionID(MyApp.getContext()))) {
                mIdUserIdLayout.setVisibility(View.VISIBLE);
                mIdUserId.setText(PhoneUtil.getIMEI(MyApp.getContext()));
                if (YYPaySDK.getLoginByWx(MyApp.getContext())) {
                    mIdLoginOut.setVisibility(View.VISIBLE);
                    mIdDelUser.setVisibility(View.VISIBLE);
                    mIdUserName.setText(YYPaySDK.getWxNickName(MyApp.getContext()));
                    Glide.with(this).load(YYPaySDK.getWxImg(MyApp.getContext())).into(mImgUserLogo);
                } else {
                    mIdLoginOut.setVisibility(View.VISIBLE);
                    mIdDelUser.setVisibility(View.VISIBLE);
                    mIdUserName.setText(PhoneUtil.getBrand() + "\r" + PhoneUtil.getModel());
                    Glide.with(this).load(R.drawable.icon).into(mImgUserLogo);
                }
                if (YYPaySDK.getVip(MyApp.getContext())) {
                    mIdOfftime.setVisibility(View.VISIBLE);
                    // In ADSDK.mIsGDT mode the expiry line stays hidden even for members, which
                    // overrides the VISIBLE set just above.
                    if (ADSDK.mIsGDT) {
                        mIdOfftime.setVisibility(View.GONE);
                    } else {
                        mIdOfftime.setVisibility(View.VISIBLE);
                    }
                    String time = YYPaySDK.getOffTime(MyApp.getContext());
                    // An expiry string that starts with "21" is shown as the permanent-membership
                    // label; any other value is shown as it is.
                    if(time.startsWith("21")) {
                        mIdOfftime.setText("到期时间：永久会员");
                    }else {
                        mIdOfftime.setText("到期时间：" + time);
                    }
                    mIdVipYes.setVisibility(View.VISIBLE);
                    mIdVipLayout.setVisibility(View.GONE);
                } else {
                    mIdOfftime.setVisibility(View.VISIBLE);
                    mIdOfftime.setText("普通用户");
                    mIdVipYes.setVisibility(View.GONE);
                    mIdVipLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // Logged-out layout: user ID, VIP badge, purchase entry, logout and account
                // deletion are all hidden, and a login prompt is shown.
                mIdUserIdLayout.setVisibility(View.GONE);
                mIdOfftime.setVisibility(View.VISIBLE);
                mIdUserName.setText("登录账号");
                Glide.with(this).load(R.drawable.http_login_bg).into(mImgUserLogo);
                mIdOfftime.setText("登录账号，畅享专属权益");
                mIdVipYes.setVisibility(View.GONE);
                mIdVipLayout.setVisibility(View.GONE);
                mIdLoginOut.setVisibility(View.GONE);
                mIdDelUser.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the app's store page through a market: URI; when no installed app handles the URI, the
     * exception is only logged.
     */
    public void openByMarket(Context context, String pkgName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + pkgName));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a mailto compose screen whose subject carries the app version and whose body lists
     * brand, model, Android version and the device ID from PhoneUtil. When no mail app is
     * installed, a warning toast is shown instead.
     */
    private void sendMail() {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);//命令
            String txt = getString(R.string.pbb) + PhoneUtil.getBrand() + "\n" + getString(R.string.pdn) + PhoneUtil.getModel() + "\n【手机版本】: Android" + PhoneUtil.getSystemVersion() + "\n【用户信息】:" + PhoneUtil.getIMEI(MyApp.getContext()) + "\n" + getString(R.string.qsn);
            intent.setData(Uri.parse("mailto:" + "support@contact.example"));// 发送邮件的地址
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.bmd) + PhoneUtil.getAPPVersionName());//邮件标题
            intent.putExtra(Intent.EXTRA_TEXT, txt);//邮件内容
            startActivity(intent);
        } catch (Exception e) {
            ToastUtil.warning("当前手机不支持发送邮件！");
            e.printStackTrace();
        }
    }

    /**
     * Shares a plain-text store link for this package.
     */
    private void ShareApk() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://sj.qq.com/myapp/detail.htm?apkName=" + getPackageName());
        shareIntent.setType("text/plain");
        //设置分享列表的标题，并且每次都显示分享列表
        startActivity(Intent.createChooser(shareIntent, "分享到"));
    }

    /**
     * Any posted ChangPagerBean rebuilds the pages on the UI thread, whatever the event contains.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onMessageEvent(ChangPagerBean changPagerBean) {
        noticChangeData();
    }


    /**
     * initData has to run before the adapter is created, because getCount and getPageTitle read
     * mFragments and mTitleArray. The tab strip is then bound and the first page selected.
     */
    private void setViewPager() {
        initData();

        mMyPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mIdViewPager.setAdapter(mMyPagerAdapter);
        setMethod(mIdViewPager, mIdTbThree);
        mIdViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mIdViewPager.setCurrentItem(0);
    }

    /**
     * Rebuilds pages and titles from the RangeBean table. Index 0 is always a SizeFragment with a
     * null group under the "全部" title, followed by one page per group in sort order. With groups
     * whose sort numbers are 2, 0 and 1, the tabs come out as all, then group 0, group 1, group 2,
     * four pages in all.
     */
    private void initData() {
        mFragments = new ArrayList<>();
        List<String> mTitle = new ArrayList<>();
        mRangeBeanList = RangeBeanSqlUtil.getInstance().searchAll();
        sortList(mRangeBeanList);
        mFragments.add(new SizeFragment(MainSizeActivity.this, null));
        mTitle.add("全部");
        for (RangeBean rangeBean : mRangeBeanList) {
            mFragments.add(new SizeFragment(MainSizeActivity.this, rangeBean));
            mTitle.add(rangeBean.getRangeName());
        }
        mTitleArray = mTitle.toArray(new String[mTitle.size()]);
    }

    /**
     * Sorts in place by ascending sort number. Collections.sort is stable, so groups with equal
     * numbers keep the order the table returned them in.
     */
    private void sortList(List<RangeBean> rangeBeans) {
        Collections.sort(rangeBeans, new Comparator<RangeBean>() {
            @Override
            public int compare(RangeBean o1, RangeBean o2) {
                if (o1.getSortNum() > o2.getSortNum()) {
                    return 1;
                } else if (o1.getSortNum() == o2.getSortNum()) {
                    return 0;
                }
                return -1;

            }
        });
    }

    /**
     * 刷新数据
     */
    private void noticChangeData() {
        // New fragment and title lists are built before the adapter is told about them, so
        // getCount and getPageTitle never read a list from a different refresh.
        initData();
        if (mMyPagerAdapter != null) {
            mMyPagerAdapter.notifyDataSetChanged();
            // mFragments always holds at least the "all" page, so this test passes after every
            // initData; the tabs are rebound to the new titles and the pager jumps back to the
            // first tab.
            if (mFragments.size() > 0) {
                setMethod(mIdViewPager, mIdTbThree);
                mIdViewPager.setCurrentItem(0);
            }
        }
    }

    /**
     * Hands the current title array to the tab strip and links it to the pager; the selection
     * callbacks do nothing.
     */
    private void setMethod(ViewPager vp, YYTabLayout yyTabLayout) {
        yyTabLayout.setData(mTitleArray, vp, new YYTabLayout.OnSelectListener() {
            @Override
            public void select(int position) {
            }

            @Override
            public void selectAgain(int position) {
            }
        });
    }

    //---------------适配器---------------------------
    private class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Pages are built from the activity's lists; the adapter keeps no copy of its own.
         */
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Relies on mTitleArray being aligned with mFragments, which initData guarantees by
            // filling both in the same loop.
            return mTitleArray[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Every refresh builds new pages, so a renamed, removed or moved group gets its own grid.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removed, not detached, so the page at this position is built again from mFragments.
            getSupportFragmentManager().beginTransaction().remove((Fragment) object).commitNowAllowingStateLoss();
        }
    }
}
