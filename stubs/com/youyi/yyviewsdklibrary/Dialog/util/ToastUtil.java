// Stand-in for the maker's YYSDK toasts (not served by any registry): plain Toasts on the context given to YYSDK.init.
package com.youyi.yyviewsdklibrary.Dialog.util;

import android.widget.Toast;

import com.youyi.yyviewsdklibrary.YYSDK;

public class ToastUtil {
    public static void success(String text) {
        show(text);
    }

    public static void warning(String text) {
        show(text);
    }

    public static void info(String text) {
        show(text);
    }

    public static void err(String text) {
        show(text);
    }

    private static void show(String text) {
        if (YYSDK.getContext() != null) {
            Toast.makeText(YYSDK.getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
