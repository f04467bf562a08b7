/*
 * Covers word and listening downloads, the word player, the new-word book, practice quizzes and
 * the listening player, driven through the inherited host. Tests create content files of given
 * sizes for the host server, tap through the unit lists, wait for toasts or conditions, then check
 * files on disk, preferences, the download and practice databases, and the server's user points.
 * Some tests swap in contentAnswer through servedBy to control status codes, failures and timing
 * of downloads. Private fields of players and handlers are read by reflection to send messages or
 * to inspect MediaPlayer state.
 */
package com.dormerel.juniorhelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dormerel.juniorhelp.common.Constant;
import com.dormerel.juniorhelp.common.DataBaseHelper;
import com.dormerel.juniorhelp.common.DataDownloadHelper;
import com.dormerel.juniorhelp.common.PrefUtil;
import com.dormerel.juniorhelp.listen.ListenPlayerActivityNew;
import com.dormerel.juniorhelp.more.LoginActivity;
import com.dormerel.juniorhelp.model.NewWord;
import com.dormerel.juniorhelp.practice.PracticeActivityTemp;
import com.dormerel.juniorhelp.second.NewWordsActivity;
import com.dormerel.juniorhelp.words.OtherVersionUnitWordsActivity;
import com.dormerel.juniorhelp.words.PlayerWordsActivity;
import com.renvonor.englishjunior.R;
import com.renvonor.englishjunior.wxapi.WXPayEntryActivity;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Word/listening unit list, word player, new-word book, practice quiz, listening player. */
public class WordJobsTest extends JobTest {
    /**
     * Phone number of the account used by the paid-download tests; the server's users map is keyed
     * by it.
     */
    private static final String PHONE = "13800000003";

    @Test
    public void examWordUnitDownloadsIsRecordedAndOpensTheWordPlayer() throws Exception {
        // 5113344 bytes is about 4.88 MiB (5113344 / 1048576), which the list shows rounded as
        // "4.9M".
        content("term_examnew0/unit0.mp3", 5113344);
        home();
        host.tap("main_group_bottombar_layout_exam", 0);
        host.tap("group_exam_gridview02", 0);
        assertEquals(OtherVersionUnitWordsActivity.class, host.top().getClass());
        assertEquals("4.9M", rowText(unitList(), 0, R.id.item_unit_textview_size));
        host.tap("unit_listview", 0);
        assertTrue(text("commondialog_tipmsg").contains("4.9M"));
        host.tap("commondialog_ok", 0);
        waitToast("下载成功");
        // Term 0 unit 0 is stored under the exam-words prefix with the suffix "0_0", and its
        // length must match the served file byte for byte.
        assertEquals(5113344, new File(Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_EXAM_NEW + "0_0").length());
        // The download is recorded under term 20300, unit 0, and counted once against the
        // exam-word quota.
        assertTrue(downloadedBefore(20300, 0));
        assertEquals(1, prefs().getInt(Constant.PREF_DOWNLOAD_COUNT_WORD_EXAM, 0));
        // Once downloaded, the row no longer shows a size.
        assertEquals(View.GONE, unitList().getChildAt(0).findViewById(R.id.item_unit_textview_size).getVisibility());
        host.tap("unit_listview", 0);
        assertEquals(PlayerWordsActivity.class, host.top().getClass());
        assertEquals("1 第1组", text("topbar_text"));
    }

