/*
 * Shows the saved mark records as a pager of full-screen images, one fragment per record, and
 * applies toolbar actions to the record under the current page. showViewPager loads the list from
 * MarkBeanSqlUtil (all records, or those matching the "rangeName" extra), builds a fragment for
 * each record and jumps to mPosition. Rotate, cut, 360 and delete change the file or the table and
 * then call showViewPager again, so the pager shows the new data. mPosition, mMarkBean and
 * mSizeHistoryImgFragment track the current page, and the page-change listener keeps them in step.
 * Edit hands the record to the mark editor, adds a record built from the result and closes the
 * screen; share sends the image file through the system chooser.
 */
package com.syvolin.xymarksize.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvolin.xymarksize.AD.MarkEnum;
import com.syvolin.xymarksize.AD.MyApp;
import com.syvolin.xymarksize.Bean.SQL.MarkBean;
import com.syvolin.xymarksize.Bean.SQL.MarkBeanSqlUtil;
import com.syvolin.xymarksize.Mark.MarkSDK;
import com.syvolin.xymarksize.R;
import com.syvolin.xymarksize.Util.ImgUtil;
import com.syvolin.xymarksize.Util.LogUtil;
import com.syvolin.xymarksize.Util.StateBarUtil;
import com.syvolin.xymarksize.Util.ViewPagerFixed;
import com.brabevel.imgrotatelibrary.YYImgRotateSDK;
import com.brabevel.yycutsdklibrary.SDK.YYCutSDK;
import com.brabevel.yymarkviewlibrary.Core.Bean.DrawDataBean;
import com.brabevel.yymarkviewlibrary.SDK.YYMarkViewSDK;
import com.brabevel.yypermissionlibrary.SDK.YYPerUtils;
import com.brabevel.yypermissionlibrary.SDK.YYTip;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 历史图片浏览页面，支持裁剪、旋转、编辑、分享、删除和导出
 *
 */
public class SizeHistoryImgActivity extends BaseActivity implements View.OnClickListener {


