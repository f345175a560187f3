/*
 * A singleton that manages category (RangeBean) records in its own database file, "RangeBean-db",
 * kept apart from the mark database. initDbHelp must run first to set the DAO. Each add and delete
 * posts a ChangPagerBean(true) on the default EventBus so category views can refresh. Despite the
 * "ID" in their names, delByID and searchByID match the category name, and searchAll returns
 * categories in ascending SortNum order.
 */
package com.syvolin.xymarksize.Bean.SQL;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.syvolin.xymarksize.Bean.ChangPagerBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;

public class RangeBeanSqlUtil {

    private static final RangeBeanSqlUtil ourInstance = new RangeBeanSqlUtil();
    private RangeBeanDao mRangeBeanDao;

    public static RangeBeanSqlUtil getInstance() {
        return ourInstance;
    }

    private RangeBeanSqlUtil() {
    }

    public void initDbHelp(Context context) {

        // Each SqlUtil opens its own file through its own DaoMaster, so categories and marks are
        // stored in separate databases.
        DaoMaster.DevOpenHelper mDevOpenHelper = new DaoMaster.DevOpenHelper(context, "RangeBean-db", null);
        SQLiteDatabase db = mDevOpenHelper.getWritableDatabase();
        DaoMaster mDaoMaster = new DaoMaster(db);
        DaoSession mDaoSession = mDaoMaster.newSession();
        mRangeBeanDao = mDaoSession.getRangeBeanDao();
    }


    /**
     * 添加数据
     */

    public void add(RangeBean rangeBean) {
        // If a name already exists, its row is replaced instead of a second one being added,
        // because RANGE_NAME is UNIQUE.
        mRangeBeanDao.insertOrReplace(rangeBean);
        EventBus.getDefault().post(new ChangPagerBean(true));
    }

    /**
     * 添加一个数据list集合
     */
    public void addList(List<RangeBean> rangeBeans) {


        mRangeBeanDao.insertOrReplaceInTx(rangeBeans);
        EventBus.getDefault().post(new ChangPagerBean(true));


    }


    /**
     * 根据名称删除一条数据
     *
     * @param id 分类名称
     */
    public void delByID(String id) {

        // A null name becomes the empty string so the query gets a value.
        if (id == null) id = "";
        // RANGE_NAME is UNIQUE, so any non-null name matches at most one row.
        QueryBuilder builder = mRangeBeanDao.queryBuilder()
                .where(RangeBeanDao.Properties.RangeName.eq(id));

        //将List  集合转换成ArrayList 集合
        List<RangeBean> rangeBeanList = builder.list();
        List<RangeBean> resultList = new ArrayList<RangeBean>(rangeBeanList);

        if (resultList.size() > 0) {
            RangeBean removeItem = resultList.get(0);
            mRangeBeanDao.delete(removeItem);
        }

        // There is no try block here, so an exception from the query or delete reaches the caller
        // and no event is posted.
        EventBus.getDefault().post(new ChangPagerBean(true));


    }

    /**
     * 删除所有数据
     */
    public void delAll() {
        try {
            //此处表明 查询所有
            QueryBuilder<RangeBean> builder = mRangeBeanDao.queryBuilder();
            List<RangeBean> rangeBeanList = builder.build().list();
            mRangeBeanDao.deleteInTx(rangeBeanList);

        } catch (Exception e) {
            e.printStackTrace();
        }

        EventBus.getDefault().post(new ChangPagerBean(true));


    }

    /**
     * 根据名称查询一个对象
     */
    public RangeBean searchByID(String id) {
        RangeBean rangeBean;
        // TextUtils.isEmpty treats null and "" alike, so both return null without a query.
        if (TextUtils.isEmpty(id)) return null;
        List<RangeBean> resultList = mRangeBeanDao.queryBuilder()
                .where(RangeBeanDao.Properties.RangeName.eq(id)).list();
        if (resultList.size() > 0) {
            rangeBean = resultList.get(0);
        } else {
            rangeBean = null;
        }
        return rangeBean;
    }


    /**
     * 查询所有数据
     */
    public List<RangeBean> searchAll() {

        // Sorted for display order; sortNum values 2, 0, 1 come back as 0, 1, 2.
        List<RangeBean> lists = mRangeBeanDao.queryBuilder().orderAsc(RangeBeanDao.Properties.SortNum).build().list();
        if (lists == null) {
            lists = new ArrayList<>();
        }

        return lists;
    }


}
