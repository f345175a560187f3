// Stand-in for the maker's view library (not served by any registry).
package com.brabevel.yyviewsdklibrary.Dialog.photoview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
