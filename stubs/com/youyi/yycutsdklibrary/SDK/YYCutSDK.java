// Stand-in for the maker's YYCutSDK (not served by any registry): no crop screen, the picture is cut to its centred square or to a centred strip at most a third of its width high.
package com.youyi.yycutsdklibrary.SDK;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class YYCutSDK {
    private YYCutSDK() {
    }

    public static YYCutSDK getInstance(Activity activity) {
        return new YYCutSDK();
    }

    public void cut(String path, boolean b, CutShape shape, OnYYCutListener listener) {
        Bitmap src = BitmapFactory.decodeFile(path);
        if (src == null) {
            listener.result(false, "图片读取失败", null);
            return;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap out;
        if (shape == CutShape.Squar) {
            int size = Math.min(w, h);
            out = Bitmap.createBitmap(src, (w - size) / 2, (h - size) / 2, size, size);
        } else {
            int height = Math.min(h, Math.max(1, w / 3));
            out = Bitmap.createBitmap(src, 0, (h - height) / 2, w, height);
        }
        listener.result(true, "", out);
    }

    public enum CutShape {
        Squar, Rect
    }

    public interface OnYYCutListener {
        void result(boolean success, String error, Bitmap bitmap);
    }
}
