/*
 * Drives the app's home page through the inherited host, tapping list rows, grid cells and tabs,
 * and asserts which activity comes up and which intent extras it got: term index, add value,
 * title, raw resource id, unit names or tag. The opens helper does one tap-check-back round trip,
 * so a test can chain several checks from the same list page. examTopic reaches a topic screen
 * from the exam tab, and pages and waitForQuestions poll until web content or practice questions
 * are loaded. One test reads the practice database and raw files directly rather than the UI.
 */
package com.dormerel.juniorhelp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.dormerel.juniorhelp.books.BookExplainActivity;
import com.dormerel.juniorhelp.books.OtherVersionUnitBooksActivity;
import com.dormerel.juniorhelp.books.UnitBooksActivityNew;
import com.dormerel.juniorhelp.books.UnitVideoActivityPage;
import com.dormerel.juniorhelp.common.Constant;
import com.dormerel.juniorhelp.examexplain.ExamExplainUnitActivity;
import com.dormerel.juniorhelp.practice.DataPracticeHelper;
import com.dormerel.juniorhelp.practice.PracticeActivityTemp;
import com.dormerel.juniorhelp.practice_read.PracticeReadUnitActivity;
import com.dormerel.juniorhelp.practice_wanxing.PracticeWanxingUnitActivity;
import com.dormerel.juniorhelp.words.OtherVersionUnitWordsActivity;
import com.renvonor.englishjunior.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The textbook, exam, listening and Chinese/history pages and the exam screens they open. */
public class PagesJobsTest extends JobTest {

    /**
     * Extras of the activity now on top; they are only meaningful right after a tap has opened a
     * new screen.
     */
    private Bundle extras() {
        return host.top().getIntent().getExtras();
    }

    /** Taps and checks the screen opened with its term, add value and title; then goes back. */
    private Bundle opens(String idName, int n, Class<?> cls, int term, int addValue, String name) {
        // Index n picks which instance of the view id to tap, such as row n of a list.
        host.tap(idName, n);
        assertEquals(cls, host.top().getClass());
        Bundle b = extras();
        assertEquals(term, b.getInt(Constant.EXTRA_TERM_INDEX));
        assertEquals(addValue, b.getInt(Constant.EXTRA_TERM_ADD_VALUE));
        assertEquals(name, b.getString(Constant.EXTRA_TERM_NAME));
        // The title bar must show the same name that was passed in the extras.
        assertEquals(name, text("topbar_text"));
        // Going back before returning leaves the caller on the list page, so the next opens call
        // can tap there; the returned Bundle stays readable after the screen is gone.
        host.back();
        return b;
    }

    /**
     * Starts from a fresh home page each time, so callers don't depend on where an earlier step
     * left the host.
     */
    private void examTopic(int topic) throws Exception {
        startHome();
        host.tap("main_group_bottombar_layout_exam", 0);
        // The topic index is the cell position in the second exam grid.
        host.tap("group_exam_gridview_second", topic);
    }

    private String pages() throws Exception {
        // Polls up to 50 times at 100 ms, about 5 seconds, until at least one WebView exists
        // somewhere in the top window.
        for (int i = 0; i < 50 && findWebViews(host.top().getWindow().getDecorView()).isEmpty(); i++) {
            host.waitMs(100);
        }
        StringBuilder sb = new StringBuilder();
        for (WebView w : findWebViews(host.top().getWindow().getDecorView())) {
            // Joins the HTML last passed to loadDataWithBaseURL on every WebView found, so a test
            // can search the text of all pages at once.
            sb.append(shadowOf(w).getLastLoadDataWithBaseURL().data);
        }
        return sb.toString();
    }

