/*
 * Drives the main screen's side drawer under Robolectric and checks its account, help, sharing,
 * legal and exit rows, plus the long press that opens debug screens. Each test starts through
 * open, which sets the device's secure Android ID to the constant ID and calls agreed before
 * building MainSizeActivity. Because of that, the ID the drawer shows, copies and mails is known
 * in advance. Screen state is read back through the small helpers t, shown, click and tap, and
 * loggedIn and loggedOut bundle the checks for the two account states. The controller c is kept so
 * a test can pause and resume the same activity after another screen finishes, and then see the
 * drawer's new state.
 */
package com.syvolin.xymarksize;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.syvolin.xymarksize.Activity.*;
import com.syvolin.xymarksize.wxapi.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static com.syvolin.xymarksize.R.id.*;
import static com.syvolin.xymarksize.TestSupport.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    /**
     * Written as the secure Android ID in open; loggedIn expects it in the user ID row and
     * drawerRows expects it inside the mail body.
     */
    private static final String ID = "a1b2c3d4";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open and reused by signIn and the tests, which call pause().resume() on it after a
     * child screen finishes and only then check the drawer.
     */
    private ActivityController<MainSizeActivity> c;

    /**
     * The ID and the agreement must be in place before setup(), because setup runs the activity
     * through creation and resume, and the start-up checks already happen there.
     */
    private MainSizeActivity open() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ID);
        agreed();
        c = Robolectric.buildActivity(MainSizeActivity.class).setup();
        return c.get();
    }

    /**
     * Reads the current text of a TextView by id; it throws a ClassCastException if the id belongs
     * to a view that is not a TextView.
     */
    private static String t(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first child of the content frame, which is the root view the activity set; the
     * debug screens are read this way.
     */
    private static View child(Activity a) {
        return ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Returns the whole window tree so a label can be searched for anywhere in another activity.
     */
    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Calls idle after the click so that work the click posted, such as a dialog or a toast, has
     * run before the next assertion.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Returns the intent started by the click, or null when nothing started, as the mail case with
     * activity checks on shows.
     */
    private static Intent tap(Activity a, int id) {
        click(a, id);
        return nextIntent(a);
    }

    /**
     * In the logged-out state the login prompt fills the name and status rows; assertFalse over
     * the OR fails if even one of the four account-only rows is visible.
     */
    private void loggedOut(MainSizeActivity m) {
        assertEquals("登录账号", t(m, id_user_name));
        assertEquals("登录账号，畅享专属权益", t(m, id_offtime));
        assertFalse(shown(m, id_user_id_layout) || shown(m, id_vip_layout) || shown(m, id_login_out) || shown(m, id_del_user));
    }

    /**
     * In the logged-in state the name is the brand and model joined by a carriage return, the ID
     * row holds ID, the status shows the ordinary-user label, and all four account rows must be
     * visible.
     */
    private void loggedIn(MainSizeActivity m) {
        assertEquals(Build.BRAND + "\r" + Build.MODEL, t(m, id_user_name));
        assertEquals(ID, t(m, id_user_id));
        assertEquals("普通用户", t(m, id_offtime));
        assertTrue(shown(m, id_user_id_layout) && shown(m, id_vip_layout) && shown(m, id_login_out) && shown(m, id_del_user));
    }

    /**
     * Signs in through LoginActivity's device-login button, which must finish that screen; the
     * pause and resume on c then brings the drawer back so it shows the signed-in state.
     */
    private void signIn(MainSizeActivity m) {
        click(m, id_login_layout);
        LoginActivity login = next(m, LoginActivity.class);
        text(root(login), "本机登录").performClick();
        assertTrue(login.isFinishing());
        c.pause().resume();
    }

    @Test
    public void signInVipCopyLogoutAndDelete() {
        MainSizeActivity m = open();
        loggedOut(m);
        signIn(m);
        loggedIn(m);

        // In this build the pay screen only shows a payment-not-supported message, and opening it
        // must leave the stored VIP flag false.
        click(m, id_vip_layout);
        PayVIPActivity pay = next(m, PayVIPActivity.class);
        assertNotNull(text(root(pay), "此版本不支持支付"));
        assertFalse(YYPaySDK.getVip(app));

        // The copy row puts ID in the first clip item and confirms it with a toast.
        click(m, id_user_id_copy);
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(ID, cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("ID复制成功！", ShadowToast.getTextOfLatestToast());

        // Logout asks for confirmation: the negative button keeps the session, and sure then
        // confirms and returns the drawer to logged out.
        click(m, id_login_out);
        button(DialogInterface.BUTTON_NEGATIVE);
        loggedIn(m);
        click(m, id_login_out);
        sure();
        loggedOut(m);

        // Account deletion happens on its own screen; its confirm button finishes that screen, and
        // after resume the drawer is logged out again.
        signIn(m);
        click(m, id_del_user);
        DelUserActivity del = next(m, DelUserActivity.class);
        text(root(del), "确认注销").performClick();
        assertTrue(del.isFinishing());
        c.pause().resume();
        loggedOut(m);
    }

    @Test
    public void resumeWithSessionShowsStoredAccountOfflineOrNot() {
        // The session is stored before the activity exists, so the first screen already shows the
        // account with no dialog.
        YYPaySDK.login(app, "s1");
        MainSizeActivity m = open();
        assertTrue(m.isNetworkConnected(app));
        assertNull(ShadowDialog.getLatestDialog());
        loggedIn(m);
        // With no active network isNetworkConnected turns false, yet after resume the drawer still
        // shows VIP from the stored flag: the VIP badge replaces the VIP row and the status shows
        // the expiry prefix.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(m.isNetworkConnected(app));
        YYPaySDK.setVip(app, true);
        c.pause().resume();
        assertTrue(shown(m, id_vip_yes) && !shown(m, id_vip_layout));
        assertEquals("到期时间：", t(m, id_offtime));
    }

    @Test
    public void drawerRows() {
        MainSizeActivity m = open();
        // The help row builds a SENDTO mail intent whose body must contain the brand, model,
        // Android release and ID, which the loop below checks one by one.
        Intent mail = tap(m, id_bt_quetion);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@contact.example", mail.getDataString());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        for (String s : new String[]{Build.BRAND, Build.MODEL, "Android" + Build.VERSION.RELEASE, ID}) {
            assertTrue(s, body.contains(s));
        }
        // With activity checks on, the mail intent resolves to no handler, so nothing starts and a
        // no-mail-support toast appears; the checks are turned off again so later taps record
        // their intents.
        shadowOf(app).checkActivities(true);
        assertNull(tap(m, id_bt_quetion));
        assertEquals("当前手机不支持发送邮件！", ShadowToast.getTextOfLatestToast());
        shadowOf(app).checkActivities(false);

        // The update row shows version 1.0 and opens the store details page for this package.
        assertNotNull(text(m.findViewById(id_bt_update), "当前版本1.0"));
        assertEquals("market://details?id=" + m.getPackageName(), tap(m, id_bt_update).getDataString());

        // Share wraps a send intent in a chooser, and its text is a store page address ending in
        // the package name.
        Intent share = tap(m, id_bt_share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("https://sj.qq.com/myapp/detail.htm?apkName=" + m.getPackageName(),
                ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        click(m, id_about_us);
        AboutUsActivity about = next(m, AboutUsActivity.class);
        assertNotNull(text(root(about), "标注尺寸"));
        assertNotNull(text(root(about), "版本号：1.0"));
        text(root(about), "返回").performClick();
        assertTrue(about.isFinishing());

        // The agreement and privacy rows start WebViewActivity with title and url extras; the
        // local host prefix is stripped so each expected value reads as title:path.
        int[] ids = {id_server, id_private};
        String[] pages = {"《服务协议》:/server.html", "《隐私政策》:/private.html"};
        for (int i = 0; i < 2; i++) {
            Intent page = tap(m, ids[i]);
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(pages[i], page.getStringExtra("title") + ":" + page.getStringExtra("url").replace("http://localhost", ""));
        }

        // Each of the two sharing-list rows opens a message dialog whose text must contain its
        // fragment, and sure closes it before the next row.
        String[] msgs = {"不与任何第三方共享", "Glide"};
        ids = new int[]{bt_share_list, bt_share_sdk};
        for (int i = 0; i < 2; i++) {
            click(m, ids[i]);
            TextView msg = dialog().findViewById(android.R.id.message);
            assertTrue(msg.getText().toString().contains(msgs[i]));
            sure();
        }

        // Exit asks first: the negative button keeps the activity, and only the positive one
        // finishes it.
        click(m, id_bt_exit);
        button(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(m.isFinishing());
        click(m, id_bt_exit);
        sure();
        assertTrue(m.isFinishing());
    }

    @Test
    public void debugSkipsSignCheckAndLongPressOpensDebugScreens() {
        // The debuggable flag is left as it is here, so the start-up check must not finish the
        // activity, unlike in releaseBuildClosesAtStart.
        YYPaySDK.login(app, "s1");
        MainSizeActivity m = open();
        assertFalse(m.isFinishing());
        // The long press must report itself handled and start two screens, read in order: the menu
        // first, then the user info screen, whose text must show the session, the device login and
        // VIP false.
        assertTrue(m.findViewById(id_left).performLongClick());
        ListView list = (ListView) child(next(m, ycmarktoolMenuActivity001.class));
        String s = ((TextView) child(next(m, ycsizemtoolYYUserActivity001.class))).getText().toString();
        assertTrue(s, s.contains("SessionID：s1") && s.contains("登录方式：设备") && s.contains("VIP：false"));
        // Finds the AboutUsActivity entry in the menu by class name; it must exist past position
        // 0, and clicking it starts that activity.
        int at = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if (AboutUsActivity.class.getName().equals(list.getItemAtPosition(i))) at = i;
        }
        assertTrue(at > 0);
        list.performItemClick(null, at, at);
        assertEquals(AboutUsActivity.class.getName(), nextIntent(m).getComponent().getClassName());
    }

    @Test
    public void releaseBuildClosesAtStart() {
        // Clearing FLAG_DEBUGGABLE makes the activity finish during setup, and the long press on
        // id_left is then not handled.
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        MainSizeActivity m = open();
        assertTrue(m.isFinishing());
        assertFalse(m.findViewById(id_left).performLongClick());
    }
}
