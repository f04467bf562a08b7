package com.dormerel.juniorhelp.practice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormerel.juniorhelp.common.Constant;
import com.dormerel.juniorhelp.common.DataBaseFactory;

import java.io.File;
import java.util.ArrayList;

/**
 * The practice question bank (table practice in Constant.DB_DIR_PATH). Column error: 0 = plain,
 * 1 = answered wrong, 2 = moved to the recycle bin (left out of the unit's list).
 */
public class DataPracticeHelper {

    private SQLiteDatabase db;

    public void open(Context context) {
        try {
            DataBaseFactory.initPractice(context);
            db = SQLiteDatabase.openDatabase(new File(Constant.DB_DIR_PATH, Constant.DB_DB_PRACTICE).getPath(),
                    null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            db = null;
        }
    }

    /** The questions of one unit; term is termIndex + termAddValue as the players pass it. */
    public ArrayList<Practice> queryPracticeUnit(int term, int unit) {
        ArrayList<Practice> list = new ArrayList<Practice>();
        Cursor c = db.rawQuery("SELECT _id, question, option1, option2, option3, option4, answer, explain"
                + " FROM practice WHERE term=? AND unit=? AND error<>2 ORDER BY _id", new String[]{"" + term, "" + unit});
        while (c.moveToNext()) {
            Practice p = new Practice();
            p.setId(c.getInt(0));
            p.setQuestion(c.getString(1));
            p.setOption1(c.getString(2));
            p.setOption2(c.getString(3));
            p.setOption3(c.getString(4));
            p.setOption4(c.getString(5) == null ? "" : c.getString(5));
            p.setAnswerIndex(c.getInt(6));
            p.setExplain(c.getString(7));
            list.add(p);
        }
        c.close();
        return list;
    }

    /** Sets the question's error mark (1 wrong, 2 recycle bin); true when the row was updated. */
    public boolean updatePracticeToError(Practice practice, int mode) {
        try {
            ContentValues values = new ContentValues();
            values.put(Constant.TABLE_PRACTICE_ERROR, mode);
            return db.update(Constant.DB_TABLE_PRACTICE, values, "_id=?", new String[]{"" + practice.getId()}) > 0;
        } catch (Exception e) {
            return false;
        }
    }
}
