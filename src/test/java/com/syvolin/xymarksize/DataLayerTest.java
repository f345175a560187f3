/*
 * Runs the main activity under Robolectric against the real SQL helpers and checks the stored data
 * after each step. The helpers start the activity and then idle, print groups as name plus
 * sortNum, build marks with fixed paths, and drive the title-bar menu. The tests cover seeding
 * three default groups only once, copying old history records into marks once, clearing all marks
 * while keeping groups, exit finishing every open activity, and the replacement and lookup rules
 * for marks and groups.
 */
package com.syvolin.xymarksize;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupMenu;

import com.brabevel.tablayout.YYTabLayout;
import com.brabevel.yymarkviewlibrary.Core.Bean.DrawDataBean;
import com.brabevel.yymarkviewlibrary.Core.Enum.DrawEnum;
import com.google.gson.Gson;
import com.syvolin.xymarksize.Activity.FolderSetActivity;
import com.syvolin.xymarksize.Activity.MainSizeActivity;
import com.syvolin.xymarksize.Bean.SQL.HistoryBean;
import com.syvolin.xymarksize.Bean.SQL.HistoryBeanSqlUtil;
import com.syvolin.xymarksize.Bean.SQL.MarkBean;
import com.syvolin.xymarksize.Bean.SQL.MarkBeanSqlUtil;
import com.syvolin.xymarksize.Bean.SQL.RangeBean;
import com.syvolin.xymarksize.Bean.SQL.RangeBeanSqlUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Data layer: first-run groups, old-record migration, clear all, and the rules of the SqlUtils. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private static final MarkBeanSqlUtil MARKS = MarkBeanSqlUtil.getInstance();
    private static final RangeBeanSqlUtil RANGES = RangeBeanSqlUtil.getInstance();

    private static MainSizeActivity start() {
        // setup drives the activity through its lifecycle to a visible state; the idle call
        // follows before any check of its data.
        MainSizeActivity main = Robolectric.buildActivity(MainSizeActivity.class).setup().get();
        TestSupport.idle();
        return main;
    }

    private static String groups() {
        StringBuilder sb = new StringBuilder();
        // Each group prints as its name followed by its sortNum, e.g. "分组1" with 0 gives "分组10",
        // joined by spaces in searchAll order.
        for (RangeBean r : RANGES.searchAll()) sb.append(r.getRangeName()).append(r.getSortNum()).append(' ');
        return sb.toString().trim();
    }

    private static MarkBean mark(String id, String time, List<DrawDataBean> list) {
        // Paths are built from the id, e.g. id "a" gives "/src/a" and "/res/a"; type is "Img" and
        // sortNum is 0.
        return new MarkBean(null, id, "Img", "/src/" + id, "/res/" + id, time, 0, list);
    }

    private static void menu(MainSizeActivity main, int i) {
        TestSupport.text(main.findViewById(R.id.id_title_bar), "菜单").performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The menu order is checked first, since the i argument relies on index 0 being clear data
        // and index 1 being exit.
        assertEquals("清空数据", popup.getMenu().getItem(0).getTitle().toString());
        assertEquals("退出系统", popup.getMenu().getItem(1).getTitle().toString());
        // Calls the activity's item listener directly with the chosen item, as a tap would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
        TestSupport.idle();
    }

    @Test
    public void firstStartSeedsThreeGroupsOnce() {
        MainSizeActivity main = TestSupport.openMain();
        TestSupport.idle();
        assertEquals("分组10 分组21 分组32", groups());
        YYTabLayout tabs = main.findViewById(R.id.id_tb_three);
        // There are four tabs for three groups. Index 0 is the all-marks page that allTab and grid
        // read, so the third group sits at index 3.
        assertEquals(4, tabs.getTabCount());
        assertEquals("分组3", tabs.getTabAt(3).getText().toString());

        // After a group is deleted, a second start must not reseed it; this shows that seeding
        // runs only on the first start.
        RANGES.delByID("分组2");
        start();
        assertEquals("分组10 分组32", groups());
    }

    @Test
    public void oldRecordsBecomeMarksOnce() {
        TestSupport.agreed();
        // Two records in the earlier database, which the activity must turn into marks when it
        // starts.
        HistoryBeanSqlUtil.getInstance().add(new HistoryBean(null, "/sdcard/old1.png"));
        HistoryBeanSqlUtil.getInstance().add(new HistoryBean(null, "/sdcard/old2.png"));
        MainSizeActivity main = start();

        List<MarkBean> marks = MARKS.searchAll();
        assertEquals(2, marks.size());
        // Newest first: the second record was copied last.
        String[] paths = {"/sdcard/old2.png", "/sdcard/old1.png"};
        for (int i = 0; i < 2; i++) {
            assertEquals(paths[i], marks.get(i).getImgSrcPath());
            assertEquals(paths[i], marks.get(i).getImgResultPath());
            assertEquals("Img", marks.get(i).getType());
            // marks.get(0) has sortNum 1 and get(1) has 0, so marks come back in falling sortNum
            // order.
            assertEquals(1 - i, marks.get(i).getSortNum());
        }
        // Both migrated marks must appear in the all-marks grid.
        assertEquals(2, grid(main).getAdapter().getCount());

        // A second start still leaves two marks, so the migration does not copy the records again.
        start();
        assertEquals(2, MARKS.searchAll().size());
    }

    private static Fragment allTab(MainSizeActivity main) {
        // Finds the first page by the tag FragmentPagerAdapter gives its fragments:
        // "android:switcher:", the pager's view id and the position.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.id_view_pager + ":0");
    }

    private static GridView grid(MainSizeActivity main) {
        return allTab(main).getView().findViewById(R.id.id_gridview);
    }

    @Test
    public void clearDataEmptiesTheGridKeepsGroups() {
        TestSupport.agreed();
        // One mark carries a group after '#' and one does not, so the clear must remove both
        // kinds.
        MARKS.add(mark("a", "t#分组1", null));
        MARKS.add(mark("b", "t", null));
        MainSizeActivity main = start();
        View empty = allTab(main).getView().findViewById(R.id.id_empty);
        // The empty-state view stays hidden while marks exist.
        assertEquals(View.GONE, empty.getVisibility());

        menu(main, 0);
        // Cancelling the confirm dialog must keep both marks.
        TestSupport.button(android.content.DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, MARKS.searchAll().size());

        menu(main, 0);
        assertTrue(TestSupport.text(TestSupport.dialog().getWindow().getDecorView(), "您确定要清空所有数据么？") != null);
        // Confirming removes every mark and shows the empty view, while the three seeded groups
        // remain.
        TestSupport.sure();
        assertEquals(0, MARKS.searchAll().size());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(3, RANGES.searchAll().size());
    }

    @Test
    public void exitFinishesTheAppsActivities() {
        MainSizeActivity main = TestSupport.openMain();
        main.findViewById(R.id.sort_list).performClick();
        // A second activity is opened so that the exit check covers more than the main screen.
        Activity folders = TestSupport.next(main, FolderSetActivity.class);
        menu(main, 1);
        // Exit must finish both the main activity and the one opened on top of it.
        assertTrue(main.isFinishing());
        assertTrue(folders.isFinishing());
    }

    @Test
    public void markRules() {
        TestSupport.agreed();
        DrawDataBean shape = new DrawDataBean();
        shape.mode = DrawEnum.values()[0];
        shape.startX = 1.5f;
        shape.endY = 40f;
        shape.color = 0xFFFF0000;
        shape.strokeWidth = 6;
        shape.text = "长 12cm";
        // The list holds two shapes, the second made from the first by copy(10), to test the JSON
        // round trip of a list with more than one element.
        List<DrawDataBean> shapes = new ArrayList<>(Arrays.asList(shape, shape.copy(10)));

        MARKS.add(mark("h1", "2024-01-01 10:00:00#分组1", null));
        MARKS.add(mark("h2", "2024-01-01 10:00:00#分组2", null));
        // This has the same historyID as the first add, so it replaces row h1 instead of adding a
        // third mark, and the count stays 2.
        MARKS.add(mark("h1", "2024-01-02 10:00:00#分组1", shapes));
        assertEquals(2, MARKS.searchAll().size());
        MarkBean back = MARKS.searchByID("h1");
        assertEquals("2024-01-02 10:00:00#分组1", back.getTime());
        // Comparing Gson output checks that every shape field survived the converter round trip
        // without relying on DrawDataBean equality.
        assertEquals(new Gson().toJson(shapes), new Gson().toJson(back.getMDataBeanList()));
        // The enum mode of the copied shape must come back as the same constant.
        assertEquals(shape.mode, back.getMDataBeanList().get(1).mode);

        // Lookup by group matches the name after '#' in time. Only h1 is in 分组1 after the
        // replacement, because h2 is in 分组2.
        List<MarkBean> inGroup = MARKS.searchByRangeID("分组1");
        assertEquals(1, inGroup.size());
        assertEquals("h1", inGroup.get(0).getHistoryID());
        // A group with no marks gives an empty list, not null.
        assertEquals(0, MARKS.searchByRangeID("分组3").size());
    }

    @Test
    public void groupRules() {
        TestSupport.agreed();
        RANGES.add(new RangeBean(null, "C", 2, "t"));
        RANGES.add(new RangeBean(null, "A", 0, "t"));
        RANGES.add(new RangeBean(null, "B", 1, "t"));
        // The groups were added out of order but come back sorted by sortNum.
        assertEquals("A0 B1 C2", groups());
        // Adding "A" again replaces the old A instead of adding a fourth group; A moves to the end
        // with sortNum 5 and the new time.
        RANGES.add(new RangeBean(null, "A", 5, "t2"));
        assertEquals("B1 C2 A5", groups());
        assertEquals("t2", RANGES.searchByID("A").getTime());
    }
}
