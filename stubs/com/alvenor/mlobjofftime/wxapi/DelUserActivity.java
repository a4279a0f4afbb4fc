// Stand-in for the maker's account deletion screen (its server can't be had): says account deletion is not available in this build.
package com.alvenor.mlobjofftime.wxapi;

import android.os.Bundle;

import com.alvenor.mlobjofftime.Activity.BaseActivity;

public class DelUserActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginActivity.show(this, "注销账号", "本版本不提供注销账号功能。");
    }
}
