/*
 * Tests SizeHistoryImgActivity, the viewer for saved marks, end to end. Each test stores MarkBean
 * rows through MarkBeanSqlUtil, each with a blue 40 by 20 PNG and a red w by h result PNG. open
 * then builds MainSizeActivity, switches the pager to a tab, clicks a grid cell and builds the
 * viewer from the intent that click started. The fields vc and v hold that viewer, so open must
 * run before label, page, shown, bars, click and dial. Results are checked on the image files on
 * disk, on the database and on the intents the viewer starts.
 */
package com.syvolin.xymarksize;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brabevel.yymarkviewlibrary.Core.Bean.DrawDataBean;
import com.brabevel.yymarkviewlibrary.Core.Enum.DrawEnum;
import com.brabevel.yymarkviewlibrary.Core.MyDrawViewPlus;
import com.brabevel.yymarkviewlibrary.SDK.YYActivityMark;
import com.brabevel.yymarkviewlibrary.SDK.YYMarkViewSDK;
import com.syvolin.xymarksize.AD.MyApp;
import com.syvolin.xymarksize.Activity.MainSizeActivity;
import com.syvolin.xymarksize.Activity.SizeHistoryImgActivity;
import com.syvolin.xymarksize.Bean.SQL.MarkBean;
import com.syvolin.xymarksize.Bean.SQL.MarkBeanSqlUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.syvolin.xymarksize.TestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerTest {
    /**
     * Kept beside v so a test can recreate the viewer and then reassign v.
     */
    private ActivityController<SizeHistoryImgActivity> vc;
    private SizeHistoryImgActivity v;

    @Before
    public void setUp() throws Exception {
        // Each test starts from the accepted state, with FileProvider's cached roots cleared.
        agreed();
    }

    /**
     * Writes id + "s.png" in blue and id + ".png" in red under filesDir. It stores them with one
     * Line drawing whose endX is 9, so edit can check that the drawing reaches the editor. The
     * range is stored after "t#", and tests that open tab 0 pass an empty one.
     */
    private MarkBean mark(String id, String type, String range, int w, int h) throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        DrawDataBean d = new DrawDataBean();
        d.mode = DrawEnum.Line;
        d.endX = 9;
        List<DrawDataBean> l = new ArrayList<>();
        l.add(d);
        MarkBean b = new MarkBean(null, id, type, png(new File(dir, id + "s.png"), 40, 20, Color.BLUE).getPath(),
                png(new File(dir, id + ".png"), w, h, Color.RED).getPath(), "t#" + range, 0, l);
        MarkBeanSqlUtil.getInstance().add(b);
        return b;
    }

    private void open(int tab, int n) {
        MainSizeActivity main = openMain();
        ((ViewPager) main.findViewById(R.id.id_view_pager)).setCurrentItem(tab, false);
        idle();
        // FragmentPagerAdapter tags each page fragment as "android:switcher:" + pager id + ":" +
        // position, so this finds the fragment of that tab.
        GridView g = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.id_view_pager + ":" + tab)
                .getView().findViewById(R.id.id_gridview);
        // getView(n, null, g) builds a fresh cell for item n, and clicking it starts the viewer.
        g.getAdapter().getView(n, null, g).performClick();
        // nextIntent looks on the application first and then on main.
        v = (vc = Robolectric.buildActivity(SizeHistoryImgActivity.class, nextIntent(main)).setup()).get();
    }

    private String label() {
        // Gives, for example, "(2/3) " followed by the result path of the mark shown.
        return ((TextView) v.findViewById(R.id.id_positon_now)).getText() + " " + ((TextView) v.findViewById(R.id.id_path)).getText();
    }

    private ImageView page() {
        ViewPager p = v.findViewById(R.id.id_view_pager);
        // instantiateItem returns the fragment already made for the current page rather than a new
        // one.
        return ((Fragment) p.getAdapter().instantiateItem(p, p.getCurrentItem())).getView().findViewById(R.id.id_yy_photoview);
    }

    private int shown() {
        // Where position matters, each mark in a test gets its own result width, so this width
        // tells which image is shown.
        return page().getDrawable().getIntrinsicWidth();
    }

    private int bars() {
        // VISIBLE is 0 and GONE is 8, so the sum is 0 only when both bars show and 16 only when
        // both are gone.
        return v.findViewById(R.id.id_top_layout).getVisibility() + v.findViewById(R.id.id_bottom_layout).getVisibility();
    }

    private void click(int id) {
        v.findViewById(id).performClick();
        idle();
    }

    private static int[] size(String path) {
        // A file that cannot be decoded gives a null bitmap and a NullPointerException on the next
        // line.
        Bitmap b = BitmapFactory.decodeFile(path);
        return new int[]{b.getWidth(), b.getHeight()};
    }

    private static SeekBar seek(View r) {
        // Depth-first search for the first SeekBar in the tree.
        if (r instanceof SeekBar) return (SeekBar) r;
        for (int i = 0; r instanceof ViewGroup && i < ((ViewGroup) r).getChildCount(); i++) {
            SeekBar s = seek(((ViewGroup) r).getChildAt(i));
            if (s != null) return s;
        }
        return null;
    }

    private void dial(int id, int progress) {
        click(id);
        // The dialog the button opened holds a SeekBar somewhere in its decor view; progress is
        // set there and the positive button confirms it.
        seek(dialog().getWindow().getDecorView()).setProgress(progress);
        sure();
    }

    @Test
    public void tapOpensPagesBarsBack() throws Exception {
        // Three marks have range "分组2", which is the title of tab 2, and one has another range.
        // The viewer lists them in reverse order of adding (m3, m2, m0), so cell 1 is m2, at
        // position 2 of 3.
        MarkBean m0 = mark("m0", "Img", "分组2", 11, 12);
        mark("m1", "Img", "分组1", 13, 14);
        MarkBean m2 = mark("m2", "Img", "分组2", 15, 16);
        mark("m3", "Img", "分组2", 17, 18);
        open(2, 1);
        assertEquals("(2/3) " + m2.getImgResultPath(), label());
        // m2's result image is 15 wide.
        assertEquals(15, shown());
        v = vc.recreate().get(); // rebuilt by the system, as after a rotation
        // After recreate, the same page is still shown.
        assertEquals(15, shown());
        ((ViewPager) v.findViewById(R.id.id_view_pager)).setCurrentItem(2);
        idle();
        assertEquals("(3/3) " + m0.getImgResultPath(), label());
        assertEquals(11, shown());
        // A tap on the image hides both bars, and a second tap shows them again.
        page().performClick();
        assertEquals(2 * View.GONE, bars());
        page().performClick();
        assertEquals(2 * View.VISIBLE, bars());
        click(R.id.id_back);
        assertTrue(v.isFinishing());
    }

    @Test
    public void rotateFreeRotateCut() throws Exception {
        // One mark, 30 by 20, opened from tab 0.
        String p = mark("a", "Img", "", 30, 20).getImgResultPath();
        open(0, 0);
        for (int i = 1; i <= 4; i++) {
            click(R.id.id_rotate);
            // Each rotate rewrites the file turned a quarter: odd taps give 20 by 30 and even taps
            // 30 by 20, so after four taps it is back to the start.
            assertArrayEquals(i % 2 == 1 ? new int[]{20, 30} : new int[]{30, 20}, size(p));
        }
        // A free rotation of 90 from 30 by 20 also swaps the sides.
        dial(R.id.id_360, 90);
        assertArrayEquals(new int[]{20, 30}, size(p));
        dial(R.id.id_cut, 40);
        // Cutting with the slider at 40 turns 20 by 30 into 10 by 15.
        assertArrayEquals(new int[]{10, 15}, size(p));
        java.nio.file.Files.write(new File(p).toPath(), new byte[]{1}); // unreadable: the cut fails
        click(R.id.id_cut);
        // The one-byte file is left as it was, so a failed cut writes nothing.
        assertEquals(1, new File(p).length());
    }

    @Test
    public void deleteShowsPreviousThenCloses() throws Exception {
        MarkBean a = mark("a", "Img", "", 5, 5);
        mark("b", "Img", "", 5, 5);
        MarkBean c = mark("c", "Img", "", 5, 5);
        // Cells run c, b, a, so cell 1 is b.
        open(0, 1);
        click(R.id.id_del);
        assertNull(MarkBeanSqlUtil.getInstance().searchByID("b"));
        // After b is deleted, the viewer shows c, the earlier page, at 1 of 2.
        assertEquals("(1/2) " + c.getImgResultPath(), label());
        click(R.id.id_del);
        // Deleting c leaves only a, and the viewer stays open.
        assertEquals("(1/1) " + a.getImgResultPath(), label());
        assertFalse(v.isFinishing());
        click(R.id.id_del);
        assertEquals(0, MarkBeanSqlUtil.getInstance().searchAll().size());
        // Deleting the last mark empties the table and closes the viewer.
        assertTrue(v.isFinishing());
    }

    /**
     * Opens the editor from the intent the viewer started and checks that the mark's drawing list
     * arrives intact: one item whose endX is 9, compared with zero tolerance.
     */
    private YYActivityMark edit() {
        click(R.id.id_edit);
        Intent i = nextIntent(v);
        assertEquals(YYActivityMark.class.getName(), i.getComponent().getClassName());
        YYActivityMark e = Robolectric.buildActivity(YYActivityMark.class, i).setup().get();
        List<DrawDataBean> l = ((MyDrawViewPlus) e.findViewById(R.id.id_my_view)).getDataBeanList();
        assertEquals(1, l.size());
        assertEquals(9, l.get(0).endX, 0);
        return e;
    }

    @Test
    public void editReplacesSameRecordAndCloses() throws Exception {
        // Cells run i, e, so open(0, 0) shows the "Img" mark i.
        mark("e", "empty", "", 5, 5);
        String p = mark("i", "Img", "", 5, 5).getImgResultPath();
        open(0, 0);
        YYActivityMark e = edit();
        // For an "Img" mark, the editor receives a bitmap in YYMarkViewSDK.mBitmap.
        assertNotNull(YYMarkViewSDK.mBitmap);
        e.findViewById(R.id.id_save).performClick();
        assertTrue(v.isFinishing());
        // Saving replaces mark i rather than adding one: the table still has two rows, the result
        // path is the same, and the viewer closes.
        assertEquals(2, MarkBeanSqlUtil.getInstance().searchAll().size());
        assertEquals(p, MarkBeanSqlUtil.getInstance().searchByID("i").getImgResultPath());
        Bitmap b = BitmapFactory.decodeFile(p);
        // The saved image is MyApp.mWidth / 2 high, and its bottom-right pixel is the blue of the
        // id + "s.png" file, not the red of the result file.
        assertEquals(MyApp.mWidth / 2, b.getHeight());
        assertEquals(Color.BLUE, b.getPixel(b.getWidth() - 1, b.getHeight() - 1));

        open(0, 1);
        // Cell 1 is now the "empty" mark e.
        assertTrue(label().endsWith("e.png"));
        edit();
        // For that type, no bitmap is handed over.
        assertNull(YYMarkViewSDK.mBitmap);
        // Calls the editor's listener directly with a 7 by 8 bitmap and an empty drawing list.
        YYMarkViewSDK.mOnMarkListener.result(true, "", Bitmap.createBitmap(7, 8, Bitmap.Config.ARGB_8888), new ArrayList<DrawDataBean>());
        assertTrue(v.isFinishing());
        assertEquals(2, MarkBeanSqlUtil.getInstance().searchAll().size());
        MarkBean m = MarkBeanSqlUtil.getInstance().searchByID("e");
        // Mark e is updated in place: its drawing list is now empty and its result file holds the
        // 7 by 8 image.
        assertEquals(0, m.getMDataBeanList().size());
        assertArrayEquals(new int[]{7, 8}, size(m.getImgResultPath()));
    }

    @Test
    public void shareSendsContentUri() throws Exception {
        mark("s", "Img", "", 6, 7);
        open(0, 0);
        click(R.id.id_share);
        // Sharing starts a chooser that wraps an ACTION_SEND intent.
        Intent c = nextIntent(v);
        assertEquals(Intent.ACTION_CHOOSER, c.getAction());
        Intent s = c.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, s.getAction());
        Uri u = s.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI from the app's FileProvider that maps to s.png in filesDir;
        // reading it through the resolver gives the 6 by 7 image, which is 7 high.
        assertEquals("content://com.syvolin.xymarksize.fileprovider/files/s.png", u.toString());
        assertEquals(7, BitmapFactory.decodeStream(v.getContentResolver().openInputStream(u)).getHeight());
    }
}
