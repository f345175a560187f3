/*
 * Scales and pans its children together with two-finger gestures. While one finger is down, events
 * go to the child. When a second pointer appears the layout intercepts and the child receives a
 * cancel. The scale detector then drives setScaleX/Y and translation.
 */
package com.brabevel.yymarkviewlibrary.Core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 双指缩放、移动子视图；单指事件交给画板。
 */
public class MyZoomLayout extends FrameLayout {
    /**
     * One scale shared by all children, kept between 1 and 5.
     */
    private float mScale = 1f;
    private float mLastX;
    private float mLastY;
    private final ScaleGestureDetector mDetector;

    public MyZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // The starting focus is stored so the first onScale pans only by focus movement
                // since the gesture began.
                mLastX = detector.getFocusX();
                mLastY = detector.getFocusY();
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamped: for example, scale 4 × factor 1.5 = 6 becomes 5.
                mScale = Math.max(1f, Math.min(5f, mScale * detector.getScaleFactor()));
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.setScaleX(mScale);
                    child.setScaleY(mScale);
                    // Moving the focal point pans: if the focus shifts 30 px right, the children
                    // move 30 px right.
                    child.setTranslationX(child.getTranslationX() + detector.getFocusX() - mLastX);
                    child.setTranslationY(child.getTranslationY() + detector.getFocusY() - mLastY);
                }
                mLastX = detector.getFocusX();
                mLastY = detector.getFocusY();
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        mDetector.onTouchEvent(ev);
        return ev.getPointerCount() >= 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDetector.onTouchEvent(event);
        return true;
    }
}
