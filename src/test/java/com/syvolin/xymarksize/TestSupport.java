/*
 * Holds the common steps of the app's tests. agreed puts the app in its state after the agreement
 * was accepted, and openMain builds MainSizeActivity on top of that. The dialog helpers first run
 * the queued main-looper tasks and then act on ShadowDialog's latest dialog; after a tap they idle
 * again, so its effects land before the test checks them. Started screens are read from shadows,
 * where reading an intent removes it, so each intent can be taken only once. text finds views by
 * their text, and png writes solid-colour PNG files as test data.
 */
package com.syvolin.xymarksize;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvolin.xymarksize.AD.MyApp;
import com.syvolin.xymarksize.Activity.MainSizeActivity;
import com.syvolin.xymarksize.Util.DataUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the app's tests: the start behind the agreement, dialogs, looper, files. */
public final class TestSupport {
    private TestSupport() {
    }

    /** The agreement accepted before (DataUtil), the app initialised as SplashActivity does. */
    public static void agreed() {
        try { // FileProvider keeps the first test's files dir; each test has its own
            // sCache is a private static map in FileProvider; clearing it makes the next
            // getUriForFile rebuild its path roots from the current application's directories.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (Exception e) {
            // A missing field or refused access fails the test at once instead of leaving stale
            // roots.
            throw new RuntimeException(e);
        }
        // False here is the opposite of the value StartTest reads after cancel, when the agreement
        // was never accepted.
        DataUtil.setFisrtTip(RuntimeEnvironment.getApplication(), false);
        MyApp.getInstance().startInit();
    }

    public static MainSizeActivity openMain() {
        agreed();
        return Robolectric.buildActivity(MainSizeActivity.class).setup().get();
    }

    /**
     * Runs every task already due on the main looper; dialogs and clicks posted there take effect
     * only after this.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null when no dialog has been shown in this test.
     */
    public static Dialog dialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * which is a DialogInterface.BUTTON_* constant; the cast fails if the latest dialog is not a
     * support AlertDialog.
     */
    public static void button(int which) {
        ((AlertDialog) dialog()).getButton(which).performClick();
        idle();
    }

    public static void sure() {
        button(DialogInterface.BUTTON_POSITIVE);
    }

    /** Taps row i of the latest list dialog. */
    public static void item(int i) {
        AlertDialog d = (AlertDialog) dialog();
        // Only the position and id are given, both as i; the row view is passed as null.
        d.getListView().performItemClick(null, i, i);
        idle();
    }

    /** Starts the next activity that {@code from} started and returns it, set up. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        // If from started nothing, the intent is null and the next line throws a
        // NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static Intent nextIntent(Activity from) {
        // Screens started through the application context are recorded on the application's
        // shadow, so that list is read first and the activity's own is read only when it gives
        // null; each read removes what it returns.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent != null ? intent : shadowOf(from).getNextStartedActivity();
    }

    /** Finds the first TextView below root whose text equals text. */
    public static TextView text(View root, String text) {
        // contentEquals compares characters, so styled or spanned text still matches a plain
        // String; the root is checked before its children, depth first, so the first match in
        // layout order wins.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Fills a w by h bitmap with color and writes it as PNG, making the parent folders first; the
     * quality of 100 is ignored because PNG is lossless. It returns the same file so callers can
     * chain getPath.
     */
    public static File png(File file, int w, int h, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
