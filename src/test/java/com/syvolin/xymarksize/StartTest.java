/*
 * Runs the app's start in Robolectric. A first SplashActivity shows the agreement dialog, and
 * confirming is refused until its checkbox is ticked. Acceptance finishes the splash and leads to
 * MainSizeActivity, with four tabs and four pager pages. Cancelling finishes the splash without
 * starting any screen, and each agreement link starts WebViewActivity with a title and a localhost
 * URL. Dialogs come from TestSupport.dialog, which drains the main looper first, and started
 * screens are read from each activity's shadow; the second launch in the first test passes only
 * because acceptance earlier in that same test is remembered.
 */
package com.syvolin.xymarksize;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brabevel.tablayout.YYTabLayout;
import com.syvolin.xymarksize.AD.SplashActivity;
import com.syvolin.xymarksize.Activity.MainSizeActivity;
import com.syvolin.xymarksize.Activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: splash, agreement, main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths
    public void firstLaunchAgreementThenMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog agreement = TestSupport.dialog();
        assertTrue(agreement.isShowing());
        // Each link must be laid out at least as wide as its measured text plus its left and right
        // padding, so no part of it is clipped.
        for (int id : new int[]{R.id.tv_server, R.id.tv_private}) { // each link seen whole
            TextView link = agreement.findViewById(id);
            assertTrue(link.getWidth() >= link.getPaint().measureText(link.getText().toString()) + link.getPaddingLeft() + link.getPaddingRight());
        }

        agreement.findViewById(R.id.tv_sure).performClick();
        // Confirming with the checkbox unticked only shows a toast, and ShadowToast keeps the text
        // of the latest one.
        assertEquals("请先勾选同意按钮才可继续！", ShadowToast.getTextOfLatestToast());
        // The dialog stays up and the splash does not finish, so nothing moved on.
        assertTrue(agreement.isShowing());
        assertFalse(splash.isFinishing());

        ((CheckBox) agreement.findViewById(R.id.id_checkbox)).setChecked(true);
        // With the box ticked, the same button now closes the dialog and finishes the splash.
        agreement.findViewById(R.id.tv_sure).performClick();
        assertFalse(agreement.isShowing());
        assertTrue(splash.isFinishing());
        // TestSupport.next fails unless the splash's started intent names MainSizeActivity, then
        // builds that screen from the same intent.
        MainSizeActivity main = TestSupport.next(splash, MainSizeActivity.class);

        YYTabLayout tabs = main.findViewById(R.id.id_tb_three);
        assertEquals(4, tabs.getTabCount());
        // Tab i must carry titles[i], so the order is checked as well as the count.
        String[] titles = {"全部", "分组1", "分组2", "分组3"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        // The pager adapter must have as many pages as there are tabs.
        assertEquals(4, ((ViewPager) main.findViewById(R.id.id_view_pager)).getAdapter().getCount());

        // A second launch goes straight on, with no agreement.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The new splash finishes during setup with no dialog, and its own shadow records
        // MainSizeActivity as the screen it started.
        assertTrue(again.isFinishing());
        assertEquals(MainSizeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelFinishesWithoutInit() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // dialog() idles the main looper before reading the latest dialog, so the agreement shown
        // during setup is found.
        TestSupport.dialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(splash.isFinishing());
        // A null next intent means cancel started no screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The flag that TestSupport.agreed sets to false is still true after cancel.
        assertTrue(com.syvolin.xymarksize.Util.DataUtil.getFisrtTip(splash));
    }

    @Test
    public void agreementLinksOpenThePages() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog agreement = TestSupport.dialog();
        String[][] links = {{"《服务协议》", "/server.html"}, {"《隐私政策》", "/private.html"}};
        int[] ids = {R.id.tv_server, R.id.tv_private};
        for (int i = 0; i < ids.length; i++) {
            agreement.findViewById(ids[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent from its own click.
            Intent intent = shadowOf(splash).getNextStartedActivity();
            assertEquals(links[i][0], intent.getStringExtra("title"));
            assertEquals("http://localhost" + links[i][1], intent.getStringExtra("url"));
            // Building WebViewActivity from that intent lets the page read the same title and url
            // extras.
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            // ShadowWebView records the last URL given to loadUrl, so this shows the page loaded
            // the url extra.
            assertEquals("http://localhost" + links[i][1], shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
            // TestSupport.text searches the whole title bar tree, so the title may sit in any
            // nested TextView.
            assertTrue(TestSupport.text(page.findViewById(R.id.id_title_bar), links[i][0]) != null);
            // The other TextView, found by its text in the title bar, must finish the page when
            // tapped.
            TestSupport.text(page.findViewById(R.id.id_title_bar), "返回").performClick();
            assertTrue(page.isFinishing());
        }
    }
}
