/*
 * Builds a text dialog with one field each time it is called. Callers pass the input type, title,
 * hint and prefilled text, and receive the entered text through EditMethod when the user presses
 * 确定.
 */
package com.alvenor.mlobjofftime.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

public class EditDialogUtil {
    private static final EditDialogUtil sInstance = new EditDialogUtil();

    public static EditDialogUtil getInstance() {
        return sInstance;
    }

    /** A dialog with one text field; the sure button hands its text to method. */
    public void edit(Context context, int inputType, String title, String hint, String value, final EditMethod method) {
        // A new EditText on every call, so the dialogs share no state.
        final EditText editText = new EditText(context);
        editText.setInputType(inputType);
        editText.setHint(hint);
        editText.setText(value);
        new AlertDialog.Builder(context).setTitle(title).setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is passed as typed, untrimmed and possibly empty, so callers
                        // must check it. 取消 has no listener and only closes the dialog.
                        method.edit(editText.getText().toString());
                    }
                }).show();
    }

    public interface EditMethod {
        void edit(String value);
    }
}
