// Stand-in for the maker's YYHttpSDK (not served by any registry): the maker's server can't be had, so init only keeps what it is given.
package com.youyi.yyhttplibrary.Core;

import android.content.Context;

public class YYHttpSDK {
    private static final YYHttpSDK sInstance = new YYHttpSDK();
    private Context mContext;
    private String mVersion;
    private String mUserID;

    public static YYHttpSDK getInstance() {
        return sInstance;
    }

    public void init(Context context, String version, String userID) {
        mContext = context.getApplicationContext();
        mVersion = version;
        mUserID = userID;
    }
}