    /**
     * Depth-first walk that includes the root view itself, so a window whose content is a single
     * WebView is also found.
     */
    private static java.util.List<WebView> findWebViews(View v) {
        java.util.List<WebView> out = new java.util.ArrayList<>();
        if (v instanceof WebView) out.add((WebView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(findWebViews(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    private void waitForQuestions() throws Exception {
        // The title gains the character 共 once the questions are loaded; waits up to about 5
        // seconds for that.
        for (int i = 0; i < 50 && !text("topbar_text").contains("共"); i++) {
            host.waitMs(100);
        }
        // A dialog may appear over the loaded questions; confirming it makes the answer buttons
        // reachable.
        if (AppHost.dialog() != null) host.tap("commondialog_ok", 0);
    }

    @Test
    public void textbookRowsOpenWordTextAndVideoUnitLists() throws Exception {
        startHome();
        // The default book edition lists five grade rows.
        assertEquals(5, ((ListView) host.find("unit_listview", 0)).getAdapter().getCount());
        assertEquals("七上", text("item_group_left_bg_tv"));
        // Cell 01 of row 0 is the word list of term 0, so EXTRA_IS_WORD is true; cell 02 of row 1
        // is the text list of term 1, so it is false.
        assertTrue(opens("item_group_new_layout01", 0, UnitBooksActivityNew.class, 0, 0, "七年级上册单词")
                .getBoolean(Constant.EXTRA_IS_WORD));
        assertFalse(opens("item_group_new_layout02", 1, UnitBooksActivityNew.class, 1, 0, "七年级下册课文")
                .getBoolean(Constant.EXTRA_IS_WORD));
        // The video cell of row 4 opens the video list with add value 5000 and no title check, so
        // it is checked by hand rather than through opens.
        host.tap("item_group_new_layout03", 4);
        assertEquals(UnitVideoActivityPage.class, host.top().getClass());
        assertEquals(4, extras().getInt(Constant.EXTRA_TERM_INDEX));
        assertEquals(5000, extras().getInt(Constant.EXTRA_TERM_ADD_VALUE));
    }

    @Test
    public void otherEditionsOpenTheirOwnListsAndHaveNoVideoCell() throws Exception {
        // commit writes the edition setting before startHome, so the home page is built with
        // edition 2.
        RuntimeEnvironment.getApplication().getSharedPreferences(Constant.SHAREPREF_NAME, 0).edit()
                .putInt(Constant.PREF_BOOK_VERSION, 2).commit();
        startHome();
        // Edition 2 lists six rows and hides the video cell.
        assertEquals(6, ((ListView) host.find("unit_listview", 0)).getAdapter().getCount());
        assertFalse(shown("item_group_new_layout03"));
        // Both cells here open the other-edition screens with add value 200; row 5 gives term 5.
        opens("item_group_new_layout01", 5, OtherVersionUnitWordsActivity.class, 5, 200, "九年级下册单词");
        opens("item_group_new_layout02", 0, OtherVersionUnitBooksActivity.class, 0, 200, "七年级上册课文");
    }

    @Test
    public void examPageOpensListeningAndVocabularyListsAndTopics() throws Exception {
        startHome();
        host.tap("main_group_bottombar_layout_exam", 0);
        // Cells of the first exam grid carry their own term index and add value: cell 0 gives term
        // 0 with 1500, cell 13 gives term 5 with 2000.
        opens("group_exam_gridview01", 0, OtherVersionUnitWordsActivity.class, 0, 1500, "模拟一");
        opens("group_exam_gridview01", 13, OtherVersionUnitWordsActivity.class, 5, 2000, "真题2018");
        opens("group_exam_gridview02", 5, OtherVersionUnitWordsActivity.class, 5, 300, "必背短语");
        host.tap("group_exam_gridview_second", 0);
        // Topic 0 opens the grammar overview screen and topic 4 the writing screen; neither goes
        // through opens because their extras aren't checked.
        assertEquals(SecondActivity.class, host.top().getClass());
        assertEquals("语法大全", text("topbar_text"));
        host.back();
        host.tap("group_exam_gridview_second", 4);
        assertEquals(SecondExamXiezuoActivity.class, host.top().getClass());
        assertEquals("常见考点", text("topbar_text"));
        // The writing topic lists three rows.
        assertEquals(3, ((ListView) host.find("group_exam_listview01", 0)).getAdapter().getCount());
    }

    @Test
    public void grammarOverviewOpensExplanationListsAndVideoLists() throws Exception {
        examTopic(0);
        host.tap("group_exam_gridview01", 1);
        assertEquals(ExamExplainUnitActivity.class, host.top().getClass());
        // The explanation screen is told which text set to show by the integer extra "tag".
        assertEquals(33, extras().getInt("tag"));
        assertEquals("名词", text("topbar_text"));
        // The unit names passed on must be exactly the resource array for this grammar cell.
        assertArrayEquals(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.grammerArray_cilei_txt01),
                extras().getStringArray(Constant.EXTRA_UNIT_NAME_ARRAY));
        host.back();
        host.tap("group_exam_gridview02", 6);
        assertEquals(34, extras().getInt("tag"));
        assertEquals("定语从句", text("topbar_text"));
        host.back();
        // The three video layouts, in the order of ids, must pass add values 5700, 5800 and 5900.
        int[] adds = {5700, 5800, 5900};
        String[] ids = {"group_exam_grammer_layout", "group_exam_grammer_layout02", "group_exam_grammer_layout_fuxi"};
        for (int i = 0; i < 3; i++) {
            host.tap(ids[i], 0);
            assertEquals(UnitVideoActivityPage.class, host.top().getClass());
            assertEquals(adds[i], extras().getInt(Constant.EXTRA_TERM_ADD_VALUE));
            // Each video list must receive a non-empty array of unit names.
            assertTrue(extras().getStringArray(Constant.EXTRA_UNIT_NAME_ARRAY).length > 0);
            host.back();
        }
    }

    @Test
    public void examTopicRowsOpenExplanationsAndPractice() throws Exception {
        examTopic(1);
        host.tap("group_exam_listview01", 7);
        assertEquals(ExamExplainUnitActivity.class, host.top().getClass());
        assertEquals(32, extras().getInt("tag"));
        assertEquals(7, extras().getInt(Constant.EXTRA_TERM_INDEX));
        host.back();
        // Two backs: one leaves the explanation screen and one leaves the topic screen, so the
        // second exam grid is visible again.
        host.back();
        host.tap("group_exam_gridview_second", 2);
        host.tap("group_exam_listview01", 4);
        assertEquals(PracticeWanxingUnitActivity.class, host.top().getClass());
        assertEquals("模拟练习", text("topbar_text"));
        host.back();
        host.back();
        host.tap("group_exam_gridview_second", 3);
        host.tap("group_exam_listview01", 1);
        assertEquals(31, extras().getInt("tag"));
        // Row 1 of topic 3 is an explanation with tag 31 whose units start at this raw resource.
        assertEquals(R.raw.read_understand_jiangjie_unit01_00, extras().getInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID));
        host.back();
        // Row 2 of the same topic opens reading practice with add value 4200.
        host.tap("group_exam_listview01", 2);
        assertEquals(PracticeReadUnitActivity.class, host.top().getClass());
        assertEquals(4200, extras().getInt(Constant.EXTRA_TERM_ADD_VALUE));
    }

    @Test
    public void explanationUnitOpensItsTaggedText() throws Exception {
        examTopic(2);
        host.tap("group_exam_listview01", 1);
        assertEquals("词义辨析", text("topbar_text"));
        ListView units = (ListView) host.find("exam_unit_listview", 0);
        assertEquals(2, units.getAdapter().getCount());
        // Row 1 is the second unit, so the extras carry unit index 1 and the title gains the
        // suffix " 2".
        host.tap("exam_unit_listview", 1);
        assertEquals(BookExplainActivity.class, host.top().getClass());
        assertEquals(30, extras().getInt("tag"));
        assertEquals(1, extras().getInt(Constant.EXTRA_UNIT_INDEX));
        assertEquals("词义辨析 2", text("topbar_text"));
        // The loaded HTML must contain the same heading as the title bar.
        assertTrue(pages().contains("词义辨析 2"));
    }

    @Test
    public void clozePracticeShowsPassagesAndTheirQuestions() throws Exception {
        examTopic(2);
        host.tap("group_exam_listview01", 4);
        assertEquals(2, ((ListView) host.find("exam_unit_listview", 0)).getAdapter().getCount());
        host.tap("exam_unit_listview", 1);
        assertEquals("完形练习 2", text("topbar_text"));
        assertTrue(pages().contains("Lucy likes reading"));
        host.back();
        // The practice button of row 1 opens the quiz for the same unit whose passage was just
        // shown.
        host.tap("item_exam_unit_practice", 1);
        assertEquals(PracticeActivityTemp.class, host.top().getClass());
        waitForQuestions();
        assertEquals("题目精练（共2题）", text("topbar_text"));
        assertTrue(text("item_practice_question").contains("library"));
        // The first option of the first question is the right one for this unit.
        host.tap("item_practice_rb01", 0);
        assertEquals("回答正确", text("item_practice_answer_result_tv"));
    }

    @Test
    public void readingPracticeShowsPassagesAndTheirQuestions() throws Exception {
        examTopic(3);
        host.tap("group_exam_listview01", 2);
        assertEquals(3, ((ListView) host.find("exam_unit_listview", 0)).getAdapter().getCount());
        host.tap("exam_unit_listview", 2);
        assertTrue(pages().contains("plant more trees"));
        host.back();
        host.tap("item_exam_unit_practice", 2);
        waitForQuestions();
        assertEquals("题目精练（共2题）", text("topbar_text"));
        // Picks option 03 in question 1; the result line reports the right answer as A.
        host.tap("item_practice_rb03", 1);
        assertTrue(text("item_practice_question").contains("leave a room"));
        assertEquals("回答错误，正确答案为：A", text("item_practice_answer_result_tv"));
    }

    @Test
    public void everyReachablePassageHasItsTextAndQuestions() throws Exception {
        startHome();
        DataPracticeHelper db = new DataPracticeHelper();
        db.open(host.top());
        // Each entry is {add value, raw id of unit 0, number of units}: cloze practice has 2 units
        // and reading practice 3.
        int[][] terms = {{4000, R.raw.wan_xing_yuanwen_moni_unit00_00, 2}, {4200, R.raw.read_understand_yuanwen_moni_unit00_00, 3}};
        for (int[] t : terms) {
            for (int unit = 0; unit < t[2]; unit++) {
                // The message, such as "4000/0", names the failing add value and unit; each unit
                // must hold two questions.
                assertEquals(t[0] + "/" + unit, 2, db.queryPracticeUnit(t[0], unit).size());
                BufferedReader r = new BufferedReader(new InputStreamReader(
                        RuntimeEnvironment.getApplication().getResources().openRawResource(t[1] + unit), "utf-8"));
                assertEquals("原文_答案", r.readLine());
                // The second line names the unit with a 1-based number, so unit 0 must contain "练习
                // 1".
                assertTrue(r.readLine().contains("练习 " + (unit + 1)));
                r.close();
            }
        }
    }

    @Test
    public void listeningPageOpensTheBookUnitLists() throws Exception {
        startHome();
        host.tap("main_group_bottombar_layout_listen", 0);
        Bundle b = opens("unit_listview", 2, OtherVersionUnitWordsActivity.class, 2, 1000, "八年级上册听力练习题");
        // The term 2 listening list starts at this raw resource and lists 36 unit names.
        assertEquals(R.raw.xunlian_unit_text02_00, b.getInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID));
        assertEquals(36, b.getStringArray(Constant.EXTRA_UNIT_NAME_ARRAY).length);
    }

    @Test
    public void chineseHistoryPageOpensTheBookUnitLists() throws Exception {
        startHome();
        host.tap("main_group_bottombar_layout_other", 0);
        // The three grids on this tab pass add values 6300, 6500 and 6700, and the cell position
        // becomes the term index.
        opens("main_grid_view", 2, OtherVersionUnitBooksActivity.class, 2, 6300, "八年级上");
        opens("main_grid_view_menu", 0, OtherVersionUnitBooksActivity.class, 0, 6500, "中考诗词");
        Bundle b = opens("main_grid_view_history", 3, OtherVersionUnitBooksActivity.class, 3, 6700, "八年级下");
        assertEquals(19, b.getStringArray(Constant.EXTRA_UNIT_NAME_ARRAY).length);
    }
}
