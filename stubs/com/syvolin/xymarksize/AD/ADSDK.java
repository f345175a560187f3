// Stand-in for the ad service: shows no ad and reports at once; HOST is this machine, where the agreement pages are asked for.
package com.syvolin.xymarksize.AD;

import android.app.Activity;

public class ADSDK {
    public static String HOST = "http://localhost";
    public static boolean mIsGDT = false;
    private static final ADSDK ourInstance = new ADSDK();

    public static ADSDK getInstance() {
        return ourInstance;
    }

    private ADSDK() {
    }

    public interface OnADFinishListener {
        void result(boolean isSucceed);
    }

    public void showAD(Activity activity, boolean isFirst, OnADFinishListener listener) {
        listener.result(false);
    }
}
