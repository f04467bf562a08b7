/*
 * Drives the app's book and video screens under Robolectric through the base class's host, against
 * the local test server whose content folder the tests fill with files of chosen sizes. A test
 * usually opens a list from home, taps a unit, confirms the download dialog, then polls with
 * waitFor for the success toast or the failure dialog. It then checks files under the storage
 * prefixes, the download table and the points held on the device and on the server. servedBy swaps
 * in a request handler to make replies slow, partial, missing or range-ignoring, with hits
 * counting requests per file name. The helpers at the end split rjb units into five files, make
 * files of a set length, and read list rows, scrolling when needed.
 */
package com.dormerel.juniorhelp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dormerel.juniorhelp.books.BookExplainActivity;
import com.dormerel.juniorhelp.books.OtherVersionPlayerBooksActivityEnglish;
import com.dormerel.juniorhelp.books.OtherVersionUnitBooksActivity;
import com.dormerel.juniorhelp.books.PlayerBooksJiangjieActivity;
import com.dormerel.juniorhelp.books.UnitBooksActivityNew;
import com.dormerel.juniorhelp.books.UnitVideoActivityPage;
import com.dormerel.juniorhelp.books.VideoPlayerActivity;
import com.dormerel.juniorhelp.common.Constant;
import com.dormerel.juniorhelp.common.DataDownloadHelper;
import com.dormerel.juniorhelp.common.PrefUtil;
import com.dormerel.juniorhelp.more.LoginActivity;
import com.dormerel.juniorhelp.practice.PracticeActivityTemp;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.renvonor.englishjunior.R;
import com.renvonor.englishjunior.wxapi.WXPayEntryActivity;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Unit lists and their downloads, the book players, explanations, videos. */
public class BookJobsTest extends JobTest {

    /**
     * Letters of the five files an rjb unit is split into: on the server each is unitbook_rjbnew_
     * + letter + unit, and on the device prefix + letter + term + "_" + unit.
     */
    private static final String[] LETTERS = {"a", "b", "c", "d", "e"};

