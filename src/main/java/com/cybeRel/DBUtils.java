package com.cybeRel;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zenvevan.xiaoming.lgApplication;
import com.briletra.GpsDataBean;

import java.util.ArrayList;

//相关数据库操作
public class DBUtils {
    private static final String TAG = "DBUtils";
    /**
     * Column name used by every insert, query, delete and match below; updata and find spell the
     * same name as a literal "data".
     */
    public static String DATA="data";
    private final SqliteDBHelper dbHelper;
    private String TableName = "XMRC_db";
    /**
     * Single shared instance, created on the first newInstances call.
     */
    private static DBUtils manager;
    private DBUtils(String UUID) {
        // The file name is the UUID followed by the table name, so "abc" gives "abcXMRC_db". The
        // helper names its table after the file, so the queries below use that name too.
        TableName = UUID+TableName;
        dbHelper = new SqliteDBHelper(lgApplication.context, TableName, 1);
        if (dbHelper != null) {
            dbHelper.getWritableDatabase();
        }
    }

    /**
     * Only the first call builds the helper. Later calls return that same instance whatever UUID
     * they pass, so the first caller fixes the file name.
     */
    public static DBUtils newInstances(String UUID) {
        if (manager==null){
            manager = new DBUtils( UUID);
        }
        return manager;
    }

    public SqliteDBHelper getDataBase(){
        return dbHelper;
    }

    public void insert(GpsDataBean Data) {
        Log.e(TAG, "insert: " );
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DATA,Data.getData());
        db.insert(TableName, null, values);
        db.close();
        dbHelper.close();
    }

    public ArrayList<GpsDataBean> queryAll(){
        SQLiteDatabase mSqLiteDatabase = dbHelper.getReadableDatabase();
        // No selection is given, so every row is read. The list keeps the cursor's order and is
        // empty when the table is.
        Cursor query = mSqLiteDatabase.query(TableName, null, null, null, null, null, null, null);
        ArrayList<GpsDataBean> list = new ArrayList<>();
        while (query.moveToNext()) {
            Log.e(TAG, "query:  " +query.getString(query.getColumnIndex(DATA))+"" );
            GpsDataBean bean = new GpsDataBean();
            // Each bean holds only the data column's string.
            bean.setData(query.getString(query.getColumnIndex(DATA)));
            list.add(bean);
        }
        query.close();
        mSqLiteDatabase.close();
        return list;
    }

    public void delete(String data) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Removes every row whose data equals the argument exactly, so duplicate rows are deleted
        // together.
        db.delete(TableName, DATA + "=?", new String[]{data});
        db.close();
        dbHelper.close();
    }

    /**
     * Rewrites every row whose data equals the first argument to the bean's value. When the bean's
     * value is null, values stays empty and no update runs.
     */
    public void updata(String data, GpsDataBean bean) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        if (bean.getData() != null) {
            values.put(DATA, bean.getData() );
        }
        if (values.size() > 0) {
            db.update(TableName, values, "data=?", new String[]{data});
        }
    }

    public boolean find(String data) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(TableName, null, "data=?", new String[]{data}, null, null, null);
        // moveToNext is true only when at least one row matches, so the result says whether any
        // row's data equals the argument.
        boolean found = cursor.moveToNext();
        cursor.close();
        db.close();
        return found;
    }


}
