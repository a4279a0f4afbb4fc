// Stand-in for the maker's YYSDK (not served by any registry): signature check, popup/list menus, date/time pickers and share pages on Android's own dialogs.
package com.youyi.yyviewsdklibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.PopupMenu;
import android.widget.TimePicker;

import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnDateBack;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnTimeBack;

import java.util.Calendar;

/**
 * Holds one shared instance and an application Context that init must set first, since isRightSign
 * returns false without it. Menus and date and time pickers use Android's own PopupMenu,
 * AlertDialog and picker dialogs, and give back 1-based months and zero seconds. The share calls
 * open fixed local URLs in a viewer activity and print any failure instead of throwing. The icons,
 * b1, b2 and second arguments are ignored.
 */
public class YYSDK {
    // The maker's share pages can't be had: they are looked for on this machine.
    private static final String SHARE_LIST_URL = "http://localhost/shareList.html";
    private static final String SHARE_SDK_URL = "http://localhost/shareSDK.html";

    private static final YYSDK sInstance = new YYSDK();
    private static Context sContext;

    public static YYSDK getInstance() {
        return sInstance;
    }

    public static Context getContext() {
        return sContext;
    }

    public void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /** True only when the installed package is signed with the certificate known for signEnum. */
    @SuppressWarnings("deprecation")
    public boolean isRightSign(SignEnum signEnum) {
        if (sContext == null || signEnum.mCert == null) {
            return false;
        }
        try {
            for (Signature signature : sContext.getPackageManager()
                    .getPackageInfo(sContext.getPackageName(), PackageManager.GET_SIGNATURES).signatures) {
                if (signature.toCharsString().equalsIgnoreCase(signEnum.mCert)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void showPopup(Activity activity, final String[] items, Object icons, View anchor, final OnSelectListener listener) {
        PopupMenu popupMenu = new PopupMenu(activity, anchor);
        for (int i = 0; i < items.length; i++) {
            popupMenu.getMenu().add(0, i, i, items[i]);
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                listener.onSelect(item.getItemId(), items[item.getItemId()]);
                return true;
            }
        });
        popupMenu.show();
    }

    public void showBottomListMenu(Activity activity, String title, final String[] items, final OnSelectListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onSelect(which, items[which]);
                    }
                })
                .show();
    }

    /** Starts at the given date (month 1-12), or today when year is 0. */
    public void choseDate(Activity activity, boolean b1, boolean b2, int year, int month, int day, final OnDateBack onDateBack) {
        Calendar calendar = Calendar.getInstance();
        if (year == 0) {
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                onDateBack.result(y, m + 1, d);
            }
        }, year, month - 1, day).show();
    }

    /** Starts at the given time, or now when hour and minute are 0. */
    public void choseTime(Activity activity, String title, boolean b1, boolean b2, int hour, int minute, int second, final OnTimeBack onTimeBack) {
        if (hour == 0 && minute == 0) {
            Calendar calendar = Calendar.getInstance();
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
        }
        TimePickerDialog dialog = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int h, int m) {
                onTimeBack.result(h, m, 0);
            }
        }, hour, minute, true);
        dialog.setTitle(title);
        dialog.show();
    }

    public void jumpShareList(Activity activity) {
        openUrl(activity, SHARE_LIST_URL);
    }

    public void jumpShareSDK(Activity activity) {
        openUrl(activity, SHARE_SDK_URL);
    }

    private void openUrl(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