    LinearLayout mIdRemain;
    ImageView mIdBack;
    ViewPagerFixed mIdViewPager;
    ImageView mIdShare;
    ImageView mIdEdit;
    ImageView mIdRotate;
    ImageView mIdDel;
    LinearLayout mIdTopLayout;
    LinearLayout mIdBottomLayout;
    /**
     * Index into mMarkBeanList of the page being shown. It starts from the "position" extra
     * (default 0) and is not checked against the list size, so a value past the end makes the
     * List.get calls in showViewPager throw.
     */
    private int mPosition;
    /**
     * Records behind the pages. Index i here matches page i and mFragmentArrayList index i,
     * because showViewPager builds the fragments in list order.
     */
    private List<MarkBean> mMarkBeanList;
    private ArrayList<Fragment> mFragmentArrayList;
    private SizeHistoryImgFragment mSizeHistoryImgFragment;
    /**
     * Record of the current page. Every toolbar action reads it, so it has to be reset whenever
     * mPosition changes.
     */
    private MarkBean mMarkBean;
    private ImageView mIdCut;
    private ImageView mId360;
    private ImageView mIdExport;
    /**
     * When null or empty, every record is listed; otherwise only the records that searchByRangeID
     * returns for this name.
     */
    private String mRangeName;
    TextView mIdPath;
    TextView mIdPositonNow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_imgsize);
        // The views are looked up first, because the status bar padding and showViewPager both
        // write to them.
        initView();
        StateBarUtil.immersive(this);
        StateBarUtil.setPadding(this, mIdRemain);
        mPosition = getIntent().getIntExtra("position", 0);
        mRangeName = getIntent().getStringExtra("rangeName");
        showViewPager();
    }


    /**
     * 展示view
     */
    private void showViewPager() {
        // Uses the same filter as the delete handler, so both show the same set of records.
        if (TextUtils.isEmpty(mRangeName)) {
            mMarkBeanList = MarkBeanSqlUtil.getInstance().searchAll();
        } else {
            mMarkBeanList = MarkBeanSqlUtil.getInstance().searchByRangeID(mRangeName);
        }
        // With no records there is no page to show, so the screen closes before get(mPosition) can
        // run on an empty list.
        if (mMarkBeanList.size() == 0) {
            finish();
            return;
        }
        // The fragments and adapter are rebuilt on every call, so pages pick up the files that
        // rotate, cut or 360 have just overwritten.
        mFragmentArrayList = new ArrayList<>();
        mIdPath.setText(mMarkBeanList.get(mPosition).getImgResultPath());
        // The counter is 1-based: mPosition 2 in a list of 5 reads "(3/5)".
        mIdPositonNow.setText("("+(mPosition+1)+"/"+mMarkBeanList.size()+")");
        mMarkBean = mMarkBeanList.get(mPosition);

        for (MarkBean markBean : mMarkBeanList) {
            // Each fragment receives its record at construction, and the record's result path goes
            // into the fragment's arguments.
            mFragmentArrayList.add(new SizeHistoryImgFragment(this, markBean));
        }
        MyPagerAdpater myPagerAdpater = new MyPagerAdpater(getSupportFragmentManager(), mFragmentArrayList);
        mIdViewPager.setAdapter(myPagerAdpater);
        // When the user swipes, this listener moves mPosition, mMarkBean and the fragment
        // reference to the selected page and updates the path and counter text.
        mIdViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                mSizeHistoryImgFragment = (SizeHistoryImgFragment) mFragmentArrayList.get(position);
                mMarkBean = mMarkBeanList.get(position);
                mIdPath.setText(mMarkBean.getImgResultPath());
                mIdPositonNow.setText("("+(mPosition+1)+"/"+mMarkBeanList.size()+")");

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Passing false turns off the scroll animation, so the pager opens directly on the saved
        // index.
        mIdViewPager.setCurrentItem(mPosition, false);
        // The current fragment is set here directly, matching what onPageSelected stores.
        mSizeHistoryImgFragment = (SizeHistoryImgFragment) mFragmentArrayList.get(mPosition);
    }

    /**
     * Called when the fragment's image is tapped. The top bar's visibility decides the outcome,
     * and both bars are shown or hidden together.
     */
    public void showBottom()
    {
        if(mIdTopLayout.getVisibility()== View.VISIBLE)
        {
            mIdTopLayout.setVisibility(View.GONE);
            mIdBottomLayout.setVisibility(View.GONE);
        }else
        {
            mIdTopLayout.setVisibility(View.VISIBLE);
            mIdBottomLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 初始化视图
     */
    private void initView() {
        mIdRemain = findViewById(R.id.id_remain);
        mIdBack = findViewById(R.id.id_back);
        mIdPath = findViewById(R.id.id_path);
        mIdPositonNow = findViewById(R.id.id_positon_now);
        mIdTopLayout = findViewById(R.id.id_top_layout);
        mIdViewPager = findViewById(R.id.id_view_pager);
        mIdShare = findViewById(R.id.id_share);
        mIdEdit = findViewById(R.id.id_edit);
        mIdRotate = findViewById(R.id.id_rotate);
        mIdDel = findViewById(R.id.id_del);
        mIdBottomLayout = findViewById(R.id.id_bottom_layout);
        mIdBack.setOnClickListener(this);
        mIdShare.setOnClickListener(this);
        mIdEdit.setOnClickListener(this);
        mIdRotate.setOnClickListener(this);
        mIdDel.setOnClickListener(this);
        mIdCut = findViewById(R.id.id_cut);
        mIdCut.setOnClickListener(this);
        mId360 = findViewById(R.id.id_360);
        mId360.setOnClickListener(this);
        mIdExport = findViewById(R.id.id_export);
        mIdExport.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_export:
                // Export runs only after the user confirms the tip. A false result means the user
                // declined, and nothing happens.
                YYTip.getInstance().showMsgTip(SizeHistoryImgActivity.this,"导出的项目支持分享和再次编辑，也可用于备份，您是否要备份此项目？", "继续导出", true, new YYPerUtils.OnClickResult() {
                    @Override
                    public void result(boolean succ) {
                        if(succ)
                        {
                            MarkSDK.getInstance().exopotMetod(SizeHistoryImgActivity.this,mMarkBean);
                        }
                    }
                });
                break;
            case R.id.id_360:
                // The rotate SDK gets the image path and returns a bitmap, which overwrites that
                // same file before the pager is rebuilt. The error callback is empty, so on
                // failure the file stays as it was.
                YYImgRotateSDK.getInstance().start(SizeHistoryImgActivity.this, mMarkBean.getImgResultPath(), new YYImgRotateSDK.OnBitmapResult() {
                    @Override
                    public void result(Bitmap bitmap) {
                        ImgUtil.saveBitmpToFile(bitmap, new File(mMarkBean.getImgResultPath()));
                        showViewPager();
                    }

                    @Override
                    public void error(String msg) {

                    }
                });
                break;
            case R.id.id_cut:
                // A successful cut replaces the current image file in the same way as the 360
                // rotation.
                YYCutSDK.getInstance(SizeHistoryImgActivity.this).cut(mMarkBean.getImgResultPath(), true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                    @Override
                    public void result(boolean succ, String msg, Bitmap bitmap) {
                        if (succ) {
                            //直接覆盖掉，同时刷新当前
                            ImgUtil.saveBitmpToFile(bitmap, new File(mMarkBean.getImgResultPath()));
                            showViewPager();
                        }
                    }
                });
                break;
            case R.id.id_back:
                finish();
                break;
            case R.id.id_del:
                try {
                    // Deletes by the record's history ID, then steps back one page: deleting index
                    // 3 shows index 2, and deleting index 0 or 1 shows index 0.
                    MarkBeanSqlUtil.getInstance().delByID(mMarkBeanList.get(mPosition).getHistoryID());
                    mPosition--;
                    if(mPosition<=0)
                    {
                        mPosition = 0;
                    }

                    // Reloads with the same filter as showViewPager. If the delete removed the
                    // last record, the screen closes here before showViewPager indexes the list.
                    if (TextUtils.isEmpty(mRangeName)) {
                        mMarkBeanList = MarkBeanSqlUtil.getInstance().searchAll();
                    } else {
                        mMarkBeanList = MarkBeanSqlUtil.getInstance().searchByRangeID(mRangeName);
                    }
                    if (mMarkBeanList.size() == 0) {
                        finish();
                        return;
                    }

                    showViewPager();
                } catch (Exception e) {
                    // Any failure in the delete or the reload closes the screen.
                    e.printStackTrace();
                    finish();
                }
                break;
            case R.id.id_rotate:
                // Decodes the current file, turns it by 90 degrees and writes it back over the
                // same path; the pager rebuild then shows the new file.
                Bitmap bitmap = BitmapFactory.decodeFile(mMarkBean.getImgResultPath());
                Bitmap bitmapPic = ImgUtil.rotateBitMap(bitmap, 90);
                ImgUtil.saveBitmpToFile(bitmapPic, new File(mMarkBean.getImgResultPath()));
                showViewPager();
                break;
            case R.id.id_edit:
                markPhoto(mMarkBean);
                break;
            case R.id.id_share:
                share(mMarkBean.getImgResultPath());
                break;
        }
    }

    /**
     * 编辑图片
     */
    private void markPhoto(MarkBean markBean) {
        // The type is compared with equals, so the record must carry a non-null type.
        String type = markBean.getType();

        LogUtil.d("TAG", "类型：" + new Gson().toJson(markBean));

        // Records of the empty type open the editor on a blank canvas sized MyApp.mWidth by
        // MyApp.mHeight, with the saved drawing data. Any other type reopens the source image with
        // that data.
        if (type.equals(MarkEnum.empty.toString())) {
            YYMarkViewSDK.getInstance().startMarkByEmpty(SizeHistoryImgActivity.this, MyApp.mWidth, MyApp.mHeight, markBean.getMDataBeanList(), new YYMarkViewSDK.OnMarkListener() {
                @Override
                public void result(boolean succ, String msg, Bitmap bitmap, List<DrawDataBean> drawDataBeanList) {
                    if (succ) {

                        // Overwrites the result file with the edited bitmap and notifies the
                        // system of the path. It then adds a record that keeps the history ID,
                        // type, source path and time, carries the new drawing list, and passes the
                        // current total record count as the next value. Finally it closes the
                        // screen.
                        String imagePath = ImgUtil.saveBitmpToFile(bitmap, new File(markBean.getImgResultPath()));
                        ImgUtil.noticSystem(imagePath);
                        MarkBeanSqlUtil.getInstance().add(new MarkBean(null, markBean.getHistoryID(), markBean.getType(), markBean.getImgSrcPath(), imagePath, markBean.getTime(),MarkBeanSqlUtil.getInstance().searchAll().size(), drawDataBeanList));
                        finish();
                    }

                }
            });
        } else {
            // Starts from the source image path, not the result path, and passes the saved drawing
            // list along with it.
            YYMarkViewSDK.getInstance().startMarkByBitmap(MyApp.getContext(), false, markBean.getImgSrcPath(), markBean.getMDataBeanList(), new YYMarkViewSDK.OnMarkListener() {
                @Override
                public void result(boolean succ, String msg, Bitmap bitmap, List<DrawDataBean> drawDataBeanList) {
                    if (succ) {

                        String imagePath = ImgUtil.saveBitmpToFile(bitmap, new File(markBean.getImgResultPath()));
                        ImgUtil.noticSystem(imagePath);

                        MarkBeanSqlUtil.getInstance().add(new MarkBean(null, markBean.getHistoryID(), markBean.getType(), markBean.getImgSrcPath(), imagePath, markBean.getTime(), MarkBeanSqlUtil.getInstance().searchAll().size(),drawDataBeanList));
                        finish();
                    }

                }
            });
        }
    }

    /**
     * Serves the fragment list that showViewPager built, one page per entry.
     */
    class MyPagerAdpater extends FragmentStatePagerAdapter {
        ArrayList<Fragment> mFragmentList;

        public MyPagerAdpater(FragmentManager fm, ArrayList<Fragment> List) {
            super(fm);
            this.mFragmentList = List;
        }

        @Override
        public Fragment getItem(int i) {
            return mFragmentList.get(i);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }


        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed when the data set is
            // notified, so no page is kept by its old position.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    /**
     * 分享文件
     *
     * @param path
     */
    private void share(String path) {
        // A null or empty path shows an error toast and stops.
        if (TextUtils.isEmpty(path)) {
            ToastUtil.err("分享失败！");
            return;
        }

        // 由文件得到uri
        Uri imageUri = Uri.fromFile(new File(path));
        // FileProvider方式共享，需添加provider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(MyApp.getContext(), MyApp.getContext().getPackageName() + ".fileprovider", new File(path));
        }

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);  //指定一个图片的URI
        shareIntent.setType("image/*");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent chooserIntent = Intent.createChooser(shareIntent, "分享到");
        // The chooser is started from the application context rather than an activity, and that
        // requires FLAG_ACTIVITY_NEW_TASK on the intent.
        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApp.getContext().startActivity(chooserIntent);
    }
}
