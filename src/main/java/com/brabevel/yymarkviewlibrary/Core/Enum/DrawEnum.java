/*
 * Lists the shape kinds the drawing view can make, each with a label and an icon resource. Modes
 * are saved and parsed by constant name, so renaming a constant makes stored values fail to parse.
 */
package com.brabevel.yymarkviewlibrary.Core.Enum;

import com.brabevel.yymarkviewlibrary.R;

public enum DrawEnum {
    Line("直线", R.drawable.draw_line),
    // 尺寸：两端带箭头的标注线
    Size("尺寸", R.drawable.draw_size),
    Rect("矩形", R.drawable.draw_rect),
    Circle("圆形", R.drawable.draw_circle),
    Text("文字", R.drawable.draw_text),
    Bitmap("图片", R.drawable.draw_bitmap);

    private final String name;
    private final int img;

    DrawEnum(String name, int img) {
        this.name = name;
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public int getImg() {
        return img;
    }
}
