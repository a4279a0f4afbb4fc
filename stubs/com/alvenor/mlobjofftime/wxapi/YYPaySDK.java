// Stand-in for the maker's sign-in and billing SDK (its server can't be had): it reads the stored account state and answers unpaid.
package com.alvenor.mlobjofftime.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class YYPaySDK {
    static final String PREFS = "YYPaySDK";

    private static YYPaySDK instance;
    private Context mContext;

    public static YYPaySDK getInstance() {
        if (instance == null) {
            instance = new YYPaySDK();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getSessionID(Context context) {
        return prefs(context).getString("sessionID", "");
    }

    public static boolean getLoginByWx(Context context) {
        return prefs(context).getBoolean("loginByWx", false);
    }

    public static String getWxNickName(Context context) {
        return prefs(context).getString("wxNickName", "");
    }

    public static String getWxImg(Context context) {
        return prefs(context).getString("wxImg", "");
    }

    public static boolean getVip(Context context) {
        return prefs(context).getBoolean("vip", false);
    }

    public static String getOffTime(Context context) {
        return prefs(context).getString("offTime", "");
    }

    /** true (after opening LoginActivity) when nobody is signed in; false when signed in. */
    public boolean checkLogin(Activity activity) {
        if (TextUtils.isEmpty(getSessionID(activity))) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return true;
        }
        return false;
    }

    /** Clears the stored account state (these prefs hold nothing else). */
    public void loginOut() {
        prefs(mContext).edit().clear().apply();
    }

    /** Tells the user the message and offers the VIP page. */
    public static void checkVIP(final Context context, String message) {
        new AlertDialog.Builder(context)
                .setTitle("温馨提示")
                .setMessage(message)
                .setPositiveButton("开通会员", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(context, PayVIPActivity.class);
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
