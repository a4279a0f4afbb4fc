// Stand-in for the maker's YYConerTextView (not served by any registry): a small corner label, a TextView on a rounded coloured background unless the layout gives one.
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class YYConerTextView extends TextView {
    public YYConerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xFFFF9800);
            bg.setCornerRadius(TitleBarView.dp(context, 4));
            setBackground(bg);
            setTextColor(Color.WHITE);
            int pad = TitleBarView.dp(context, 4);
            setPadding(pad, pad / 2, pad, pad / 2);
        }
    }
}
