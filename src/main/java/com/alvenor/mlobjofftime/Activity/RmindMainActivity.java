/*
 * Shows the main reminder list and a side drawer with feedback, update, agreement, privacy and
 * exit entries, plus a boom menu for adding reminders by hand or by camera. onCreate builds the
 * views, registers with EventBus, seeds three sample reminders on first launch, then asks MyApp to
 * refresh notices, alarms and floating windows. The list is rebuilt from
 * RemindBeanSqlUtil.searchAll() in onResume and whenever a RemindBean event is posted, so edits
 * made on other screens appear on return. Each row's buttons change flags on its RemindBean, save
 * it back through RemindBeanSqlUtil.add and ask MyApp to refresh the matching notice or float
 * display.
 */
package com.alvenor.mlobjofftime.Activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvenor.mlobjofftime.AD.ADSDK;
import com.alvenor.mlobjofftime.AD.MyApp;
import com.alvenor.mlobjofftime.App.AddMenuEnum;
import com.alvenor.mlobjofftime.App.AlarmUtil;
import com.alvenor.mlobjofftime.Bean.Enum.BeforeTypeEnum;
import com.alvenor.mlobjofftime.Bean.Enum.RemindTimeEnum;
import com.alvenor.mlobjofftime.Bean.Enum.RemindTipEnum;
import com.alvenor.mlobjofftime.Bean.RemindBean;
import com.alvenor.mlobjofftime.Bean.RemindBeanSqlUtil;
import com.alvenor.mlobjofftime.R;
import com.alvenor.mlobjofftime.Util.ActivityUtil;
import com.alvenor.mlobjofftime.Util.DataUtil;
import com.alvenor.mlobjofftime.Util.DebugUtli;
import com.alvenor.mlobjofftime.Util.ImgUtil;
import com.alvenor.mlobjofftime.Util.LayoutDialogUtil;
import com.alvenor.mlobjofftime.Util.TimeUtils;
import com.alvenor.mlobjofftime.wxapi.PhoneUtil;
import com.nightonke.boommenu.BoomButtons.HamButton;
import com.nightonke.boommenu.BoomButtons.OnBMClickListener;
import com.nightonke.boommenu.BoomMenuButton;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.SignEnum;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.View.YYConerTextView;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述:主页
 */
