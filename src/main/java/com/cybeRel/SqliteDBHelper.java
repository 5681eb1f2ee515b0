/*
 * Opens a SQLite database through SQLiteOpenHelper and, when the database is first created, makes
 * one table whose name is the database name, with an autoincrement id and a data column of up to
 * 500 characters. Each constructor stores the name and version in static fields, and onCreate
 * reads the name from there for the table. onUpgrade does nothing, so a higher version number
 * leaves the existing table unchanged.
 */
package com.cybeRel;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SqliteDBHelper extends SQLiteOpenHelper {
    private static final String TAG = "123456";
    /**
     * Static, so the last helper built sets the table name
     * for every instance.
     */
    private static String DATABASE_NAME;
    private static int VERSION = 1;

    //任意指定数据库名和版本号
    public SqliteDBHelper(Context context, String name, int version) {
        super(context, name, (SQLiteDatabase.CursorFactory)null, version);
        DATABASE_NAME = name;
        VERSION = version;
    }

    /**
     * This constructor also sets DATABASE_NAME and VERSION.
     */
    public SqliteDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){
        super(context, name, factory, version);
        DATABASE_NAME = name;
        VERSION = version;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        Log.e(TAG, "onCreate: "+DATABASE_NAME);
        sqLiteDatabase.execSQL("create table "+DATABASE_NAME+"(id integer primary key autoincrement,data varchar(500))");//利用此方法创建表
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
