// Stand-in for the maker's yyfloatviewlibrary (not served by any registry): keeps the overlay windows built by YYFloatView.Builder under their tags.
package com.example.yyfloatviewlibrary;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class YYFloatViewSDK {
    private static final YYFloatViewSDK sInstance = new YYFloatViewSDK();
    final Map<String, YYFloatView> mViews = new HashMap<>();

    public static YYFloatViewSDK getInstance() {
        return sInstance;
    }

    public YYFloatView.Builder getBulider(Context context) {
        return new YYFloatView.Builder(context);
    }

    public void show(String tag) {
        YYFloatView view = mViews.get(tag);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void destroy(String tag) {
        YYFloatView view = mViews.remove(tag);
        if (view != null) {
            view.remove();
        }
    }

    public void updateSizeAndshow(String tag, int width, int height) {
        YYFloatView view = mViews.get(tag);
        if (view != null) {
            view.updateSize(width, height);
            view.setVisibility(View.VISIBLE);
        }
    }
}
