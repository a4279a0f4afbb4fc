package com.alvenor.mlobjofftime.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class LayoutDialogUtil {

    /** Creates, shows and returns a centred dialog without title holding layoutRes. */
    public static Dialog createCenterDialog(Context context, int layoutRes) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutRes);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        if (!(context instanceof Activity)) {
            // Shown from the application context (the alarm alert): an overlay window, which
            // needs the overlay permission.
            window.setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE);
        }
        dialog.show();
        return dialog;
    }

    /**
     * A confirm dialog. showCancel shows the cancelText button; cancelable and touchOutside say
     * whether back and a tap outside close it (without a result).
     */
    public static void showSureDialog(Context context, boolean showCancel, String title, String message,
                                      boolean cancelable, boolean touchOutside, String cancelText,
                                      String sureText, OnResultClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(sureText, click(listener, true));
        if (showCancel) {
            builder.setNegativeButton(cancelText, click(listener, false));
        }
        builder.show().setCanceledOnTouchOutside(cancelable && touchOutside);
    }

    /** A tip with both buttons; cancelable and touchOutside as in showSureDialog. */
    public static void showTip(Context context, String title, String message, boolean cancelable,
                               boolean touchOutside, String cancelText, String sureText,
                               OnResultClickListener listener) {
        showSureDialog(context, true, title, message, cancelable, touchOutside, cancelText, sureText, listener);
    }

    private static DialogInterface.OnClickListener click(final OnResultClickListener listener, final boolean flag) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.result(flag);
                }
            }
        };
    }

    public interface OnResultClickListener {
        /** true for the sure button, false for the cancel button. */
        void result(boolean flag);
    }
}
