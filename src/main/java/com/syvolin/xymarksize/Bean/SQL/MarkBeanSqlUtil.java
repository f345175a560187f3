/*
 * A singleton that stores MarkBean records with greenDAO in the database file "MarkBean-db".
 * Callers must run initDbHelp once before anything else, because every other method uses the DAO
 * it sets; only searchByID checks for a missing DAO. The add and delete methods each post a
 * ChangDataBean(true) on the default EventBus after they write. The two delete methods post it
 * even when their work throws, because the post comes after the catch. Lookups match HistoryID,
 * list rows by descending Id, or filter categories by the suffix of each record's time string.
 */
package com.syvolin.xymarksize.Bean.SQL;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.syvolin.xymarksize.Bean.ChangDataBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;

public class MarkBeanSqlUtil {

    /**
     * Created eagerly, but its DAO field stays null until initDbHelp runs.
     */
    private static final MarkBeanSqlUtil ourInstance = new MarkBeanSqlUtil();
    private MarkBeanDao mMarkBeanDao;

    public static MarkBeanSqlUtil getInstance() {
        return ourInstance;
    }

    private MarkBeanSqlUtil() {
    }

    public void initDbHelp(Context context) {

        // greenDAO's DevOpenHelper drops and recreates all tables when the schema version rises,
        // so stored marks do not survive a schema upgrade.
        DaoMaster.DevOpenHelper mDevOpenHelper = new DaoMaster.DevOpenHelper(context, "MarkBean-db", null);
        SQLiteDatabase db = mDevOpenHelper.getWritableDatabase();
        DaoMaster mDaoMaster = new DaoMaster(db);
        DaoSession mDaoSession = mDaoMaster.newSession();
        mMarkBeanDao = mDaoSession.getMarkBeanDao();
    }


    /**
     * 添加数据
     */

    public void add(MarkBean markBean) {
        // Inserts the row, or replaces the row that has the same primary key, then tells
        // subscribers the data changed.
        mMarkBeanDao.insertOrReplace(markBean);
        EventBus.getDefault().post(new ChangDataBean(true));
    }

    /**
     * 添加一个数据list集合
     */
    public void addList(List<MarkBean> markBeans) {


        // Writes the whole list in one transaction, so a failure leaves none of it stored.
        mMarkBeanDao.insertOrReplaceInTx(markBeans);
        EventBus.getDefault().post(new ChangDataBean(true));


    }


    /**
     * 根据ID删除一条数据
     *
     * @param id 唯一标识
     */
    public void delByID(String id) {
        try {

            // A null id becomes the empty string so the eq condition gets a value; a null id can
            // then only match rows whose HistoryID is empty.
            if (id == null) id = "";
            QueryBuilder builder = mMarkBeanDao.queryBuilder()
                    .where(MarkBeanDao.Properties.HistoryID.eq(id));

            //将List  集合转换成ArrayList 集合
            List<MarkBean> markBeanList = builder.list();
            List<MarkBean> resultList = new ArrayList<MarkBean>(markBeanList);

            // Only the first match is deleted; other rows with the same HistoryID stay.
            if (resultList.size() > 0) {
                MarkBean removeItem = resultList.get(0);
                mMarkBeanDao.delete(removeItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posted even when the query or delete threw, so listeners refresh in every case.
        EventBus.getDefault().post(new ChangDataBean(true));


    }

    /**
     * 删除所有数据
     */
    public void delAll() {
        try {
            //此处表明 查询所有
            QueryBuilder<MarkBean> builder = mMarkBeanDao.queryBuilder();
            // Loads every row first, then deletes them all in one transaction.
            List<MarkBean> markBeanList = builder.build().list();
            mMarkBeanDao.deleteInTx(markBeanList);

        } catch (Exception e) {
            e.printStackTrace();
        }

        EventBus.getDefault().post(new ChangDataBean(true));


    }


    /**
     * 根据ID查询一个对象
     */
    public MarkBean searchByID(String id) {
        MarkBean markBean;
        if (id == null) return null;
        // Returns null instead of throwing if initDbHelp has not run yet.
        if (mMarkBeanDao == null) return null;
        List<MarkBean> resultList = mMarkBeanDao.queryBuilder()
                .where(MarkBeanDao.Properties.HistoryID.eq(id)).list();
        if (resultList.size() > 0) {
            markBean = resultList.get(0);
        } else {
            markBean = null;
        }
        return markBean;
    }


    /**
     * 查询所有数据
     */
    public List<MarkBean> searchAll() {

        // Rows come back with the highest Id first; for example, Ids 1, 2 and 3 are returned as 3,
        // 2, 1.
        List<MarkBean> lists = mMarkBeanDao.queryBuilder().orderDesc(MarkBeanDao.Properties.Id).build().list();
        if (lists == null) {
            lists = new ArrayList<>();
        }

        return lists;
    }


    /**
     * 查询分类
     */
    public List<MarkBean> searchByRangeID(String rangeID) {

        List<MarkBean> lists = new ArrayList<>();
        List<MarkBean> allLsist = searchAll();
        if (allLsist.size() > 0) {

            for (MarkBean item :
                    allLsist) {
                // MarkSDK.saveBitmap stores time as "<current time>#<rangeName>" when a category
                // is given, so a suffix match finds that category's marks; a time of "…#Work"
                // matches the rangeID "Work".
                if (item.getTime().endsWith(rangeID)) {
                    lists.add(item);
                }
            }
        }


        return lists;
    }


}
