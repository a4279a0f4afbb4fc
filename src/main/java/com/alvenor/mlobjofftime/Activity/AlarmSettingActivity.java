/*
 * Settings screen for a floating ball and for a switch that starts or stops DoubleUtils. The radio
 * buttons store a ball type of 0, 1 or 2 through DataUtil, and the two seek bars store size and
 * alpha; each change is pushed to MyApp at once. The switch must pass YYPerUtils.hasOp(), then a
 * one-time tip, then the image and storage permissions before DoubleUtils.open is called. Any
 * refusal along that path unchecks the switch again. onResume re-reads the running state and
 * stored ball type so the views match what is stored.
 */
package com.alvenor.mlobjofftime.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.alvenor.mlobjofftime.AD.MyApp;
import com.alvenor.mlobjofftime.App.DoubleUtils;
import com.alvenor.mlobjofftime.R;
import com.alvenor.mlobjofftime.Util.DataUtil;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.MyNameDetailView;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

public class AlarmSettingActivity extends BaseActivity implements View.OnClickListener {

    TitleBarView mIdTitleBar;
    RadioButton mIdBtMove;
    RadioButton mIdBtStop;
    RadioButton mIdBtSlide;
    SeekBar mIdBallSeekbarAlpha;
    SeekBar mIdBallSeekbarWidth;
    /**
     * Switch row whose checked state mirrors whether DoubleUtils reports itself as running for
     * this package.
     */
    private MyNameDetailView mIdSaveLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_setting);
        initView();
        setClick();
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdBtMove = findViewById(R.id.id_bt_move);
        mIdBtStop = findViewById(R.id.id_bt_stop);
        mIdBtSlide = findViewById(R.id.id_bt_slide);
        mIdBallSeekbarAlpha = findViewById(R.id.id_ball_seekbar_alpha);
        mIdBallSeekbarWidth = findViewById(R.id.id_ball_seekbar_width);
        mIdBtMove.setOnClickListener(this);
        mIdBtStop.setOnClickListener(this);
        mIdBtSlide.setOnClickListener(this);
        mIdSaveLayout = findViewById(R.id.id_save_layout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is re-read on every resume, so after leaving for a permission screen or after the
        // service stops, the switch shows the real state.
        mIdSaveLayout.setChecked(DoubleUtils.getInstance().isRunning(this, getPackageName()));
        // Stored types 0, 1 and 2 map to the three radio buttons; any other value checks none of
        // them.
        switch (DataUtil.getBallType(MyApp.getContext())) {
            case 0:
                mIdBtMove.setChecked(true);
                break;
            case 1:
                mIdBtStop.setChecked(true);
                break;
            case 2:
                mIdBtSlide.setChecked(true);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_bt_move:
                // The chosen type is stored first, so the showFloatView call below reads the new
                // value.
                DataUtil.setBallType(MyApp.getContext(), 0);
                break;
            case R.id.id_bt_stop:
                DataUtil.setBallType(MyApp.getContext(), 1);
                break;
            case R.id.id_bt_slide:
                DataUtil.setBallType(MyApp.getContext(), 2);
                break;
        }
        // This runs after any click handled here, and redisplays the floating ball with the stored
        // settings.
        MyApp.getInstance().showFloatView();
    }

    private void setClick() {
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onMenuClick(View view) {

            }


        });

        mIdSaveLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {

            }

            @Override
            public void onChecked(boolean isCheck) {
                // Without the permission checked by hasOp, openOp() is launched and the switch is
                // reset, so the user has to toggle again after granting it.
                if (!YYPerUtils.hasOp()) {
                    YYPerUtils.openOp();
                    mIdSaveLayout.setChecked(false);
                    return;
                }
                if (isCheck) {
                    // The tip is shown until it is accepted once; accepting stores the flag, so
                    // later toggles go straight to openWall, while declining unchecks the switch.
                    if (DoubleUtils.getShowTip(MyApp.getContext())) {
                        openWall();
                    } else {
                        DoubleUtils.showTip(AlarmSettingActivity.this, new DoubleUtils.OnResultClickListener() {
                            @Override
                            public void result(boolean ok) {
                                if (ok) {
                                    DoubleUtils.setShowTip(MyApp.getContext(), true);
                                    openWall();
                                } else {
                                    mIdSaveLayout.setChecked(false);
                                }
                            }
                        });

                    }
                } else {
                    // Turning the switch off clears the stored bitmap value to an empty string
                    // before stopping.
                    DoubleUtils.setSaveBitmap(MyApp.getContext(), "");
                    DoubleUtils.getInstance().stop();
                }
            }

        });

        /*选择大小*/
        // Progress is set before the listener is attached, so loading the stored value does not
        // trigger a save or a view update.
        mIdBallSeekbarWidth.setProgress(DataUtil.getSize(this));
        mIdBallSeekbarWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This fires on every progress step while dragging, so each step is saved and
                // applied to the floating view at once.
                DataUtil.setSize(AlarmSettingActivity.this, progress);
                MyApp.getInstance().updateFloatViewSize();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        /*选择透明度*/
        mIdBallSeekbarAlpha.setProgress(DataUtil.getAlpha(this));
        mIdBallSeekbarAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Alpha works like size: each step is stored and then applied through updaAlpa.
                DataUtil.setAlpha(AlarmSettingActivity.this, progress);
                MyApp.getInstance().updaAlpa();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void openWall() {
        // The image permission is requested first and the storage permission only after it is
        // granted; DoubleUtils.open runs only when both succeed, and each denial unchecks the
        // switch and shows a warning.
        YYPerUtils.image(this, "设置壁纸需要申请读取壁纸共享图片权限哦", new OnPerListener() {
            @Override
            public void result(boolean success, String errorMsg) {
                if (success) {
                    YYPerUtils.sdThree(AlarmSettingActivity.this, "本地存储权限申请目的：\n读取本地壁纸图片、文件分享、文件保存", new OnPerListener() {
                        @Override
                        public void result(boolean success, String errorMsg) {
                            if (success) {
                                DoubleUtils.getInstance().open(AlarmSettingActivity.this);
                            } else {
                                mIdSaveLayout.setChecked(false);
                                ToastUtil.warning("缺少必要权限！'");
                            }
                        }
                    });
                } else {
                    mIdSaveLayout.setChecked(false);
                    ToastUtil.warning("软件需要申请存储权限才可以正常运行哦！'");
                }
            }
        });
    }


}
