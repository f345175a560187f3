/*
 * Manages groups stored as RangeBean rows through RangeBeanSqlUtil: listing ordered by sortNum,
 * adding, renaming, deleting and drag-to-reorder. Each change is written through RangeBeanSqlUtil,
 * then showListView reloads from the database and builds a new adapter, so mRangeBeanList and
 * mCommonAdapter are replaced on each refresh. Dragging swaps entries in the in-memory list and
 * renumbers sortNum to match the new positions. The whole list is saved when the drag is released.
 * onResume also refreshes, which covers the first load.
 */
package com.syvolin.xymarksize.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvolin.xymarksize.Bean.SQL.RangeBean;
import com.syvolin.xymarksize.Bean.SQL.RangeBeanSqlUtil;
import com.syvolin.xymarksize.R;
import com.syvolin.xymarksize.Util.EditDialogUtil;
import com.syvolin.xymarksize.Util.TimeUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/***
 * 分组设置页  增、删、改、查
 *
 */
public class FolderSetActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarView mIdTitleBar;
    private SwipeMenuRecyclerView mIdSwipRecycleview;
    private LinearLayout mIdEmpty;
    private TextView mBtAdd;
    private Dialog mAddTypeDialog;//添加修改对话框
    /**
     * The adapter and the drag handlers share this same list, so the order saved on release is
     * exactly the order on screen.
     */
    private List<RangeBean> mRangeBeanList;
    private CommonAdapter mCommonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_list_set);
        // initView has to run first because setTitle and initRecycle use the views it looks up.
        initView();
        setTitle();
        initRecycle();
    }
    /****
     *
     *  标题栏
     */
    private void setTitle() {
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }
            @Override
            public void onTitleClick(View v) {

            }
            @Override
            public void onMenuClick(View v) {
                EditDialogUtil.getInstance().edit(FolderSetActivity.this,1, "添加分组", "", "请输入分组名称", "", new EditDialogUtil.EditMethod() {
                    @Override
                    public void edit(String mes) {
                        // The new group's sortNum is the row count read at insert time: with
                        // groups numbered 0, 1, 2 it gets 3 and sorts last.
                        RangeBeanSqlUtil.getInstance().add(new RangeBean(null, mes,RangeBeanSqlUtil.getInstance().searchAll().size(), TimeUtils.createID()));
                        showListView();
                    }
                });
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in onCreate also picks up database changes made while the page
        // was in the background.
        showListView();
    }
    /****
     *
     * 初始化recycler
     */
    public void initRecycle() {
        DefaultItemDecoration mDivider = new DefaultItemDecoration(getResources().getColor(R.color.transparent), -1, 20, 99);
        mIdSwipRecycleview.addItemDecoration(mDivider);
        mIdSwipRecycleview.setFocusable(false);
        mIdSwipRecycleview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mIdSwipRecycleview.setItemViewSwipeEnabled(false);//侧滑移动
        // With long-press drag off, a drag starts only from the sort handle's touch listener set
        // up in convert.
        mIdSwipRecycleview.setLongPressDragEnabled(false);//上下移动
        OnItemMoveListener onItemMoveListener = new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                int fromPosition = srcHolder.getAdapterPosition();
                int toPosition = targetHolder.getAdapterPosition();
                sortData(fromPosition, toPosition);
                // Returning true tells the list the move was accepted, so the dragged row keeps
                // following the finger.
                return true;
            }
            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
                int position = srcHolder.getAdapterPosition();
            }
        };
        mIdSwipRecycleview.setOnItemMoveListener(onItemMoveListener);
        mIdSwipRecycleview.setOnItemStateChangedListener(new OnItemStateChangedListener() {
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // Idle means the drag was released. The renumbered list is written to the database
                // once, on release, not on every move.
                if (actionState == OnItemStateChangedListener.ACTION_STATE_IDLE) {
                    // Restores the alpha and background that were changed when the drag began.
                    viewHolder.itemView.setAlpha(1.0f);
                    View main = viewHolder.itemView.findViewById(R.id.id_main_layout);
                    main.setBackgroundResource(R.drawable._white_5dp);
                    //更新数据库中位置
                    RangeBeanSqlUtil.getInstance().addList(mRangeBeanList);

                } else if (actionState == OnItemStateChangedListener.ACTION_STATE_DRAG) {
                    // Half transparency and the red background mark the row being dragged.
                    viewHolder.itemView.setAlpha(0.5f);
                    View main = viewHolder.itemView.findViewById(R.id.id_main_layout);
                    main.setBackgroundResource(R.drawable.ssa_color_bg_red);

                }
            }
        });
    }
    /****
     *
     * 排序
     * @param fromPosition
     * @param targetPosition
     */
    public void sortData(int fromPosition, int targetPosition) {
        try {

            // Example: list [A,B,C] with a move from 0 to 1 becomes [B,A,C], and the loop below
            // then gives B sortNum 0 and A sortNum 1. A bad index throws before the list changes,
            // and the catch only prints it.
            Collections.swap(mRangeBeanList, fromPosition , targetPosition);
            mCommonAdapter.notifyItemMoved(fromPosition, targetPosition);
            // Renumbers every entry so sortNum equals position; this stays in memory until the
            // release handler writes the list.
            for (int i = 0; i < mRangeBeanList.size(); i++) {
                mRangeBeanList.get(i).setSortNum(i);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /****
     *
     * 显示RecycleView
     */
    private void showListView() {
        // Reads a fresh list on each call, so edits made to the old list objects are dropped
        // unless they were saved first.
        mRangeBeanList = RangeBeanSqlUtil.getInstance().searchAll();
        sortList(mRangeBeanList);
        if (mRangeBeanList.size() == 0) {
            mIdEmpty.setVisibility(View.VISIBLE);
            // Clears the row of the last group deleted.
            mIdSwipRecycleview.setAdapter(null);
        } else {

            mIdEmpty.setVisibility(View.GONE);
            // A new adapter is built on each non-empty refresh, and sortData notifies whichever
            // adapter was built last.
            mCommonAdapter = new CommonAdapter<RangeBean>(this, R.layout.item_show_edit, mRangeBeanList) {
                @Override
                protected void convert(ViewHolder holder, RangeBean showBean, int position) {
                    TextView name = holder.getView(R.id.id_name);
                    ImageView edit = holder.getView(R.id.id_edit);
                    ImageView del = holder.getView(R.id.id_del);
                    ImageView sort = holder.getView(R.id.id_sort);
                    sort.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            // The drag starts as soon as the handle is touched; returning false
                            // leaves the event unconsumed.
                            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                                mIdSwipRecycleview.startDrag(holder);
                            }
                            return false;
                        }
                    });

                    name.setText(showBean.getRangeName());
                    edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog is pre-filled with the current name; the callback writes
                            // the new name onto this same bean and saves it through add before
                            // reloading.
                            EditDialogUtil.getInstance().edit(FolderSetActivity.this, 1, "添加分组", "", "请输入分组名称",  showBean.getRangeName(), new EditDialogUtil.EditMethod() {
                                @Override
                                public void edit(String mes) {
                                    showBean.setRangeName(mes);
                                    RangeBeanSqlUtil.getInstance().add(showBean);
                                    showListView();
                                }
                            });
                            showListView();
                        }
                    });
                    del.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Reloading after the delete removes the row, or shows the empty view
                            // when the last group was removed.
                            RangeBeanSqlUtil.getInstance().delByID(showBean.getRangeName());
                            showListView();
                        }
                    });
                }
            };
            mIdSwipRecycleview.setAdapter(mCommonAdapter);
        }
    }
    /****
     *
     * 按sortNum排序
     * @param mShowLabelBeanList
     */
    private void sortList(List<RangeBean> mShowLabelBeanList) {
        // Sorts ascending by sortNum, so values 2, 0, 1 come out as 0, 1, 2; Collections.sort is
        // stable, so equal values keep the order the database returned.
        Collections.sort(mShowLabelBeanList, new Comparator<RangeBean>() {
            @Override
            public int compare(RangeBean f1, RangeBean f2) {
                if (f1.getSortNum() > f2.getSortNum()) {
                    return 1;
                }
                if (f1.getSortNum() == f2.getSortNum()) {
                    return 0;
                }
                return -1;
            }
        });
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdSwipRecycleview = findViewById(R.id.id_swip_recycleview);
        mIdEmpty = findViewById(R.id.id_empty);
        mBtAdd = findViewById(R.id.bt_add);
        // This activity is the click listener only for bt_add, and onClick still checks the id.
        mBtAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_add) {
            EditDialogUtil.getInstance().edit(FolderSetActivity.this, 1, "添加分组", "", "请输入分组名称", "", new EditDialogUtil.EditMethod() {
                @Override
                public void edit(String mes) {
                    // Same add flow as the title bar menu: the new sortNum is the current row
                    // count, then the list reloads.
                    RangeBeanSqlUtil.getInstance().add(new RangeBean(null, mes,RangeBeanSqlUtil.getInstance().searchAll().size(), TimeUtils.createID()));
                    showListView();
                }
            });

        }
    }
}
