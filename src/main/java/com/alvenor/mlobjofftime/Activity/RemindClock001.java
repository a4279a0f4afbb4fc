/*
 * Shows a full-screen countdown to one reminder's end time. onCreate hides the title, status and
 * navigation bars, loads the reminder named by the "remindID" extra, applies a digital font and a
 * size taken from the screen height, and registers on EventBus. showTime recomputes days, hours,
 * minutes and seconds on every UpdateTimeBean event and on each resume. Two taps within two
 * seconds close the screen.
 */
package com.alvenor.mlobjofftime.Activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alvenor.mlobjofftime.AD.MyApp;
import com.alvenor.mlobjofftime.Bean.RemindBean;
import com.alvenor.mlobjofftime.Bean.RemindBeanSqlUtil;
import com.alvenor.mlobjofftime.Bean.UpdateTimeBean;
import com.alvenor.mlobjofftime.R;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RemindClock001 extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ClockMainActivity";
    TextView mRemindLessDay;
    TextView mRemindLessHour;
    TextView mRemindLessMin;
    TextView mRemindLessSecond;
    TextView mRemindTime;
    TextView mRemindName;
    PercentRelativeLayout mRelMain;

    private void initView() {
        mRemindLessDay = findViewById(R.id.remind_less_day);
        mRemindLessHour = findViewById(R.id.remind_less_hour);
        mRemindLessMin = findViewById(R.id.remind_less_min);
        mRemindLessSecond = findViewById(R.id.remind_less_second);
        mRemindTime = findViewById(R.id.remind_time);
        mRemindName = findViewById(R.id.remind_name);
        mRelMain = findViewById(R.id.rel_main);
        mRelMain.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, so this call comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.rm_activity_clock_full);

        // Hides the navigation bar as well as the status bar, so the countdown fills the whole
        // screen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        initView();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The digital font from assets is applied only to the four countdown fields.
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/ds_digi.ttf");
        mRemindLessDay.setTypeface(type);
        mRemindLessHour.setTypeface(type);
        mRemindLessMin.setTypeface(type);
        mRemindLessSecond.setTypeface(type);

        String remindID = getIntent().getStringExtra("remindID");
        mRemindBean = RemindBeanSqlUtil.getInstance().searchByID(remindID);

        // With no reminder ID passed in, or none stored under it, there is nothing to count down
        // to, so the screen closes.
        if (mRemindBean != null) {
            showTime();
        } else {
            finish();
        }

        mRelMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkDouble();
            }
        });

        // Sizes the digits in pixels at 30% of half of MyApp.mHeight, using integer math. For
        // example a height of 1920 gives 960 and then 288 px.
        int height = MyApp.mHeight/2;
        int textSize = height * 30 / 100;
        mRemindLessDay.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        mRemindLessHour.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        mRemindLessMin.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        mRemindLessSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);

    }

    /**
     * Each UpdateTimeBean event redraws the countdown from the current clock.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateTimeBean event) {
        showTime();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes on return so the figures are not stale after the screen was in the
        // background.
        showTime();
    }

    private RemindBean mRemindBean;

    private void showTime() {
        //计算目标时间和当前时间差
        mRemindTime.setText("距离" + mRemindBean.getDateEnd() + "仅剩：");
        mRemindName.setText(mRemindBean.getRemindName());
        try {
            // 获得两个时间的毫秒时间差异
            long diff = mRemindBean.getTimeEnd() - System.currentTimeMillis();
            long seconds = diff / 1000;
            int day = (int) (seconds / 3600 / 24);
            int hour = (int) ((seconds % (3600 * 24)) / 3600);
            int min = (int) ((seconds % 3600) / 60);
            long second = seconds % 60;
            mRemindLessDay.setText("" + day);
            mRemindLessHour.setText("" + hour);
            mRemindLessMin.setText("" + min);
            mRemindLessSecond.setText("" + second);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    private long mLastClickTime;

    /**
     * The first tap only shows a toast, because mLastClickTime starts at 0. Each tap stores its
     * time, so taps at 0 and 1,500 ms close the screen, while taps at 0 and 2,500 ms just show the
     * toast again.
     */
    private void checkDouble() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - mLastClickTime < 2000) {//两秒内再次点击则退出
            finish();
        } else {
            ToastUtil.warning("再点击一次即可退出！");
        }
        mLastClickTime = currentTime;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_main:
                checkDouble();
                break;
        }
    }
}
