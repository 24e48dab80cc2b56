/*
 * Opens a SQLite database with one table of download records and provides an insert helper that
 * returns false instead of throwing.
 */
package com.valvira.savemoney.tools.down_utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DownDBHelper extends SQLiteOpenHelper {
    public DownDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    private static final String DB_NAME = "BangDown.db";
    private static final int DB_VERSION = 1;


    public static final String TABLE_NAME = "HistoryLocation";

    /**
     * Each row keeps status, URL, file name, total and progress as text, plus a timestamp, and ID
     * is assigned automatically.
     */
    private static final String CREATE_TABLE = "create table if not exists " + TABLE_NAME + " ("
            + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "downloadStatus TEXT, url TEXT NOT NULL, fileName TEXT NOT NULL, total VARCHAR NOT NULL, progress VARCHAR NOT NULL,TimeStamp BIGINT NOT NULL)";

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 更新数据库
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    // insert方法
    public static boolean insertDowninfoTable(SQLiteDatabase db, String table, ContentValues couValues) {
        boolean back;
        try {
            // The table name comes from the caller, so this works for any table, not only
            // TABLE_NAME.
            db.insert(table, null, couValues);
            back = true;
        } catch (Exception ioe) {
            Log.e("DATABASE", "insert error");
            ioe.printStackTrace();
            back = false;
        }
        return back;
    }


}
