/*
 * Lets the user create or edit one dated item with a photo, a name, a group, start and end dates
 * and a reminder rule, and stores it through RemindBeanSqlUtil. onCreate loads an existing record
 * when a remindID extra is passed, or fills in defaults when it is not. It then turns the rule
 * strings into enums and checks the matching radio buttons. onClick updates the in-memory fields
 * as the user works the controls, and most timing changes call showRealTime to redisplay the
 * computed alert time. The day-count dialog and its grid adapter rewrite the end date from the
 * start date plus a number of days. Saving checks the photo, name and end date, writes the record,
 * and may show an ad before the screen closes.
 */
package com.alvenor.mlobjofftime.Activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvenor.mlobjofftime.AD.ADSDK;
import com.alvenor.mlobjofftime.AD.MyApp;
import com.alvenor.mlobjofftime.App.AlarmUtil;
import com.alvenor.mlobjofftime.Bean.Enum.BeforeTypeEnum;
import com.alvenor.mlobjofftime.Bean.Enum.RemindTimeEnum;
import com.alvenor.mlobjofftime.Bean.Enum.RemindTipEnum;
import com.alvenor.mlobjofftime.Bean.RangeBean;
import com.alvenor.mlobjofftime.Bean.RangeBeanSqlUtil;
import com.alvenor.mlobjofftime.Bean.RemindBean;
import com.alvenor.mlobjofftime.Bean.RemindBeanSqlUtil;
import com.alvenor.mlobjofftime.R;
import com.alvenor.mlobjofftime.Util.ActivityUtil;
import com.alvenor.mlobjofftime.Util.EditDialogUtil;
import com.alvenor.mlobjofftime.Util.ImgUtil;
import com.alvenor.mlobjofftime.Util.LayoutDialogUtil;
import com.alvenor.mlobjofftime.Util.LogUtil;
import com.alvenor.mlobjofftime.Util.RandomUtil;
import com.alvenor.mlobjofftime.Util.TimeUtils;
import com.alvenor.mlobjofftime.wxapi.YYPaySDK;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yycutsdklibrary.SDK.YYCutSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnDateBack;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnTimeBack;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.MyEditView;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.List;

