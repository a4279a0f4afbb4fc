// Stand-in for BoomMenu's BoomMenuButton (com.nightonke:boommenu, not served here): a round "+" button; a tap opens the added buttons as rows over a dimmed full-screen dialog.
package com.nightonke.boommenu;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nightonke.boommenu.BoomButtons.HamButton;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * This button shows a "+" on a blue oval, while BoomMenu draws small pieces laid out by the piece
 * place enum. A tap here opens plain rows in a dimmed dialog with no boom animation.
 */
public class BoomMenuButton extends TextView {
    private final List<HamButton.Builder> mBuilders = new ArrayList<>();
    private PiecePlaceEnum mPiecePlaceEnum = PiecePlaceEnum.HAM_1;
    private int mDimColor = 0x55000000;

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // app:bmb_piecePlaceEnum, e.g. "ham_2"
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if (attrs.getAttributeName(i).endsWith("bmb_piecePlaceEnum")) {
                mPiecePlaceEnum = PiecePlaceEnum.valueOf(attrs.getAttributeValue(i).toUpperCase());
            }
        }
        setText("+");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(0xFF2196F3);
        setBackground(bg);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boom();
            }
        });
    }

    public PiecePlaceEnum getPiecePlaceEnum() {
        return mPiecePlaceEnum;
    }

    public void addBuilder(HamButton.Builder builder) {
        mBuilders.add(builder);
    }

    public void setDimColor(int color) {
        mDimColor = color;
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void boom() {
        Context context = getContext();
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(mDimColor);
        root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        for (int i = 0; i < mBuilders.size(); i++) {
            final int index = i;
            final HamButton.Builder b = mBuilders.get(i);
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(16), dp(10), dp(16), dp(10));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(b.mNormalColor);
            bg.setCornerRadius(dp(6));
            row.setBackground(bg);
            if (b.mNormalImageRes != 0) {
                ImageView iv = new ImageView(context);
                iv.setImageResource(b.mNormalImageRes);
                row.addView(iv, new LinearLayout.LayoutParams(dp(40), dp(40)));
            }
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(dp(12), 0, 0, 0);
            texts.addView(text(context, b.mNormalText, b.mNormalTextColor, 16));
            texts.addView(text(context, b.mSubNormalText, b.mSubNormalTextColor, 12));
            row.addView(texts);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (b.mListener != null) {
                        b.mListener.onBoomButtonClick(index);
                    }
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(dp(32), dp(8), dp(32), dp(8));
            root.addView(row, lp);
        }
        dialog.setContentView(root);
        dialog.show();
    }

    private static TextView text(Context context, String text, int color, int sp) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return tv;
    }
}
