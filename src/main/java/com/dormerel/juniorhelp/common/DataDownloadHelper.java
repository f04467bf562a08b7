package com.dormerel.juniorhelp.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * The units downloaded before (table download in Constant.DB_DIR_PATH/downloaded.db): a unit
 * found here is not charged again. When the database cannot be opened mSQLiteDatabase stays
 * null, nothing counts as downloaded before and nothing is recorded.
 */
public class DataDownloadHelper {

    public SQLiteDatabase mSQLiteDatabase;

    public void openDownload(Context context) {
        try {
            DataBaseFactory.initDownloaded(context);
            mSQLiteDatabase = SQLiteDatabase.openDatabase(
                    new File(Constant.DB_DIR_PATH, Constant.DB_DB_NAME_DOWNLOAD).getPath(), null,
                    SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            mSQLiteDatabase = null;
        }
    }

    public boolean wordHaveInDownload(int term, int unit) {
        try {
            return DatabaseUtils.longForQuery(mSQLiteDatabase, "SELECT COUNT(*) FROM download WHERE term=? AND unit=?",
                    new String[]{"" + term, "" + unit}) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    public long insertDownloadData(int term, int unit) {
        try {
            ContentValues values = new ContentValues();
            values.put(Constant.TABLE_DOWNLOAD_TERM, term);
            values.put(Constant.TABLE_DOWNLOAD_UNIT, unit);
            return mSQLiteDatabase.insert(Constant.DB_TABLE_DOWNLOAD, null, values);
        } catch (Exception e) {
            return -1;
        }
    }

    public void close() {
        if (mSQLiteDatabase != null) {
            mSQLiteDatabase.close();
            mSQLiteDatabase = null;
        }
    }
}