public class AddByHandActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView mIdTitleBar;
    /**
     * Key of the record being edited. Null or empty means a new item, and saving a new item
     * assigns it a freshly created ID.
     */
    private String mRemindID;
    private TextView mIdEditDateStart, mIdEditDateEnd;
    private TextView mBtSave;
    /**
     * Path of the item's image. It starts empty, and save refuses to go on while it is still
     * empty, so a photo must be taken or picked first.
     */
    private String mPath = "";
    private RoundedImageView mIdEditImg;
    private MyEditView mIdEditName;
    /**
     * Record loaded in onCreate. It stays null for a new item, or when no stored row matches
     * mRemindID, and a null value makes save insert a new row instead of updating.
     */
    private RemindBean mRemindBean;
    private SwitchCompat mIdEditNotic;
    /**
     * String forms of the reminder rule as read from the record. onCreate turns the three type
     * strings into the enum fields below. After that, clicks change the enums, while
     * mRemindTimeValue holds the free HH:mm text.
     */
    private String mRemindName, mDateStart, mDateEnd, mBeforeType, mRemindTimeType, mRemindTimeValue, mRemindTip;
    /**
     * Copied from the loaded record and written back on save. It is false for a new item.
     */
    private boolean mIsFloat;
    private TextView mIdRealTime;
    private RadioButton mBtTime0, mBtTime1, mBtTime2, mBtTime3, mBtTimeUser, mBtTipNotic, mBtTipAlert, mBtTipAll, mBtDayUser, mBtDayNo, mBtDay0, mBtDay1, mBtDay2;
    private LinearLayout mIdRemindTimeAndTip, mIdTipLayout;
    private RemindTipEnum mRemindTipEnum;
    private RemindTimeEnum mRemindTimeEnum;
    private BeforeTypeEnum mBeforeTypeEnum;
    /**
     * Number of days ahead, used with the dayuser type. Each fixed day choice resets it to 0.
     */
    private int mBeforeTypeValue;
    /**
     * Group for the item. It comes from the rangName extra or from choseGroup, and save writes it
     * into the record as its detail.
     */
    private String mRangeName;//分组名称
    private TextView mTvGorup;
    private LinearLayout mIdChoseGorupLayout;
    private TextView mBtDayCount;
    /**
     * Day-count dialog. It is kept as a field so that clicks on the grid cells in MyAdapter can
     * dismiss it.
     */
    private Dialog mDialog;
    /**
     * Shown on mBtDayCount. countDay sets it from the end date, and the day-count dialog sets it
     * from a typed or preset number.
     */
    private int mDayCount;//天数
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because everything below reads or sets the views it looks up.
        setContentView(R.layout.activity_add_by_hand);
        initView();
        setTitle();
        // Both extras are optional. remindID selects edit mode and rangName preselects a group; a
        // dash is shown when no group was passed.
        mRemindID = getIntent().getStringExtra("remindID");
        mRangeName = getIntent().getStringExtra("rangName");
        if(!TextUtils.isEmpty(mRangeName)){
            mTvGorup.setText(mRangeName);
        }else{
            mTvGorup.setText("——");
        }
        // Any exception in this block is only printed, and the setup after the throwing line is
        // skipped. This includes valueOf on a stored string that names no enum constant.
        try {
            if (!TextUtils.isEmpty(mRemindID)) {
                mRemindBean = RemindBeanSqlUtil.getInstance().searchByID(mRemindID);
                if (mRemindBean != null) {
                    mPath = mRemindBean.getImg();
                    mRemindName = mRemindBean.getRemindName();
                    // The record keeps its times as longs. paseDate turns them back into the date
                    // strings shown in the date fields.
                    mDateEnd = TimeUtils.paseDate(mRemindBean.getTimeEnd());        //设置结束时间
                    mDateStart = TimeUtils.paseDate(mRemindBean.getTimeStart());//设置开始时间
                    mIdEditNotic.setChecked(mRemindBean.getIsNotic());
                    mIsFloat = mRemindBean.getIsFloat();//设置是否支持悬浮窗
                    // Edit mode changes the title and shows the menu icon, which deletes the
                    // record (see setTitle).
                    mIdTitleBar.setTitle("编辑");
                    mIdTitleBar.showIvMenu(true);
                    //设置提醒规则
                    mBeforeType = mRemindBean.getBeforeType();
                    mBeforeTypeValue = mRemindBean.getBeforeTypeValue();
                    mRemindTimeType = mRemindBean.getRemindTime();
                    mRemindTimeValue = mRemindBean.getRemindTimeValue();
                    mRemindTip = mRemindBean.getRemindTip();
                }
            } else {
                // Defaults for a new item: type day0 with 0 extra days, preset time7 with 07:00,
                // and tip type all.
                mIdTitleBar.showIvMenu(false);
                mBeforeType = BeforeTypeEnum.day0.toString();
                mBeforeTypeValue = 0;
                mRemindTimeType = RemindTimeEnum.time7.toString();
                mRemindTimeValue = "07:00";
                mRemindTip = RemindTipEnum.all.toString();
            }
            //提前天数
            if (TextUtils.isEmpty(mBeforeType)) {
                mBeforeType = BeforeTypeEnum.day0.toString();
            }
            mBeforeTypeEnum = BeforeTypeEnum.valueOf(mBeforeType);
            // The checked button and the visibility of the time and tip sections follow the stored
            // type. Only dayno hides those sections. Any other type without its own case, such as
            // dayuser, checks the custom button and shows the stored value; for example, a value
            // of 5 reads 提前5天.
            switch (mBeforeTypeEnum) {
                case day0:
                    mBtDay0.setChecked(true);
                    mIdRemindTimeAndTip.setVisibility(View.VISIBLE);
                    mIdTipLayout.setVisibility(View.VISIBLE);
                    break;
                case day1:
                    mBtDay1.setChecked(true);
                    mIdRemindTimeAndTip.setVisibility(View.VISIBLE);
                    mIdTipLayout.setVisibility(View.VISIBLE);
                    break;
                case day3:
                    mBtDay2.setChecked(true);
                    mIdRemindTimeAndTip.setVisibility(View.VISIBLE);
                    mIdTipLayout.setVisibility(View.VISIBLE);
                    break;
                // Placing default before case dayno does not change matching; a dayno value still
                // reaches its own case.
                default:
                    mIdRemindTimeAndTip.setVisibility(View.VISIBLE);
                    mIdTipLayout.setVisibility(View.VISIBLE);
                    mBtDayUser.setChecked(true);
                    mBtDayUser.setText("提前"+mBeforeTypeValue+"天");
                    break;
                case dayno:
                    mBtDayNo.setChecked(true);
                    mIdRemindTimeAndTip.setVisibility(View.GONE);
                    mIdTipLayout.setVisibility(View.GONE);
                    break;
            }
            //提醒时间
            if (TextUtils.isEmpty(mRemindTimeType)) {
                mRemindTimeType = RemindTimeEnum.time7.toString();
            }
            // 07:00 is filled in even for a preset type, so the first showRealTime call gets a
            // non-empty time string.
            if (TextUtils.isEmpty(mRemindTimeValue)) {
                mRemindTimeValue = "07:00";
            }
            mRemindTimeEnum = RemindTimeEnum.valueOf(mRemindTimeType);
            // Only timeuser writes the HH:mm text onto its button; the preset buttons keep their
            // own labels.
            switch (mRemindTimeEnum) {
                case time7:
                    mBtTime0.setChecked(true);
                    break;
                case time9:
                    mBtTime1.setChecked(true);
                    break;
                case time11:
                    mBtTime2.setChecked(true);
                    break;
                case time12:
                    mBtTime3.setChecked(true);
                    break;
                case timeuser:
                    mBtTimeUser.setChecked(true);
                    mBtTimeUser.setText(mRemindTimeValue);
                    break;
            }
            //提醒方式
            if (TextUtils.isEmpty(mRemindTip)) {
                mRemindTip = RemindTipEnum.all.toString();
            }
            mRemindTipEnum = RemindTipEnum.valueOf(mRemindTip);
            // Any tip value other than alert or notic checks the all button.
            switch (mRemindTipEnum) {
                default:
                    mBtTipAll.setChecked(true);
                    break;
                case alert:
                    mBtTipAlert.setChecked(true);
                    break;
                case notic:
                    mBtTipNotic.setChecked(true);
                    break;
            }
            if (!TextUtils.isEmpty(mPath)) {
                Glide.with(this).load(mPath).into(mIdEditImg);
            }
            if (!TextUtils.isEmpty(mRemindName)) {
                mIdEditName.setText(mRemindName);
            }
            // A missing date defaults to today, so countDay and showRealTime below have values to
            // work with.
            if (TextUtils.isEmpty(mDateEnd)) {
                mDateEnd = TimeUtils.getCurrentDate();
            }
            if (TextUtils.isEmpty(mDateStart)) {
                mDateStart = TimeUtils.getCurrentDate();
            }
            mIdEditDateEnd.setText(mDateEnd);
            mIdEditDateStart.setText(mDateStart);
            //自动计算天数
            countDay();
            //显示真实提醒时间
            showRealTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks AlarmUtil for the alert time, built from the end date, the before type and its value,
     * and the time type and its value, then shows the result. It reads the enum fields, so it only
     * works after onCreate has set them.
     */
    private void showRealTime() {
        //显示出真实距离提醒时间
        String realAlarmTime = AlarmUtil.getRealAlarmTime(mDateEnd, mBeforeTypeEnum.toString(), mBeforeTypeValue, mRemindTimeEnum.toString(), mRemindTimeValue);
        mIdRealTime.setText("提醒时间为：" + realAlarmTime);
    }

    private void setTitle() {
        // The menu icon deletes the record stored under mRemindID and closes the screen, and back
        // just closes it. onCreate shows the menu icon when a stored record was loaded and hides
        // it when no remindID was passed.
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onMenuClick(View view) {
                //删除
                RemindBeanSqlUtil.getInstance().delByID(mRemindID);
                finish();
            }

            @Override
            public void onBackClick(View view) {
                finish();
            }
        });
    }

    /**
     * Finds the views and registers this activity as the click listener for the image, the save
     * button, both date fields, all thirteen day, time and tip radio buttons, the group row and
     * the day-count button. onClick tells them apart by view ID.
     */
    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdEditNotic = findViewById(R.id.id_edit_notic);
        mIdEditName = findViewById(R.id.id_edit_name);
        mIdEditImg = findViewById(R.id.id_edit_img);
        mBtSave = findViewById(R.id.bt_save);
        mIdEditImg.setOnClickListener(this);
        mBtSave.setOnClickListener(this);
        mIdEditDateStart = findViewById(R.id.id_edit_date_start);
        mIdEditDateEnd = findViewById(R.id.id_edit_date_end);
        mIdEditDateStart.setOnClickListener(this);
        mIdEditDateEnd.setOnClickListener(this);
        mBtDayNo = findViewById(R.id.bt_day_no);
        mBtDay0 = findViewById(R.id.bt_day0);
        mBtDay1 = findViewById(R.id.bt_day1);
        mBtDay2 = findViewById(R.id.bt_day2);
        mBtDayUser = findViewById(R.id.bt_day_user);
        mBtTime0 = findViewById(R.id.bt_time0);
        mBtTime1 = findViewById(R.id.bt_time1);
        mBtTime2 = findViewById(R.id.bt_time2);
        mBtTime3 = findViewById(R.id.bt_time3);
        mBtTimeUser = findViewById(R.id.bt_time_user);
        mBtTipNotic = findViewById(R.id.bt_tip_notic);
        mBtTipAlert = findViewById(R.id.bt_tip_alert);
        mBtTipAll = findViewById(R.id.bt_tip_all);
        mBtDayNo.setOnClickListener(this);
        mBtDay0.setOnClickListener(this);
        mBtDay1.setOnClickListener(this);
        mBtDay2.setOnClickListener(this);
        mBtDayUser.setOnClickListener(this);
        mBtTime0.setOnClickListener(this);
        mBtTime1.setOnClickListener(this);
        mBtTime2.setOnClickListener(this);
        mBtTime3.setOnClickListener(this);
        mBtTimeUser.setOnClickListener(this);
        mBtTipNotic.setOnClickListener(this);
        mBtTipAlert.setOnClickListener(this);
        mBtTipAll.setOnClickListener(this);
        mIdRemindTimeAndTip = findViewById(R.id.id_remind_time_and_tip);
        mIdRealTime = findViewById(R.id.id_real_time);
        mIdTipLayout = findViewById(R.id.id_tip_layout);
        mTvGorup = findViewById(R.id.tv_gorup);
        mIdChoseGorupLayout = findViewById(R.id.id_chose_gorup_layout);
        mIdChoseGorupLayout.setOnClickListener(this);
        mBtDayCount = findViewById(R.id.bt_day_count);
        mBtDayCount.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view ID. Rule buttons change only in-memory fields; nothing is written to
        // storage until bt_save.
        switch (v.getId()) {
            case R.id.id_chose_gorup_layout:
                //选择分组
                choseGroup();
                break;
            // Each fixed day choice sets the custom value to 0 and restores the custom button's
            // label, so a later dayuser click starts from 0.
            case R.id.bt_day0:
                mBeforeTypeEnum = BeforeTypeEnum.day0;
                mIdRemindTimeAndTip.setVisibility(View.VISIBLE);
                mIdTipLayout.setVisibility(View.VISIBLE);
                mBeforeTypeValue = 0;
                mBtDayUser.setText("自定义");
                //显示出真实距离提醒时间
                showRealTime();
                break;
            case R.id.bt_day1:
                mBeforeTypeEnum = BeforeTypeEnum.day1;
                mIdRemindTimeAndTip.setVisibility(View.VISIBLE);
                mIdTipLayout.setVisibility(View.VISIBLE);
                mBeforeTypeValue = 0;
                mBtDayUser.setText("自定义");
                //显示出真实距离提醒时间
                showRealTime();
                break;
            case R.id.bt_day2:
                mBeforeTypeEnum = BeforeTypeEnum.day3;
                mIdRemindTimeAndTip.setVisibility(View.VISIBLE);
                mIdTipLayout.setVisibility(View.VISIBLE);
                mBeforeTypeValue = 0;
                mBtDayUser.setText("自定义");
                //显示出真实距离提醒时间
                showRealTime();
                break;
            // dayno hides the time and tip sections and does not call showRealTime, so the alert
            // time shown is left as it was.
            case R.id.bt_day_no:
                mBeforeTypeEnum = BeforeTypeEnum.dayno;
                mIdRemindTimeAndTip.setVisibility(View.GONE);
                mIdTipLayout.setVisibility(View.GONE);
                mBeforeTypeValue = 0;
                mBtDayUser.setText("自定义");
                break;
            case R.id.bt_day_user:
                // The type switches to dayuser before the dialog opens, using the previous value
                // (0 after a fixed choice). The number entered then replaces it; for example,
                // typing 3 shows 提前3天 and recomputes the alert time.
                mBeforeTypeEnum = BeforeTypeEnum.dayuser;
                mBtDayUser.setText("提前" + mBeforeTypeValue + "天");
                mIdRemindTimeAndTip.setVisibility(View.VISIBLE);
                mIdTipLayout.setVisibility(View.VISIBLE);
                showRealTime();
                //提示用户输入天数
                EditDialogUtil.getInstance().edit(this,
                        InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL,
                        "提前天数",
                        "请输入提前天数",
                        mBeforeTypeValue + "",
                        new EditDialogUtil.EditMethod() {
                            @Override
                            public void edit(String value) {
                                try {
                                    mBeforeTypeValue = Integer.parseInt(value);
                                    mBtDayUser.setText("提前" + mBeforeTypeValue + "天");
                                    //显示出真实距离提醒时间
                                    showRealTime();
                                } catch (Exception e) {
                                    ToastUtil.err("输入有误!");
                                }
                            }
                        });
                break;
            // Each preset time clears mRemindTimeValue, so what gets saved identifies the time
            // only by the enum. The next custom click starts again from 07:00.
            case R.id.bt_time0:
                mRemindTimeEnum = RemindTimeEnum.time7;
                mRemindTimeValue = "";
                mBtTimeUser.setText("自定义");
                //显示出真实距离提醒时间
                showRealTime();
                break;
            case R.id.bt_time1:
                mRemindTimeEnum = RemindTimeEnum.time9;
                mRemindTimeValue = "";
                mBtTimeUser.setText("自定义");
                //显示出真实距离提醒时间
                showRealTime();
                break;
            case R.id.bt_time2:
                mRemindTimeEnum = RemindTimeEnum.time11;
                mRemindTimeValue = "";
                mBtTimeUser.setText("自定义");
                //显示出真实距离提醒时间
                showRealTime();
                break;
            case R.id.bt_time3:
                mRemindTimeEnum = RemindTimeEnum.time12;
                mRemindTimeValue = "";
                mBtTimeUser.setText("自定义");
                //显示出真实距离提醒时间
                showRealTime();
                break;
            // A custom time starts from the last custom value, or 07:00 if there is none, and the
            // picker's result then overwrites it.
            case R.id.bt_time_user:
                mRemindTimeEnum = RemindTimeEnum.timeuser;
                if (TextUtils.isEmpty(mRemindTimeValue)) {
                    mRemindTimeValue = "07:00";
                }
                mBtTimeUser.setText(mRemindTimeValue);
                //显示出真实距离提醒时间
                showRealTime();
                //选择时间
                YYSDK.getInstance().choseTime(this,
                        "请选择提醒时间",
                        true,
                        true,
                        0, 0, 0,
                        new OnTimeBack() {
                            @Override
                            public void result(int hour, int minute, int second) {
                                try {
                                    // Hour and minute are zero-padded; for example, 9 and 5 become
                                    // 09:05. The seconds from the picker are dropped.
                                    mRemindTimeValue = String.format("%02d:%02d", hour, minute);
                                    mBtTimeUser.setText(mRemindTimeValue);
                                    //显示出真实距离提醒时间
                                    showRealTime();
                                } catch (Exception e) {
                                    ToastUtil.err("时间转换错误");
                                }
                            }
                        });
                break;
            //提醒方式
            case R.id.bt_tip_notic:
                mRemindTipEnum = RemindTipEnum.notic;
                break;
            case R.id.bt_tip_alert:
                // The alert and all tip types both need the permission checked by hasOp. Without
                // it, the settings page opens and mRemindTipEnum keeps its previous value.
                if (!YYPerUtils.hasOp()) {//判断是否有权限
                    YYPerUtils.openOp();//如果没有权限，就开启权限设置页面让用户开启权限
                    break;
                }
                mRemindTipEnum = RemindTipEnum.alert;
                break;
            case R.id.bt_tip_all:
                if (!YYPerUtils.hasOp()) {//判断是否有权限
                    YYPerUtils.openOp();//如果没有权限，就开启权限设置页面让用户开启权限
                    break;
                }
                mRemindTipEnum = RemindTipEnum.all;
                break;
            case R.id.id_edit_date_start:
                // Month and day are zero-padded to two digits; for example, month 3 and day 7 give
                // 03月07日. A new start date recounts the days but does not call showRealTime,
                // because the alert time is built from the end date.
                YYSDK.getInstance().choseDate(this, true, true, 0, 0, 0,
                        new OnDateBack() {
                            @Override
                            public void result(int year, int month, int day) {
                                mDateStart = String.format("%d年%02d月%02d日", year, month, day);
                                mIdEditDateStart.setText(mDateStart);
                                //计算天数
                                countDay();
                            }
                        });
                break;
            case R.id.id_edit_date_end:
                YYSDK.getInstance().choseDate(this, true, true, 0, 0, 0,
                        new OnDateBack() {
                            @Override
                            public void result(int year, int month, int day) {
                                // The end date drives both the alert time and the day count, so
                                // both are refreshed.
                                mDateEnd = String.format("%d年%02d月%02d日", year, month, day);
                                mIdEditDateEnd.setText(mDateEnd);
                                //显示出真实距离提醒时间
                                showRealTime();
                                //计算天数
                                countDay();
                            }
                        });
                break;
            case R.id.id_edit_img:
                // Position 0 takes a photo and position 1 picks one from the album. Each path
                // first requests its permission, then crops the first photo to a square, saves the
                // bitmap as an app file under a new ID, and shows it.
                String[] itemS = {"直接拍照", "选择相册"};
                YYSDK.getInstance().showBottomListMenu(AddByHandActivity.this,
                        null,
                        itemS,
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String data) {
                                switch (position) {
                                    case 0:
                                        YYPerUtils.cameraThree(AddByHandActivity.this, "相机权限申请目的：\n用于拍照获取图片、扫描识别二维码、条形码、打开闪光灯等", new OnPerListener() {
                                            @Override
                                            public void result(boolean success, String error) {
                                                if (success) {
                                                    YYChoseSDK.getInstance(AddByHandActivity.this).camera(new YYChoseSDK.OnSelectListener() {
                                                        @Override
                                                        public void onResult(ArrayList<Photo> photos, boolean isOri) {
                                                            //裁剪图片
                                                            YYCutSDK.getInstance(AddByHandActivity.this).cut(photos.get(0).path, true, YYCutSDK.CutShape.Squar, new YYCutSDK.OnYYCutListener() {
                                                                @Override
                                                                public void result(boolean success, String error, Bitmap bitmap) {
                                                                    if (success) {
                                                                        // mPath now names the saved copy, and that path is
                                                                        // what save stores.
                                                                        mPath = ImgUtil.saveBitmpToAPPFile(bitmap, TimeUtils.createID());
                                                                        Glide.with(AddByHandActivity.this).load(mPath).into(mIdEditImg);
                                                                    }
                                                                }
                                                            });
                                                        }

                                                        @Override
                                                        public void onCancel() {

                                                        }
                                                    });

                                                }
                                            }
                                        });
                                        break;
                                    case 1:
                                        YYPerUtils.sdMIThree(AddByHandActivity.this, "本地存储权限申请目的：\n读取本地图片文件、编辑图片、保存图片、分享图片等", new OnPerListener() {
                                            @Override
                                            public void result(boolean success, String error) {
                                                if (success) {
                                                    YYChoseSDK.getInstance(AddByHandActivity.this).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                                                        @Override
                                                        public void onResult(ArrayList<Photo> photos, boolean isOri) {
                                                            YYCutSDK.getInstance(AddByHandActivity.this).cut(photos.get(0).path, true, YYCutSDK.CutShape.Squar, new YYCutSDK.OnYYCutListener() {
                                                                @Override
                                                                public void result(boolean success, String error, Bitmap bitmap) {
                                                                    if (success) {
                                                                        mPath = ImgUtil.saveBitmpToAPPFile(bitmap, TimeUtils.createID());
                                                                        Glide.with(AddByHandActivity.this).load(mPath).into(mIdEditImg);
                                                                    }
                                                                }
                                                            });
                                                        }

                                                        @Override
                                                        public void onCancel() {

                                                        }
                                                    });

                                                }
                                            }
                                        });
                                        break;
                                }
                            }
                        });

                break;
            case R.id.bt_save:
                //保存
                if (TextUtils.isEmpty(mPath)) {
                    ToastUtil.info("请先拍摄物品主图");
                    return;
                }
                mRemindName = mIdEditName.getText();
                if (TextUtils.isEmpty(mRemindName)) {
                    ToastUtil.warning("请输入名称！");
                    return;
                }
                if (TextUtils.isEmpty(mDateEnd)) {
                    ToastUtil.warning("请选择日期！");
                    return;
                }
                // Each date is stored twice: as text and as the long returned by
                // TimeUtils.getLongTime.
                long dateStart = TimeUtils.getLongTime(mDateStart);
                long dateEnd = TimeUtils.getLongTime(mDateEnd);
                LogUtil.d("TAG","分组："+mRangeName);
                if (TextUtils.isEmpty(mRemindID) || mRemindBean == null) {
                    // The ID is created for a new item, and for one whose ID matches no stored
                    // row any more, which is then stored as new. The screen finishes after saving.
                    mRemindID = TimeUtils.createID();
                    // The new row's sort value is the current row count; for example, with 4
                    // stored rows it gets 4.
                    RemindBeanSqlUtil.getInstance().add(new RemindBean(null,
                            mRemindID, mRemindName, mRangeName, mDateStart, mDateEnd, dateStart, dateEnd, mPath,
                            RemindBeanSqlUtil.getInstance().searchAll().size(), mIdEditNotic.isChecked(),
                            mIsFloat,
                            mBeforeTypeEnum.toString(),
                            mBeforeTypeValue,
                            mRemindTimeEnum.toString(),
                            mRemindTimeValue,
                            mRemindTipEnum.toString(),
                            false

                    ));
                } else {
                    // The loaded bean is updated field by field and passed to add again to store
                    // the changes. Its sort value is also reset to the current row count.
                    mRemindBean.setRemindName(mRemindName);
                    mRemindBean.setDetail(mRangeName);
                    mRemindBean.setDateStart(mDateStart);
                    mRemindBean.setDateEnd(mDateEnd);
                    mRemindBean.setTimeStart(dateStart);
                    mRemindBean.setTimeEnd(dateEnd);
                    mRemindBean.setImg(mPath);
                    mRemindBean.setSort(RemindBeanSqlUtil.getInstance().searchAll().size());
                    mRemindBean.setIsNotic(mIdEditNotic.isChecked());
                    mRemindBean.setIsFloat(mIsFloat);
                    //提醒设置属性
                    mRemindBean.setBeforeType(mBeforeTypeEnum.toString());
                    mRemindBean.setBeforeTypeValue(mBeforeTypeValue);
                    mRemindBean.setRemindTime(mRemindTimeEnum.toString());
                    mRemindBean.setRemindTimeValue(mRemindTimeValue);
                    mRemindBean.setRemindTip(mRemindTipEnum.toString());
                    mRemindBean.setHasRemind(false);//重新设置提醒状态
                    RemindBeanSqlUtil.getInstance().add(mRemindBean);
                }
                ToastUtil.success("保存成功！");
                // When ADSDK.mIsGDT is set or the user is a VIP, the screen closes at once.
                // Otherwise only a random result of 2 from getRandomNum(1, 3) shows an ad, and the
                // screen closes when the ad reports back.
                if (ADSDK.mIsGDT||YYPaySDK.getVip(MyApp.getContext())) {
                    finish();
                } else {
                    if (RandomUtil.getRandomNum(1, 3) == 2) {
                        ADSDK.getInstance().showAD(this, false, new ADSDK.OnADFinishListener() {
                            @Override
                            public void result(boolean success) {
                                finish();
                            }
                        });
                    } else {
                        finish();
                    }
                }
                break;
            case R.id.bt_day_count:
                //选择天数
                choseDayCount();
                break;
        }
    }

    //选择天数
    private void choseDayCount() {
        // Opens a centered dialog where the day count comes from a typed number (tv_sure) or from
        // a tap on a preset grid cell (handled in MyAdapter). Either way, mDateEnd becomes
        // TimeUtils.getEndTime(mDateStart, count) and the alert time is refreshed.
        mDialog = LayoutDialogUtil.createCenterDialog(this, R.layout.dialog_chose_day);
        GridView gridView = mDialog.findViewById(R.id.id_gridview);
        //输入
        MyEditView myEditView = mDialog.findViewById(R.id.my_edit_view);
        TextView tv_cancel = mDialog.findViewById(R.id.tv_cancel);
        TextView tv_sure = mDialog.findViewById(R.id.tv_sure);
        //预设天数
        final List<String> data = new ArrayList<>();
        data.add("1天");
        data.add("3天");
        data.add("5天");
        data.add("7天");
        data.add("10天");
        data.add("15天");
        data.add("30天");
        data.add("45天");
        data.add("60天");
        MyAdapter mMyAdapter = new MyAdapter(data);
        gridView.setAdapter(mMyAdapter);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //确定
                String input = myEditView.getText();
                if (TextUtils.isEmpty(input)) {
                    ToastUtil.warning("请先输入天数！");
                    return;
                }
                // The dialog closes before parsing. Bad input then shows the error toast and
                // leaves the old count and end date in place.
                mDialog.dismiss();
                try {
                    mDayCount = Integer.parseInt(input);
                    mBtDayCount.setText(mDayCount + "天");
                    //自动设置结束日期
                    mDateEnd = TimeUtils.getEndTime(mDateStart, mDayCount);
                    mIdEditDateEnd.setText(mDateEnd);
                    //显示真实提醒时间
                    showRealTime();
                } catch (NumberFormatException e) {
                    ToastUtil.err("输入有误");
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
    }

    //选择分组
    private void choseGroup() {
        // Lists the stored groups in a bottom menu. With no groups, it warns and opens
        // FolderSetActivity instead. The chosen position indexes rangList, the same list that
        // built the names, so the name and the bean match.
        final List<RangeBean> rangList = RangeBeanSqlUtil.getInstance().searchAll();
        if (rangList.size() == 0) {
            ToastUtil.warning("请先创建分组！");
            ActivityUtil.skipActivity(this,FolderSetActivity.class);
            return;
        }
        List<String> listName = new ArrayList<>();
        for (RangeBean b : rangList) {
            listName.add(b.getRangeName());
        }
        String[] item = listName.toArray(new String[listName.size()]);
        YYSDK.getInstance().showBottomListMenu(this, null, item, new OnSelectListener() {
            @Override
            public void onSelect(int position, String data) {
                RangeBean rangeBean = rangList.get(position);
                mRangeName = rangeBean.getRangeName();
                //显示分组
                mTvGorup.setText(mRangeName);
            }
        });
    }

    /**
     * 计算天数
     */
    private void countDay() {
        // Returns early unless both dates are set. TimeUtils.countDays receives only mDateEnd.
        if (TextUtils.isEmpty(mDateStart) || TextUtils.isEmpty(mDateEnd)) {
            return;
        }
        mDayCount = TimeUtils.countDays(mDateEnd);
        mBtDayCount.setText(mDayCount + "天");
    }

    /**
     * Grid adapter for the preset day labels. Each cell handles its own click, set up in getView.
     */
    private class MyAdapter extends BaseAdapter {
        private List<String> mList;

        public MyAdapter(List<String> data) {
            mList = data;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each call inflates a fresh cell, and the view passed in is not reused.
            View v = View.inflate(AddByHandActivity.this, R.layout.item_day, null);
            TextView bt_day = v.findViewById(R.id.bt_day);
            final String strDay = mList.get(i);
            bt_day.setText(strDay);
            bt_day.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                    // Strips 天 from the label (15天 becomes 15), then applies the same end-date and
                    // alert-time update as typed input.
                    String day = strDay.replace("天", "");
                    mDayCount = Integer.parseInt(day);
                    mBtDayCount.setText(mDayCount + "天");
                    //自动设置结束日期
                    mDateEnd = TimeUtils.getEndTime(mDateStart, mDayCount);
                    mIdEditDateEnd.setText(mDateEnd);
                    //显示真实提醒时间
                    showRealTime();
                }
            });
            return v;
        }
    }
}
