/*
 * Opens the oola.db SQLite database at version 1 and, when the database is first created, makes
 * the channel table with an autoincrement integer _id and a json text column.
 */
package com.ixtetia.oolagongyi.comm.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

@Deprecated
public class ChannelDbHelper extends SQLiteOpenHelper {

    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "oola.db";

    private static final String CREATE_TABLE_SQL = "create table if not exists " + ChannelDao.TABLE_NAME + "(" + ChannelDao.COLUMN_ID
            + " integer primary key autoincrement," + ChannelDao.COLUMN_JSON + " text)";

    public ChannelDbHelper(@Nullable Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS " + ChannelDao.TABLE_NAME;
        // On a version change the channel table is dropped with every row it holds.
        db.execSQL(SQL_DELETE_ENTRIES);
    }
}
