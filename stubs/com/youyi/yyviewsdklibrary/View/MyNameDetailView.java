// Stand-in for the maker's MyNameDetailView (not served by any registry): a settings row with name (android:text), detail (android:hint) and, with android:checkable="true", a switch.
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

public class MyNameDetailView extends LinearLayout {
    private final TextView mTvDetail;
    private Switch mSwitch;

    public MyNameDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = TitleBarView.dp(context, 16);
        setPadding(pad, pad * 3 / 4, pad, pad * 3 / 4);
        TextView tvName = new TextView(context);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvName.setTextColor(0xFF333333);
        tvName.setText(TitleBarView.attrText(context, attrs, "text"));
        addView(tvName, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mTvDetail = new TextView(context);
        mTvDetail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTvDetail.setTextColor(0xFF999999);
        mTvDetail.setText(TitleBarView.attrText(context, attrs, "hint"));
        addView(mTvDetail);
        if (attrs != null && attrs.getAttributeBooleanValue(TitleBarView.NS, "checkable", false)) {
            mSwitch = new Switch(context);
            addView(mSwitch);
        }
    }

    public void setDetail(String detail) {
        mTvDetail.setText(detail);
    }

    /** Sets the switch only; the listener is not called. */
    public void setChecked(boolean checked) {
        if (mSwitch != null) mSwitch.setChecked(checked);
    }

    public void setOnItemClickListener(final onItemClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v);
            }
        });
        if (mSwitch != null) {
            mSwitch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onChecked(mSwitch.isChecked());
                }
            });
        }
    }

    public interface onItemClickListener {
        void onItemClick(View view);

        void onChecked(boolean checked);
    }
}
