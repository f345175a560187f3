/*
 * Reads and writes image records in the "HistoryBean-db" database through one shared instance.
 * initDbHelp must run before add or searchAll, because both use the DAO it sets and that field is
 * null until then.
 */
package com.syvolin.xymarksize.Bean.SQL;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Access to the image records of the app's earlier version, kept in "HistoryBean-db".
 */
public class HistoryBeanSqlUtil {

    private static final HistoryBeanSqlUtil ourInstance = new HistoryBeanSqlUtil();
    private HistoryBeanDao mHistoryBeanDao;

    public static HistoryBeanSqlUtil getInstance() {
        return ourInstance;
    }

    private HistoryBeanSqlUtil() {
    }

    public void initDbHelp(Context context) {

        DaoMaster.DevOpenHelper mDevOpenHelper = new DaoMaster.DevOpenHelper(context, "HistoryBean-db", null);
        SQLiteDatabase db = mDevOpenHelper.getWritableDatabase();
        DaoMaster mDaoMaster = new DaoMaster(db);
        DaoSession mDaoSession = mDaoMaster.newSession();
        mHistoryBeanDao = mDaoSession.getHistoryBeanDao();
    }


    /**
     * 添加数据
     */
    public void add(HistoryBean historyBean) {
        // insertOrReplace means a record that clashes with an existing key replaces that row
        // instead of failing.
        mHistoryBeanDao.insertOrReplace(historyBean);
    }


    /**
     * 查询所有数据
     */
    public List<HistoryBean> searchAll() {

        List<HistoryBean> lists = mHistoryBeanDao.queryBuilder().build().list();
        // The guard lets callers iterate the result without a null check; an empty table gives an
        // empty list.
        if (lists == null) {
            lists = new ArrayList<>();
        }

        return lists;
    }


}