    @Test
    public void wordPlayerPlaysFromATappedRowShowsTheDictionaryDictationAndRecording() throws Exception {
        openExamWordPlayer();
        ListView list = wordList();
        assertEquals("hello  [həˈləʊ]", rowText(list, 0, R.id.item_textview_english));
        assertEquals("n. 书", rowText(list, 1, R.id.item_textview_chinese));
        // Starting from row 1 by item click must begin playback there; the button's tag "pause"
        // means it is playing.
        list.performItemClick(list.getChildAt(1), 1, 0);
        host.settle();
        host.waitMs(300);
        assertEquals("pause", host.find("play_playorpause", 0).getTag());
        assertEquals(color(R.color.latest_use_color), rowColor(list, 1));
        // Turning on recording stops playback and shows the record controls only in the row that
        // was playing.
        host.tap("play_record", 0);
        assertEquals("play", host.find("play_playorpause", 0).getTag());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.item_play_record_layout).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.item_play_record_layout).getVisibility());
        // The more button of row 0 opens the dictionary for "hello".
        host.tap("item_play_layout_more", 0);
        assertEquals("hello", text("dialog_english"));
        assertEquals("interj. 你好；喂", text("dialog_chinese"));
        host.tap("dictdialog_close", 0);
        host.tap("play_listen_write", 0);
        host.tap("commondialog_ok", 0);
        // Confirming listen-write hides the English of each row and closes the open record
        // controls.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.item_textview_english).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.item_play_record_layout).getVisibility());
        host.tap("play_seekbar_speed_tv", 0);
        // Size option 04 stores 20 in the preferences while the Chinese line is drawn at 17 sp, so
        // the expected pixel size is 17 times scaledDensity.
        host.tap("playdialog_size04", 0);
        host.tap("playdialog_ok", 0);
        assertEquals(20, prefs().getInt(Constant.PREF_PLAY_TEXT_SIZE, 0));
        TextView chinese = list.getChildAt(1).findViewById(R.id.item_textview_chinese);
        assertEquals(17 * chinese.getResources().getDisplayMetrics().scaledDensity, chinese.getTextSize(), 0.01);
    }

    @Test
    public void longPressedWordsShowInTheNewWordBookOfThatUnit() throws Exception {
        openExamWordPlayer();
        ListView list = wordList();
        // Long click is fired through the listener itself for row 1, which holds "book".
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 0);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The right button opens the new-word book of this unit, which must hold just the word
        // saved.
        host.tap("topbar_right_btn", 0);
        assertEquals(NewWordsActivity.class, host.top().getClass());
        ListView book = (ListView) host.find("new_words_listview", 0);
        assertEquals(1, book.getAdapter().getCount());
        assertEquals("book", rowText(book, 0, R.id.item_new_word_word));
        assertEquals("n. 书", rowText(book, 0, R.id.item_new_word_explain));
    }

    @Test
    public void practiceFromTheWordPlayerMarksAWrongPickAndRecordsIt() throws Exception {
        openExamWordPlayer();
        host.tap("topbar_right_tv_practice", 0);
        assertEquals(PracticeActivityTemp.class, host.top().getClass());
        // Waits until both questions have loaded before dismissing the dialog.
        waitFor(() -> text("topbar_text").contains("共2题"));
        host.tap("commondialog_ok", 0);
        host.tap("item_practice_rb01", 0);
        assertEquals("回答错误，正确答案为：C", text("item_practice_answer_result_tv"));
        assertEquals("【解析】：morning 意为早晨、上午。", text("item_practice_explain_tv"));
        // Rows of term 300, unit 0 in _id order: question 1 records error 1 for the wrong pick,
        // question 2 stays 0.
        assertEquals("1,0", practiceErrors(300, 0));
    }

    @Test
    public void listeningUnitDownloadsAndPlaysWithItsImageAndTimeTableWithoutHiddenData() throws Exception {
        // 3640410 bytes is the listening file of term 0, unit 0.
        content("a_listen/xunlian_term0/unit0.mp3", 3640410);
        home();
        host.tap("main_group_bottombar_layout_listen", 0);
        host.tap("unit_listview", 0);
        assertEquals("七年级上册听力练习题", text("topbar_text"));
        host.tap("unit_listview", 0);
        // Listening units prompt with a text of their own instead of the size tip.
        assertTrue(text("commondialog_tipmsg").startsWith("本套听力习题"));
        host.tap("commondialog_ok", 0);
        waitToast("下载成功");
        assertTrue(downloadedBefore(21000, 0));
        host.tap("unit_listview", 0);
        assertEquals(ListenPlayerActivityNew.class, host.top().getClass());
        waitFor(() -> ((ListView) host.find("listen_listview", 0)).getAdapter() != null);
        host.tap("commondialog_ok", 0);
        SeekBar bar = (SeekBar) host.find("play_seekbar", 0);
        // The seek bar works on a 0 to 10000 scale.
        assertEquals(10000, bar.getMax());
        assertTrue(shown("listen_image_view"));
        // The list has no rows for this unit, while the image is shown instead.
        assertEquals(0, ((ListView) host.find("listen_listview", 0)).getAdapter().getCount());
        host.tap("play_playorpause", 0);
        host.waitMs(1000);
        // After a second of play the bar must have moved.
        assertTrue(bar.getProgress() > 0);
        host.tap("listen_bottom_yuanwen", 0);
        // The original-text button must not open a dialog here and must leave the player on top.
        assertNull(AppHost.dialog());
        assertEquals(ListenPlayerActivityNew.class, host.top().getClass());
    }

    /** Playing in the listening player (here the speed can't be set, so play falls back to fresh players)
     *  leaves one monitor thread and frees the players it replaced; closing while paused frees the last
     *  one, and a call or a late end of loading after the close finds no screen to act on. */
    @Test
    public void listeningPlayerFreesReplacedAndClosedPlayersAndIgnoresLateCallsAndLoading() throws Exception {
        // Collects each MediaPlayer created during the test so replaced ones can be checked
        // afterwards.
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((created, shadow) -> players.add(created));
        try {
            home();
            // A full-length file already on disk lets the unit open without a download dialog.
            try (RandomAccessFile raf = new RandomAccessFile(Constant.STORAGE_PATH_ROOT_PREFIX_LISTEN_OF_BOOK + "0_0", "rw")) {
                raf.setLength(3640410);
            }
            host.tap("main_group_bottombar_layout_listen", 0);
            host.tap("unit_listview", 0);
            // The first tap opens the book's unit list, the second opens unit 0 in the player.
            host.tap("unit_listview", 0);
            ListenPlayerActivityNew player = (ListenPlayerActivityNew) host.top();
            waitFor(() -> ((ListView) host.find("listen_listview", 0)).getAdapter() != null);
            host.tap("commondialog_ok", 0);
            host.tap("play_playorpause", 0);
            host.waitMs(500);
            Object playerHandler = field(player, "mPlayerHandler");
            MediaPlayer mp = (MediaPlayer) field(playerHandler, "mMediaPlayer");
            // Exactly one MoveThread running must belong to this player handler.
            assertEquals(1, Thread.getAllStackTraces().keySet().stream().filter(t -> owner(t) == playerHandler).count());
            assertTrue(players.size() > 1);
            for (MediaPlayer replaced : players.subList(0, players.size() - 1)) {
                // Every player but the last created must be released.
                assertEquals(ShadowMediaPlayer.State.END, shadowOf(replaced).getState());
            }
            // Pauses before leaving, so the close has to free the player itself.
            host.tap("play_playorpause", 0);
            host.back();
            assertTrue(player.isDestroyed());
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
            // A ringing call and message 9 on the closed screen's handler arrive after destroy;
            // settle runs them and the test passes if nothing throws.
            shadowOf((TelephonyManager) player.getSystemService(Context.TELEPHONY_SERVICE))
                    .setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
            ((Handler) field(player, "myHandler")).obtainMessage(9).sendToTarget();
            host.settle();
        } finally {
            // Clearing the listener in finally keeps it from collecting players in later tests.
            ShadowMediaPlayer.setCreateListener(null);
        }
    }

    /** Anonymous users get a free quota per kind: each list counts its own downloads against it. */
    @Test
    public void freeQuotaIsCountedPerKind() throws Exception {
        content("term_examnew0/unit0.mp3", 5113344);
        content("a_listen/xunlian_term0/unit0.mp3", 3640410);
        // The exam-word counter starts at 2 and the listening counter at its free maximum.
        prefs().edit().putInt(Constant.PREF_DOWNLOAD_COUNT_WORD_EXAM, 2)
                .putInt(Constant.PREF_DOWNLOAD_COUNT_LISTEN, Constant.LARGEST_FREE_COUNT_WORD_BOOK).commit();
        home();
        host.tap("main_group_bottombar_layout_exam", 0);
        host.tap("group_exam_gridview02", 0);
        host.tap("unit_listview", 0);
        host.tap("commondialog_ok", 0);
        waitToast("下载成功");
        // The exam download goes through and only the exam counter rises, from 2 to 3.
        assertEquals(3, prefs().getInt(Constant.PREF_DOWNLOAD_COUNT_WORD_EXAM, 0));
        host.back();
        host.tap("main_group_bottombar_layout_listen", 0);
        host.tap("unit_listview", 0);
        host.tap("unit_listview", 0);
        host.tap("commondialog_ok", 0);
        assertEquals(LoginActivity.class, host.top().getClass()); // the recharge page asks an anonymous user to log in
        // The listening download is refused, so no unit file is created.
        assertFalse(new File(Constant.STORAGE_PATH_ROOT_PREFIX_LISTEN_OF_BOOK + "0_0").exists());
    }

    /** Accounts pay 10 points a unit, once per unit ever; short of points they are sent to recharge. */
    @Test
    public void accountsPayPerUnitOnceRechargeWhenShortDeleteAndDownloadAll() throws Exception {
        // Six units of term 4 with these byte counts are served.
        int[] sizes = {1935601, 1522657, 7816704, 143809, 770330, 339414};
        for (int i = 0; i < sizes.length; i++) content("term_examnew4/unit" + i + ".mp3", sizes[i]);
        // The account starts with 5 points, short of the 10 a unit costs.
        loggedIn(PHONE, 5);
        home();
        host.tap("main_group_bottombar_layout_exam", 0);
        host.tap("group_exam_gridview02", 4);
        assertEquals("10积分", rowText(unitList(), 0, R.id.item_unit_textview_price));
        host.tap("unit_listview", 0);
        host.tap("commondialog_ok", 0);
        assertEquals(WXPayEntryActivity.class, host.top().getClass());
        assertTrue(text("pay_tv_tip").endsWith("每个单元需要10积分"));
        // After a credit of 100 the unit costs 10, leaving 90 on the server.
        creditAndLeaveRecharge(PHONE, 100);
        host.tap("unit_listview", 0);
        host.tap("commondialog_ok", 0);
        waitToast("下载成功");
        waitFor(() -> server.users.get(PHONE).points == 90);
        // Delete takes two confirmations before the unit is removed.
        host.tap("topbar_right_iv", 0);
        host.tap("commondialog_ok", 0);
        host.tap("commondialog_ok", 0);
        waitToast("删除成功");
        File unit0 = new File(Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_EXAM_NEW + "4_0");
        assertFalse(unit0.exists());
        // A unit paid for once shows as free even after its file was deleted.
        assertEquals("免费", rowText(unitList(), 0, R.id.item_unit_textview_price));
        host.tap("unit_download_all_tv", 0);
        // Unit 0 is already paid, so the other five units cost 5 × 10 = 50 points.
        assertTrue(text("commondialog_tipmsg").contains("下载共需花费 50 积分"));
        host.tap("commondialog_ok", 0);
        waitToast("下载成功");
        assertEquals(sizes[0], unit0.length());
        assertEquals(sizes[5], new File(Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_EXAM_NEW + "4_5").length());
        // 90 − 50 leaves 40 on the server, and the local points must match.
        waitFor(() -> server.users.get(PHONE).points == 40);
        assertEquals(40, PrefUtil.getPoints(RuntimeEnvironment.getApplication()));
        // With every unit on disk the download-all button is hidden.
        assertFalse(shown("unit_download_all"));
    }

    /** Download all settles once both halves have reported, also when run again in the same screen; when the
     *  first half reports last, the retry walks the whole term and so fetches a unit the second half failed. */
    @Test
    public void downloadAllSettlesAfterBothHalvesAndItsRetryWalksTheWholeTerm() throws Exception {
        int[] sizes = {1935601, 1522657, 7816704, 143809, 770330, 339414};
        for (int i = 0; i < sizes.length; i++) content("term_examnew4/unit" + i + ".mp3", sizes[i]);
        loggedIn(PHONE, 100);
        home();
        host.tap("main_group_bottombar_layout_exam", 0);
        host.tap("group_exam_gridview02", 4);
        // contentAnswer serves the files for this block, so hold and failures can steer each
        // request.
        servedBy(this::contentAnswer, () -> {
            host.tap("unit_download_all_tv", 0);
            host.tap("commondialog_ok", 0);
            waitToast("下载成功");
            for (int round = 0; round < 2; round++) {
                host.tap("topbar_right_iv", 0);
                host.tap("commondialog_ok", 0);
                host.tap("commondialog_ok", 0);
                waitToast("删除成功");
                if (round == 1) new File(CONTENT, "term_examnew4/unit4.mp3").delete(); // the second half fails unit 4
                hold = new CountDownLatch(1); // the first half waits at unit 0
                host.tap("unit_download_all_tv", 0);
                host.tap("commondialog_ok", 0);
                // The other units finish while unit 0 is held at the server.
                waitFor(() -> examUnit(3).length() == sizes[3] && examUnit(5).length() == sizes[5]);
                host.waitMs(1000);
                // With one half still waiting, the progress dialog stays and the last toast is
                // still the delete one, so no success was reported early.
                assertNotNull(AppHost.dialog());
                assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
                // Unit 4 is served again before unit 0 is released, so a retry can fetch it.
                content("term_examnew4/unit4.mp3", sizes[4]);
                hold.countDown();
                waitToast("下载成功");
                // All six units end at full length after each round.
                for (int i = 0; i < sizes.length; i++) assertEquals(sizes[i], examUnit(i).length());
            }
        });
    }

    /** A unit gone from the server fails its resume (not counted, file released); a resume takes the rest when
     *  the reply has no length, and the whole file when the server ignores the range; a download that succeeds
     *  on a retry leaves the next one its three retries. */
    @Test
    public void resumedUnitDownloadsEndWholeOrFailAndRetriesStartAfresh() throws Exception {
        int[] sizes = {1935601, 1522657, 7816704, 143809, 770330, 339414};
        for (int i = 0; i < sizes.length; i++) content("term_examnew4/unit" + i + ".mp3", sizes[i]);
        // Unit 4 is missing on the server, so its resume gets a 404.
        new File(CONTENT, "term_examnew4/unit4.mp3").delete();
        home();
        host.tap("main_group_bottombar_layout_exam", 0);
        host.tap("group_exam_gridview02", 4);
        // A 20000-byte partial file makes the tap resume instead of starting over.
        partUnit(4, 20000);
        host.tap("unit_listview", 4);
        host.tap("commondialog_ok", 0);
        waitFor(this::failureShown);
        // The failure message names the missing file.
        assertTrue(text("commondialog_tipmsg").contains("unit4.mp3"));
        // The failed unit is not recorded as downloaded, and the file is not left open.
        assertFalse(downloadedBefore(20304, 4));
        assertFalse(openHere(examUnit(4)));
        host.tap("commondialog_cancel", 0);
        servedBy(this::contentAnswer, () -> {
            partUnit(3, 50000);
            // The partial 50000 bytes plus the rest sent without a length must give exactly
            // 143809.
            downloadUnit(3, sizes[3]); // the rest comes without a length
            whole = true;
            partUnit(5, 100000);
            // With whole set, the server answers 200 from byte 0, so the result is 339414 bytes,
            // not 100000 plus that.
            downloadUnit(5, sizes[5]); // the whole file with 200
            whole = false;
            failures.set(2);
            // Two 404s then a success; with 3 failures next, unit 1 still succeeds on its fourth
            // try, showing the retry count is per download.
            downloadUnit(0, sizes[0]);
            failures.set(3);
            downloadUnit(1, sizes[1]);
        });
    }

    /** "[mm:ss.xx]" tags: a row is highlighted while the position is 700 to 300 ms before its time. */
    @Test
    public void wordTimeTagsDriveTheHighlightWindow() throws Exception {
        PlayerWordsActivity player = openExamWordPlayer();
        ListView list = wordList();
        Handler h = (Handler) field(player, "myHandler");
        int select = color(R.color.latest_use_color);
        // Row 0 is highlighted when the player opens.
        assertEquals(select, rowColor(list, 0));
        // Pairs of {position in ms, row that must be highlighted}: 1299 keeps row 0 and 1300 moves
        // to row 1, 1701 keeps row 1, and 0 brings back row 0.
        int[][] steps = {{1299, 0}, {1300, 1}, {1701, 1}, {0, 0}, {1700, 1}};
        for (int[] s : steps) {
            // Message 1000 carries the position as its obj, as sent to the player's handler.
            h.obtainMessage(1000, s[0]).sendToTarget();
            host.settle();
            assertEquals("at " + s[0], select, rowColor(list, s[1]));
            // The other of the two rows must not be highlighted at the same time.
            assertTrue("at " + s[0], select != rowColor(list, 1 - s[1]));
        }
        assertEquals("01:00", text("play_seekbar_time_end_tv"));
    }

    /** The player loops by the word setting; confirming listen-write shows the explanations and its icon says so;
     *  turning recording or listen-write on or off during a listen-write pause keeps playback paused. */
    @Test
    public void wordPlayerLoopExplainIconAndListenWritePauses() throws Exception {
        // Book play style 1 and word style 0: the player follows the word setting, so it does not
        // loop.
        prefs().edit().putInt(Constant.PREF_PLAY_STYLE_BOOK, 1).putInt(Constant.PREF_PLAY_STYLE_WORD, 0).commit();
        PlayerWordsActivity player = openExamWordPlayer();
        Object handler = field(player, "mPlayerHandler");
        assertFalse(((MediaPlayer) field(handler, "mMediaPlayer")).isLooping());
        host.tap("play_control_explain", 0);
        host.tap("play_listen_write", 0);
        host.tap("commondialog_ok", 0);
        ImageView explain = (ImageView) host.find("play_control_explain", 0);
        // After listen-write is confirmed, the explain button shows the hidden-explain drawable.
        assertEquals(player.getDrawable(R.drawable.ic_play_hidden_explain).getConstantState(),
                explain.getDrawable().getConstantState());
        waitFor(() -> "play".equals(host.find("play_playorpause", 0).getTag())); // paused before row 1
        host.tap("play_record", 0);
        // 2.5 seconds after recording is turned on during the pause, playback must still be
        // paused.
        host.waitMs(2500);
        assertEquals("play", host.find("play_playorpause", 0).getTag());
        host.tap("play_record", 0);
        host.tap("play_listen_write", 0);
        host.tap("commondialog_ok", 0);
        SeekBar bar = (SeekBar) host.find("play_words_seekbar", 0);
        bar.setProgress(0);
        // The seek bar listener is called directly to move playback back to row 0.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        waitFor(() -> "play".equals(host.find("play_playorpause", 0).getTag())); // paused before row 0
        host.tap("play_listen_write", 0);
        host.waitMs(2500);
        assertEquals("play", host.find("play_playorpause", 0).getTag());
    }

    @Test
    public void newWordAlreadySavedForTheTermAndUnitAnswers200() throws Exception {
        home();
        DataBaseHelper db = new DataBaseHelper();
        db.open(RuntimeEnvironment.getApplication());
        assertEquals(1, db.insertNewwordsData(newWord("I''m", 300, 0)));
        // The same word, term and unit again returns 200 instead of a second row, while another
        // unit or term inserts.
        assertEquals(200, db.insertNewwordsData(newWord("I''m", 300, 0)));
        assertEquals(1, db.insertNewwordsData(newWord("I''m", 300, 1)));
        assertEquals(1, db.insertNewwordsData(newWord("I''m", 301, 0)));
        assertEquals("I'm", db.queryNewwordsData(300, 0).get(0).getWord());
        assertEquals(1, db.queryNewwordsData(300, 0).size());
        db.close();
    }

    /** A right pick is not recorded; a wrong one stays recorded after the right one; 3-option questions hide D. */
    @Test
    public void practiceAnswerCheck() throws Exception {
        home();
        Bundle b = new Bundle();
        b.putInt(Constant.EXTRA_TERM_INDEX, 300);
        b.putInt(Constant.EXTRA_UNIT_INDEX, 0);
        // Launches the quiz directly for term 300, unit 0.
        host.launch(PracticeActivityTemp.class, b);
        waitFor(() -> text("topbar_text").contains("共2题"));
        host.tap("commondialog_ok", 0);
        // Question 2 has three options, so option D is hidden.
        assertEquals(View.GONE, practiceItem(1).findViewById(R.id.item_practice_rb04).getVisibility());
        practiceItem(1).findViewById(R.id.item_practice_rb03).performClick();
        practiceItem(0).findViewById(R.id.item_practice_rb02).performClick();
        // Question 1 is answered wrong with B and then right with C.
        practiceItem(0).findViewById(R.id.item_practice_rb03).performClick();
        host.settle();
        for (int i = 0; i < 2; i++) {
            TextView result = practiceItem(i).findViewById(R.id.item_practice_answer_result_tv);
            assertEquals("回答正确", result.getText().toString());
            assertEquals(color(R.color.common_green_color), result.getCurrentTextColor());
        }
        // The wrong pick of question 1 stays recorded as error 1 after the right one, and question
        // 2 stays 0.
        assertEquals("1,0", practiceErrors(300, 0));
    }

    /** startHome, then waits until the splash is gone (the home page is built later on a slow machine). */
    private void home() throws Exception {
        startHome();
        waitFor(() -> !shown("base_start_layout"));
    }

    private PlayerWordsActivity openExamWordPlayer() throws Exception {
        home();
        // A full-length unit file on disk makes the row open the player without a download.
        try (RandomAccessFile raf = new RandomAccessFile(Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_EXAM_NEW + "0_0", "rw")) {
            raf.setLength(5113344);
        }
        host.tap("main_group_bottombar_layout_exam", 0);
        host.tap("group_exam_gridview02", 0);
        host.tap("unit_listview", 0);
        // The player is ready once both word rows are laid out; only then is its dialog dismissed.
        waitFor(() -> wordList().getChildCount() == 2);
        host.tap("commondialog_ok", 0);
        return (PlayerWordsActivity) host.top();
    }

    private ListView wordList() {
        // The word list is the first child of the flipper.
        return (ListView) ((ViewFlipper) host.find("play_flipper", 0)).getChildAt(0);
    }

    private ListView unitList() {
        return (ListView) host.find("unit_listview", 0);
    }

    private View practiceItem(int n) {
        return ((android.view.ViewGroup) host.find("activity_practice_content_layout", 0)).getChildAt(n);
    }

    private static String rowText(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static int rowColor(ListView list, int row) {
        // A row's highlight is read from the text color of its English line.
        return ((TextView) list.getChildAt(row).findViewById(R.id.item_textview_english)).getCurrentTextColor();
    }

    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Constant.SHAREPREF_NAME, 0);
    }

    private static NewWord newWord(String word, int term, int unit) {
        NewWord w = new NewWord();
        w.setWord(word);
        w.setTerm(term);
        w.setUnit(unit);
        w.setYinbiao("");
        w.setExplain("");
        w.setHavemore("1");
        return w;
    }

    /**
     * Reads a field declared on the object's own class, not on its superclasses.
     */
    private static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The PlayerHandlerTemp whose monitor thread this is, or null. */
    private static Object owner(Thread t) {
        try {
            // The enclosing-instance field this$0 of a MoveThread is the handler that owns it;
            // other threads give null.
            return t.getClass().getSimpleName().equals("MoveThread") ? field(t, "this$0") : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean downloadedBefore(int term, int unit) {
        DataDownloadHelper h = new DataDownloadHelper();
        h.openDownload(RuntimeEnvironment.getApplication());
        boolean found = h.wordHaveInDownload(term, unit);
        h.close();
        return found;
    }

    private static String practiceErrors(int term, int unit) {
        // Reads the practice database file read-only, without the app's helper.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(Constant.DB_DIR_PATH, Constant.DB_DB_PRACTICE).getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        StringBuilder sb = new StringBuilder();
        try (Cursor c = db.rawQuery("SELECT error FROM practice WHERE term=? AND unit=? ORDER BY _id",
                new String[]{"" + term, "" + unit})) {
            while (c.moveToNext()) sb.append(sb.length() > 0 ? "," : "").append(c.getInt(0));
        }
        db.close();
        return sb.toString();
    }

    private static File examUnit(int unit) {
        return new File(Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_EXAM_NEW + "4_" + unit);
    }

    private static void partUnit(int unit, long size) throws Exception {
        try (RandomAccessFile raf = new RandomAccessFile(examUnit(unit), "rw")) {
            raf.setLength(size);
        }
    }

    /** Taps the unit's row, confirms and waits for the download to succeed. */
    private void downloadUnit(int unit, long size) throws Exception {
        // The latest toast persists, so it is cleared first; otherwise an earlier "下载成功" would end
        // the wait at once.
        ShadowToast.reset();
        host.tap("unit_listview", unit);
        host.tap("commondialog_ok", 0);
        waitToast("下载成功");
        assertEquals(size, examUnit(unit).length());
    }

    /** Whether this process holds the file open (Linux's /proc). */
    private static boolean openHere(File f) throws Exception {
        // Each entry is a link to an open file; a match with the file's canonical path means it is
        // still held open.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                if (Files.readSymbolicLink(fd.toPath()).equals(f.getCanonicalFile().toPath())) return true;
            } catch (IOException e) {
                // closed meanwhile
            }
        }
        return false;
    }

    /** With servedBy: the content files with no length (206 for a range), or with `whole` the whole file
     *  with 200; the first `failures` requests get 404; a request for a unit 0 waits while `hold` is closed. */
    private final AtomicInteger failures = new AtomicInteger();
    /**
     * volatile because the server threads read these flags while the test thread sets them.
     */
    private volatile boolean whole;
    /**
     * A count of 0 lets await return at once until a test installs a closed latch.
     */
    private volatile CountDownLatch hold = new CountDownLatch(0);

    private void contentAnswer(HttpExchange ex, File file, int from) throws Exception {
        // A unit 0 request blocks here until the latch opens or 30 seconds pass.
        if (file.getName().equals("unit0.mp3")) hold.await(30, TimeUnit.SECONDS);
        // getAndDecrement returns the count before it drops: with 2, the first two requests get
        // 404 and the third is served.
        if (failures.getAndDecrement() > 0) {
            ex.sendResponseHeaders(404, -1);
        } else {
            // A range request without whole gets 206 from the requested offset; with whole set it
            // gets 200 and the file from byte 0.
            reply(ex, from > 0 && !whole ? 206 : 200, file, whole ? 0 : from, whole);
        }
    }

    /**
     * Polls until the latest toast equals the given text.
     */
    private void waitToast(String toast) throws Exception {
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

}
