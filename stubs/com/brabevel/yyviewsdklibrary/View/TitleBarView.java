// Stand-in for the maker's view library (not served by any registry).
package com.brabevel.yyviewsdklibrary.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBarView extends LinearLayout {
    private TextView mIdBack, mIdTitle, mIdMenu;
    private onItemClickListener mOnItemClickListener;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence title = a.getText(0);
        a.recycle();
        mIdBack = addText("返回", 0);
        mIdTitle = addText(title, 1);
        mIdTitle.setGravity(Gravity.CENTER);
        mIdMenu = addText("菜单", 0);
        mIdBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (mOnItemClickListener != null) mOnItemClickListener.onBackClick(v);
            }
        });
        mIdTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (mOnItemClickListener != null) mOnItemClickListener.onTitleClick(v);
            }
        });
        mIdMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (mOnItemClickListener != null) mOnItemClickListener.onMenuClick(v);
            }
        });
    }

    private TextView addText(CharSequence text, float weight) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(16);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        addView(tv, new LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight));
        return tv;
    }

    public void setTitle(String title) {
        mIdTitle.setText(title);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface onItemClickListener {
        void onBackClick(android.view.View v);

        void onMenuClick(android.view.View v);

        void onTitleClick(android.view.View v);
    }
}
