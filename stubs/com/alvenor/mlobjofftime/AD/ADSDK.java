// Stand-in for the maker's ad service (no ad network here): no ad is ever shown.
package com.alvenor.mlobjofftime.AD;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ADSDK {
    /** false: the normal mode, with the account entries. */
    public static boolean mIsGDT = false;
    /** Base address of the agreement pages: the manifest's AGREEMENT_HOST meta-data. */
    public static String HOST = "http://localhost:8080";
    public static String nowCheckVersion = "1.0";

    private static ADSDK instance;

    public static ADSDK getInstance() {
        if (instance == null) {
            instance = new ADSDK();
        }
        return instance;
    }

    public void init(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String host = info.metaData == null ? null : info.metaData.getString("AGREEMENT_HOST");
            if (host != null && !host.isEmpty()) {
                HOST = host;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** No ad network: reports at once that no ad was shown, so the caller goes on. */
    public void showAD(Context context, boolean flag, OnADFinishListener listener) {
        if (listener != null) {
            listener.result(false);
        }
    }

    public interface OnADFinishListener {
        void result(boolean success);
    }
}
