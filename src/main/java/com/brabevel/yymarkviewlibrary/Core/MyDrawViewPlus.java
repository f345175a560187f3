/*
 * Holds a page of fixed pixel size, optionally with a background picture, and a list of shapes in
 * page coordinates. onDraw fits the page into the view with a scale-and-centre matrix.
 * onTouchEvent maps touches back through its inverse, turning a drag past the touch slop into a
 * new shape and a tap into a selection. Every change to the list first pushes a copy onto the undo
 * stack through saveHistory. The mode, text, picture, colour and stroke set before a drag are
 * copied into the next shape, and colour and stroke are also persisted.
 */
package com.brabevel.yymarkviewlibrary.Core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.brabevel.yymarkviewlibrary.Core.Bean.DrawDataBean;
import com.brabevel.yymarkviewlibrary.Core.Enum.DrawEnum;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 标注画板：图纸（背景图或白纸）按比例居中显示，拖动添加图形，点击选中图形。
 */
public class MyDrawViewPlus extends View {
    private Bitmap mBgBitmap;
    /**
     * Page size in page pixels. Zero or less means no page, and the view then draws nothing and
     * ignores touches.
     */
    private int mPageW;
    private int mPageH;
    private DrawEnum mModel = DrawEnum.Line;
    private String mText = "";
    /**
     * Base64 PNG of the picture given to setModel, used by every Bitmap shape started afterwards
     * until it is replaced.
     */
    private String mModelBitmap;
    private int mColor;
    private int mStrokeWidth;
    /**
     * Shapes in drawing order: later ones paint on top and win hit tests. undo and redo replace
     * this reference with whole list objects taken from the stacks.
     */
    private List<DrawDataBean> mList = new ArrayList<>();
    private final List<List<DrawDataBean>> mUndoList = new ArrayList<>();
    private final List<List<DrawDataBean>> mRedoList = new ArrayList<>();
    /**
     * Decoded pictures keyed by their full Base64 text, so a picture is decoded once however many
     * shapes use it.
     */
    private final Map<String, Bitmap> mBitmapCache = new HashMap<>();
    /**
     * Shape picked by a tap. It is framed with a dashed blue box and is the target of remove and
     * copy.
     */
    private DrawDataBean mSelected;
    /**
     * Shape being dragged. It is drawn, but it is not in mList until the finger lifts.
     */
    private DrawDataBean mCurrent;
    /**
     * Down point in view pixels, kept unmapped so the slop test measures screen distance.
     */
    private float mDownX;
    private float mDownY;
    private final Matrix mMatrix = new Matrix();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectPaint = new Paint();
    private final int mTouchSlop;

    public MyDrawViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        mColor = getColor(context);
        mStrokeWidth = getStrokeWidth(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mSelectPaint.setStyle(Paint.Style.STROKE);
        mSelectPaint.setColor(Color.BLUE);
        mSelectPaint.setStrokeWidth(3);
        mSelectPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
    }

    public void setZoomLayout(MyZoomLayout zoomLayout) {
        // Nothing to keep: the zoom layout scales this view, so touches arrive in its own coordinates.
    }

    public void setBgBitmap(Bitmap bitmap) {
        mBgBitmap = bitmap;
        // Only a page not made yet (a photo mark's start) takes the picture's size; a page that
        // exists keeps its size, so the shapes stay where they were drawn.
        if (bitmap != null && mPageW <= 0) {
            mPageW = bitmap.getWidth();
            mPageH = bitmap.getHeight();
        }
        invalidate();
    }

    /**
     * Sets the page size directly. Shapes keep their page coordinates, so shrinking the page can
     * clip them away in onDraw.
     */
    public void setPageSize(int width, int height) {
        mPageW = width;
        mPageH = height;
        invalidate();
    }

    public void setModel(DrawEnum drawEnum) {
        mModel = drawEnum;
    }

    public void setModel(DrawEnum drawEnum, String text) {
        mModel = drawEnum;
        mText = text;
    }

