/*
 * Declares the insert, delete, update and select operations a table helper offers for its model
 * type T; DBHistoryBookmark implements it for DBModel.
 */
package com.example.admin.videodownloader.database;

import java.util.List;

public interface IDatabase<T> {

    long insert(T t);

    int deleteById(String tableName, String columnId, String... value);

    int updateById(T t, String columnId, String... value) throws Exception;

    List<T> selectAll(Boolean rawQuery, String sql, String... values);

}
