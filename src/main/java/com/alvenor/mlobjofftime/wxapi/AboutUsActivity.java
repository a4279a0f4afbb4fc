package com.alvenor.mlobjofftime.wxapi;

import android.os.Bundle;
import android.view.View;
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
        setContentView(R.layout.activity_about_us);
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        titleBar.showIvMenu(false);
        titleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onTitleClick(View view) {
            }

            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onMenuClick(View view) {
            }
        });
        ((TextView) findViewById(R.id.id_version)).setText("版本号：V" + PhoneUtil.getAPPVersionName());
    }
}