    /**
     * Encodes the picture to PNG once here and keeps only the Base64 text, so every shape stores a
     * string that Gson can save; the quality argument is ignored for PNG.
     */
    public void setModel(DrawEnum drawEnum, Bitmap bitmap) {
        mModel = drawEnum;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        mModelBitmap = Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Saved colour, or red if none is saved. The constructor reads it once.
     */
    public int getColor(Context context) {
        return context.getSharedPreferences(DrawUtils.SP, Context.MODE_PRIVATE).getInt("color", Color.RED);
    }

    /**
     * Changes the colour for later shapes only. apply writes the preference asynchronously.
     */
    public void setColor(Context context, int color) {
        mColor = color;
        context.getSharedPreferences(DrawUtils.SP, Context.MODE_PRIVATE).edit().putInt("color", color).apply();
    }

    /**
     * Saved stroke width in page pixels, or 5 if none is saved.
     */
    public int getStrokeWidth(Context context) {
        return context.getSharedPreferences(DrawUtils.SP, Context.MODE_PRIVATE).getInt("stroke", 5);
    }

    public void setStrokeWidth(Context context, int width) {
        mStrokeWidth = width;
        context.getSharedPreferences(DrawUtils.SP, Context.MODE_PRIVATE).edit().putInt("stroke", width).apply();
    }

    /**
     * Returns a new list holding the same bean objects. The caller can change the list without
     * affecting the view, but edits to a bean show on the next draw.
     */
    public List<DrawDataBean> getDataBeanList() {
        return new ArrayList<>(mList);
    }

    /**
     * Replaces all shapes and drops undo, redo and selection, since they refer to the previous
     * content.
     */
    public void setDataBeanList(List<DrawDataBean> list) {
        mList = new ArrayList<>(list);
        mUndoList.clear();
        mRedoList.clear();
        mSelected = null;
        invalidate();
    }

    /** Keeps the list as it was before a change; a new change drops the redo steps. */
    private void saveHistory() {
        mUndoList.add(new ArrayList<>(mList));
        mRedoList.clear();
    }

    /**
     * Swaps list objects rather than copying: the current list goes onto redo and the last
     * snapshot becomes current. Selection is dropped because the selected bean may not be in the
     * restored list.
     */
    public void undo() {
        if (!mUndoList.isEmpty()) {
            mRedoList.add(mList);
            mList = mUndoList.remove(mUndoList.size() - 1);
            mSelected = null;
            invalidate();
        }
    }

    /**
     * Mirror of undo. Redo only has entries after an undo, since every new change empties it
     * through saveHistory.
     */
    public void redo() {
        if (!mRedoList.isEmpty()) {
            mUndoList.add(mList);
            mList = mRedoList.remove(mRedoList.size() - 1);
            mSelected = null;
            invalidate();
        }
    }

    public void remove() {
        if (mSelected != null) {
            saveHistory();
            mList.remove(mSelected);
            mSelected = null;
            invalidate();
        }
    }

    /**
     * Adds a duplicate offset by 20 page pixels and selects it, so repeated copies make a
     * staircase of shapes, each 20 px from the last.
     */
    public void copy() {
        if (mSelected != null) {
            saveHistory();
            mSelected = mSelected.copy(20);
            mList.add(mSelected);
            invalidate();
        }
    }

    /**
     * Does nothing on an empty list, so no empty history step is recorded.
     */
    public void clear() {
        if (!mList.isEmpty()) {
            saveHistory();
            mList.clear();
            mSelected = null;
            invalidate();
        }
    }

    /**
     * Renders the page, background and shapes at page size, without the shape being dragged or the
     * selection frame. Needs a positive page size, or createBitmap throws.
     */
    public Bitmap getBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(mPageW, mPageH, Bitmap.Config.ARGB_8888);
        drawPage(new Canvas(bitmap));
        return bitmap;
    }

