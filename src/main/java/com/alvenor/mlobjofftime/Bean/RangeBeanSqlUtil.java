/*
 * Singleton wrapper around range.db. initDbHelp must run first, because add, delByID and searchAll
 * all use the helper it creates. Rows are written from RangeBean fields and read back in id order.
 */
package com.alvenor.mlobjofftime.Bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** The categories, one row each in range.db, listed in stored order (by id). */
public class RangeBeanSqlUtil {
    private static final String TABLE = "range_bean";
    private static final RangeBeanSqlUtil sInstance = new RangeBeanSqlUtil();
    private SQLiteOpenHelper mHelper;

    public static RangeBeanSqlUtil getInstance() {
        return sInstance;
    }

    public void initDbHelp(Context context) {
        // The application context keeps the helper from holding a reference to a screen. At
        // version 1, onCreate builds the table the first time the database opens.
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), "range.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE
                        + " (id INTEGER PRIMARY KEY AUTOINCREMENT, rangeName TEXT, sortNum INTEGER, rangeID TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void add(RangeBean bean) {
        ContentValues v = new ContentValues();
        v.put("rangeName", bean.getRangeName());
        v.put("sortNum", bean.getSortNum());
        v.put("rangeID", bean.getRangeID());
        // The bean's id is ignored here, and the new row id that insert returns is discarded.
        mHelper.getWritableDatabase().insert(TABLE, null, v);
    }

    public void delByID(String rangeID) {
        mHelper.getWritableDatabase().delete(TABLE, "rangeID=?", new String[]{rangeID});
    }

    public List<RangeBean> searchAll() {
        List<RangeBean> list = new ArrayList<>();
        // An empty table gives an empty list.
        Cursor c = mHelper.getReadableDatabase().query(TABLE, null, null, null, null, null, "id");
        try {
            while (c.moveToNext()) {
                // Columns are read by position, following the CREATE TABLE order: id, rangeName,
                // sortNum, rangeID.
                list.add(new RangeBean(c.getLong(0), c.getString(1), c.getInt(2), c.getString(3)));
            }
        } finally {
            c.close();
        }
        return list;
    }
}
