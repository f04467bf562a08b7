package com.dormerel.juniorhelp.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.dormerel.juniorhelp.model.Dict;
import com.dormerel.juniorhelp.model.NewWord;

import java.io.File;
import java.util.ArrayList;

/**
 * The dictionary (table word) and the new-word book (table newword) in
 * Constant.WORDS_DIR_PATH/junior_dict.db.
 */
public class DataBaseHelper {

    private SQLiteDatabase db;

    /** Leaves the helper closed when the database cannot be had; its queries then throw. */
    public void open(Context context) {
        try {
            DataBaseFactory.init(context, Constant.DB_DB_NAME);
            db = SQLiteDatabase.openDatabase(new File(Constant.WORDS_DIR_PATH, Constant.DB_DB_NAME).getPath(), null,
                    SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            db = null;
        }
    }

    /**
     * Returns 200 when the word is already in the book of that term and unit, 1 when it was added
     * (not the row id, which could be 200), -1 when the insert failed.
     */
    public long insertNewwordsData(NewWord nw) {
        // Some callers double single quotes for a SQL literal; values go as parameters here.
        String word = nw.getWord().replace("''", "'");
        if (DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM newword WHERE word=? AND term=? AND unit=?",
                new String[]{word, "" + nw.getTerm(), "" + nw.getUnit()}) > 0) {
            return 200;
        }
        ContentValues values = new ContentValues();
        values.put(Constant.TABLE_NEWWORDS_WORD, word);
        values.put(Constant.TABLE_NEWWORDS_EXPLAIN, nw.getExplain());
        values.put(Constant.TABLE_NEWWORDS_YINBIAO, nw.getYinbiao());
        values.put(Constant.TABLE_NEWWORDS_TERM, nw.getTerm());
        values.put(Constant.TABLE_NEWWORDS_UNIT, nw.getUnit());
        values.put(Constant.TABLE_NEWWORDS_HAVEMORE, nw.getHavemore());
        return db.insert(Constant.DB_TABLE_NEWWORDS, null, values) == -1 ? -1 : 1;
    }

    /** The words of one term and unit in the order they were added. */
    public ArrayList<NewWord> queryNewwordsData(int term, int unit) {
        ArrayList<NewWord> list = new ArrayList<NewWord>();
        Cursor c = db.rawQuery("SELECT word, explain, yinbiao, term, unit, havemore FROM newword"
                + " WHERE term=? AND unit=? ORDER BY _id", new String[]{"" + term, "" + unit});
        while (c.moveToNext()) {
            NewWord nw = new NewWord();
            nw.setWord(c.getString(0));
            nw.setExplain(c.getString(1));
            nw.setYinbiao(c.getString(2));
            nw.setTerm(c.getInt(3));
            nw.setUnit(c.getInt(4));
            nw.setHavemore(c.getString(5));
            list.add(nw);
        }
        c.close();
        return list;
    }

    public boolean wordHaveMoreDict(String word) {
        return DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM word WHERE english=? COLLATE NOCASE",
                new String[]{word}) > 0;
    }

    /** The dictionary entry of a word, or null when the dictionary lacks it. */
    public Dict queryParaphrase(String word) {
        Cursor c = db.rawQuery("SELECT english, chinese, use_method, example FROM word"
                + " WHERE english=? COLLATE NOCASE LIMIT 1", new String[]{word});
        Dict dict = null;
        if (c.moveToFirst()) {
            dict = new Dict();
            dict.setEnglish(c.getString(0));
            dict.setChinese(c.getString(1));
            dict.setUseMethod(c.getString(2));
            dict.setExample(c.getString(3));
        }
        c.close();
        return dict;
    }

    public void close() {
        if (db != null) {
            db.close();
            db = null;
        }
    }
}
