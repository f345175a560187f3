/*
 * Holds one marked image: its source and result image paths, a type, a time text, a sort position
 * and the list of drawn shapes. MarkBeanDao maps each field to a column of MARK_BEAN and turns the
 * shape list into one text column. Zip4JUtils writes the whole bean as JSON into project files and
 * reads it back.
 */
package com.syvolin.xymarksize.Bean.SQL;

import com.brabevel.yymarkviewlibrary.Core.Bean.DrawDataBean;

import java.util.List;

/**
 * Entity mapped to table "MARK_BEAN". mDataBeanList is stored as JSON by DrawDataBeanConverter.
 */
public class MarkBean {

    /**
     * The row key is null until the DAO inserts the bean and writes the row id back. Import resets
     * it to null so that a new row is made.
     */
    private Long id;
    /**
     * Unique in MARK_BEAN, so adding a bean whose historyID is already stored replaces that row,
     * as markRules checks with h1.
     */
    private String historyID;
    private String type;
    private String imgSrcPath;
    private String imgResultPath;
    /**
     * Besides a timestamp, the tests put a group name after a '#' here, e.g. "t#分组1", and
     * searchByRangeID("分组1") finds that mark.
     */
    private String time;
    /**
     * Import sets this to the number of marks already stored, so with 3 stored marks an imported
     * one gets 3.
     */
    private int sortNum;
    /**
     * May be null. It is stored as JSON text, and a null list leaves the column NULL.
     */
    private List<DrawDataBean> mDataBeanList;

    public MarkBean() {
    }

    public MarkBean(Long id, String historyID, String type, String imgSrcPath, String imgResultPath,
            String time, int sortNum, List<DrawDataBean> mDataBeanList) {
        this.id = id;
        this.historyID = historyID;
        this.type = type;
        this.imgSrcPath = imgSrcPath;
        this.imgResultPath = imgResultPath;
        this.time = time;
        this.sortNum = sortNum;
        this.mDataBeanList = mDataBeanList;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHistoryID() {
        return this.historyID;
    }

    public void setHistoryID(String historyID) {
        this.historyID = historyID;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImgSrcPath() {
        return this.imgSrcPath;
    }

    public void setImgSrcPath(String imgSrcPath) {
        this.imgSrcPath = imgSrcPath;
    }

    public String getImgResultPath() {
        return this.imgResultPath;
    }

    public void setImgResultPath(String imgResultPath) {
        this.imgResultPath = imgResultPath;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getSortNum() {
        return this.sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public List<DrawDataBean> getMDataBeanList() {
        return this.mDataBeanList;
    }

    public void setMDataBeanList(List<DrawDataBean> mDataBeanList) {
        this.mDataBeanList = mDataBeanList;
    }

}
