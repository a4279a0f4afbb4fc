package com.alvenor.mlobjofftime.wxapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.alvenor.mlobjofftime.AD.MyApp;

import java.util.UUID;

public class PhoneUtil {

    /**
     * The user id. Android no longer lets apps read the IMEI, so this is a UUID made on the first
     * call and kept for this install.
     */
    public static String getIMEI(Context context) {
        SharedPreferences sp = context.getSharedPreferences("phone", Context.MODE_PRIVATE);
        String id = sp.getString("userID", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("userID", id).apply();
        }
        return id;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The app's versionName, "" when unknown. */
    public static String getAPPVersionName() {
        try {
            Context context = MyApp.getContext();
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
