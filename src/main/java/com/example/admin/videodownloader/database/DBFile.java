/*
 * Holds the database file name, version and SQL statements for the single HISTORYBOOKMARK table;
 * DatabaseHelper runs CREATE_TABLE, and DBHistoryBookmark uses the column names to read and write
 * rows.
 */
package com.example.admin.videodownloader.database;

import android.provider.BaseColumns;

public class DBFile {

    private DBFile() {
    }

    public static final String DATABASE_NAME = "AllVideoDownloader.db";
    public static final int DATABASE_VERSION = 1;

    public static abstract class HISTORYBOOKMARK implements BaseColumns {
        public static final String TABLE_NAME = "HISTORYBOOKMARK";
        public static final String KEY_ID = "ID";
        public static final String KEY_URL = "url";
        /**
         * Status is free text; the history screen filters rows by Constant.STATUS_HISTORY or
         * Constant.STATUS_BOOKMARK.
         */
        public static final String KEY_STATUS = "status";
        public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," + KEY_URL + " TEXT," + KEY_STATUS + " TEXT)";
        public static final String DELETE_TABLE = " DROP TABLE IF EXISTS " + TABLE_NAME;
    }

}
