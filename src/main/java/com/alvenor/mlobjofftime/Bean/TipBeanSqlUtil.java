/*
 * Singleton that creates the helper for tip.db when initDbHelp runs. The table has id, tipID and
 * content columns.
 */
package com.alvenor.mlobjofftime.Bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The tip table (tip.db). The app only opens it; nothing reads or writes tips yet. */
public class TipBeanSqlUtil {
    private static final TipBeanSqlUtil sInstance = new TipBeanSqlUtil();
    private SQLiteOpenHelper mHelper;

    public static TipBeanSqlUtil getInstance() {
        return sInstance;
    }

    public void initDbHelp(Context context) {
        // SQLiteOpenHelper opens lazily, so the file and table are created only when a database is
        // first requested from this helper.
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), "tip.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE tip (id INTEGER PRIMARY KEY AUTOINCREMENT, tipID TEXT, content TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }
}
