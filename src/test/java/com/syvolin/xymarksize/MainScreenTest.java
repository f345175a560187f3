/*
 * Covers the main screen's group tabs, the grid of saved marks, the add menu, the long-press menu,
 * the title-bar menu and the group editing screen. mark inserts records straight into the
 * database, putting the group as a suffix of the time field. page selects a tab and returns its
 * fragment view, so grid counts reflect the database at that moment. Dialog items are read as
 * comma-joined names and chosen by index through TestSupport, and started screens are named by
 * their simple class name. later moves the main looper clock two seconds so delayed work runs
 * before checks that need it.
 */
package com.syvolin.xymarksize;

import android.content.Intent;
import android.graphics.*;
import android.os.*;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.brabevel.tablayout.YYTabLayout;
import com.brabevel.yymarkviewlibrary.Core.Bean.DrawDataBean;
import com.brabevel.yymarkviewlibrary.SDK.YYMarkViewSDK;
import com.syvolin.xymarksize.Activity.*;
import com.syvolin.xymarksize.Bean.SQL.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.*;

import static android.Manifest.permission.*;
import static com.syvolin.xymarksize.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private ActivityController<MainSizeActivity> mc;
    private MainSizeActivity main;

    private void open() {
        agreed();
        main = (mc = Robolectric.buildActivity(MainSizeActivity.class).setup()).get();
    }

    /**
     * Depth-first search that checks the view itself first; the loop stops at the first match and
     * the result is null when no view of type c is found.
     */
    private static <T> T find(View v, Class<T> c) {
        T t = c.isInstance(v) ? c.cast(v) : null;
        for (int i = 0; t == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) t = find(((ViewGroup) v).getChildAt(i), c);
        return t;
    }

    /**
     * Selects tab i and runs idle before asking the adapter for that tab's fragment view.
     */
    private View page(int i) {
        ViewPager vp = main.findViewById(R.id.id_view_pager);
        vp.setCurrentItem(i);
        idle();
        return ((Fragment) vp.getAdapter().instantiateItem(vp, i)).getView();
    }

    private GridView grid(int tab) { return page(tab).findViewById(R.id.id_gridview); }

    private int empty(int tab) { return page(tab).findViewById(R.id.id_empty).getVisibility(); }

    /**
     * Builds cell i fresh from the adapter instead of reading an attached child; clicks on it
     * reach the listeners getView sets.
     */
    private View cell(int tab, int i) { GridView g = grid(tab); return g.getAdapter().getView(i, null, g); }

    /**
     * Long-presses the first cell of the tab, records the menu's item names, then picks item k.
     */
    private String press(int tab, int k) { cell(tab, 0).performLongClick(); String s = items(); item(k); return s; }

    /**
     * Each item is followed by a comma, so items a, b, c give "a,b,c,".
     */
    private static String names(ListAdapter a) { String s = ""; for (int i = 0; i < a.getCount(); i++) s += a.getItem(i) + ","; return s; }

    private static String items() { return names(((AlertDialog) dialog()).getListView().getAdapter()); }

    /**
     * Puts s into the first EditText of the current dialog, confirms it, and returns the previous
     * text, which shows what an edit dialog was prefilled with.
     */
    private static String type(String s) {
        EditText e = find(dialog().getWindow().getDecorView(), EditText.class);
        String old = e.getText().toString();
        e.setText(s);
        sure();
        return old;
    }

    /**
     * The nanoTime id keeps files and records apart. One default DrawDataBean is stored so that
     * re-editing has a shape to load.
     */
    private String mark(String group) throws Exception {
        String id = "m" + System.nanoTime();
        String f = png(new File(main.getFilesDir(), id + ".png"), 8, 8, Color.RED).getPath();
        MarkBeanSqlUtil.getInstance().add(new MarkBean(null, id, "empty", "", f, "2024" + group, 0, Arrays.asList(new DrawDataBean())));
        return id;
    }

    /**
     * Takes the next started intent and returns the part of its class name after the last dot.
     */
    private String started() { String c = nextIntent(main).getComponent().getClassName(); return c.substring(c.lastIndexOf('.') + 1); }

    /**
     * Runs main-looper tasks that fall due within the next two seconds of fake time.
     */
    private static void later() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); }

    @Test
    public void mainScreen() throws Exception {
        open();
        ((YYTabLayout) main.findViewById(R.id.id_tb_three)).getTabAt(2).select();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.id_view_pager)).getCurrentItem());
        mark("");
        View bar = main.findViewById(R.id.id_title_bar);
        // Back on the title bar opens the start drawer; the delayed tasks, one draw pass and idle
        // all run before the drawer is checked open.
        text(bar, "返回").performClick();
        later();
        main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(9, 9, Bitmap.Config.RGB_565)));
        idle();
        assertTrue(((DrawerLayout) main.findViewById(R.id.id_drawlayout)).isDrawerOpen(Gravity.START));
        // The title-bar menu holds clear and exit: confirmed clear empties the grid but keeps the
        // three groups, and exit finishes the activity.
        for (int k = 0; k < 2; k++) {
            text(bar, "菜单").performClick();
            idle();
            ListView menu = find(shadowOf(main.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
            assertEquals("清空数据,退出系统,", names(menu.getAdapter()));
            menu.performItemClick(null, k, k);
            if (k == 0) {
                sure();
                assertEquals(0, grid(0).getCount());
                assertEquals(3, RangeBeanSqlUtil.getInstance().searchAll().size());
            }
        }
        assertTrue(main.isFinishing());
    }

    @Test
    public void marksGridAndFab() throws Exception {
        open();
        mark("#分组1");
        mark("");
        assertEquals(2, grid(0).getCount());
        // Two marks, one tagged for group 1: tab 0 shows both, tab 1 one, tab 2 the empty view,
        // and each cell is 160dp tall.
        assertEquals(160 * main.getResources().getDisplayMetrics().density, grid(0).getChildAt(0).getHeight(), 0.5);
        assertEquals(1, grid(1).getCount());
        assertEquals(View.VISIBLE, empty(2));
        for (int tab = 0; tab < 2; tab++) {
            // Clicking opens SizeHistoryImgActivity with the tab's group name (empty for all) and
            // the cell's position within that tab: position 1 in tab 0 and 0 in tab 1.
            cell(tab, 1 - tab).performClick();
            Intent in = shadowOf(main).peekNextStartedActivity();
            assertEquals("SizeHistoryImgActivity", started());
            assertEquals(tab == 0 ? "" : "分组1", in.getStringExtra("rangeName"));
            assertEquals(1 - tab, in.getIntExtra("position", -1));
        }
        // After the activity is rebuilt, group tab 1 must still show its mark.
        main = mc.recreate().get(); // rebuilt by the system, as after a rotation
        assertEquals(1, grid(1).getCount());
        shadowOf(main.getApplication()).grantPermissions(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        png(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "a.png"), 8, 8, Color.BLUE);
        // In group tab 2 the add menu has four rows. Blank and album (album with an extra image
        // pick) start the editor, camera starts YYCameraActivity, and import shows a notice. The
        // editor listener is called directly, and each result lands in tab 2: k=0 gives one mark,
        // k=1 two.
        for (int k = 0; k < 4; k++) {
            page(2).findViewById(R.id.bt_add).performClick();
            assertEquals("空白图纸,图片标注,拍照标注,导入项目,", items());
            item(k);
            if (k == 1) item(0);
            if (k == 3) {
                assertNotNull(text(dialog().getWindow().getDecorView(), "我已了解"));
            } else if (k == 2) {
                assertEquals("YYCameraActivity", started());
            } else {
                assertEquals("YYActivityMark", started());
                YYMarkViewSDK.mOnMarkListener.result(true, "", Bitmap.createBitmap(8, 8, Bitmap.Config.RGB_565), null);
                assertEquals(1 + k, grid(2).getCount());
            }
        }
    }

    @Test
    public void longPressMenu() throws Exception {
        open();
        String id = mark("");
        // Re-edit starts the editor with the mark's one shape loaded into the SDK list.
        assertEquals("再次编辑,分享图片,导出项目,删除项目,移动到分组,", press(0, 0));
        assertEquals("YYActivityMark", started());
        assertEquals(1, YYMarkViewSDK.mDataBeanList.size());
        // Share sends a chooser whose inner intent streams the result PNG through the
        // file-provider content URI.
        press(0, 1);
        Intent in = nextIntent(main);
        assertEquals(Intent.ACTION_CHOOSER, in.getAction());
        in = in.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://com.syvolin.xymarksize.fileprovider/files/" + id + ".png", in.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // Move lists the three groups; picking item 1 puts the mark into group 2, which is tab 2,
        // and deleting it there empties both tab 2 and the all tab.
        press(0, 4);
        assertEquals("分组1,分组2,分组3,", items());
        item(1);
        assertEquals(1, grid(2).getCount());
        press(2, 3);
        assertEquals(View.VISIBLE, empty(2));
        assertEquals(0, grid(0).getCount());
        // With every group deleted, move shows a create-a-group-first toast instead of a list.
        RangeBeanSqlUtil.getInstance().delAll();
        mark("");
        press(0, 4);
        assertEquals("请先创建分组！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void groupsScreen() throws Exception {
        open();
        mark("#分组3");
        main.findViewById(R.id.sort_list).performClick();
        // main is paused and stopped as if covered by the group screen, then started and resumed
        // once edits are done so the tabs are rebuilt.
        mc.pause().stop();
        FolderSetActivity set = next(main, FolderSetActivity.class);
        RecyclerView rv = set.findViewById(R.id.id_swip_recycleview);
        text(set.findViewById(R.id.id_title_bar), "菜单").performClick();
        // Rows become groups 1 to 3, then 乙 and 丙. Row 3 is 乙, whose edit dialog is prefilled with
        // it and renamed 丁, and row 0 (group 1) is deleted.
        type("乙");
        set.findViewById(R.id.bt_add).performClick();
        type("丙");
        rv.getChildAt(3).findViewById(R.id.id_edit).performClick();
        assertEquals("乙", type("丁"));
        rv.getChildAt(0).findViewById(R.id.id_del).performClick();
        idle();
        // drag 分组2 by its handle (on its word) below 分组3
        View row = rv.getChildAt(0), h = (View) row.findViewById(R.id.id_sort).getParent();
        // The touch starts at the handle's centre in recycler coordinates; d is 1.6 row heights,
        // and the events go to y plus 0, 0.8, 1.6 and 2.4 rows, which moves group 2 below group 3.
        float x = h.getLeft() + h.getWidth() / 2f, y = row.getTop() + h.getTop() + h.getHeight() / 2f, d = row.getHeight() * 1.6f;
        for (int k = 0; k < 4; k++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, new int[]{0, 2, 2, 1}[k], x, y + d * k / 2, 0));
            idle();
        }
        later();
        mc.start().resume();
        YYTabLayout t = main.findViewById(R.id.id_tb_three);
        String s = "";
        for (int i = 0; i < t.getTabCount(); i++) s += t.getTabAt(i).getText() + ",";
        // The tabs follow the new order, and tab 1 is now group 3, which holds the mark.
        assertEquals("全部,分组3,分组2,丁,丙,", s);
        assertEquals(1, grid(1).getCount());
        // Deletes the four remaining groups one by one from the top, after which the list is empty
        // and its empty view shows.
        for (int k = 0; k < 4; k++) {
            rv.getChildAt(0).findViewById(R.id.id_del).performClick();
            idle();
        }
        assertEquals(View.VISIBLE, set.findViewById(R.id.id_empty).getVisibility());
        assertEquals(0, rv.getChildCount());
    }
}
