/*
 * Singleton wrapper for remind.db. initDbHelp must run before any read or write, because every
 * method uses the helper it creates. All reads go through search, which builds RemindBeans column
 * by column in id order, and the public finders differ only in their WHERE clause. add updates the
 * row with the bean's remindID or inserts a new one, and it is synchronized so that two concurrent
 * add calls cannot both miss the update and both insert.
 */
package com.alvenor.mlobjofftime.Bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** The reminders, one row each in remind.db. Lists come back in stored order (by id). */
public class RemindBeanSqlUtil {
    private static final String TABLE = "remind";
    private static final RemindBeanSqlUtil sInstance = new RemindBeanSqlUtil();
    private SQLiteOpenHelper mHelper;

    public static RemindBeanSqlUtil getInstance() {
        return sInstance;
    }

    public void initDbHelp(Context context) {
        // The application context lets the helper outlive any one screen.
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), "remind.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, remindID TEXT,"
                        + " remindName TEXT, detail TEXT, dateStart TEXT, dateEnd TEXT, timeStart INTEGER,"
                        + " timeEnd INTEGER, img TEXT, sort INTEGER, isNotic INTEGER, isFloat INTEGER,"
                        + " beforeType TEXT, beforeTypeValue INTEGER, remindTime TEXT, remindTimeValue TEXT,"
                        + " remindTip TEXT, hasRemind INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** Updates the row with the bean's remindID, or inserts a new row and sets the bean's id. */
    public synchronized void add(RemindBean bean) {
        ContentValues v = new ContentValues();
        v.put("remindID", bean.getRemindID());
        v.put("remindName", bean.getRemindName());
        v.put("detail", bean.getDetail());
        v.put("dateStart", bean.getDateStart());
        v.put("dateEnd", bean.getDateEnd());
        v.put("timeStart", bean.getTimeStart());
        v.put("timeEnd", bean.getTimeEnd());
        v.put("img", bean.getImg());
        v.put("sort", bean.getSort());
        // Boolean values are stored by SQLite as 1 or 0, which is what num(...) == 1 and the
        // "1"/"0" filters below depend on.
        v.put("isNotic", bean.getIsNotic());
        v.put("isFloat", bean.getIsFloat());
        v.put("beforeType", bean.getBeforeType());
        v.put("beforeTypeValue", bean.getBeforeTypeValue());
        v.put("remindTime", bean.getRemindTime());
        v.put("remindTimeValue", bean.getRemindTimeValue());
        v.put("remindTip", bean.getRemindTip());
        v.put("hasRemind", bean.getHasRemind());
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // update returns the number of rows it changed. A result of 0 means no row has this
        // remindID, so the bean is inserted and takes the new row id.
        if (db.update(TABLE, v, "remindID=?", new String[]{bean.getRemindID()}) == 0) {
            bean.setId(db.insert(TABLE, null, v));
        }
    }

    /**
     * An unknown remindID deletes nothing.
     */
    public void delByID(String remindID) {
        mHelper.getWritableDatabase().delete(TABLE, "remindID=?", new String[]{remindID});
    }

    public List<RemindBean> searchAll() {
        return search(null);
    }

    /** null when no row has this remindID. */
    public RemindBean searchByID(String remindID) {
        if (remindID == null) {
            return null; // no row has a null remindID; SQLite can't bind a null argument
        }
        List<RemindBean> list = search("remindID=?", remindID);
        // If several rows share a remindID, the one with the lowest id is returned.
        return list.isEmpty() ? null : list.get(0);
    }

    /** The reminders of one category (stored in detail). */
    public List<RemindBean> searchAllByRageName(String rangeName) {
        // Exact text match on detail, e.g. 食品 returns only rows whose detail is exactly 食品.
        return search("detail=?", rangeName);
    }

    public List<RemindBean> searchAllNoticList(boolean isNotic) {
        // The flag is bound as the text "1" or "0". Because the column has INTEGER affinity,
        // SQLite compares the value numerically.
        return search("isNotic=?", isNotic ? "1" : "0");
    }

    public List<RemindBean> searchAllFloatList(boolean isFloat) {
        return search("isFloat=?", isFloat ? "1" : "0");
    }

    /** What the alarm timer still watches: not yet reminded and not set to 'no reminder'. */
    public List<RemindBean> searchAllAlarmList() {
        // The IS NULL test is needed because NULL<>'dayno' gives NULL rather than true, which
        // would drop reminders that have no beforeType.
        return search("hasRemind=0 AND (beforeType IS NULL OR beforeType<>?)", "dayno");
    }

    private List<RemindBean> search(String where, String... args) {
        List<RemindBean> list = new ArrayList<>();
        // searchAll passes a null where with an empty args array, which returns every row. Every
        // result is ordered by id.
        Cursor c = mHelper.getReadableDatabase().query(TABLE, null, where, args, null, null, "id");
        try {
            while (c.moveToNext()) {
                // Columns are looked up by name, so this does not depend on column order.
                // getColumnIndexOrThrow throws if a column is missing.
                list.add(new RemindBean(c.getLong(c.getColumnIndexOrThrow("id")), str(c, "remindID"),
                        str(c, "remindName"), str(c, "detail"), str(c, "dateStart"), str(c, "dateEnd"),
                        c.getLong(c.getColumnIndexOrThrow("timeStart")), c.getLong(c.getColumnIndexOrThrow("timeEnd")),
                        str(c, "img"), num(c, "sort"), num(c, "isNotic") == 1, num(c, "isFloat") == 1,
                        str(c, "beforeType"), num(c, "beforeTypeValue"), str(c, "remindTime"),
                        str(c, "remindTimeValue"), str(c, "remindTip"), num(c, "hasRemind") == 1));
            }
        } finally {
            // The finally block closes the cursor even when a column lookup throws.
            c.close();
        }
        return list;
    }

    private static String str(Cursor c, String column) {
        // A NULL column comes back as null.
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    private static int num(Cursor c, String column) {
        // Flags compare this value with 1, so any other stored value reads as false.
        return c.getInt(c.getColumnIndexOrThrow(column));
    }
}
