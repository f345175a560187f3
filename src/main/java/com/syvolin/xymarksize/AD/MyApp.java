/*
 * Keeps the application instance, its context and the screen size in statics for the whole
 * process. It starts the three databases and the SDK on request, and tracks activities so exit can
 * finish them all.
 */
package com.syvolin.xymarksize.AD;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.brabevel.yyviewsdklibrary.YYSDK;
import com.syvolin.xymarksize.Bean.SQL.HistoryBeanSqlUtil;
import com.syvolin.xymarksize.Bean.SQL.MarkBeanSqlUtil;
import com.syvolin.xymarksize.Bean.SQL.RangeBeanSqlUtil;

import java.util.ArrayList;
import java.util.List;

public class MyApp extends Application {
    private static MyApp mInstance;
    private static Context mContext;
    public static int mWidth, mHeight;
    private List<Activity> mActivityList = new ArrayList<>();

    /**
     * Null until onCreate has run.
     */
    public static MyApp getInstance() {
        return mInstance;
    }

    public static Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        mContext = getApplicationContext();
        // Screen size in pixels, read once when the process starts.
        mWidth = getResources().getDisplayMetrics().widthPixels;
        mHeight = getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 同意协议后才初始化数据库和SDK
     */
    public void startInit() {
        MarkBeanSqlUtil.getInstance().initDbHelp(this);
        RangeBeanSqlUtil.getInstance().initDbHelp(this);
        HistoryBeanSqlUtil.getInstance().initDbHelp(this);
        YYSDK.getInstance().init(this);
    }

    public void addActivity(Activity activity) {
        mActivityList.add(activity);
    }

    /**
     * Finishes every registered activity that is not already finishing, then forgets them. In this
     * class, activities are removed from the list only here.
     */
    public void exit() {
        for (Activity activity : mActivityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivityList.clear();
    }
}
