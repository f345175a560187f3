package com.syvolin.xymarksize.Bean.SQL;

/**
 * Entity mapped to table "HISTORY_BEAN": an image record of the app's earlier version.
 */
public class HistoryBean {

    private Long id;
    private String imgPath;

    public HistoryBean() {
    }

    public HistoryBean(Long id, String imgPath) {
        this.id = id;
        this.imgPath = imgPath;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getImgPath() {
        return this.imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

}
