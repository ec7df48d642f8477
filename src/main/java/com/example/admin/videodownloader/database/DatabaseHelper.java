/*
 * Opens the app's SQLite database under the name and version from DBFile, and runs
 * HISTORYBOOKMARK.CREATE_TABLE when the database file is first created.
 */
package com.example.admin.videodownloader.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.admin.videodownloader.database.DBFile.HISTORYBOOKMARK;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, DBFile.DATABASE_NAME, null, DBFile.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(HISTORYBOOKMARK.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        onCreate(db);
    }

}