    /** Fits the page into the view: scaled to fit and centred. */
    private void updateMatrix() {
        // Example: view 1080×1920, page 2000×1000 gives scale = min(0.54, 1.92) = 0.54. The page
        // shows as 1080×540, shifted down by (1920 − 540) / 2 = 690.
        float scale = Math.min((float) getWidth() / mPageW, (float) getHeight() / mPageH);
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate((getWidth() - mPageW * scale) / 2, (getHeight() - mPageH * scale) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPageW <= 0 || mPageH <= 0) {
            return;
        }
        // Recomputed on every draw, so a change of view size or page size takes effect at once.
        updateMatrix();
        canvas.save();
        canvas.concat(mMatrix);
        // Keeps shapes and the background from painting outside the page area.
        canvas.clipRect(0, 0, mPageW, mPageH);
        drawPage(canvas);
        if (mCurrent != null) {
            drawBean(canvas, mCurrent);
        }
        if (mSelected != null) {
            canvas.drawRect(getBounds(mSelected), mSelectPaint);
        }
        canvas.restore();
    }

    private void drawPage(Canvas canvas) {
        // White fills the page first, so a blank page, or a page whose background is too short,
        // still has a white ground.
        canvas.drawColor(Color.WHITE);
        // Example: a page 1000 wide with a 500×800 picture draws the picture at 1000×1600, and the
        // part below the page height is cut off.
        if (mBgBitmap != null) {
            // Fitted to the page's width, as YYActivityMark.zoomImgWidth does at the start.
            canvas.drawBitmap(mBgBitmap, null, new RectF(0, 0, mPageW, (float) mPageW * mBgBitmap.getHeight() / mBgBitmap.getWidth()), null);
        }
        for (DrawDataBean bean : mList) {
            drawBean(canvas, bean);
        }
    }

