// Stand-in for the maker's sign-in screen (its server can't be had): says sign-in is not available in this build.
package com.alvenor.mlobjofftime.wxapi;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvenor.mlobjofftime.Activity.BaseActivity;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show(this, "登录", "本版本不提供登录功能。");
    }

    /** The stand-in screens' view: a title bar whose back finishes, and one line of text. */
    static void show(BaseActivity activity, String title, String message) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        TitleBarView titleBar = new TitleBarView(activity);
        titleBar.setTitle(title);
        activity.setBackTitleBar(titleBar);
        root.addView(titleBar);
        TextView text = new TextView(activity);
        text.setText(message);
        text.setTextSize(16);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, 120, 0, 0);
        root.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
    }
}
