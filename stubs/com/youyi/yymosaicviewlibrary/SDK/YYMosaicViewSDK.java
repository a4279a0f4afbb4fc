// Stand-in for the maker's picture mosaic editor (not served by any registry): no editor here; it reports "not edited" with the picture unchanged. Its only caller ignores the result.
package com.youyi.yymosaicviewlibrary.SDK;

import android.app.Activity;
import android.graphics.Bitmap;

public class YYMosaicViewSDK {
    private static final YYMosaicViewSDK sInstance = new YYMosaicViewSDK();

    public static YYMosaicViewSDK getInstance() {
        return sInstance;
    }

    public void startMarkByBitmap(Activity activity, Bitmap bitmap, OnMarkListener listener) {
        listener.result(false, bitmap);
    }

    public interface OnMarkListener {
        void result(boolean edited, Bitmap bitmap);
    }
}
