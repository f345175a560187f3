/*
 * setUp grants storage and creates a backup folder on external storage, which each test uses as
 * the export target and the import source. mark stores one record with a red 20x10 image and one
 * blue size shape. grid finds the SizeFragment's grid after idling. Export goes through a tip
 * dialog, a name field and a folder list chosen by absolute path; import goes through the tip and
 * then a file list. zipErrorPaths calls Zip4JUtils directly to check its failure callbacks.
 */
package com.syvolin.xymarksize;

import android.app.Application;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brabevel.yymarkviewlibrary.Core.Bean.DrawDataBean;
import com.brabevel.yymarkviewlibrary.Core.Enum.DrawEnum;
import com.google.gson.Gson;
import com.syvolin.xymarksize.AD.MarkEnum;
import com.syvolin.xymarksize.AD.OnBasicListener;
import com.syvolin.xymarksize.Activity.MainSizeActivity;
import com.syvolin.xymarksize.Activity.SizeFragment;
import com.syvolin.xymarksize.Activity.SizeHistoryImgActivity;
import com.syvolin.xymarksize.Bean.SQL.MarkBean;
import com.syvolin.xymarksize.Bean.SQL.MarkBeanSqlUtil;
import com.syvolin.xymarksize.Util.Zip4JUtils;
import com.syvolin.xymarksize.wxapi.YYPaySDK;

