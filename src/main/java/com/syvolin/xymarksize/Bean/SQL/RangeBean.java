/*
 * Holds one group, with its name, sort position and a time text, stored in table RANGE_BEAN under
 * a Long row id.
 */
package com.syvolin.xymarksize.Bean.SQL;

/**
 * Entity mapped to table "RANGE_BEAN".
 */
public class RangeBean {

    private Long id;
    /**
     * The tests treat the name as the group's key: adding an existing name replaces that group,
     * and searchByID and delByID look groups up by name.
     */
    private String rangeName;
    /**
     * Orders groups; groupRules expects searchAll to return them by ascending sortNum.
     */
    private int sortNum;
    private String time;

    public RangeBean() {
    }

    public RangeBean(Long id, String rangeName, int sortNum, String time) {
        this.id = id;
        this.rangeName = rangeName;
        this.sortNum = sortNum;
        this.time = time;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRangeName() {
        return this.rangeName;
    }

    public void setRangeName(String rangeName) {
        this.rangeName = rangeName;
    }

    public int getSortNum() {
        return this.sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
