/*
 * Launches the older activities directly by class and checks that their grids and lists open the
 * same screens as the live pages, with the expected titles. reached waits briefly, checks the
 * class and title of the opened screen and goes back to the twin. tapCell clicks a child view
 * itself, since these cells handle their own clicks. One test calls the twin's word export
 * straight away to check its boolean result on bad and good paths.
 */
package com.dormerel.juniorhelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormerel.juniorhelp.books.UnitBooksActivityNew;
import com.dormerel.juniorhelp.books.UnitVideoActivityPage;
import com.dormerel.juniorhelp.examexplain.ExamExplainUnitActivity;
import com.dormerel.juniorhelp.more.LoginActivity;
import com.dormerel.juniorhelp.more.MoreInfoActivity;
import com.dormerel.juniorhelp.more.UseTipActivity;
import com.dormerel.juniorhelp.practice_read.PracticeReadUnitActivity;
import com.dormerel.juniorhelp.practice_wanxing.PracticeWanxingUnitActivity;
import com.dormerel.juniorhelp.words.OtherVersionUnitWordsActivity;
import com.renvonor.englishjunior.R;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

/** The old twin screens, started directly, show their page and open the live pages' screens. */
public class TwinJobsTest extends JobTest {

    /** Checks the screen reached and its title, then goes back to the twin. */
    private void reached(Class<? extends Activity> screen, String title) throws Exception {
        // Gives the started screen 300 ms to come up before it is inspected.
        host.waitMs(300);
        assertEquals(screen, host.top().getClass());
        assertEquals(title, text("topbar_text"));
        host.back();
    }

    /** Taps cell n of a list or grid whose cells carry their own click listeners. */
    private void tapCell(String listId, int n) {
        ((ViewGroup) host.find(listId, 0)).getChildAt(n).performClick();
        // settle runs the work queued by the click, so the new screen is on top when the caller
        // checks.
        host.settle();
    }

    @Test
    public void groupMainTwinListsTheBooksAndOpensWordsTextsAndVideos() throws Exception {
        host.launch(GroupMainActivity.class, null);
        // The twin builds one child per book row inside a LinearLayout rather than a list; row 4
        // is labelled "九".
        assertEquals(5, ((ViewGroup) host.find("group_main_linearlayout", 0)).getChildCount());
        assertEquals("九", ((TextView) host.find("item_group_left_bg_tv", 4)).getText().toString());
        host.tap("item_group_new_layout01", 0);
        // On the twin the word cell of row 0 opens the other-edition word list.
        reached(OtherVersionUnitWordsActivity.class, "七年级上册单词");
        host.tap("item_group_new_layout02", 1);
        reached(UnitBooksActivityNew.class, "七年级下册课文");
        host.tap("item_group_new_layout03", 0);
        assertEquals(UnitVideoActivityPage.class, host.top().getClass());
    }

    /** The twin's word export: false instead of a crash when the file can't be opened or written. */
    @Test
    public void groupMainTwinExportReportsAFileItCannotWrite() throws Exception {
        GroupMainActivity twin = host.launch(GroupMainActivity.class, null);
        File notADir = File.createTempFile("export", ".txt");
        // The target lies under a regular file, so it can't be opened; the result isn't checked,
        // only that the call returns without throwing.
        twin.operateFile(notADir + "/words.txt", R.raw.unit_word00_00, "Unit 1");
        // On Linux every write to /dev/full fails for lack of space, so the export must report
        // false.
        assertFalse(twin.operateFile("/dev/full", R.raw.unit_word00_00, "Unit 1"));
        assertTrue(twin.operateFile(notADir.getPath(), R.raw.unit_word00_00, "Unit 1"));
        // Each export starts with two blank lines, a dashed line ending in the unit name and one
        // more blank line.
        String header = "\r\n\r\n-----------------------Unit 1\r\n\r\n";
        List<String> written = Files.readAllLines(notADir.toPath());
        assertTrue(new String(Files.readAllBytes(notADir.toPath()), "UTF-8").startsWith(header));
        // The header makes four lines (two empty, the dashed one, one empty), so the word text of
        // unit 0 adds two more.
        assertEquals(4 + 2, written.size());
    }

    @Test
    public void listenExamAndGrammerTwinsOpenTheirUnitListsExplanationsAndPractice() throws Exception {
        host.launch(GroupListenActivity.class, null);
        assertEquals(6, ((ViewGroup) host.find("unit_listview", 0)).getChildCount());
        tapCell("unit_listview", 0);
        reached(OtherVersionUnitWordsActivity.class, "七年级上册听力练习题");
        // reached has returned to the listening twin; this back closes it before the next twin
        // starts.
        host.back();

        host.launch(GroupExamActivity.class, null);
        // The first exam grid of the twin holds 14 cells; cell 9 is the 2017 paper.
        assertEquals(14, ((ViewGroup) host.find("group_exam_gridview01", 0)).getChildCount());
        tapCell("group_exam_gridview01", 9);
        reached(OtherVersionUnitWordsActivity.class, "真题2017");
        tapCell("group_exam_gridview02", 0);
        reached(OtherVersionUnitWordsActivity.class, "A - D");
        tapCell("group_exam_gridview03", 0);
        reached(ExamExplainUnitActivity.class, "一词多义");
        tapCell("group_exam_gridview05", 4);
        reached(PracticeWanxingUnitActivity.class, "模拟练习");
        tapCell("group_exam_gridview06", 2);
        reached(PracticeReadUnitActivity.class, "模拟练习");
        // The exam twin hides the grammar video layout.
        assertFalse(shown("group_exam_grammer_layout"));
        host.back();

        host.launch(GroupGrammerActivity.class, null);
        tapCell("group_exam_gridview01", 0);
        reached(ExamExplainUnitActivity.class, "概述");
        tapCell("group_exam_gridview02", 6);
        reached(ExamExplainUnitActivity.class, "定语从句");
    }

    @Test
    public void moreInfoTwinShowsTheMyPageAndOpensUsageNotesAndLogin() throws Exception {
        host.launch(MoreInfoActivity.class, null);
        assertTrue(shown("more_personal_notlogin"));
        // A user who is not logged in sees the login prompt and no account cancel entry.
        assertFalse(shown("more_zhuxiao_v"));
        host.tap("more_usetip", 0);
        assertEquals(UseTipActivity.class, host.top().getClass());
        // The first usage text must come from the string resource use_tip01_new.
        assertEquals(host.top().getString(R.string.use_tip01_new), text("usetip_tv01"));
        reached(UseTipActivity.class, "注意事项");
        host.tap("more_personal_notlogin", 0);
        reached(LoginActivity.class, "登录");
        // Backing out of the login screen returns to the twin page.
        assertEquals(MoreInfoActivity.class, host.top().getClass());
    }
}
