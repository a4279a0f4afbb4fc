// Stand-in for BoomMenu's HamButton (com.nightonke:boommenu, not served here): the builder holds what one wide menu row shows.
package com.nightonke.boommenu.BoomButtons;

import android.graphics.Color;

public class HamButton {
    public static class Builder {
        public OnBMClickListener mListener;
        public int mNormalColor = Color.WHITE;
        public int mNormalTextColor = Color.BLACK;
        public int mSubNormalTextColor = Color.GRAY;
        public int mNormalImageRes;
        public String mNormalText;
        public String mSubNormalText;

        public Builder listener(OnBMClickListener listener) {
            mListener = listener;
            return this;
        }

        public Builder normalColor(int color) {
            mNormalColor = color;
            return this;
        }

        public Builder normalTextColor(int color) {
            mNormalTextColor = color;
            return this;
        }

        public Builder subNormalTextColor(int color) {
            mSubNormalTextColor = color;
            return this;
        }

        public Builder normalImageRes(int res) {
            mNormalImageRes = res;
            return this;
        }

        public Builder normalText(String text) {
            mNormalText = text;
            return this;
        }

        public Builder subNormalText(String text) {
            mSubNormalText = text;
            return this;
        }
    }
}
