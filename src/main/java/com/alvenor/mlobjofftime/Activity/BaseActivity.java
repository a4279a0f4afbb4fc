package com.alvenor.mlobjofftime.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alvenor.mlobjofftime.AD.MyApp;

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
}
