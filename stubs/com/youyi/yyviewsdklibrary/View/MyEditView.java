// Stand-in for the maker's MyEditView (not served by any registry): an EditText with android:hint and android:inputType.
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

public class MyEditView extends LinearLayout {
    private final EditText mEditText;

    public MyEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEditText = new EditText(context);
        mEditText.setHint(TitleBarView.attrText(context, attrs, "hint"));
        mEditText.setInputType(attrs == null ? InputType.TYPE_CLASS_TEXT
                : attrs.getAttributeIntValue(TitleBarView.NS, "inputType", InputType.TYPE_CLASS_TEXT));
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    public void setText(String text) {
        mEditText.setText(text);
    }
}