    @Test
    public void rjbUnitListDownloadsAUnitOpensItsPlayerAndDeletes() throws Exception {
        startHome();
        // Server side: unit 0 of term 0 as five files that add up to 2695861 bytes, split by
        // part().
        rjbContent(0, 0, 2695861);
        host.tap("item_group_new_layout02", 0);
        assertEquals(UnitBooksActivityNew.class, host.top().getClass());
        // The label is 2695861 / 1048576 ≈ 2.57, shown as 2.6M; unit 0 carries no price label.
        assertEquals("2.6M", rowText(0, R.id.item_unit_textview_size));
        assertEquals(View.GONE, row(0).findViewById(R.id.item_unit_textview_price).getVisibility());

        // Unit not on the device: the tap opens the download dialog, whose message quotes the
        // size.
        host.tap("unit_listview", 0);
        assertTrue(text("commondialog_tipmsg").contains("2.6M"));
        host.tap("commondialog_ok", 0);
        waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        // rjbLocalSize adds up all five local files, so equality means each part arrived whole,
        // and the download table records the unit.
        assertEquals(2695861, rjbLocalSize(0, 0));
        assertTrue(downloaded(0, 0));
        // Once the unit is on the device its size label is hidden, and the next tap opens the
        // player instead of the dialog.
        assertEquals(View.GONE, row(0).findViewById(R.id.item_unit_textview_size).getVisibility());

        host.tap("unit_listview", 0);
        assertEquals(OtherVersionPlayerBooksActivityEnglish.class, host.top().getClass());
        // The player opens with a dialog (other tests dismiss it with commondialog_ok), so the
        // first Back closes that and the second leaves the player.
        host.back();
        host.back();
        assertEquals(UnitBooksActivityNew.class, host.top().getClass());

        // Delete from the top bar takes two confirmations; afterwards the files are gone and the
        // size label is back.
        host.tap("topbar_right_iv", 0);
        host.tap("commondialog_ok", 0);
        host.tap("commondialog_ok", 0);
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rjbLocalSize(0, 0));
        assertEquals("2.6M", rowText(0, R.id.item_unit_textview_size));
    }

    @Test
    public void otherEditionUnitListDownloadsAndOpensTheTextPlayer() throws Exception {
        // With book version 3 the home book entry opens the other-edition list, whose units are
        // single njb files.
        prefs().edit().putInt(Constant.PREF_BOOK_VERSION, 3).commit();
        content("njb_termbook0/unit0.mp3", 627048);
        startHome();
        host.tap("item_group_new_layout02", 0);
        assertEquals(OtherVersionUnitBooksActivity.class, host.top().getClass());
        // 627048 / 1048576 ≈ 0.598, shown as 0.6M.
        assertEquals("0.6M", rowText(0, R.id.item_unit_textview_size));

        host.tap("unit_listview", 0);
        host.tap("commondialog_ok", 0);
        waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        // This edition records its downloads in the table under term 400.
        assertTrue(downloaded(400, 0));
        host.tap("unit_listview", 0);
        assertEquals(OtherVersionPlayerBooksActivityEnglish.class, host.top().getClass());
        host.tap("commondialog_ok", 0);
        // This player hides the top menu and the explanation button and lists two sentence rows.
        assertFalse(shown("play_books_topmenu_layout"));
        assertFalse(shown("topbar_right_tv_jiangjie"));
        assertEquals(2, playerRows().getAdapter().getCount());
    }

    @Test
    public void textbookPlayerHighlightsTimedSentencesAndOffersItsTools() throws Exception {
        // Puts rjb unit 3 (6350250 bytes in five files) on the device and opens it from list row
        // 3.
        OtherVersionPlayerBooksActivityEnglish player = openRjbPlayer(3, 6350250);
        host.tap("commondialog_ok", 0);
        assertEquals("1 Unit 1", text("topbar_text"));
        assertEquals("Unit 1 a: Hi!", rowTextIn(playerRows(), 0, R.id.item_textview));

        host.tap("play_playorpause", 0);
        // Polls until the second sentence's row takes the highlight colour, which shows the
        // sentence times are followed during playback.
        waitFor(() -> highlighted(1));
        assertFalse(highlighted(0));
        // Tapping the first sentence moves playback back to its start, so soon after, the seek bar
        // reads under 700.
        host.tap("play_listview_item", 0);
        host.waitMs(200);
        assertTrue(((SeekBar) host.find("play_words_seekbar", 0)).getProgress() < 700);

        // The second top-menu tab switches to the b file; after its dialog, the list reloads with
        // that file's text.
        host.tap("play_books_topmenu_tv01", 1);
        host.tap("commondialog_ok", 0);
        waitFor(() -> playerRows().getChildCount() > 0);
        assertEquals("Unit 1 b: Hi!", rowTextIn(playerRows(), 0, R.id.item_textview));

        // Single-sentence loop announces itself with a toast.
        host.tap("play_danju_xunhuan", 0);
        assertEquals("单句循环播放", ShadowToast.getTextOfLatestToast());
        // Listen-and-write hides each row's sentence text.
        host.tap("play_listen_write", 0);
        host.tap("commondialog_ok", 0);
        assertEquals(View.GONE, playerRows().getChildAt(0).findViewById(R.id.item_textview).getVisibility());
        host.tap("play_record", 0);
        assertTrue(shown("item_play_record_layout"));
        // The settings dialog closes on OK and leaves the player on top.
        host.tap("play_set", 0);
        host.tap("playdialog_ok", 0);
        assertEquals(player, host.top());

        // The practice button opens PracticeActivityTemp.
        host.tap("topbar_right_tv_practice", 0);
        assertEquals(PracticeActivityTemp.class, host.top().getClass());
        // Its questions load on a worker thread that must not post into the next test.
        waitFor(() -> AppHost.dialog() != null);
    }

    @Test
    public void explanationShowsOneTabAndOnePagePerSection() throws Exception {
        openRjbPlayer(3, 6350250);
        host.tap("commondialog_ok", 0);
        host.tap("topbar_right_tv_jiangjie", 0);
        assertEquals(BookExplainActivity.class, host.top().getClass());
        host.waitMs(500);
        // One tab per section of the explanation: two here, matching the pager's two pages.
        assertEquals("讲解", tabText(0));
        assertEquals("例句", tabText(1));
        ViewPager pager = (ViewPager) host.find("play_viewpager", 0);
        assertEquals(2, pager.getAdapter().getCount());
        // Each page is a WebView; its HTML is read back from the shadow's last loadDataWithBaseURL
        // call.
        WebView page = (WebView) pager.getChildAt(0);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<p>Unit 1 <span>重点</span></p>"));
        // At the default text size the page gets body 15px and h3 16px.
        assertTrue(html, html.contains("body{font-size:15px;") && html.contains("h3{font-size:16px}"));
        host.back();
        // Leaving the explanation destroys the page's WebView.
        assertTrue(shadowOf(page).wasDestroyCalled());

        // Text size 14 (the settings' smallest): the template's 12px and 13px stay one size apart.
        prefs().edit().putInt(Constant.PREF_PLAY_TEXT_SIZE, 14).commit();
        // The explanation is opened again so that it reads the newly stored text size.
        host.tap("topbar_right_tv_jiangjie", 0);
        host.waitMs(500);
        html = shadowOf((WebView) ((ViewPager) host.find("play_viewpager", 0)).getChildAt(0))
                .getLastLoadDataWithBaseURL().data;
        // With size 14, body drops to 13px and h3 to 14px, still one apart.
        assertTrue(html, html.contains("body{font-size:13px;") && html.contains("h3{font-size:14px}"));
    }

    @Test
    public void chineseAndHistoryListsOpenTheTextPlayerWithTabsAndExplanation() throws Exception {
        // Unit 0 of the Chinese list is one file of 4325491 bytes.
        content("a_chinese/term0/unit0.mp3", 4325491);
        startHome();
        // Other tab, first grid item: the Chinese unit list.
        host.tap("main_group_bottombar_layout_other", 0);
        host.tap("main_grid_view", 0);
        assertEquals(OtherVersionUnitBooksActivity.class, host.top().getClass());
        host.tap("unit_listview", 0);
        host.tap("commondialog_ok", 0);
        waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        // Chinese downloads are recorded under term 6300.
        assertTrue(downloaded(6300, 0));

        host.tap("unit_listview", 0);
        // A downloaded Chinese unit opens PlayerBooksJiangjieActivity, which shows its lines in a
        // list.
        assertEquals(PlayerBooksJiangjieActivity.class, host.top().getClass());
        ListView lines = (ListView) host.find("jiangjie_listview", 0);
        assertEquals("第1课。", rowTextIn(lines, 0, R.id.item_jiangjie_line_tv));
        // This unit has no tab bar: only one file was fetched.
        assertFalse(shown("jiangjie_tab_layout"));
        host.tap("jiangjie_play_btn", 0);
        // After play starts, the third line takes the highlight colour.
        waitFor(() -> ((TextView) lines.getChildAt(2).findViewById(R.id.item_jiangjie_line_tv)).getCurrentTextColor()
                == color(R.color.latest_use_color));

        host.tap("topbar_right_tv_jiangjie", 0);
        assertEquals(BookExplainActivity.class, host.top().getClass());
        host.waitMs(500);
        String html = shadowOf((WebView) ((ViewPager) host.find("play_viewpager", 0)).getChildAt(0))
                .getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("第1课 <span>重点</span>"));

        // Three Backs leave the explanation, the player and the unit list, and land back on the
        // home screen's other tab.
        host.back();
        host.back();
        host.back();
        // Files a and b of a history unit on the device, each 1351616 bytes; the history list
        // opens them without a download.
        sized(new File(Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_HISTORY + "a0_0"), 1351616);
        sized(new File(Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_HISTORY + "b0_0"), 1351616);
        host.tap("main_grid_view_history", 0);
        host.tap("unit_listview", 0);
        assertEquals(PlayerBooksJiangjieActivity.class, host.top().getClass());
        // The history player offers no explanation button but shows a tab layout with four
        // children.
        assertFalse(shown("topbar_right_tv_jiangjie"));
        ViewGroup tabs = (ViewGroup) host.find("jiangjie_tab_layout", 0);
        assertEquals(4, tabs.getChildCount());
        // The tab is clicked directly and the looper settled, since tap() finds views by id name
        // only.
        tabs.getChildAt(1).performClick();
        host.settle();
        // The second tab loads the b file's lines.
        assertEquals("第1课b。", rowTextIn((ListView) host.find("jiangjie_listview", 0), 0, R.id.item_jiangjie_line_tv));
        assertTrue(shown("jiangjie_play_btn"));
    }

    @Test
    public void videoListDownloadsTheFreeFirstUnitAndOpensThePlayer() throws Exception {
        // Video unit 0 is 26836268 bytes: 26836268 / 1048576 ≈ 25.59, quoted as 25.6M.
        content("a_video_rjb/term0/unit0.mp4", 26836268);
        startHome();
        host.tap("item_group_new_layout03", 0);
        assertEquals(UnitVideoActivityPage.class, host.top().getClass());
        // In the video lists, row n is unit n−1 (row 1 is file 0_0), both here and in the other
        // video tests.
        host.tap("unit_listview", 1);
        assertTrue(text("commondialog_tipmsg").contains("25.6M"));
        host.tap("commondialog_ok", 0);
        File video = new File(Constant.STORAGE_PATH_ROOT_PREFIX_VIDEO_RJB + "0_0");
        waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(26836268, video.length());
        assertTrue(downloaded(5000, 0));

        host.tap("unit_listview", 1);
        assertEquals(VideoPlayerActivity.class, host.top().getClass());
        // The player gets the local file's path in its intent.
        assertEquals(video.getPath(), host.top().getIntent().getStringExtra(Constant.EXTRA_WORD_MP4_PATH));
        // No subtitle toggle is shown for this video.
        assertFalse(shown("play_srt_show_or_close"));
    }

    @Test
    public void videoListResumeFailsWhenTheFileIsGoneAndTakesWhatTheServerSends() throws Exception {
        startHome();
        File video = new File(Constant.STORAGE_PATH_ROOT_PREFIX_VIDEO_RJB + "0_0");
        // A full random file (seed 1) that stays in memory; the device gets its first 1000000
        // bytes and the server loses its copy, so the resume gets 404.
        byte[] whole = new byte[26836268];
        new Random(1).nextBytes(whole);
        Files.write(video.toPath(), Arrays.copyOf(whole, 1000000));
        new File(CONTENT, "a_video_rjb/term0/unit0.mp4").delete();
        host.tap("item_group_new_layout03", 0);

        // Not on the server (404): a failure with its cause, and the unit is not recorded as bought.
        host.tap("unit_listview", 1);
        host.tap("commondialog_ok", 0);
        waitFor(this::failureShown);
        // The failure dialog's message names the missing file.
        assertTrue(text("commondialog_tipmsg"), text("commondialog_tipmsg").contains("unit0.mp4"));
        // The failed unit is not written to the download table.
        assertFalse(downloaded(5000, 0));
        host.tap("commondialog_cancel", 0);

        // A server that sends the rest without a length, then one that ignores the range and sends it all.
        Files.write(content("a_video_rjb/term0/unit0.mp4", 0).toPath(), whole);
        // status[0] picks each case for the handler: 206 sends the rest from the requested offset
        // without a length, and 200 ignores the range and sends the whole file with its length.
        int[] status = {206};
        servedBy((ex, file, from) -> reply(ex, status[0], file, status[0] == 206 ? from : 0, status[0] != 206), () -> {
            for (int s : new int[] {206, 200}) {
                status[0] = s;
                ShadowToast.reset();
                host.tap("unit_listview", 1);
                host.tap("commondialog_ok", 0);
                waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()) || failureShown());
                // Either way the device file must end up equal to the whole: the rest appended, or
                // the file replaced.
                assertArrayEquals("answer " + s, whole, Files.readAllBytes(video.toPath()));
                // Cut back to 1000000 bytes so that the next case resumes too.
                Files.write(video.toPath(), Arrays.copyOf(whole, 1000000));
            }
        });
    }

    @Test
    public void videoListChargesOnlyWhatArrivesAndGivesEachDownloadItsRetries() throws Exception {
        // Account with 50 points on both sides.
        loggedIn("13800000002", 50);
        content("a_video_rjb/term0/unit1.mp4", 5000);
        startHome();
        host.tap("item_group_new_layout03", 0);

        // Every try brings a file under 10000 bytes: the failure dialog, and no points spent.
        host.tap("unit_listview", 2);
        host.tap("commondialog_ok", 0);
        waitFor(this::failureShown);
        // The failed download costs nothing, on the device or on the server.
        assertEquals(50, PrefUtil.getPoints(RuntimeEnvironment.getApplication()));
        assertEquals(50, server.users.get("13800000002").points);
        host.tap("commondialog_cancel", 0);

        // Unit 2 arrives on its second try; unit 3 never does and still gets its three retries.
        content("a_video_rjb/term0/unit2.mp4", 33873019);
        new File(CONTENT, "a_video_rjb/term0/unit3.mp4").delete();
        servedBy((ex, file, from) -> {
            // hits counts requests per file name: each file's first request gets 404 and later
            // ones the whole file with its length.
            if (hits.get(file.getName()) > 1) {
                reply(ex, 200, file, 0, true);
            } else {
                ex.sendResponseHeaders(404, -1);
            }
        }, () -> {
            host.tap("unit_listview", 3);
            host.tap("commondialog_ok", 0);
            waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
            host.tap("unit_listview", 4);
            host.tap("commondialog_ok", 0);
            waitFor(this::failureShown);
            // Four requests: the first try and the three retries.
            assertEquals(4, (int) hits.get("unit3.mp4"));
        });
    }

    @Test
    public void videoListDownloadsAllASecondTimeInTheSameVisit() throws Exception {
        // 100 points; only unit 1 is on the server.
        loggedIn("13800000003", 100);
        content("a_video_rjb/term0/unit1.mp4", 36890944);
        startHome();
        // Every unit but 1 of the 44 is already on the device at 50000000 bytes, so download-all
        // needs only unit 1.
        for (int u = 0; u < 44; u++) {
            if (u != 1) sized(new File(Constant.STORAGE_PATH_ROOT_PREFIX_VIDEO_RJB + "0_" + u), 50000000);
        }
        File unit1 = new File(Constant.STORAGE_PATH_ROOT_PREFIX_VIDEO_RJB + "0_1");
        host.tap("item_group_new_layout03", 0);
        for (int batch = 0; batch < 2; batch++) {
            ShadowToast.reset();
            host.tap("unit_download_all", 0);
            host.tap("commondialog_ok", 0);
            waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
            // A pause after the success toast, so that a late second toast or a failure dialog
            // would show before the counts are checked.
            host.waitMs(1500);
            // Each batch ends with exactly one toast and no dialog left open.
            assertEquals("batch " + batch, 1, ShadowToast.shownToastCount());
            assertEquals("batch " + batch, null, AppHost.dialog());
            assertEquals(36890944, unit1.length());
            // With every unit present, the download-all button is hidden.
            assertFalse(shown("unit_download_all"));
            // Without the unit again, back from a video: the button is offered again.
            unit1.delete();
            // Row 1 opens the present unit 0 in the video player; coming back through play_back
            // refreshes the list, so with unit 1 deleted the button is offered again.
            host.tap("unit_listview", 1);
            host.tap("play_back", 0);
        }
        // The balance ends 10 under the starting 100 after the two batches.
        assertEquals(90, PrefUtil.getPoints(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void videoPlayerShowsTheRawSubtitleAndItsToggle() throws Exception {
        startHome();
        // Exam tab, then a grammar entry, leads to the grammar video list.
        host.tap("main_group_bottombar_layout_exam", 0);
        host.tap("group_exam_gridview_second", 0);
        host.tap("group_exam_grammer_layout", 0);
        assertEquals(UnitVideoActivityPage.class, host.top().getClass());
        // Grammar video 0_3 is already on the device, so row 4 (unit 3) opens the player directly.
        sized(new File(Constant.STORAGE_PATH_ROOT_PREFIX_GRAMMER_VIDEO + "0_3"), 102456962);
        host.tap("unit_listview", 4);
        assertEquals(VideoPlayerActivity.class, host.top().getClass());

        StyledPlayerView view = (StyledPlayerView) host.find("player_view", 0);
        // The first subtitle of the current media item; its file is read to check for a timing
        // line.
        MediaItem.SubtitleConfiguration srt = view.getPlayer().getCurrentMediaItem().localConfiguration
                .subtitleConfigurations.get(0);
        String srtText = new String(Files.readAllBytes(new File(srt.uri.getPath()).toPath()), "UTF-8");
        assertTrue(srtText, srtText.contains("00:00:00,500 --> 00:00:04,000"));
        // Subtitles start on: the label reads on and the subtitle view is shown.
        assertEquals("字幕开", text("play_srt_show_or_close"));
        assertTrue(shown("exo_subtitles"));

        // Turning them off flips the label, hides the view and stores false in the preference.
        host.tap("play_srt_show_or_close", 0);
        assertEquals("字幕关", text("play_srt_show_or_close"));
        assertFalse(shown("exo_subtitles"));
        assertFalse(PrefUtil.get_IS_SHOW_SRT_GOOGLE_PLAY(RuntimeEnvironment.getApplication()));
        host.tap("play_back", 0);
        assertEquals(UnitVideoActivityPage.class, host.top().getClass());
    }

    // ---- rules the jobs rest on ----

    @Test
    public void accountlessUserDownloadsFreeUnitsUntilTheQuotaThenGetsTheRechargeScreen() throws Exception {
        // Six word units, each one file of the given size.
        int[] sizes = {2209276, 1711660, 1535932, 3678604, 2672620, 3622828};
        for (int u = 0; u < sizes.length; u++) {
            content("a_wordupdate/term0/unit" + u + ".mp3", sizes[u]);
        }
        startHome();
        host.tap("item_group_new_layout01", 0);
        // Each download is awaited through the download counter reaching u+1, so the free
        // downloads never overlap.
        for (int u = 0; u < Constant.LARGEST_FREE_COUNT_WORD_BOOK; u++) {
            final int count = u + 1;
            host.tap("unit_listview", u);
            host.tap("commondialog_ok", 0);
            waitFor(() -> prefs().getInt(Constant.PREF_DOWNLOAD_COUNT_WORD_BOOK, 0) == count);
        }
        // With no account, the free downloads spend no points.
        assertEquals(0, PrefUtil.getPoints(RuntimeEnvironment.getApplication()));
        host.tap("unit_listview", 5);
        host.tap("commondialog_ok", 0);
        // The recharge screen sends a user without an account on to the login screen.
        assertEquals(LoginActivity.class, host.top().getClass());
        // The refused unit leaves no file on the device.
        assertFalse(new File(Constant.STORAGE_PATH_ROOT_PREFIX_WORD_RJB_UPDATE + "a0_5").exists());
        host.back();
        // Back on the list, the unit beyond the quota shows a 10-point price.
        assertEquals("10积分", rowText(5, R.id.item_unit_textview_price));
    }

    @Test
    public void loggedInUserPaysPointsForNewUnitsOrIsSentToRecharge() throws Exception {
        // Twelve units of term 0, each spread over five files.
        int[] sizes = {2695861, 1570906, 1794758, 6350250, 1681972, 2154336, 1629796, 1705871, 1422621, 2818924,
                2576554, 1587578};
        for (int u = 0; u < sizes.length; u++) {
            rjbContent(0, u, sizes[u]);
        }
        loggedIn("13800000001", 5);
        startHome();
        // Marks term 0 unit 1 as downloaded before the list opens, so row 1 shows as free and row
        // 0 costs 10.
        new DataDownloadHelperOpen().insertDownloadData(0, 1);
        host.tap("item_group_new_layout02", 0);
        assertEquals("10积分", rowText(0, R.id.item_unit_textview_price));
        assertEquals("免费", rowText(1, R.id.item_unit_textview_price));
        host.tap("unit_listview", 0);
        host.tap("commondialog_ok", 0);
        // 5 points is under the 10 that unit 0 costs, so confirming opens the recharge screen.
        assertEquals(WXPayEntryActivity.class, host.top().getClass());
        creditAndLeaveRecharge("13800000001", 200);
        host.tap("unit_download_all_tv", 0);
        // The 110 matches the eleven units not yet recorded at 10 points each.
        assertTrue(text("commondialog_tipmsg"), text("commondialog_tipmsg").contains("下载共需花费 110 积分"));
        host.tap("commondialog_ok", 0);
        // 200 minus the 110 leaves 90, awaited on both the server and the device.
        waitFor(() -> server.users.get("13800000001").points == 90
                && PrefUtil.getPoints(RuntimeEnvironment.getApplication()) == 90);
        for (int u = 0; u < sizes.length; u++) {
            assertEquals(sizes[u], rjbLocalSize(0, u));
            assertTrue(downloaded(0, u));
        }
        // All units present: no download-all button.
        assertFalse(shown("unit_download_all"));
    }

    @Test
    public void downloadResumesWithRangeAndRejectsFilesUnder10000Bytes() throws Exception {
        startHome();
        byte[][] parts = new byte[5][];
        for (int i = 0; i < 5; i++) {
            // Part a is one byte longer (314182) than the rest (314181); each file's bytes come
            // from a Random seeded by its size.
            parts[i] = randomContent("a_bookupdate/term0/unitbook_rjbnew_" + LETTERS[i] + "1.mp3", 314181 + (i == 0 ? 1 : 0));
        }
        String local = Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_RJB_UPDATE;
        // On the device a and b are complete, c has its first 100000 bytes, and d and e are
        // missing.
        Files.write(new File(local + "a0_1").toPath(), parts[0]);
        Files.write(new File(local + "b0_1").toPath(), parts[1]);
        Files.write(new File(local + "c0_1").toPath(), Arrays.copyOf(parts[2], 100000));
        host.tap("item_group_new_layout02", 0);
        host.tap("unit_listview", 1);
        // A partly present unit offers to continue rather than start.
        assertEquals("继续下载", text("commondialog_ok"));
        host.tap("commondialog_ok", 0);
        waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        for (int i = 0; i < 5; i++) {
            // Every local file must match the server's byte for byte: c resumed, d and e fetched,
            // a and b left as they were.
            assertArrayEquals(LETTERS[i], parts[i], Files.readAllBytes(new File(local + LETTERS[i] + "0_1").toPath()));
        }

        host.back();
        host.tap("main_group_bottombar_layout_other", 0);
        host.tap("main_grid_view", 0);
        // Unit 1 is 5000 bytes, under the 10000-byte floor: a failure, no file kept, nothing
        // recorded.
        content("a_chinese/term0/unit1.mp3", 5000);
        host.tap("unit_listview", 1);
        host.tap("commondialog_ok", 0);
        waitFor(this::failureShown);
        assertFalse(new File(Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_CHINESE_RJB + "a0_1").exists());
        assertFalse(downloaded(6300, 1));
    }

    @Test
    public void remappedFirstTermShowsEachRowsOwnUnitSize() throws Exception {
        // Book version 1 lists its first term in a different order.
        prefs().edit().putInt(Constant.PREF_BOOK_VERSION, 1).commit();
        startHome();
        host.tap("item_group_new_layout02", 0);
        // The first wys term lists units 10-13 before units 0-9.
        assertEquals("3.8M", rowText(0, R.id.item_unit_textview_size));
        // Row 4 is unit 0 once the four remapped units come first.
        assertEquals("2.4M", rowText(4, R.id.item_unit_textview_size));
    }

    @Test
    public void otherEditionDownloadAllRetriesEveryUnitAndSettlesOnce() throws Exception {
        prefs().edit().putInt(Constant.PREF_BOOK_VERSION, 3).commit();
        loggedIn("13800000002", 200);
        startHome();
        host.tap("item_group_new_layout02", 0);
        // Eight njb units of term 0.
        downloadAllRetriesEveryUnitAndSettlesOnce("njb_termbook0/unit", Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_NJB + "0_",
                new int[]{627048, 608040, 818856, 776520, 768744, 778248, 823176, 786888});
        // Only units 0 and 7 were fetched and counted: the second half's complete units were skipped.
        assertEquals(2, prefs().getInt(Constant.PREF_DOWNLOAD_COUNT_BOOK, 0));
    }

    @Test
    public void rjbWordListDownloadAllRetriesEveryUnitAndSettlesOnce() throws Exception {
        loggedIn("13800000003", 200);
        startHome();
        host.tap("item_group_new_layout01", 0);
        // Twelve word units; the local files are named a0_ + unit.
        downloadAllRetriesEveryUnitAndSettlesOnce("a_wordupdate/term0/unit", Constant.STORAGE_PATH_ROOT_PREFIX_WORD_RJB_UPDATE + "a0_",
                new int[]{2209276, 1711660, 1535932, 3678604, 2672620, 3622828, 2255134, 3027436, 2770732, 2941084, 2928988, 2265052});
    }

    @Test
    public void otherEditionResumeCompletesTheFileOrReportsTheFailure() throws Exception {
        prefs().edit().putInt(Constant.PREF_BOOK_VERSION, 3).commit();
        startHome();
        host.tap("item_group_new_layout02", 0);
        // Four njb unit sizes; 400 is the term key this list records downloads under.
        resumeCases("njb_termbook0/unit", Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_NJB + "0_", 400,
                new int[]{627048, 608040, 818856, 776520});
    }

    @Test
    public void rjbWordListResumeCompletesTheFileOrReportsTheFailure() throws Exception {
        startHome();
        host.tap("item_group_new_layout01", 0);
        // The same cases on the word list, which records under term 20000.
        resumeCases("a_wordupdate/term0/unit", Constant.STORAGE_PATH_ROOT_PREFIX_WORD_RJB_UPDATE + "a0_", 20000,
                new int[]{2209276, 1711660, 1535932, 3678604});
    }

    /** Download-all on an open list (one file per unit) where every unit is on the device but the first and the
     *  last; the server has every unit but the last at first, and sends those two late. Then download-all again
     *  once it has the last. */
    private void downloadAllRetriesEveryUnitAndSettlesOnce(String remote, String local, int[] sizes) throws Exception {
        // The server has units 0 to last−1 and the device has 1 to last−1, so the batch needs unit
        // 0 and the last one.
        int last = sizes.length - 1;
        for (int u = 0; u < last; u++) {
            content(remote + u + ".mp3", sizes[u]);
        }
        new File(CONTENT, remote + last + ".mp3").delete();
        for (int u = 1; u < last; u++) {
            sized(new File(local + u), sizes[u]);
        }
        // Both needed units are held back 1500 ms, so they finish after everything else; all
        // replies are whole 200s with a length.
        servedBy((ex, file, from) -> {
            if (file.getName().equals("unit0.mp3") || file.getName().equals("unit" + last + ".mp3")) {
                Thread.sleep(1500);
            }
            reply(ex, 200, file, 0, true);
        }, () -> {
            host.tap("unit_download_all_tv", 0);
            host.tap("commondialog_ok", 0);
            // The first half's thread reports last; the retries still walk the second half's missing unit.
            waitFor(this::failureShown);
            host.tap("commondialog_cancel", 0);
            content(remote + last + ".mp3", sizes[last]);
            // The server address in use before the second batch, to check that it is left
            // unchanged.
            String serverInUse = prefs().getString(Constant.PREF_URL_IP_USE, null);
            // Now the first half's thread has nothing left and reports at once, while the last unit comes late.
            host.tap("unit_download_all_tv", 0);
            host.tap("commondialog_ok", 0);
            waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
            // The last unit, now on the server, arrives complete.
            assertEquals(sizes[last], new File(local + last).length());
            // The batch settled once, after both threads: no early settling found nothing done and switched the server.
            assertEquals(serverInUse, prefs().getString(Constant.PREF_URL_IP_USE, null));
        });
    }

    /** On an open list with one file per unit: resumes units 0-2 (partly on the device) and downloads units 3-4. */
    private void resumeCases(String remote, String local, int dbTerm, int[] sizes) throws Exception {
        // Only units 0, 1 and 3 get server content: unit 2's file is deleted and unit 4's never
        // exists.
        byte[][] whole = new byte[4][];
        for (int u : new int[]{0, 1, 3}) {
            whole[u] = randomContent(remote + u + ".mp3", sizes[u]);
        }
        for (int u = 0; u < 2; u++) {
            // Units 0 and 1 are on the device with their first 300000 bytes.
            Files.write(new File(local + u).toPath(), Arrays.copyOf(whole[u], 300000));
        }
        // Unit 2 has 300000 bytes on the device but nothing left on the server.
        sized(new File(local + 2), 300000);
        new File(CONTENT, remote + "2.mp3").delete();
        new File(CONTENT, remote + "4.mp3").delete();
        // Unit 0's rest is sent without a length, unit 3 fails once, and every other request gets
        // the whole file.
        servedBy((ex, file, from) -> {
            if (file.getName().equals("unit0.mp3")) {
                reply(ex, 206, file, from, false); // the rest, with no length
            } else if (file.getName().equals("unit3.mp3") && hits.get("unit3.mp3") == 1) {
                ex.sendResponseHeaders(404, -1); // unit 3 fails on its first try
            } else {
                reply(ex, 200, file, 0, true); // unit 1: the range is ignored, the whole file comes
            }
        }, () -> {
            // Unit 0 is completed by appending the 206 reply and unit 1 by replacing it with the
            // 200 one; both must equal the server file.
            for (int u = 0; u < 2; u++) {
                ShadowToast.reset();
                host.tap("unit_listview", u);
                host.tap("commondialog_ok", 0);
                waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
                assertArrayEquals(whole[u], Files.readAllBytes(new File(local + u).toPath()));
            }
            // Unit 2's rest is missing on the server: a failure, not a unit counted as downloaded.
            host.tap("unit_listview", 2);
            host.tap("commondialog_ok", 0);
            waitFor(this::failureShown);
            assertFalse(downloaded(dbTerm, 2));
            host.tap("commondialog_cancel", 0);
            // Unit 3 arrives on its second try; unit 4 (missing) still gets its three automatic retries.
            ShadowToast.reset();
            host.tap("unit_listview", 3);
            host.tap("commondialog_ok", 0);
            waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
            host.tap("unit_listview", 4);
            host.tap("commondialog_ok", 0);
            waitFor(this::failureShown);
            // The missing unit 4 is asked for four times: first try plus three retries.
            assertEquals(4, (int) hits.get("unit4.mp3"));
        });
    }

    @Test
    public void unitPresenceFollowsEachListsSizeRule() throws Exception {
        startHome();
        // Unit 0 is one byte over its total, unit 1 exactly at it.
        rjbLocal(Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_RJB_UPDATE, 0, 0, 2695861 + 1);
        rjbLocal(Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_RJB_UPDATE, 0, 1, 1570906);
        host.tap("item_group_new_layout02", 0);
        // The rjb list counts a unit as present only at its exact total: one byte extra keeps the
        // size label.
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.item_unit_textview_size).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.item_unit_textview_size).getVisibility());
        host.back();

        // The second home entry lists units stored under the BOOKS_NEW prefix; unit 0 is given its
        // full 1151281 bytes.
        rjbLocal(Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_NEW, 1, 0, 1151281);
        host.tap("item_group_new_layout02", 1);
        // The update-all button appears on this list.
        assertEquals("更新课文", text("unit_update_all_tv"));
        assertEquals(View.GONE, row(0).findViewById(R.id.item_unit_textview_size).getVisibility());
        assertEquals("1.2M", rowText(1, R.id.item_unit_textview_size));
        host.back();

        host.tap("main_group_bottombar_layout_other", 0);
        // On the Chinese list, 10 bytes over the expected size counts as present and 10 under as
        // missing.
        sized(new File(Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_CHINESE_RJB + "a0_0"), 4325491 + 10);
        sized(new File(Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_CHINESE_RJB + "a0_1"), 4764348 - 10);
        host.tap("main_grid_view", 0);
        assertEquals(View.GONE, row(0).findViewById(R.id.item_unit_textview_size).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.item_unit_textview_size).getVisibility());
        assertEquals(View.GONE, row(2).findViewById(R.id.item_unit_textview_size).getVisibility());
    }

    @Test
    public void playerParsesTimeTagsIntoSentencesAndStartTimes() throws Exception {
        OtherVersionPlayerBooksActivityEnglish player = openRjbPlayer(3, 6350250);
        // The expected times are the tag minus 900 ms: 1:02.50 gives 62500 − 900 = 61600, 0:02.00
        // gives 1100, and 0:00.00 gives −900, not clamped at zero.
        assertEquals(61600, player.timeToMsec("01:02.50"));
        assertEquals(1100, player.timeToMsec("00:02.00"));
        assertEquals(-900, player.timeToMsec("00:00.00"));
        // Each line is the sentence and its translation joined by "__*"; the row's explanation
        // view shows the part after it.
        assertEquals(new ArrayList<>(Arrays.asList("Unit 1 a: Hi!__*你好！", "Bye!__*再见！")), player.loadWordsAll(0, new ArrayList<Integer>()));
        assertEquals("你好！", rowTextIn(playerRows(), 0, R.id.item_textview_explain));
    }

    // ---- helpers ----

    private static class DataDownloadHelperOpen extends DataDownloadHelper {
        /**
         * Opens the download database on the application context when built.
         */
        DataDownloadHelperOpen() {
            openDownload(RuntimeEnvironment.getApplication());
        }
    }

    /**
     * Each call opens its own database and closes it in finally, even when the query throws.
     */
    private static boolean downloaded(int term, int unit) {
        DataDownloadHelper db = new DataDownloadHelperOpen();
        try {
            return db.wordHaveInDownload(term, unit);
        } finally {
            db.close();
        }
    }

    private static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; the app reads the same file by name.
        return RuntimeEnvironment.getApplication().getSharedPreferences(Constant.SHAREPREF_NAME, 0);
    }

    private OtherVersionPlayerBooksActivityEnglish openRjbPlayer(int unit, int size) throws Exception {
        startHome();
        // With the unit's files on the device, the tap opens the player instead of the download
        // dialog; the wait lets it load.
        rjbLocal(Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_RJB_UPDATE, 0, unit, size);
        host.tap("item_group_new_layout02", 0);
        host.tap("unit_listview", unit);
        host.waitMs(300);
        return (OtherVersionPlayerBooksActivityEnglish) host.top();
    }


    private View row(int n) {
        ListView list = (ListView) host.find("unit_listview", 0);
        // A row outside the visible range has no child view: setSelection scrolls to it, and
        // settle lays the list out again.
        if (n < list.getFirstVisiblePosition() || n > list.getLastVisiblePosition()) {
            list.setSelection(n);
            host.settle();
        }
        // Children are only the visible rows, so the index is relative to the first visible
        // position.
        View row = list.getChildAt(n - list.getFirstVisiblePosition());
        assertNotNull(row);
        return row;
    }

    private String rowText(int n, int id) {
        return ((TextView) row(n).findViewById(id)).getText().toString();
    }

    /** The list of the current tab: the pager keeps the other tabs' lists, without an adapter. */
    private ListView playerRows() {
        // Goes through the lists with this id in find order; if none has an adapter, find throws
        // once the index passes the last one.
        for (int i = 0; ; i++) {
            ListView list = (ListView) host.find("play_listview_item", i);
            if (list.getAdapter() != null) return list;
        }
    }

    private static String rowTextIn(ListView list, int n, int id) {
        // Reads visible children only, with no scrolling, unlike row().
        return ((TextView) list.getChildAt(n).findViewById(id)).getText().toString();
    }

    private boolean highlighted(int n) {
        // Highlighted means the row's text colour equals latest_use_color.
        return ((TextView) playerRows().getChildAt(n).findViewById(R.id.item_textview)).getCurrentTextColor()
                == color(R.color.latest_use_color);
    }

    private String tabText(int n) {
        // Tabs are the children of the explanation's top menu, each a TextView.
        return ((TextView) ((ViewGroup) host.find("explain_tab_topmenu_layout", 0)).getChildAt(n))
                .getText().toString();
    }

    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    /** The five text files of an rjb unit on the stand-in, together the given size. */
    private static void rjbContent(int term, int unit, int size) throws Exception {
        // Server files are named term + letter + unit; their sizes come from part().
        for (int i = 0; i < 5; i++) {
            content("a_bookupdate/term" + term + "/unitbook_rjbnew_" + LETTERS[i] + unit + ".mp3", part(size, i));
        }
    }

    /** The five text files of an rjb unit already on the device, together the given size. */
    private static void rjbLocal(String prefix, int term, int unit, int size) throws Exception {
        for (int i = 0; i < 5; i++) {
            // Device files are named prefix + letter + term + "_" + unit.
            sized(new File(prefix + LETTERS[i] + term + "_" + unit), part(size, i));
        }
    }

    private static long rjbLocalSize(int term, int unit) {
        long sum = 0;
        for (String l : LETTERS) {
            sum += new File(Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_RJB_UPDATE + l + term + "_" + unit).length();
        }
        return sum;
    }

    private static int part(int size, int i) {
        // The first part takes the remainder: 2695861 gives 539173 for part a and 539172 for each
        // of the four others, 2695861 in all.
        return size / 5 + (i == 0 ? size % 5 : 0);
    }

    private static void sized(File f, long size) throws Exception {
        // Sets the length without writing data; used where only a file's size matters.
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            raf.setLength(size);
        }
    }

    private static byte[] randomContent(String path, int size) throws Exception {
        byte[] bytes = new byte[size];
        // Seeding with the size makes the bytes repeatable for a given size; content() creates the
        // server file and these bytes overwrite it.
        new Random(size).nextBytes(bytes);
        Files.write(content(path, size).toPath(), bytes);
        return bytes;
    }
}
