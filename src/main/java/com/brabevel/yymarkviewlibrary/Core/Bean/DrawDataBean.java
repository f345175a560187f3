/*
 * Holds one shape's fields for drawing and storage. copy makes a new bean with the same mode,
 * style and content, offset diagonally.
 */
package com.brabevel.yymarkviewlibrary.Core.Bean;

import com.brabevel.yymarkviewlibrary.Core.Enum.DrawEnum;

/**
 * 一个图形：起点、终点为图纸像素坐标；图片以 Base64 PNG 保存，便于 Gson 存储。
 */
public class DrawDataBean {
    public DrawEnum mode;
    public float startX;
    public float startY;
    public float endX;
    public float endY;
    public int color;
    public int strokeWidth;
    public String text;
    public String bitmap;

    /**
     * Adds dx to all four coordinates: copy(20) moves the shape 20 px right and 20 px down.
     */
    public DrawDataBean copy(float dx) {
        DrawDataBean bean = new DrawDataBean();
        bean.mode = mode;
        bean.startX = startX + dx;
        bean.startY = startY + dx;
        bean.endX = endX + dx;
        bean.endY = endY + dx;
        bean.color = color;
        bean.strokeWidth = strokeWidth;
        bean.text = text;
        bean.bitmap = bitmap;
        return bean;
    }
}
