/*
 * Shows the marked images of one group, or of all marks when no group is set, as a grid, and lets
 * the user start new marks or reopen, share, export, delete or regroup stored ones. showListView
 * rebuilds the grid from the database on each resume and on each ChangDataBean event from the
 * default EventBus. The fragment registers on the bus in onCreateView and unregisters in
 * onDestroyView. The add button hands the current group to MarkSDK, while a long press on a cell
 * opens a menu whose choices go to the mark editor, a share chooser, MarkSDK export, or changes to
 * the stored rows followed by a grid reload.
 */
package com.syvolin.xymarksize.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.syvolin.xymarksize.AD.MarkEnum;
import com.syvolin.xymarksize.AD.MyApp;
import com.syvolin.xymarksize.Bean.ChangDataBean;
import com.syvolin.xymarksize.Bean.SQL.MarkBean;
import com.syvolin.xymarksize.Bean.SQL.MarkBeanSqlUtil;
import com.syvolin.xymarksize.Bean.SQL.RangeBean;
import com.syvolin.xymarksize.Bean.SQL.RangeBeanSqlUtil;
import com.syvolin.xymarksize.Mark.MarkSDK;
import com.syvolin.xymarksize.R;
import com.syvolin.xymarksize.Util.ImgUtil;
import com.syvolin.xymarksize.Util.TimeUtils;
import com.brabevel.yymarkviewlibrary.Core.Bean.DrawDataBean;
import com.brabevel.yymarkviewlibrary.SDK.YYMarkViewSDK;
import com.brabevel.yypermissionlibrary.SDK.YYPerUtils;
import com.brabevel.yypermissionlibrary.SDK.YYTip;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.brabevel.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.brabevel.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SizeFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "SizeFragment";
    private GridView mIdGridview;
    private LinearLayout mIdEmpty;
    private Context mContext;
    /**
     * The group whose marks are listed; when null, every stored mark is shown and new marks are
     * started with a null group.
     */
    private RangeBean mRangeBean;
    private FloatingActionButton mBtAdd;
    private Intent mIntent;

    /**
     * Used when the system recreates the fragment; mRangeBean then stays null until onAttach looks
     * it up from the saved arguments.
     */
    public SizeFragment() {
    }

    public SizeFragment(Context context, RangeBean rangeBean) {
        this.mContext = context;
        this.mRangeBean = rangeBean;
        // The group's name is kept in the arguments, which the system hands back when it rebuilds
        // the fragment with the empty constructor.
        Bundle bundle = new Bundle();
        // A null group stores a null name, so a rebuilt fragment passes that null name to the
        // lookup in onAttach.
        bundle.putString("rangeName", rangeBean == null ? null : rangeBean.getRangeName());
        setArguments(bundle);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // The group is only looked up when the constructor did not set it, as after the system
        // rebuilt the fragment; the lookup uses the name saved in the arguments.
        if (mRangeBean == null && getArguments() != null) {
            mRangeBean = RangeBeanSqlUtil.getInstance().searchByID(getArguments().getString("rangeName"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mark, null);
        mIdEmpty = view.findViewById(R.id.id_empty);
        mIdGridview = view.findViewById(R.id.id_gridview);
        mBtAdd = view.findViewById(R.id.bt_add);
        mBtAdd.setOnClickListener(this);
        // The check matters because onCreateView runs again each time the view is rebuilt, and
        // EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up rows added or changed while another screen was in
        // front.
        showListView();
    }

    /**
     * Any ChangDataBean posted on the default bus reloads the grid; MAIN delivery is needed
     * because the reload touches views, and the event's fields are never read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangDataBean changDataBean) {
        showListView();
    }

    /**
     * Queries the database afresh on every call and sets a new adapter, so the grid reflects the
     * current rows rather than patching the old list.
     */
    private void showListView() {
        List<MarkBean> list = new ArrayList<>();
        if (mRangeBean == null) {
            list = MarkBeanSqlUtil.getInstance().searchAll();
        } else {
            list = MarkBeanSqlUtil.getInstance().searchByRangeID(mRangeBean.getRangeName());
        }

        if (list.size() == 0) {
            //历史记录为空
            mIdEmpty.setVisibility(View.VISIBLE);
            // Clears the cells of marks just deleted or cleared.
            mIdGridview.setAdapter(null);
        } else {
            //有历史记录
            mIdEmpty.setVisibility(View.GONE);
            mIdGridview.setAdapter(new MyAdapter(list));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering together with the view keeps events from reaching a fragment whose grid
        // and empty layout no longer exist.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_add:
                String[] items = {"空白图纸", "图片标注", "拍照标注", "导入项目"};
                // The menu position picks how MarkSDK starts a new mark, each call given the
                // current group, which may be null: 0 a blank drawing, 1 a picked image, 2 a
                // camera photo, 3 an imported project.
                YYSDK.getInstance().showBottomListMenu(mContext, null, items, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        switch (position) {
                            case 0:
                                //空白图纸
                                MarkSDK.getInstance().markByEmpty(mContext, mRangeBean);
                                break;
                            case 1:
                                //图片标注
                                MarkSDK.getInstance().markByPhoto(mContext, mRangeBean);
                                break;
                            case 2:
                                //拍照标注
                                MarkSDK.getInstance().markByCamera(mContext, mRangeBean);
                                break;
                            case 3:
                                //导入项目
                                MarkSDK.getInstance().markByImport(mContext, mRangeBean);
                                break;
                        }
                    }
                });
                break;
        }
    }

    /**
     * Reopens a stored mark in the editor with its saved drawing data: a blank-type mark opens on
     * an empty canvas of MyApp.mWidth by MyApp.mHeight, any other type opens over its source image
     * path. On success both branches write the bitmap to the mark's result path, tell the system
     * about the file, and add a MarkBean that keeps the history ID, type, source path and time but
     * carries the new drawing data.
     */
    private void markPhoto(final MarkBean markBean) {
        if (markBean.getType().equals(MarkEnum.empty.toString())) {
            YYMarkViewSDK.getInstance().startMarkByEmpty(mContext, MyApp.mWidth, MyApp.mHeight, markBean.getMDataBeanList(), new YYMarkViewSDK.OnMarkListener() {
                @Override
                public void result(boolean isOK, String errMsg, Bitmap bitmap, List<DrawDataBean> drawDataBeans) {
                    if (isOK) {
                        String path = ImgUtil.saveBitmpToFile(bitmap, new File(markBean.getImgResultPath()));
                        //通知系统刷新相册
                        ImgUtil.noticSystem(path);

                        // The id is passed as null, and the seventh argument is the count of all
                        // stored marks at save time, for example 5 when five rows exist.
                        MarkBean markBeans = new MarkBean(null, markBean.getHistoryID(),
                                markBean.getType(),
                                markBean.getImgSrcPath(),
                                path, markBean.getTime(), MarkBeanSqlUtil.getInstance().searchAll().size(), drawDataBeans);

                        MarkBeanSqlUtil.getInstance().add(markBeans);
                    }
                }
            });
        } else {
            YYMarkViewSDK.getInstance().startMarkByBitmap(MyApp.getContext(), false, markBean.getImgSrcPath(), markBean.getMDataBeanList(),
                    new YYMarkViewSDK.OnMarkListener() {
                        @Override
                        public void result(boolean isOK, String errMsg, Bitmap bitmap, List<DrawDataBean> drawDataBeans) {
                            if (isOK) {
                                String path = ImgUtil.saveBitmpToFile(bitmap, new File(markBean.getImgResultPath()));
                                //通知系统刷新相册
                                ImgUtil.noticSystem(path);

                                MarkBean markBeans = new MarkBean(null, markBean.getHistoryID(),
                                        markBean.getType(),
                                        markBean.getImgSrcPath(),
                                        path, markBean.getTime(), MarkBeanSqlUtil.getInstance().searchAll().size(), drawDataBeans);

                                MarkBeanSqlUtil.getInstance().add(markBeans);
                            }
                        }
                    });
        }

    }

    /**
     * Sends the image to an app the user picks; an empty or null path only shows an error toast
     * and returns.
     */
    private void share(String path) {
        if (TextUtils.isEmpty(path)) {
            ToastUtil.err("分享失败！");
            return;
        }

        File f = new File(path);
        Uri imageUri2 = Uri.fromFile(f);
        // From Android N on, a file URI may not be handed to other apps, so it is replaced by a
        // content URI from the FileProvider registered under the package name plus
        // ".fileprovider".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri2 = FileProvider.getUriForFile(MyApp.getContext(), MyApp.getContext().getPackageName()+".fileprovider", new File(path));
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);//设置分享行为
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri2);
        shareIntent.setType("image/*");//设置分享内容的类型
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent chooser = Intent.createChooser(shareIntent, "分享到");
        // The new-task flag is needed on the chooser too, because it is started from the
        // application context, which is not an activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApp.getContext().startActivity(chooser);
    }

    /**
     * Wraps a fixed list of marks; getItem returns null and getItemId 0, so the cells read mList
     * directly.
     */
    private class MyAdapter extends BaseAdapter {
        private List<MarkBean> mList;

        public MyAdapter(List<MarkBean> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A fresh cell is inflated on each call, ignoring the recycled view, so every cell
            // gets listeners bound to its own position and bean.
            View view1 = View.inflate(mContext, R.layout.item_history, null);
            RoundedImageView img = view1.findViewById(R.id.id_img);
            final MarkBean markBean = mList.get(position);
            // The result image loads at full size with both memory and disk caches off, so a file
            // rewritten under the same path after re-editing is read again instead of an older
            // cached copy.
            Glide.with(MyApp.getContext())
                    .load(markBean.getImgResultPath())
                    .apply(new RequestOptions()
                            .override(Target.SIZE_ORIGINAL)
                            .skipMemoryCache(true)//禁用内存缓存
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .fitCenter()).into(img);

            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The viewer gets the group name, or an empty string when all marks are
                    // listed, plus the cell's position in this adapter's list.
                    Intent intent = new Intent(mContext, SizeHistoryImgActivity.class);
                    if (mRangeBean != null) {
                        intent.putExtra("rangeName", mRangeBean.getRangeName());
                    } else {
                        intent.putExtra("rangeName", "");
                    }
                    intent.putExtra("position", position);
                    mContext.startActivity(intent);
                }
            });

            view1.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Menu indexes: 0 re-edits through markPhoto, 1 shares the result image, 2
                    // exports after confirmation, 3 deletes, 4 moves the mark to another group.
                    String[] items = {"再次编辑", "分享图片", "导出项目", "删除项目","移动到分组"};
                    YYSDK.getInstance().showBottomListMenu(mContext, null, items, new OnSelectListener() {
                        @Override
                        public void onSelect(int which, String text) {
                            switch (which) {
                                case 0:
                                    markPhoto(markBean);
                                    break;
                                case 1:
                                    share(markBean.getImgResultPath());
                                    break;
                                case 2:
                                    // The export through MarkSDK only runs when the user confirms
                                    // the tip.
                                    YYTip.getInstance().showMsgTip(mContext, "导出的项目支持分享和再次编辑，也可用于备份，您是否要备份此项目？", "继续导出", true, new YYPerUtils.OnClickResult() {
                                        @Override
                                        public void result(boolean status) {
                                            if (status) {
                                                MarkSDK.getInstance().exopotMetod(mContext, markBean);
                                            }
                                        }
                                    });
                                    break;
                                case 3:
                                    try {
                                        // The row is deleted by history ID and then dropped from
                                        // this adapter's list; when the list becomes empty,
                                        // showListView reloads so the empty layout appears instead
                                        // of a blank grid.
                                        MarkBeanSqlUtil.getInstance().delByID(markBean.getHistoryID());
                                        mList.remove(position);
                                        if (mList.size() > 0) {
                                            notifyDataSetChanged();
                                        } else {
                                            showListView();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    break;
                                case 4:
                                    //移动到分组
                                    final List<RangeBean> rangeBeans = RangeBeanSqlUtil.getInstance().searchAll();
                                    if (rangeBeans.size() == 0) {
                                        ToastUtil.warning("请先创建分组！");
                                        return;
                                    }

                                    // Names are copied in the same order as rangeBeans, so the
                                    // index picked in the name menu selects the matching group.
                                    List<String> list1 = new ArrayList<>();
                                    for (RangeBean rangeBean : rangeBeans) {
                                        list1.add(rangeBean.getRangeName());
                                    }
                                    String[] str=new String[list1.size()];
                                    str=list1.toArray(str);
                                    YYSDK.getInstance().showBottomListMenu(mContext, null, str, new OnSelectListener() {
                                        @Override
                                        public void onSelect(int index, String text) {
                                            RangeBean rangeBean=rangeBeans.get(index);
                                            // The group is recorded by appending "#" and its name
                                            // to the current time string; the same bean is then
                                            // passed to add and the grid reloads, which drops the
                                            // mark from this view when it now belongs to another
                                            // group.
                                            markBean.setTime(TimeUtils.getCurrentTime() + "#" +rangeBean.getRangeName());
                                            MarkBeanSqlUtil.getInstance().add(markBean);
                                            showListView();
                                        }
                                    });
                                    break;
                            }
                        }
                    });
                    // Returning true consumes the long press, so the cell's click listener does
                    // not also open the viewer.
                    return true;
                }
            });

            return view1;
        }
    }
}
