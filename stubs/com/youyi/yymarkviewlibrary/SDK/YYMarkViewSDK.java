// Stand-in for the maker's picture marking editor (not served by any registry): no editor here; it reports "not edited" with the picture unchanged. Its only caller ignores the result.
package com.youyi.yymarkviewlibrary.SDK;

import android.app.Activity;
import android.graphics.Bitmap;

public class YYMarkViewSDK {
    private static final YYMarkViewSDK sInstance = new YYMarkViewSDK();

    public static YYMarkViewSDK getInstance() {
        return sInstance;
    }

    public void startMarkByBitmap(Activity activity, Bitmap bitmap, OnMarkListener listener) {
        listener.result(false, bitmap);
    }

    public interface OnMarkListener {
        void result(boolean edited, Bitmap bitmap);
    }
}
