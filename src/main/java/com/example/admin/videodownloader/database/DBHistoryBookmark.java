/*
 * Reads and writes rows of the HISTORYBOOKMARK table through one writable database that is opened
 * in the constructor. Each row maps to a DBModel holding its id, URL and status. insert adds rows
 * and selectAll reads them back, which the history screen does with a status filter. deleteById
 * passes its arguments straight to SQLiteDatabase.delete.
 */
package com.example.admin.videodownloader.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.admin.videodownloader.database.DBFile.HISTORYBOOKMARK;
import com.example.admin.videodownloader.model.DBModel;

import java.util.ArrayList;
import java.util.List;

public class DBHistoryBookmark implements IDatabase<DBModel> {

    Context context;
    SQLiteDatabase database;
    DatabaseHelper helper;

    public DBHistoryBookmark(Context context) {
        this.context = context;
        helper = new DatabaseHelper(context);
        // On first use getWritableDatabase creates the database file, which runs
        // DatabaseHelper.onCreate and builds the table.
        database = helper.getWritableDatabase();
    }

    @Override
    public long insert(DBModel dbModel) {
        ContentValues values = new ContentValues();
        values.put(HISTORYBOOKMARK.KEY_URL, dbModel.getUrl());
        values.put(HISTORYBOOKMARK.KEY_STATUS, dbModel.getStatus());

        // Returns the new row id, or -1 if SQLite rejects the row; the ID column is filled by
        // AUTOINCREMENT.
        return database.insert(HISTORYBOOKMARK.TABLE_NAME, null, values);
    }

    @Override
    public int updateById(DBModel dbModel, String whereClause, String... values) throws Exception {

        return 0;
    }

    @Override
    public List<DBModel> selectAll(Boolean rawQuery, String sql, String... values) {
        List<DBModel> list = new ArrayList<>();
        Cursor cursor;
        // With rawQuery true, sql is the whole statement. Otherwise sql is only the WHERE clause,
        // and its ? marks are bound from values, e.g. "status = ? " with one status string.
        if (rawQuery) {
            cursor = database.rawQuery(sql, null);
        } else {
            cursor = database.query(HISTORYBOOKMARK.TABLE_NAME, null, sql, values, null, null, null, null);
        }
        while (cursor.moveToNext()) {
            DBModel dbModel = new DBModel();
            dbModel.setId(cursor.getInt(cursor.getColumnIndex(HISTORYBOOKMARK.KEY_ID)));
            dbModel.setUrl(cursor.getString(cursor.getColumnIndex(HISTORYBOOKMARK.KEY_URL)));
            dbModel.setStatus(cursor.getString(cursor.getColumnIndex(HISTORYBOOKMARK.KEY_STATUS)));
            list.add(dbModel);
        }
        // The cursor is closed after all rows are copied, so the returned list does not depend on
        // it.
        cursor.close();
        return list;
    }

    @Override
    public int deleteById(String tableName, String whereClause, String... whereArgs) {
        // Deletes from the table named by tableName, not necessarily HISTORYBOOKMARK.
        return database.delete(tableName, whereClause, whereArgs);
    }
}
