// Stand-in for the maker's account server client (the server can't be had): it reports the stored account state, with no network.
package com.alvenor.mlobjofftime.wxapi;

import com.alvenor.mlobjofftime.AD.MyApp;
import com.alvenor.mlobjofftime.AD.OnBasicListener;

public class HttpUtilXYPro {
    private static HttpUtilXYPro instance;

    public static HttpUtilXYPro getInstance() {
        if (instance == null) {
            instance = new HttpUtilXYPro();
        }
        return instance;
    }

    /** A stored session marked expired ("sessionExpired") reports offline; otherwise the stored state stands. */
    public void findUserBean(OnBasicListener listener, OnOffLine offLine) {
        if (!YYPaySDK.getSessionID(MyApp.getContext()).isEmpty()
                && YYPaySDK.prefs(MyApp.getContext()).getBoolean("sessionExpired", false)) {
            offLine.result(true);
        } else {
            listener.result(true, "");
        }
    }

    public interface OnOffLine {
        void result(boolean offLine);
    }
}
