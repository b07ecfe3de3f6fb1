/*
 * Stores JSON strings as rows of the channel table in the SQLite database that ChannelDbHelper
 * manages, and reads them back. Callers must call open before any other method, because every read
 * and write uses the database field that open sets, and close releases it afterwards. Both query
 * methods pass their cursor to readJsonList, which collects the json column and gives null when
 * there are no rows.
 */
package com.ixtetia.oolagongyi.comm.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.ixtetia.oolagongyi.comm.utils.AppHolder;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ChannelDao {

    public static final String TABLE_NAME = "tb_channel";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_JSON = "json";

    private ChannelDbHelper dbHelper;
    private SQLiteDatabase database;

    public void open() {
        dbHelper = new ChannelDbHelper(AppHolder.getApplication());
        try {
            // If opening for writing throws SQLException, a readable handle is opened instead so
            // that queries can still run.
            database = dbHelper.getWritableDatabase();
        } catch (SQLException e) {
            database = dbHelper.getReadableDatabase();
        }
    }

    public void close() {
        if (database != null) {
            database.close();
            // Clearing the field lets close be called again without closing an already closed
            // database.
            database = null;
        }
    }

    public long insert(String json) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_JSON, json);
        // Returns the new row id, or -1 if the insert failed, as SQLiteDatabase.insert does.
        return database.insert(TABLE_NAME, null, values);
    }

    public long update(long id, String json) {
        ContentValues cValue = new ContentValues();
        cValue.put(COLUMN_JSON, json);
        // The long id goes straight into the where clause, so only the row with that _id changes;
        // the result counts updated rows, 0 for an unknown id.
        return database.update(TABLE_NAME, cValue, COLUMN_ID + "=" + id, null);
    }

    public long deleteAll() {
        return database.delete(TABLE_NAME, null, null);
    }

    public List<String> queryAll() {
        Cursor cursor = database.query(TABLE_NAME, new String[]{COLUMN_ID, COLUMN_JSON}, null, null, null, null, null);
        try {
            return readJsonList(cursor);
        } finally {
            cursor.close();
        }
    }

    public String queryById(long id) {
        Cursor cursor = database.query(TABLE_NAME, new String[]{COLUMN_ID, COLUMN_JSON}, COLUMN_ID + "=" + id, null, null, null, null);
        try {
            List<String> list = readJsonList(cursor);
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
            // An unknown id gives an empty string rather than null, because readJsonList returns
            // null for zero rows.
            return "";
        } finally {
            cursor.close();
        }
    }

    // 无数据时返回 null
    private List<String> readJsonList(Cursor cursor) {
        int count = cursor.getCount();
        // Returns null both for an empty cursor and for one that cannot move to its first row.
        if (count == 0 || !cursor.moveToFirst()) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Only the json column is read, even though the queries also fetch _id.
            list.add(cursor.getString(cursor.getColumnIndex(COLUMN_JSON)));
            cursor.moveToNext();
        }
        return list;
    }

}
