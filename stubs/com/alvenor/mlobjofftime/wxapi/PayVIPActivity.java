// Stand-in for the maker's VIP payment screen (billing can't be had): says payment is not available in this build.
package com.alvenor.mlobjofftime.wxapi;

import android.os.Bundle;

import com.alvenor.mlobjofftime.Activity.BaseActivity;

public class PayVIPActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginActivity.show(this, "开通会员", "本版本不提供支付功能。");
    }
}
