/*
 * Robolectric tests that drive the home screen through the inherited host (launch, tap by view id
 * name, back, wait) and check what shows through `shown`, `text` and the app's preferences. Each
 * test begins from the fresh state that `JobTest` sets up, and most go through `startHome`, which
 * accepts the consent dialog and waits past the splash. Call order carries meaning: `exitApp`
 * followed by `startHome` stands for a later run of the app, because the app writes its state on
 * exit and reads it again at start-up.
 */
package com.dormerel.juniorhelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormerel.juniorhelp.common.CommonUtil;
import com.dormerel.juniorhelp.common.Constant;
import com.dormerel.juniorhelp.common.PrefUtil;
import com.renvonor.englishjunior.R;

import java.io.File;
import java.io.FileWriter;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Start, tabs, edition picker, day/night, exit, start-up account. */
public class HomeJobsTest extends JobTest {

    /**
     * Bottom bar ids in tab index order 0 to 4, so `TABS[i]` lines up with the `titles` and
     * `pages` tables and with the saved page index (the last entry is saved as 4).
     */
    private static final String[] TABS = {"main_group_bottombar_layout01", "main_group_bottombar_layout_listen",
            "main_group_bottombar_layout_exam", "main_group_bottombar_layout_other", "main_group_bottombar_layout_my"};

