/*
 * Exercises the marking editor started from the main screen. Each test presses a main-screen
 * button, then open builds YYActivityMark from the intent that press started, so every press must
 * come before its open. Drawing is done with synthetic touch events placed relative to the centre
 * of the drawing view. Results are checked three ways: through the view's shape list, its bitmap,
 * and the newest MarkBean in the database. saved draws one shape, presses save and checks that the
 * saved image has that shape's colour at the shape's centre, which ties the editor, the file and
 * the record together. Native graphics mode makes bitmap pixels hold rendered values.
 */
package com.syvolin.xymarksize;

import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import com.brabevel.yychosesdk.SDK.YYCameraActivity;
import com.brabevel.yymarkviewlibrary.Core.Bean.DrawDataBean;
import com.brabevel.yymarkviewlibrary.Core.Enum.DrawEnum;
import com.brabevel.yymarkviewlibrary.Core.MyDrawViewPlus;
import com.brabevel.yymarkviewlibrary.SDK.YYActivityMark;
import com.syvolin.xymarksize.AD.MyApp;
import com.syvolin.xymarksize.Activity.MainSizeActivity;
import com.syvolin.xymarksize.Bean.SQL.*;
import com.syvolin.xymarksize.wxapi.YYPaySDK;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

import java.io.*;
import java.util.List;

