// Stand-in for the maker's view library (not served by any registry).
package com.brabevel.yyviewsdklibrary.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MyButtomView extends LinearLayout {
    private TextView mIdCancel, mIdSure;

    public MyButtomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mIdCancel = addText("取消");
        mIdSure = addText("确定");
    }

    private TextView addText(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return tv;
    }

    public void setOnItemClickListener(final onItemClickListener listener) {
        mIdCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                listener.onCancelClick(v);
            }
        });
        mIdSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                listener.onSureClick(v);
            }
        });
    }

    public interface onItemClickListener {
        void onSureClick(android.view.View v);

        void onCancelClick(android.view.View v);
    }
}
