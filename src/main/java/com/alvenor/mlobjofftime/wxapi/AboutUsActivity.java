/*
 * Builds the about screen from its layout, hooks the title bar to the base activity's back
 * handling, and writes a version line made from the installed package's versionName.
 */
package com.alvenor.mlobjofftime.wxapi;

import android.os.Bundle;
import android.widget.TextView;

import com.alvenor.mlobjofftime.Activity.BaseActivity;
import com.alvenor.mlobjofftime.R;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

/**
 * The app's icon, name and version.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold id_title_bar and id_version, because both lookups are cast and used
        // without a null check.
        setContentView(R.layout.activity_about_us);
        TitleBarView titleBar = findViewById(R.id.id_title_bar);
        setBackTitleBar(titleBar);
        ((TextView) findViewById(R.id.id_version)).setText("版本号：V" + PhoneUtil.getAPPVersionName());
    }
}