import static android.Manifest.permission.*;
import static com.syvolin.xymarksize.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    private MainSizeActivity main;
    private YYActivityMark ed;
    /**
     * Both storage permissions, granted together before the album, bitmap-mode or background
     * pickers are used.
     */
    private static final String[] SD = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};

    @Before
    public void setUp() { main = openMain(); }

    private void grant(String... p) { shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(p); }
    private void press(int id) { main.findViewById(id).performClick(); idle(); }
    /**
     * Builds the editor from the next intent main started, so each press of a create button is
     * paired with one open.
     */
    private void open() { ed = Robolectric.buildActivity(YYActivityMark.class, nextIntent(main)).setup().get(); }
    private void tool(int id) { ed.findViewById(id).performClick(); idle(); }
    private MyDrawViewPlus view() { return ed.findViewById(R.id.id_my_view); }
    private List<DrawDataBean> shapes() { return view().getDataBeanList(); }
    /**
     * Sends a single-pointer event at (dx, dy) from the view's centre; actions 0, 2 and 1 are
     * ACTION_DOWN, ACTION_MOVE and ACTION_UP.
     */
    private void touch(int action, float dx, float dy) { View v = view(); v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, v.getWidth() / 2f + dx, v.getHeight() / 2f + dy, 0)); }
    /**
     * Draws a diagonal stroke 80 pixels wide and high centred at dx: down at (dx-40, -40), then
     * move and up at (dx+40, 40). For dx = 60 it spans x offsets 20 to 100 from the centre.
     */
    private void drag(float dx) { touch(0, dx - 40, -40); touch(2, dx + 40, 40); touch(1, dx + 40, 40); }
    /**
     * Down and up at the same point; the tests use it to select the shape under that point before
     * remove or copy.
     */
    private void tap(float dx) { touch(0, dx, 0); touch(1, dx, 0); }
    /**
     * Treats element 0 of searchAll as the newest mark; the checks after each save rely on that
     * order.
     */
    private static MarkBean last() { return MarkBeanSqlUtil.getInstance().searchAll().get(0); }
    /**
     * Asks the pager adapter for tab i's fragment and returns that fragment's view.
     */
    private View tab(int i) { ViewPager p = main.findViewById(R.id.id_view_pager); return ((android.support.v4.app.Fragment) p.getAdapter().instantiateItem(p, i)).getView(); }
    private int grid(int i) { return ((GridView) tab(i).findViewById(R.id.id_gridview)).getAdapter().getCount(); }
    /**
     * Writes a 640x480 blue PNG into the public Pictures folder so that it is the entry the
     * pickers offer at item 0.
     */
    private static File photo() throws Exception { return png(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "p.png"), 640, 480, Color.BLUE); }

    /**
     * The first intent must be the permission request, and there must be none after it, so the
     * feature itself did not start.
     */
    private void asked() { assertTrue(nextIntent(main).getAction().endsWith("REQUEST_PERMISSIONS")); assertNull(nextIntent(main)); }

    /**
     * Sampling the saved file at the midpoint of the shape's start and end only passes if the
     * output image uses the same coordinates as the shape; for drag(0) that point is the view
     * centre.
     */
    private Bitmap saved() {
        drag(0);
        tool(R.id.id_save);
        Bitmap out = BitmapFactory.decodeFile(last().getImgResultPath());
        DrawDataBean d = last().getMDataBeanList().get(0);
        assertEquals(d.color, out.getPixel((int) (d.startX + d.endX) / 2, (int) (d.startY + d.endY) / 2));
        return out;
    }

    @Test
    public void blankPageSavedIntoTabGroup() {
        // A blank page's bitmap is MyApp.mHeight tall and white, its saved image is MyApp.mWidth
        // wide, and the record is stored under filesDir with type empty.
        press(R.id.bt_size);
        open();
        assertEquals(MyApp.mHeight, view().getBitmap().getHeight());
        assertEquals(Color.WHITE, view().getBitmap().getPixel(3, 3));
        assertEquals(MyApp.mWidth, saved().getWidth());
        assertEquals("empty", last().getType());
        assertEquals(main.getFilesDir(), new File(last().getImgResultPath()).getParentFile());
        // Adding from group tab 1 tags the time with the group suffix, so that tab holds one mark
        // while tab 0 lists both.
        tab(1).findViewById(R.id.bt_add).performClick();
        item(0);
        open();
        saved();
        assertTrue(last().getTime().endsWith("#分组1"));
        assertEquals(1, grid(1));
        assertEquals(2, grid(0));
    }

    @Test
    public void albumPhotoNeedsStorage() throws Exception {
        File src = photo();
        // Without storage permission the picker does not list p.png and a permission request is
        // made; after the grant the same press offers it at item 0.
        press(R.id.bt_png);
        assertNull(text(dialog().getWindow().getDecorView(), "p.png"));
        asked();
        grant(SD);
        press(R.id.bt_png);
        item(0);
        open();
        // The saved album mark has type Img, keeps the picked file as its source, and its corner
        // pixel must stay mostly blue.
        int c = saved().getPixel(2, 2);
        assertEquals("Img", last().getType());
        assertEquals(src.getPath(), last().getImgSrcPath());
        assertTrue(Color.blue(c) > 200 && Color.red(c) < 60);
    }

    @Test
    public void cameraShotTurnedUpright() throws Exception {
        // A missing camera permission gives a toast and a permission request instead of opening
        // the camera.
        press(R.id.bt_camera);
        assertEquals("缺少必要权限！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        asked();
        grant(CAMERA);
        press(R.id.bt_camera);
        YYCameraActivity cam = next(main, YYCameraActivity.class);
        // The camera screen asks for a shot at an EXTRA_OUTPUT URI; the test writes a 200x100 JPEG
        // to the matching file, tags it with EXIF orientation 6 (rotate 90 degrees) and returns
        // RESULT_OK.
        Intent shot = shadowOf(cam).getNextStartedActivityForResult().intent;
        File f = new File(cam.getExternalFilesDir(Environment.DIRECTORY_PICTURES), ((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
        OutputStream o = new FileOutputStream(f);
        Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, o);
        o.close();
        ExifInterface x = new ExifInterface(f.getPath());
        x.setAttribute(ExifInterface.TAG_ORIENTATION, "6"); // ROTATE_90
        x.saveAttributes();
        shadowOf(cam).receiveResult(shot, Activity.RESULT_OK, null);
        open();
        // Turned upright the photo is 100x200, so scaled to MyApp.mWidth wide it is MyApp.mWidth*2
        // tall; the source file itself must also be rewritten at that size.
        assertEquals(MyApp.mWidth * 2, saved().getHeight());
        assertEquals("camera", last().getType());
        assertEquals(f.getPath(), last().getImgSrcPath());
        assertEquals(MyApp.mWidth * 2, BitmapFactory.decodeFile(f.getPath()).getHeight());
    }

    /**
     * Opens the mode dialog and builds the cell at the enum's ordinal, so the grid order must
     * match the DrawEnum order; the cell's label is checked before it is clicked.
     */
    private void mode(DrawEnum m) {
        tool(R.id.img_model);
        GridView g = dialog().findViewById(R.id.id_gridview);
        View cell = g.getAdapter().getView(m.ordinal(), null, g);
        assertNotNull(text(cell, m.getName()));
        cell.performClick();
        idle();
    }

    @Test
    public void editorTools() throws Exception {
        photo();
        grant(SD);
        press(R.id.bt_size);
        open();
        Bitmap blank = view().getBitmap();
        for (DrawEnum m : DrawEnum.values()) {
            mode(m);
            // Text mode needs a label typed and confirmed, and Bitmap mode needs an image picked;
            // this is why photo and the storage grant come first.
            if (m == DrawEnum.Text) {
                ((EditText) ((ViewGroup) dialog().findViewById(R.id.custom)).getChildAt(0)).setText("88");
                sure();
            } else if (m == DrawEnum.Bitmap) {
                item(0);
            }
            // Clearing before each stroke keeps the new shape at index 0, and the bitmap must then
            // differ from the blank page.
            tool(R.id.id_clear);
            drag(0);
            assertEquals(m, shapes().get(0).mode);
            assertFalse(view().getBitmap().sameAs(blank));
        }
        // Colour item 5 and stroke width 12 are chosen here and are expected both on later shapes
        // and after the editor is reopened.
        tool(R.id.id_color);
        item(5);
        ((SeekBar) ed.findViewById(R.id.id_seekbar)).setProgress(12);
        mode(DrawEnum.Rect);
        tool(R.id.id_clear);
        drag(-60);
        drag(60);
        List<DrawDataBean> l = shapes();
        assertEquals(2, l.size());
        tool(R.id.id_undo);
        assertEquals(1, shapes().size());
        tool(R.id.id_redo);
        assertEquals(2, shapes().size());
        // Tapping the left rectangle's centre selects it and remove deletes it, leaving the right
        // one as the same object at index 0.
        tap(-60);
        tool(R.id.id_remove);
        assertSame(l.get(1), shapes().get(0));
        // Copy adds a duplicate of the selected shape shifted 20 to the right.
        tap(60);
        tool(R.id.id_copy);
        assertEquals(l.get(1).startX + 20, shapes().get(1).startX, 0.01);
        // Clear can be undone: undo brings both shapes back.
        tool(R.id.id_clear);
        assertEquals(0, shapes().size());
        tool(R.id.id_undo);
        assertEquals(2, shapes().size());
        // Closing without saving must finish the editor and write no mark.
        tool(R.id.id_close);
        assertTrue(ed.isFinishing());
        assertEquals(0, MarkBeanSqlUtil.getInstance().searchAll().size());
        press(R.id.bt_size);
        open();
        assertEquals(12, ((SeekBar) ed.findViewById(R.id.id_seekbar)).getProgress());
        drag(0);
        DrawDataBean d = shapes().get(0);
        assertEquals(DrawEnum.Rect, d.mode);
        assertEquals(0xFF2196F3, d.color);
        assertEquals(12, d.strokeWidth);
    }

    @Test
    public void backgroundKeepsPageAndShapes() throws Exception {
        // The 120x80 blue s.png is the only picture, so it is the background offered at item 0.
        png(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "s.png"), 120, 80, Color.BLUE);
        grant(SD);
        press(R.id.bt_size);
        open();
        drag(0);
        tool(R.id.id_bg);
        item(0);
        // A long press on the background tool restores the white page at its full height.
        ed.findViewById(R.id.id_bg).performLongClick();
        assertEquals(Color.WHITE, view().getBitmap().getPixel(1, 1));
        assertEquals(MyApp.mHeight, view().getBitmap().getHeight());
        tool(R.id.id_bg);
        item(0);
        // After picking the picture again and saving, the top-right corner is blue and the height
        // is unchanged, so the background covers the page at the page's size.
        Bitmap out = saved();
        assertEquals(Color.BLUE, out.getPixel(MyApp.mWidth - 2, 2));
        assertEquals(MyApp.mHeight, out.getHeight());
    }

    @Test
    public void freeTierStopsNewMarksAtFive() {
        // Five stored marks: each of the four create buttons then shows the trial-ended dialog and
        // starts nothing.
        for (int i = 0; i < 5; i++) MarkBeanSqlUtil.getInstance().add(new MarkBean(null, "m" + i, "empty", "", "", "t", i, null));
        for (int id : new int[]{R.id.bt_size, R.id.bt_png, R.id.bt_camera, R.id.bt_import}) {
            press(id);
            assertNotNull(text(dialog().getWindow().getDecorView(), "试用期已结束，请开通会员后再使用哦"));
            dialog().dismiss();
            assertNull(nextIntent(main));
        }
        // With VIP set, the blank-page button starts the editor again despite the five marks.
        YYPaySDK.setVip(main, true);
        press(R.id.bt_size);
        assertNotNull(nextIntent(main));
    }
}
