// Stand-in for the maker's tab library (not served by any registry): a design TabLayout linked both ways to a ViewPager.
package com.brabevel.tablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class YYTabLayout extends TabLayout {
    private ViewPager mViewPager;
    private OnSelectListener mOnSelectListener;
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (position < getTabCount() && getSelectedTabPosition() != position) {
                getTabAt(position).select();
            }
        }
    };

    public YYTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTabMode(MODE_SCROLLABLE);
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                int position = tab.getPosition();
                if (mViewPager != null && mViewPager.getCurrentItem() != position) {
                    mViewPager.setCurrentItem(position);
                }
                if (mOnSelectListener != null) mOnSelectListener.select(position);
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
                if (mOnSelectListener != null) mOnSelectListener.selectAgain(tab.getPosition());
            }
        });
    }

    public void setData(String[] titles, ViewPager vp, OnSelectListener listener) {
        mOnSelectListener = listener;
        if (mViewPager != null) mViewPager.removeOnPageChangeListener(mPageListener);
        mViewPager = vp;
        vp.addOnPageChangeListener(mPageListener);
        removeAllTabs();
        for (String title : titles) {
            addTab(newTab().setText(title), false);
        }
        if (titles.length > 0) {
            getTabAt(Math.min(vp.getCurrentItem(), titles.length - 1)).select();
        }
    }

    public interface OnSelectListener {
        void select(int position);

        void selectAgain(int position);
    }
}