    private void drawBean(Canvas canvas, DrawDataBean b) {
        // The paint is shared, so colour, width and style are set again for each shape.
        mPaint.setColor(b.color);
        mPaint.setStrokeWidth(b.strokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        // Normalised box, so drags in any direction work, for example from bottom-right to
        // top-left.
        RectF box = new RectF(Math.min(b.startX, b.endX), Math.min(b.startY, b.endY), Math.max(b.startX, b.endX), Math.max(b.startY, b.endY));
        switch (b.mode) {
            case Size:
                // Angle from start to end. The start head uses it and the end head uses the
                // reverse, so both tips sit on the ends and open toward the middle.
                float angle = (float) Math.atan2(b.endY - b.startY, b.endX - b.startX);
                drawArrow(canvas, b.startX, b.startY, angle, b.strokeWidth);
                drawArrow(canvas, b.endX, b.endY, (float) (angle + Math.PI), b.strokeWidth);
                // 再画直线
            case Line:
                canvas.drawLine(b.startX, b.startY, b.endX, b.endY, mPaint);
                break;
            case Rect:
                canvas.drawRect(box, mPaint);
                break;
            case Circle:
                canvas.drawOval(box, mPaint);
                break;
            case Text:
                // Text is filled. Its size comes from the drag height, and the baseline sits one
                // text size below the box top, so the letters sit inside the top of the box.
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setTextSize(textSize(b));
                canvas.drawText(b.text, box.left, box.top + textSize(b), mPaint);
                break;
            case Bitmap:
                // A Bitmap shape started before any picture was set has a null bitmap and draws
                // nothing.
                if (b.bitmap != null) {
                    canvas.drawBitmap(decode(b.bitmap), null, box, null);
                }
                break;
        }
    }

    /** Two strokes of an arrowhead at (x, y) pointing against the given direction. */
    private void drawArrow(Canvas canvas, float x, float y, float angle, int strokeWidth) {
        // Head length grows with stroke but is at least 20: stroke 5 gives 20 and stroke 8 gives
        // 32. The two strokes lie 30° either side of the angle.
        float len = Math.max(20, strokeWidth * 4);
        for (int side = -1; side <= 1; side += 2) {
            double a = angle + side * Math.PI / 6;
            canvas.drawLine(x, y, (float) (x + len * Math.cos(a)), (float) (y + len * Math.sin(a)), mPaint);
        }
    }

    /**
     * Drag height, but no less than 30 + 2 × stroke. With stroke 5, a 12 px drag gives 40 and a
     * 100 px drag gives 100.
     */
    private float textSize(DrawDataBean b) {
        return Math.max(Math.abs(b.endY - b.startY), 30 + b.strokeWidth * 2);
    }

    private Bitmap decode(String base64) {
        // The whole Base64 text is the key, so identical pictures share one decoded bitmap.
        Bitmap bitmap = mBitmapCache.get(base64);
        if (bitmap == null) {
            byte[] bytes = Base64.decode(base64, Base64.NO_WRAP);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            mBitmapCache.put(base64, bitmap);
        }
        return bitmap;
    }

    /**
     * Hit and frame box: the shape's box, or for text the measured width and size from its
     * top-left, grown by max(20, stroke) on every side so thin lines can still be tapped.
     */
    private RectF getBounds(DrawDataBean b) {
        RectF rect = new RectF(Math.min(b.startX, b.endX), Math.min(b.startY, b.endY), Math.max(b.startX, b.endX), Math.max(b.startY, b.endY));
        if (b.mode == DrawEnum.Text) {
            // Changes the shared paint's text size. drawBean sets it again before drawing text, so
            // calling this between draws does not affect output.
            mPaint.setTextSize(textSize(b));
            rect.right = rect.left + mPaint.measureText(b.text);
            rect.bottom = rect.top + textSize(b);
        }
        float pad = Math.max(20, b.strokeWidth);
        rect.inset(-pad, -pad);
        return rect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when there is no page lets touches pass to views behind.
        if (mPageW <= 0 || mPageH <= 0) {
            return false;
        }
        // View coordinates → page coordinates (inverse of the fit transform).
        updateMatrix();
        // Inverse of the fit matrix, turning view pixels into page pixels. With scale 0.54 and
        // offset 690, view point (540, 960) becomes page point (1000, 500).
        Matrix inverse = new Matrix();
        mMatrix.invert(inverse);
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stays in view coordinates and is mapped only when a drag starts, so a tap never
                // creates a shape.
                mDownX = event.getX();
                mDownY = event.getY();
                mCurrent = null;
                break;
            case MotionEvent.ACTION_MOVE:
                // A shape starts only after the finger moves farther than the slop. Its start is
                // the down point, not the current one, so the slop distance is not lost.
                if (mCurrent == null && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > mTouchSlop) {
                    float[] s = {mDownX, mDownY};
                    inverse.mapPoints(s);
                    mCurrent = new DrawDataBean();
                    mCurrent.mode = mModel;
                    mCurrent.startX = s[0];
                    mCurrent.startY = s[1];
                    mCurrent.color = mColor;
                    mCurrent.strokeWidth = mStrokeWidth;
                    // Text and picture are copied only for their own modes; other shapes carry
                    // null.
                    mCurrent.text = mModel == DrawEnum.Text ? mText : null;
                    mCurrent.bitmap = mModel == DrawEnum.Bitmap ? mModelBitmap : null;
                }
                if (mCurrent != null) {
                    mCurrent.endX = p[0];
                    mCurrent.endY = p[1];
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mCurrent != null) {
                    mCurrent.endX = p[0];
                    mCurrent.endY = p[1];
                    // History is saved just before the add, so one undo removes the finished
                    // shape.
                    saveHistory();
                    mList.add(mCurrent);
                    mCurrent = null;
                } else {
                    // A tap selects the last drawn shape under it.
                    mSelected = null;
                    // Walks from the newest shape down, so the topmost one under the finger is
                    // picked. A tap on empty space clears the selection.
                    for (int i = mList.size() - 1; i >= 0; i--) {
                        if (getBounds(mList.get(i)).contains(p[0], p[1])) {
                            mSelected = mList.get(i);
                            break;
                        }
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                // Drops an unfinished drag, as happens when the zoom layout takes over on a second
                // finger.
                mCurrent = null;
                invalidate();
                break;
        }
        // Claims the whole gesture so later move and up events reach this view.
        return true;
    }
}
