// Stand-in for the maker's YYFloatView (not served by any registry): an overlay window (WindowManager) wrapping the given view; drags per FloatType, taps report onClick.
package com.example.yyfloatviewlibrary;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class YYFloatView extends FrameLayout {
    private final WindowManager mWindowManager;
    private final WindowManager.LayoutParams mParams;
    private final Builder mBuilder;
    private final int mSlop;
    private float mDownX, mDownY;
    private int mStartX, mStartY;
    private boolean mMoved;

    private YYFloatView(final Builder builder) {
        super(builder.mContext);
        mBuilder = builder;
        mSlop = ViewConfiguration.get(builder.mContext).getScaledTouchSlop();
        mWindowManager = (WindowManager) builder.mContext.getSystemService(Context.WINDOW_SERVICE);
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        mParams = new WindowManager.LayoutParams(builder.mWidth, builder.mHeight, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        mParams.gravity = Gravity.TOP | Gravity.START;
        mParams.x = builder.mStartX;
        mParams.y = builder.mStartY;
        addView(builder.mView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.mClickListener != null) {
                    builder.mClickListener.onClick(builder.mTag, builder.mView);
                }
            }
        });
    }

    void remove() {
        try {
            mWindowManager.removeView(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void updateSize(int width, int height) {
        mParams.width = width;
        mParams.height = height;
        mWindowManager.updateViewLayout(this, mParams);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag takes the gesture from the children; a tap stays theirs.
                return mBuilder.mType != FloatType.Stop && farEnough(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mBuilder.mType != FloatType.Stop && (mMoved || farEnough(ev))) {
                    mMoved = true;
                    mParams.x = mStartX + (int) (ev.getRawX() - mDownX);
                    mParams.y = mStartY + (int) (ev.getRawY() - mDownY);
                    mWindowManager.updateViewLayout(this, mParams);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    performClick();
                    break;
                }
                if (mBuilder.mType == FloatType.Slid) {
                    int screenWidth = getResources().getDisplayMetrics().widthPixels;
                    mParams.x = mParams.x + getWidth() / 2 < screenWidth / 2 ? 0 : screenWidth - getWidth();
                    mWindowManager.updateViewLayout(this, mParams);
                }
                if (mBuilder.mMoveListener != null) {
                    mBuilder.mMoveListener.onMove(mParams.x, mParams.y);
                }
                break;
        }
        return true;
    }

    private void down(MotionEvent ev) {
        mDownX = ev.getRawX();
        mDownY = ev.getRawY();
        mStartX = mParams.x;
        mStartY = mParams.y;
        mMoved = false;
    }

    private boolean farEnough(MotionEvent ev) {
        return Math.abs(ev.getRawX() - mDownX) > mSlop || Math.abs(ev.getRawY() - mDownY) > mSlop;
    }

    public enum FloatType {
        Move, Stop, Slid
    }

    public interface OnMoveListener {
        void onMove(int x, int y);
    }

    public interface OnViewClickListener {
        void onClick(String tag, View view);
    }

    public static class Builder {
        private final Context mContext;
        private String mTag;
        private int mStartX, mStartY, mWidth, mHeight;
        private FloatType mType = FloatType.Move;
        private View mView;
        private long mShowDuration = -1;
        private OnMoveListener mMoveListener;
        private OnViewClickListener mClickListener;

        Builder(Context context) {
            mContext = context;
        }

        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        public Builder setStartX(int x) {
            mStartX = x;
            return this;
        }

        public Builder setStartY(int y) {
            mStartY = y;
            return this;
        }

        public Builder setWidth(int width) {
            mWidth = width;
            return this;
        }

        public Builder setHeight(int height) {
            mHeight = height;
            return this;
        }

        public Builder setFloatType(FloatType type) {
            mType = type;
            return this;
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        /** -1 keeps the view until destroyed; otherwise it is removed after that many ms. */
        public Builder setShowDuration(long ms) {
            mShowDuration = ms;
            return this;
        }

        public Builder setOnMoveListener(OnMoveListener listener) {
            mMoveListener = listener;
            return this;
        }

        public Builder setOnViewClickListener(OnViewClickListener listener) {
            mClickListener = listener;
            return this;
        }

        public YYFloatView build() {
            final YYFloatViewSDK sdk = YYFloatViewSDK.getInstance();
            sdk.destroy(mTag);
            final YYFloatView floatView = new YYFloatView(this);
            floatView.mWindowManager.addView(floatView, floatView.mParams);
            sdk.mViews.put(mTag, floatView);
            if (mShowDuration > 0) {
                floatView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (sdk.mViews.get(mTag) == floatView) {
                            sdk.destroy(mTag);
                        }
                    }
                }, mShowDuration);
            }
            return floatView;
        }
    }
}
