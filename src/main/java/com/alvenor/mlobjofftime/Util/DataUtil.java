package com.alvenor.mlobjofftime.Util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/** The app's settings, kept in SharedPreferences. */
public class DataUtil {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    private static int getInt(Context context, String key, int def) {
        return sp(context).getInt(key, def);
    }

    private static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    /** true until setFirst(false): the first run. */
    public static boolean getFirst(Context context) {
        return sp(context).getBoolean("first", true);
    }

    public static void setFirst(Context context, boolean value) {
        sp(context).edit().putBoolean("first", value).apply();
    }

    /** Float view position; xy is "X" or "Y". */
    public static int getlocation(Context context, String xy) {
        return getInt(context, "location" + xy, 0);
    }

    public static void setlocation(Context context, int value, String xy) {
        putInt(context, "location" + xy, value);
    }

    /** Float view width in percent of the screen width. */
    public static int getSize(Context context) {
        return getInt(context, "size", 100);
    }

    public static void setSize(Context context, int value) {
        putInt(context, "size", value);
    }

    /** Float view alpha in percent. */
    public static int getAlpha(Context context) {
        return getInt(context, "alpha", 100);
    }

    public static void setAlpha(Context context, int value) {
        putInt(context, "alpha", value);
    }

    /** Float view type: 0 move, 1 stop, 2 slide. */
    public static int getBallType(Context context) {
        return getInt(context, "ballType", 0);
    }

    public static void setBallType(Context context, int value) {
        putInt(context, "ballType", value);
    }

    /** The list sort order chosen in MainActivity's sort popup. */
    public static int getObjSortNum(Context context) {
        return getInt(context, "objSortNum", 0);
    }

    public static void setObjSortNum(Context context, int value) {
        putInt(context, "objSortNum", value);
    }

    /** true until the user picks 不再提示 in the notification tip. */
    public static boolean getFirstNoticTip(Context context) {
        return sp(context).getBoolean("firstNoticTip", true);
    }

    public static void setFirstNoticTip(Context context, boolean value) {
        sp(context).edit().putBoolean("firstNoticTip", value).apply();
    }

    /** Collapses the notification shade. */
    public static void closeNotification(Context context) {
        try {
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
