// Stand-in for the maker's TitleBarView (not served by any registry): back icon, title (android:text) and menu icon, built in code.
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds a horizontal bar in code: a 48dp back icon, a title filling the remaining width with
 * android:text from the layout, and a menu icon, on blue unless the layout sets a background. Each
 * click goes to the single listener from setOnItemClickListener and is dropped while it is null.
 */
public class TitleBarView extends LinearLayout {
    static final String NS = "http://schemas.android.com/apk/res/android";

    private final TextView mTvTitle;
    private final ImageView mIvMenu;
    private onItemClickListener mListener;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        if (getBackground() == null) {
            setBackgroundColor(0xFF2196F3);
        }
        int size = dp(context, 48);
        ImageView ivBack = icon(context, android.R.drawable.ic_menu_revert, "back", size);
        mTvTitle = new TextView(context);
        mTvTitle.setGravity(Gravity.CENTER);
        mTvTitle.setTextColor(Color.WHITE);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTvTitle.setSingleLine(true);
        mTvTitle.setText(attrText(context, attrs, "text"));
        mIvMenu = icon(context, android.R.drawable.ic_menu_more, "menu", size);
        addView(ivBack);
        addView(mTvTitle, new LayoutParams(0, size, 1));
        addView(mIvMenu);

        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onBackClick(v);
            }
        });
        mTvTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onTitleClick(v);
            }
        });
        mIvMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onMenuClick(v);
            }
        });
    }

    private static ImageView icon(Context context, int res, String description, int size) {
        ImageView iv = new ImageView(context);
        iv.setImageResource(res);
        iv.setContentDescription(description);
        int pad = size / 4;
        iv.setPadding(pad, pad, pad, pad);
        iv.setLayoutParams(new LayoutParams(size, size));
        return iv;
    }

    static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Reads a plain android: text attribute, literal or @string reference. */
    static String attrText(Context context, AttributeSet attrs, String name) {
        if (attrs == null) return null;
        int res = attrs.getAttributeResourceValue(NS, name, 0);
        return res != 0 ? context.getString(res) : attrs.getAttributeValue(NS, name);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void showIvMenu(boolean show) {
        mIvMenu.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    public interface onItemClickListener {
        void onTitleClick(View view);

        void onBackClick(View view);

        void onMenuClick(View view);
    }
}
