// Stand-in for the user server: there is none, so every query answers that it failed and the session is not expired.
package com.syvolin.xymarksize.wxapi;

import com.syvolin.xymarksize.AD.OnBasicListener;

public class HttpUtilXYPro {
    private static final HttpUtilXYPro ourInstance = new HttpUtilXYPro();

    public static HttpUtilXYPro getInstance() {
        return ourInstance;
    }

    private HttpUtilXYPro() {
    }

    public interface OnOffLine {
        void result(boolean isOk);
    }

    public void findUserBean(OnBasicListener listener, OnOffLine offLine) {
        listener.result(false, "没有用户服务器");
        offLine.result(false);
    }
}