import net.lingala.zip4j.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.List;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Project files (.mrss): export from the grid and the viewer, import from the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProjectFileTest {
    private Application app;
    private File dir;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        dir = new File(Environment.getExternalStorageDirectory(), "backup");
        dir.mkdirs();
    }

    private MarkBean mark() throws Exception {
        // The same r.png path is written each call; the red pixels are later checked in the
        // imported copy.
        File img = TestSupport.png(new File(app.getFilesDir(), "r.png"), 20, 10, Color.RED);
        DrawDataBean d = new DrawDataBean();
        d.mode = DrawEnum.Size;
        d.startX = 1;
        d.endX = 9;
        d.color = Color.BLUE;
        d.text = "宽8";
        MarkBean b = new MarkBean(null, "h1", MarkEnum.empty.toString(), "", img.getPath(), "t", 0, Arrays.asList(d));
        MarkBeanSqlUtil.getInstance().add(b);
        return b;
    }

    /**
     * Returns the grid of the first SizeFragment in the fragment manager, or null when none is
     * added.
     */
    private GridView grid(MainSizeActivity main) {
        TestSupport.idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SizeFragment) return (GridView) f.getView().findViewById(R.id.id_gridview);
        }
        return null;
    }

    /**
     * Checks the current dialog's positive label, confirms it, and returns the dialog shown next.
     */
    private AlertDialog tip(String button) {
        AlertDialog d = (AlertDialog) TestSupport.dialog();
        assertEquals(button, d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        TestSupport.sure();
        return (AlertDialog) TestSupport.dialog();
    }

    /** From the tip on: confirm, type the name, pick the folder. */
    private void export(String name) {
        AlertDialog edit = tip("继续导出");
        find(edit.getWindow().getDecorView()).setText(name);
        TestSupport.sure();
        // The folder is chosen by its absolute path, so the list must contain the backup folder.
        pick(dir.getAbsolutePath());
    }

    /**
     * Depth-first, returning the first EditText found, or null if there is none.
     */
    private EditText find(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText e = find(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    /**
     * Matches each item's toString exactly against path and fails the test when nothing matches.
     */
    private void pick(String path) {
        ListView list = ((AlertDialog) TestSupport.dialog()).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (path.equals(list.getItemAtPosition(i).toString())) {
                TestSupport.item(i);
                return;
            }
        }
        throw new AssertionError("not listed: " + path);
    }

    @Test
    public void exportFromGridAndViewerNeedsVip() throws Exception {
        YYPaySDK.setVip(app, true);
        MainSizeActivity main = TestSupport.openMain();
        mark();
        GridView grid = grid(main);
        // Item 2 of the long-press menu is export; with VIP on, both the grid and the viewer write
        // the chosen name plus .mrss into the folder.
        grid.getAdapter().getView(0, null, grid).performLongClick();
        TestSupport.item(2);
        export("grid");
        assertTrue(new File(dir, "grid.mrss").isFile());
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());

        grid.getAdapter().getView(0, null, grid).performClick();
        SizeHistoryImgActivity viewer = TestSupport.next(main, SizeHistoryImgActivity.class);
        viewer.findViewById(R.id.id_export).performClick();
        export("viewer");
        assertTrue(new File(dir, "viewer.mrss").isFile());
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());

        // With VIP off, the same tip leads to a members-only message, and the folder still holds
        // only the two earlier files.
        YYPaySDK.setVip(app, false);
        viewer.findViewById(R.id.id_export).performClick();
        AlertDialog vip = tip("继续导出");
        assertEquals("此功能需要会员才可以支持哦！", ((TextView) vip.findViewById(android.R.id.message)).getText().toString());
        assertEquals(2, dir.list().length);
    }

    @Test
    public void importProjectBackIntoGrid() throws Exception {
        MainSizeActivity main = TestSupport.openMain();
        MarkBean old = mark();
        // The listener asserts success, so a failing export fails the test with its message.
        Zip4JUtils.getInstance().exportFile(dir.getPath(), "p", old, new OnBasicListener() {
            @Override
            public void result(boolean b, String s) {
                assertTrue(s, b);
            }
        });
        // A plain text file with the project extension, used to check that a non-zip import is
        // rejected.
        File txt = new File(dir, "x.mrss");
        FileWriter w = new FileWriter(txt);
        w.write("不是项目");
        w.close();

        main.findViewById(R.id.bt_import).performClick();
        tip("我已了解");
        pick(new File(dir, "p.mrss").getAbsolutePath());
        assertEquals("导入成功", ShadowToast.getTextOfLatestToast());
        List<MarkBean> all = MarkBeanSqlUtil.getInstance().searchAll();
        // Import adds a second record with a new id, history id and image path, but the same type
        // and shapes (compared as JSON), and its image still red at (5, 5).
        assertEquals(2, all.size());
        assertEquals(2, grid(main).getAdapter().getCount());
        MarkBean back = all.get(0);
        assertNotEquals(old.getId(), back.getId());
        assertNotEquals(old.getHistoryID(), back.getHistoryID());
        assertNotEquals(old.getImgResultPath(), back.getImgResultPath());
        assertEquals(old.getType(), back.getType());
        assertEquals(new Gson().toJson(old.getMDataBeanList()), new Gson().toJson(back.getMDataBeanList()));
        assertEquals(Color.RED, BitmapFactory.decodeFile(back.getImgResultPath()).getPixel(5, 5));

        main.findViewById(R.id.bt_import).performClick();
        tip("我已了解");
        pick(txt.getAbsolutePath());
        // The text file fails to import and adds no record.
        assertEquals("导入失败", ShadowToast.getTextOfLatestToast());
        assertEquals(2, MarkBeanSqlUtil.getInstance().searchAll().size());
    }

    @Test
    public void zipErrorPaths() throws Exception {
        TestSupport.agreed();
        // Both flags start true, so assertFalse proves the callback ran and reported failure; the
        // array lets the anonymous listeners write them.
        final boolean[] ok = {true, true};
        // The image path points to a file that is never created.
        MarkBean lost = new MarkBean(null, "h2", MarkEnum.empty.toString(), "", new File(app.getFilesDir(), "gone.png").getPath(), "t", 0, null);
        Zip4JUtils.getInstance().exportFile(dir.getPath(), "lost", lost, new OnBasicListener() {
            @Override
            public void result(boolean b, String s) {
                ok[0] = b;
                assertTrue(s, s.startsWith("导出失败"));
            }
        });
        // Export with a missing image reports a message starting with the export-failure label and
        // leaves no lost.mrss behind.
        assertFalse(ok[0]);
        assertFalse(new File(dir, "lost.mrss").exists());

        File zip = new File(dir, "nojson.mrss");
        // A zip holding only a PNG and no mark data; importing it must fail and add no record.
        new ZipFile(zip).addFile(TestSupport.png(new File(app.getFilesDir(), "result.png"), 4, 4, Color.RED));
        Zip4JUtils.getInstance().importFile(zip.getPath(), new OnBasicListener() {
            @Override
            public void result(boolean b, String s) {
                ok[1] = b;
            }
        });
        assertFalse(ok[1]);
        assertEquals(0, MarkBeanSqlUtil.getInstance().searchAll().size());
    }
}
