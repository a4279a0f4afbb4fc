package com.alvenor.mlobjofftime.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.alvenor.mlobjofftime.AD.MyApp;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

/**
 * Every screen extends this. The first screen created runs MyApp's init and initAD once (they are
 * called nowhere else), so the databases are open before any screen uses them.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!MyApp.mHasInit) {
            MyApp.getInstance().init();
            MyApp.getInstance().initAD();
        }
        MyApp.getInstance().addActivity(this);
    }

    /** A title bar with no menu icon, whose back icon closes this screen. */
    public void setBackTitleBar(TitleBarView titleBar) {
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
    }
}