public class RmindMainActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "RmindMainActivity";
    TitleBarView mIdTitleBar;
    LinearLayout mIdEmpty;
    ListView mIdListview;
    ImageView mIdLogo;
    LinearLayout mIdBtQuetion;
    TextView mIdVersion;
    LinearLayout mIdBtUpdate;
    LinearLayout mIdServer;
    LinearLayout mIdPrivate;
    View mIdServerLine;
    TextView mIdBtExit;
    LinearLayout mIdLeft;
    DrawerLayout mIdDrawlayout;
    /**
     * Boom menu whose pieces are filled from AddMenuEnum in setAddMenu; it must be found in
     * initView before setAddMenu runs.
     */
    private BoomMenuButton mBtAdd;//添加按钮
    /**
     * Reused for each drawer link intent; each click creates a fresh Intent before it is started.
     */
    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run right after setContentView, because every later step in onCreate uses
        // the fields it assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rm_stv_main_new);
        initView();
        // EventBus throws if the same subscriber is registered twice, so registration is guarded;
        // onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //是否合法
        if (!DebugUtli.isDebugVersion(MyApp.getContext()) && !YYSDK.getInstance().isRightSign(SignEnum.alvenor)) {
            MyApp.getInstance().exit();
        }

        mIdVersion.setText("版本号：" + PhoneUtil.getAPPVersionName());

        // The title bar's back icon opens the left drawer instead of finishing, and its menu icon
        // opens the alarm settings screen.
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                mIdDrawlayout.openDrawer(Gravity.START);
            }

            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onMenuClick(View v) {
                ActivityUtil.skipActivity(RmindMainActivity.this, AlarmSettingActivity.class);
            }
        });

        // First-launch setup: default float position (300, 300), size 100 and alpha 100 are
        // stored, and the first flag is cleared before the samples are added, so this block runs
        // once.
        if (DataUtil.getFirst(MyApp.getContext())) {
            DataUtil.setlocation(MyApp.getContext(), 300, "X");
            DataUtil.setlocation(MyApp.getContext(), 300, "Y");
            DataUtil.setSize(MyApp.getContext(), 100);
            DataUtil.setAlpha(MyApp.getContext(), 100);
            DataUtil.setFirst(MyApp.getContext(), false);
            //添加示例数据：开始时间为一天前，过期时间为十天后
            long startMillis = System.currentTimeMillis() - 86400000L;
            String startTime = TimeUtils.getAlertTimeLayter(startMillis);

            long endMillis = System.currentTimeMillis() + 864000000L;
            String endTime = TimeUtils.getAlertTimeLayter(endMillis);
            // Each sample stores its bundled drawable as an app file named by a new createID().
            // The order argument is the stored count taken just before each add, so on an empty
            // store the three samples get 0, 1 and 2.
            RemindBeanSqlUtil.getInstance().add(
                    new RemindBean(null, TimeUtils.createID(), "示例：面包过期提醒",
                            "", startTime, endTime, startMillis, endMillis,
                            ImgUtil.saveBitmpToAPPFile(BitmapFactory.decodeResource(getResources(), R.drawable.de01), TimeUtils.createID()),
                            RemindBeanSqlUtil.getInstance().searchAll().size(),
                            false, false,
                            BeforeTypeEnum.day0.toString(), 0,
                            RemindTimeEnum.time7.toString(), "",
                            RemindTipEnum.all.toString(),false
                    ));

            // Same as the first sample, but with a different drawable and the day1 and time9 enum
            // settings.
            RemindBeanSqlUtil.getInstance().add(
                    new RemindBean(null, TimeUtils.createID(), "示例：药品过期提醒",
                            "", startTime, endTime, startMillis, endMillis,
                            ImgUtil.saveBitmpToAPPFile(BitmapFactory.decodeResource(getResources(), R.drawable.de02), TimeUtils.createID()),
                            RemindBeanSqlUtil.getInstance().searchAll().size(),
                            false, false,
                            BeforeTypeEnum.day1.toString(), 0, RemindTimeEnum.time9.toString()
                            , "", RemindTipEnum.all.toString(),false
                    ));

            // Third sample, with the day3 and time12 enum settings.
            RemindBeanSqlUtil.getInstance().add(
                    new RemindBean(null, TimeUtils.createID(), "示例：牛奶过期提醒",
                            "", startTime, endTime, startMillis, endMillis,
                            ImgUtil.saveBitmpToAPPFile(BitmapFactory.decodeResource(getResources(), R.drawable.de03), TimeUtils.createID()),
                            RemindBeanSqlUtil.getInstance().searchAll().size(),
                            false, false,
                            BeforeTypeEnum.day3.toString(), 0, RemindTimeEnum.time12.toString()
                            , "", RemindTipEnum.all.toString(),false
                    ));

        }

        // These three refresh calls run on every onCreate, not only on first launch, so stored
        // notices, alarms and floating windows are rebuilt each time the screen is created.
        MyApp.getInstance().updaNoticList();
        //校验闹钟
        MyApp.getInstance().checkAlarm();
        //校验悬浮窗
        MyApp.getInstance().checkFloatList();

        setAddMenu();
    }

    /**
     * Any RemindBean posted on EventBus reloads the whole list on the main thread; the posted bean
     * itself is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RemindBean item) {
        showListView();
    }

    /**
     * 设置添加的选择菜单
     */
    private void setAddMenu() {
        // Buttons are built for as many pieces as the menu's place enum declares, and the i-th
        // button uses the i-th AddMenuEnum constant, so the click index maps back to the same
        // constant.
        final AddMenuEnum[] values = AddMenuEnum.values();
        for (int i = 0; i < mBtAdd.getPiecePlaceEnum().pieceNumber(); i++) {
            final AddMenuEnum addMenuEnum = values[i];
            // 创建一个HamButton，并给其相应的Builder
            HamButton.Builder builder = new HamButton.Builder()
                    .listener(new OnBMClickListener() {
                        @Override
                        public void onBoomButtonClick(int index) {
                            //跳转对应详情页面
                            AddMenuEnum item = values[index];
                            // Only AddHand and AddCamera open a screen; any other constant does
                            // nothing.
                            switch (item) {
                                case AddHand: {
                                    //手动添加
                                    ActivityUtil.skipActivity(RmindMainActivity.this, AddByHandActivity.class);
                                    break;
                                }
                                case AddCamera: {
                                    //拍照添加
                                    ActivityUtil.skipActivity(RmindMainActivity.this, AddByCameraActivity.class);
                                    break;
                                }
                            }
                        }
                    })
                    .normalColor(Color.WHITE)
                    .normalTextColor(Color.BLACK)
                    //添加副标题
                    .subNormalTextColor(Color.GRAY)
                    .normalImageRes(addMenuEnum.getImg())
                    .normalText(addMenuEnum.getName());
            builder.subNormalText(addMenuEnum.getDetal());
            mBtAdd.addBuilder(builder);
        }
        // 0xC0 alpha is about 75% black, dimming the screen behind the open menu.
        mBtAdd.setDimColor(Color.parseColor("#C0000000"));
    }

    @Override
    public void onResume() {
        super.onResume();
        showListView();
    }

    private void showListView() {
        // Reloads everything from storage and sets a new adapter, so the list always matches the
        // database rather than an in-memory copy.
        List<RemindBean> remindBeanList = RemindBeanSqlUtil.getInstance().searchAll();
        Log.d(TAG, "remindBeanList.size():" + remindBeanList.size());
        // The empty placeholder is shown only when no reminder is stored.
        if (remindBeanList.size() > 0) {
            mIdEmpty.setVisibility(View.GONE);
        } else {
            mIdEmpty.setVisibility(View.VISIBLE);
        }
        mIdListview.setAdapter(new MyAdapter(remindBeanList));
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdEmpty = findViewById(R.id.id_empty);
        mIdListview = findViewById(R.id.id_listview);
        mIdLogo = findViewById(R.id.id_logo);
        mIdBtQuetion = findViewById(R.id.id_bt_quetion);
        mIdVersion = findViewById(R.id.id_version);
        mIdBtUpdate = findViewById(R.id.id_bt_update);
        mIdServer = findViewById(R.id.id_server);
        mIdServerLine = findViewById(R.id.id_server_line);
        mIdPrivate = findViewById(R.id.id_private);
        mIdBtExit = findViewById(R.id.id_bt_exit);
        mIdLeft = findViewById(R.id.id_left);
        mIdDrawlayout = findViewById(R.id.id_drawlayout);
        // The activity is the single click listener for the five drawer entries; onClick tells
        // them apart by view id.
        mIdBtQuetion.setOnClickListener(this);
        mIdBtUpdate.setOnClickListener(this);
        mIdServer.setOnClickListener(this);
        mIdPrivate.setOnClickListener(this);
        mIdBtExit.setOnClickListener(this);

        mBtAdd = findViewById(R.id.bt_add);
    }

    @Override
    public void onClick(View v) {
        // Only the five ids registered in initView reach this switch.
        switch (v.getId()) {
            case R.id.id_bt_quetion: {
                //反馈问题
                LayoutDialogUtil.showSureDialog(this, true, "问题反馈",
                        "如果您在使用中遇到任何问题，可以通过发邮件到以下邮箱："
                                + "\n" + "feedback@mail.example" + "\n" + "反馈问题或提出好的建议", true, true,
                        "取消", "现在发邮件", new LayoutDialogUtil.OnResultClickListener() {
                            @Override
                            public void result(boolean clickSure) {
                                if (clickSure) {
                                    sendMail();
                                }
                            }
                        });
                break;
            }
            case R.id.id_bt_update: {
                //检查更新
                ToastUtil.info("已经是最新版本");
                break;
            }

            case R.id.id_server: {
                //服务协议
                mIntent = new Intent(this, WebViewActivity.class);
                mIntent.putExtra("title", "《服务协议》");
                mIntent.putExtra("url", ADSDK.HOST + "/server.html");
                startActivity(mIntent);
                break;
            }

            case R.id.id_private: {
                //隐私政策
                mIntent = new Intent(this, WebViewActivity.class);
                mIntent.putExtra("title", "《隐私政策》");
                mIntent.putExtra("url", ADSDK.HOST + "/private.html");
                startActivity(mIntent);
                break;
            }

            case R.id.id_bt_exit: {
                //退出APP
                LayoutDialogUtil.showSureDialog(RmindMainActivity.this, true, "温馨提示",
                        "您是否要退出APP?", true, true,
                        "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                            @Override
                            public void result(boolean clickSure) {
                                if (clickSure) {
                                    MyApp.getInstance().exit();
                                }
                            }
                        });
                break;

            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus no longer delivers events to this destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * 描述：发送反馈邮件
     */
    private void sendMail() {
        try {
            // ACTION_SENDTO with a mailto: URI restricts the chooser to mail apps; address,
            // subject and body are prefilled.
            Intent data = new Intent(Intent.ACTION_SENDTO);
            // Body lines join resource labels with the phone brand, model, Android version and the
            // IMEI value from PhoneUtil, then a closing resource text.
            String body = getString(R.string.pbb) + PhoneUtil.getBrand() + "\n"
                    + getString(R.string.pdn) + PhoneUtil.getModel() + "\n"
                    + "【手机版本】: Android" + PhoneUtil.getSystemVersion() + "\n"
                    + "【用户信息】:" + PhoneUtil.getIMEI(MyApp.getContext()) + "\n"
                    + getString(R.string.qsn);
            data.setData(Uri.parse("mailto:feedback@mail.example"));
            data.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.bmd) + PhoneUtil.getAPPVersionName());
            data.putExtra(Intent.EXTRA_TEXT, body);
            startActivity(data);
        } catch (Exception e) {
            ToastUtil.warning(getString(R.string.pnsp));
            e.printStackTrace();
        }
    }

    /**
     * 描述:列表
     */
    private class MyAdapter extends BaseAdapter {
        /**
         * Holds the list passed in by showListView; a reload creates a new adapter rather than
         * changing this list.
         */
        private List<RemindBean> mList;

        public MyAdapter(List<RemindBean> remindBeanList) {
            mList = remindBeanList;
        }

        @Override
        public int getCount() {
            // Row count is the list size; an empty list gives zero rows while showListView shows
            // the empty placeholder.
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call and convertView is not used, so every listener
            // below is bound to this position's bean.
            View inflate = View.inflate(RmindMainActivity.this, R.layout.rm_item_remind, null);
            TextView id_name = inflate.findViewById(R.id.id_name);
            TextView id_detail = inflate.findViewById(R.id.id_detail);
            TextView id_tip_time = inflate.findViewById(R.id.id_tip_time);
            TextView id_day = inflate.findViewById(R.id.id_day);
            RoundedImageView id_img = inflate.findViewById(R.id.id_img);
            LinearLayout bt_notic = inflate.findViewById(R.id.bt_notic);
            LinearLayout bt_float = inflate.findViewById(R.id.bt_float);
            LinearLayout bt_full = inflate.findViewById(R.id.bt_full);
            LinearLayout bt_edit = inflate.findViewById(R.id.bt_edit);
            YYConerTextView leftText = inflate.findViewById(R.id.left_text);

            final RemindBean remindBean = mList.get(position);

            // The corner label appears only for reminders whose hasRemind flag is set.
            if (remindBean.getHasRemind()) {
                //有提醒
                leftText.setVisibility(View.VISIBLE);
            } else {
                leftText.setVisibility(View.GONE);
            }

            String img = remindBean.getImg();
            // An image is loaded only when a path is stored; otherwise the layout's default image
            // stays.
            if (!TextUtils.isEmpty(img)) {
                Glide.with(RmindMainActivity.this).load(img).into(id_img);
            }

            id_name.setText(remindBean.getRemindName());
            // The date text comes from the stored end date string, and the weekday from the end
            // time in milliseconds.
            id_detail.setText("过期时间：" + remindBean.getDateEnd() + "   "
                    + TimeUtils.getWeekDay(remindBean.getTimeEnd()));
            // The shown alert time is computed by AlarmUtil from the whole bean rather than read
            // from a single field.
            id_tip_time.setText("提醒时间：" + AlarmUtil.getRealAlarmTime(remindBean));
            // The day count comes from the expiry date, not from the start time.
            id_day.setText(TimeUtils.countDays(remindBean.getDateEnd()) + "天");

            //通知栏
            bt_notic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the reminder for the notification bar, saves it by passing the changed
                    // bean back to add(), and then rebuilds the notice list from storage.
                    remindBean.setIsNotic(true);
                    RemindBeanSqlUtil.getInstance().add(remindBean);
                    ToastUtil.success("发送成功！");
                    //更新列表
                    MyApp.getInstance().updaNoticList();

                    //如果是第一次提醒，则提示用户打开通知栏权限
                    if(DataUtil.getFirstNoticTip(MyApp.getContext())){
                        LayoutDialogUtil.showTip(RmindMainActivity.this ,"温馨提示",
                                "该提醒已经发送到通知栏，请下拉通知栏查看。如果通知栏没显示，请前往应用管理-权限管理-打开通知栏权限即可",
                                false
                                ,false,"不再提示",
                                "我知道了", new LayoutDialogUtil.OnResultClickListener() {
                            @Override
                            public void result(boolean clickSure) {
                                if(!clickSure){
                                    DataUtil.setFirstNoticTip(MyApp.getContext() ,false);
                                }
                            }
                        });
                    }

                }
            });

            //悬浮窗
            bt_float.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Without overlay permission the bean is left unchanged and the permission
                    // screen opens; the user must tap again after granting it.
                    if (!YYPerUtils.hasOp()) {
                        //需要权限
                        ToastUtil.warning("请先打开悬浮权限！");
                        YYPerUtils.openOp();
                        return;
                    }

                    // The float flag is saved before checkFloatList, so the refresh sees this
                    // reminder.
                    remindBean.setIsFloat(true);
                    RemindBeanSqlUtil.getInstance().add(remindBean);
                    MyApp.getInstance().checkFloatList();
                }
            });

            //全屏
            bt_full.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The full-screen clock looks up the reminder by the remindID extra.
                    Intent intent = new Intent(RmindMainActivity.this, RemindClock001.class);
                    intent.putExtra("remindID", remindBean.getRemindID());
                    startActivity(intent);
                }
            });

            bt_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The edit button opens the manual-add screen, giving it this reminder's
                    // remindID.
                    Intent intent = new Intent(RmindMainActivity.this, AddByHandActivity.class);
                    intent.putExtra("remindID", remindBean.getRemindID());
                    startActivity(intent);
                }
            });

            // Tapping anywhere else on the row does the same as the edit button.
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RmindMainActivity.this, AddByHandActivity.class);
                    intent.putExtra("remindID", remindBean.getRemindID());
                    startActivity(intent);
                }
            });

            return inflate;
        }
    }
}