    /**
     * Opens the app's own preferences file directly (mode 0 is private), for keys that the tests
     * read as raw ints, such as edition and night mode.
     */
    private SharedPreferences pref() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Constant.SHAREPREF_NAME, 0);
    }

    /**
     * Two Drawables loaded from one resource are separate objects but share a ConstantState, so
     * equal states mean the view shows that resource; the cast fails if the id is not an
     * ImageView.
     */
    private boolean showsDrawable(String idName, int resId) {
        ImageView iv = (ImageView) host.find(idName, 0);
        return iv.getDrawable().getConstantState()
                .equals(RuntimeEnvironment.getApplication().getDrawable(resId).getConstantState());
    }

    /** Back, then OK in the exit dialog: the app is closed (and saves its tab). */
    private void exitApp() {
        // Back on the home screen opens the exit dialog; OK closes it, and an empty host stack
        // shows that no screen is left.
        host.back();
        host.tap("commondialog_ok", 0);
        assertNull(host.top());
    }

    @Test
    public void firstStartAsksConsentThenShowsSplashThenHomeWithFiveTabs() throws Exception {
        // With no saved preferences, the first launch shows the consent dialog before the splash
        // appears.
        host.launch(HomeGroupActivity.class, null);
        assertNotNull(AppHost.dialog());
        host.tap("commondialog_ok", 0);
        assertTrue(shown("base_start_layout"));
        startHome();
        assertFalse(shown("base_start_layout"));
        for (String tab : TABS) {
            assertTrue(tab, shown(tab));
        }
        // The default edition's unit list holds 5 entries.
        assertEquals(5, ((ListView) host.find("unit_listview", 0)).getAdapter().getCount());
        // Agreeing clears the consent flag, so later starts skip the dialog.
        assertFalse(PrefUtil.get_IS_SHOW_YINSI_SHENGMING(host.top()));
    }

    @Test
    public void declineClosesTheAppAndAsksAgainNextTime() throws Exception {
        host.launch(HomeGroupActivity.class, null);
        // Cancel closes the app before the run is counted: the start count stays 0, so the next
        // launch is again treated as a first one and asks again.
        host.tap("commondialog_cancel", 0);
        assertNull(host.top());
        assertEquals(0, PrefUtil.get_CREATE_INTO_TIMES(RuntimeEnvironment.getApplication()));
        host.launch(HomeGroupActivity.class, null);
        assertNotNull(AppHost.dialog());
    }

    @Test
    public void laterRunsReopenTheLastTabZeroToThreeOnly() throws Exception {
        startHome();
        // The exam tab is index 2; after exit and restart it comes back with its title and grid
        // and with no consent dialog.
        host.tap("main_group_bottombar_layout_exam", 0);
        exitApp();
        startHome();
        assertNull(AppHost.dialog());
        assertEquals("中考复习", text("topbar_text"));
        assertTrue(shown("group_exam_gridview01"));
        // The "my" tab saves index 4, but the next start shows tab 0's big top bar and unit list,
        // since only indexes 0 to 3 are reopened.
        host.tap("main_group_bottombar_layout_my", 0);
        exitApp();
        assertEquals(4, PrefUtil.get_MAIN_PAGE_INDEX(RuntimeEnvironment.getApplication()));
        startHome();
        assertTrue(shown("topbar_main_big_bg_layout"));
        assertTrue(shown("unit_listview"));
    }

    @Test
    public void eachTabShowsItsPageAndTitle() throws Exception {
        startHome();
        String[] titles = {null, "听力练习", "中考复习", "语文-历史", "我的"};
        String[] pages = {"unit_listview", "unit_listview", "group_exam_gridview_second", "main_grid_view_history",
                "more_aboutus"};
        // Walks the tabs from 4 down to 0, so tab 0 is checked last, after the other pages have
        // replaced it; tab 0 has no title text and shows the big top bar instead.
        for (int i = 4; i >= 0; i--) {
            host.tap(TABS[i], 0);
            assertTrue(pages[i], shown(pages[i]));
            if (titles[i] == null) {
                assertFalse(shown("topbar_text"));
                assertTrue(shown("topbar_main_big_bg_layout"));
            } else {
                assertEquals(titles[i], text("topbar_text"));
            }
        }
        // The listen tab reuses the `unit_listview` id but fills it with 6 entries.
        host.tap(TABS[1], 0);
        assertEquals(6, ((ListView) host.find("unit_listview", 0)).getAdapter().getCount());
    }

    @Test
    public void editionPickerSwitchesToTheNewEdition() throws Exception {
        // The edition bar appears only on the second run, hence the exit and restart first.
        startHome();
        exitApp();
        startHome();
        assertTrue(shown("topbar_middle_layout"));
        assertEquals("人教版", text("topbar_collect_middle_tv"));
        host.tap("topbar_middle_layout", 0);
        assertNotNull(AppHost.popup());
        // The popup's second row picks 外研版: the label, cover image, 6-unit list and toast all
        // change, and the stored edition becomes 1.
        host.tap("popup_night_layout02", 0);
        assertNull(AppHost.popup());
        assertEquals("外研版", text("topbar_collect_middle_tv"));
        assertTrue(showsDrawable("main_book_pic_iv", R.drawable.ic_demo_book_wys));
        assertEquals(6, ((ListView) host.find("unit_listview", 0)).getAdapter().getCount());
        assertEquals("已切换到外研版", ShadowToast.getTextOfLatestToast());
        assertEquals(1, pref().getInt(Constant.PREF_BOOK_VERSION, 0));
    }

    @Test
    public void editionBarShowsOnPageZeroOnlyOnceTheAppIsInUse() throws Exception {
        startHome();
        assertFalse(shown("topbar_middle_layout"));
        exitApp();
        // Download counts stand for an app in use; resetting the start count to 0 shows that these
        // alone bring up the edition bar and its new-marker, with no help from the run count.
        pref().edit().putInt(Constant.PREF_DOWNLOAD_COUNT_BOOK, 2).putInt("downloadcount_word_exam", 1).commit();
        PrefUtil.save_CREATE_INTO_TIMES(RuntimeEnvironment.getApplication(), 0);
        startHome();
        assertTrue(shown("topbar_middle_layout"));
        assertTrue(shown("topbar_version_iv_new"));
        host.tap("main_group_bottombar_layout_listen", 0);
        assertFalse(shown("topbar_middle_layout"));
        host.tap("main_group_bottombar_layout01", 0);
        assertTrue(shown("topbar_middle_layout"));
        exitApp();
        // With preferences cleared and the count reset again, a logged-in account alone is enough
        // to show the bar.
        pref().edit().clear().commit();
        PrefUtil.save_CREATE_INTO_TIMES(RuntimeEnvironment.getApplication(), 0);
        loggedIn("13800000009", 0);
        startHome();
        assertTrue(shown("topbar_middle_layout"));
    }

    @Test
    public void dayNightSwitchesColoursAndIconAndIsKept() throws Exception {
        startHome();
        // In day mode the left icon is the moon; one tap stores night mode as 1, shows the night
        // overlay and swaps the icon to the sun.
        assertTrue(showsDrawable("topbar_left_iv", R.drawable.ic_night_blue));
        host.tap("topbar_left_layout", 0);
        assertEquals(1, pref().getInt(Constant.PREF_NIGHT_DAY, 0));
        assertTrue(shown("base_iv_night"));
        assertTrue(showsDrawable("topbar_left_iv", R.drawable.ic_sun_blue));
        exitApp();
        startHome();
        assertTrue(shown("base_iv_night"));
        host.tap("main_group_bottombar_layout_my", 0);
        // Night mode survives a restart, and the "my" title uses the dark selected-text colour.
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.dark_select_text_color),
                ((android.widget.TextView) host.find("topbar_text", 0)).getCurrentTextColor());
        host.tap("topbar_left_layout", 0);
        assertEquals(0, pref().getInt(Constant.PREF_NIGHT_DAY, 0));
        assertFalse(shown("base_iv_night"));
    }

    @Test
    public void backOnHomeAsksBeforeExiting() throws Exception {
        Activity home = startHome();
        host.back();
        assertNotNull(AppHost.dialog());
        host.tap("commondialog_cancel", 0);
        assertEquals(home, host.top());
        host.back();
        host.tap("commondialog_ok", 0);
        assertTrue(home.isFinishing());
        assertNull(host.top());
    }

    /** An account with points sees the rating hint; a tap on 五星好评 turns the hint off and opens the store. */
    @Test
    public void exitDialogRatingLinkTurnsTheHintOffAndOpensTheStore() throws Exception {
        // Month times 30 plus day gives a day number; storing 30 less than today's dates the last
        // dismissal about a month back, which, together with 10 points, brings up the rating hint
        // in the exit dialog.
        Calendar c = Calendar.getInstance();
        PrefUtil.save_CLICK_EXIT_DIALOG_MONTH(RuntimeEnvironment.getApplication(),
                c.get(Calendar.MONTH) * 30 + c.get(Calendar.DAY_OF_MONTH) - 30);
        PrefUtil.savePoints(RuntimeEnvironment.getApplication(), 10);
        startHome();
        host.back();
        TextView tipTv = (TextView) host.find("commondialog_tipmsg", 0);
        Spanned tip = (Spanned) tipTv.getText();
        // Adding 2 puts the offset inside the four-character phrase, so the span that covers the
        // phrase is the one found there.
        int off = tip.toString().indexOf("五星好评") + 2;
        // LinkMovementMethod gives a tap to the first ClickableSpan at the tapped offset.
        tip.getSpans(off, off, ClickableSpan.class)[0].onClick(tipTv);
        assertFalse(PrefUtil.get_IS_CLICK_FEEDBACK_DIALOG(RuntimeEnvironment.getApplication()));
        // Robolectric records the started intent instead of opening a store, so its data string
        // can be checked.
        assertEquals("market://details?id=com.renvonor.englishjunior",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void loggedInStartRefreshesPointsAndStaysSilentWhenCurrent() throws Exception {
        loggedIn("13800000001", 5);
        // The server holds 50 points while the app has 5 stored; the loop polls for up to 5 s (50
        // × 100 ms) until the refresh lands.
        server.users.get("13800000001").points = 50;
        PrefUtil.save_IS_SHOW_YINSI_SHENGMING(RuntimeEnvironment.getApplication(), false);
        startHome();
        for (int i = 0; i < 50 && PrefUtil.getPoints(host.top()) != 50; i++) {
            host.waitMs(100);
        }
        assertEquals(50, PrefUtil.getPoints(host.top()));
        // The extra half second leaves time for any dialog the refresh might open; none should
        // appear.
        host.waitMs(500);
        assertNull(AppHost.dialog());
    }

    @Test
    public void userFileLogsInOnlyWithTheRightPasswordAndNewerVersionIsOffered() throws Exception {
        String md5 = CommonUtil.getMD5Pwd("secret1");
        server.users.put("13800000002", new standin.StandInServer.User("13800000002", md5, 30));
        // The start-up account file holds the phone on its first line and the MD5 of the password
        // on its second; a wrong hash leaves the app logged out after a second.
        File info = new File(CommonUtil.getPackageStorePath(RuntimeEnvironment.getApplication()), "qqloyuefu/temp.txt");
        info.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(info)) {
            w.write("13800000002\n" + CommonUtil.getMD5Pwd("wrong"));
        }
        startHome();
        host.waitMs(1000);
        assertNull(PrefUtil.getUsername(host.top()));
        exitApp();
        try (FileWriter w = new FileWriter(info)) {
            w.write("13800000002\n" + md5);
        }
        // A newest version of 12 makes the start offer an update; the finally block puts back 11
        // so later tests see no offer.
        server.newestVersion = 12;
        try {
            host.launch(HomeGroupActivity.class, null);
            // Polls up to 5 s until both the login and the dialog are present, since they may
            // arrive in either order.
            for (int i = 0; i < 50 && (PrefUtil.getUsername(host.top()) == null || AppHost.dialog() == null); i++) {
                host.waitMs(100);
            }
            assertEquals("13800000002", PrefUtil.getUsername(host.top()));
            assertEquals(30, PrefUtil.getPoints(host.top()));
            assertNotNull(AppHost.dialog());
            assertTrue(text("commondialog_tipmsg").startsWith("发现新版本"));
        } finally {
            server.newestVersion = 11;
        }
    }
}
