/*
 * Callback reporting success or failure with one string of data.
 */
package com.syvolin.xymarksize.AD;

public interface OnBasicListener {
    void result(boolean isRight, String data);
}
