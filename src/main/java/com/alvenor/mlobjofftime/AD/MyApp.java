/*
 * Application subclass that loads a native library, then runs the app's reminder display:
 * status-bar notifications, a draggable floating countdown window and alert dialogs. onCreate
 * registers the object on EventBus and starts a one-second timer, whose ticks come back through
 * onMessageEvent(UpdateTimeBean) to refresh the countdown. RemindBean events posted on EventBus
 * are routed by their tip type to the notification path, the dialog path or both. The floating
 * window's current reminder and its text views live in static fields: showFloatView writes them,
 * and showTimeRemind, the click listeners and the tick handler read them. The database helpers get
 * their context in init, and the reminder queries here go through those helpers.
 */
package com.alvenor.mlobjofftime.AD;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yyfloatviewlibrary.YYFloatView;
import com.example.yyfloatviewlibrary.YYFloatViewSDK;
import com.alvenor.mlobjofftime.Activity.AddByHandActivity;
import com.alvenor.mlobjofftime.Activity.CloseFloatListActivity;
import com.alvenor.mlobjofftime.App.AlarmUtil;
import com.alvenor.mlobjofftime.Bean.Enum.RemindTipEnum;
import com.alvenor.mlobjofftime.Bean.RangeBeanSqlUtil;
import com.alvenor.mlobjofftime.Bean.RemindBean;
import com.alvenor.mlobjofftime.Bean.RemindBeanSqlUtil;
import com.alvenor.mlobjofftime.Bean.TipBeanSqlUtil;
import com.alvenor.mlobjofftime.Bean.UpdateTimeBean;
import com.alvenor.mlobjofftime.OCR.OCRSDK;
import com.alvenor.mlobjofftime.R;
import com.alvenor.mlobjofftime.Util.DataUtil;
import com.alvenor.mlobjofftime.Util.LayoutDialogUtil;
import com.alvenor.mlobjofftime.Util.TimeUtils;
import com.alvenor.mlobjofftime.Util.VibraryUtils;
import com.alvenor.mlobjofftime.wxapi.PhoneUtil;
import com.alvenor.mlobjofftime.wxapi.YYPaySDK;
import com.youyi.yyhttplibrary.Core.YYHttpSDK;
import com.youyi.yynoticlibrary.YYNoticSDK;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyApp extends Application {
    private static final String TAG = "MyApp";

    /**
     * Loaded in the static block below, so the native library is in place when the class is
     * initialised, before onCreate runs.
     */
    private static final String mOpenCvLibrary = "opencv_java3";
    static {
        System.loadLibrary(mOpenCvLibrary); //通常在Application的静态代码块里加载
    }

    /**
     * Only addActivity appends to this list and nothing here removes entries, so exit finishes
     * every activity ever added, in insertion order.
     */
    private List<Activity> activityList = new LinkedList<Activity>();
    private static Context mContext;
    private static MyApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        instance = this;

        // Registering makes both @Subscribe handlers live. ThreadMode.MAIN delivers on the main
        // thread, which the handlers need because they touch views while the timer posts from its
        // own thread.
        EventBus.getDefault().register(this);

        setWidthAndHeight();
        statTime();
    }

    /**
     * mHasInit is set on every init call. mHasSet limits the notification, view and permission SDK
     * setup to the first call, while the database, OCR, HTTP and pay setup run again on each call.
     */
    public static boolean mHasInit;
    private boolean mHasSet;
    public void init(){
        //第一次  ==false
        if(!mHasSet){
            mHasSet=true;
            YYNoticSDK.getInstance().init(getContext());
            YYSDK.getInstance().init(getContext());
            YYPerUtils.initContext(getContext());
        }

        mHasInit=true;
        // A failure in one database helper is only printed: the helpers after it are skipped, but
        // the rest of init still runs.
        try{
            RangeBeanSqlUtil.getInstance().initDbHelp(MyApp.getContext());
            TipBeanSqlUtil.getInstance().initDbHelp(MyApp.getContext());
            RemindBeanSqlUtil.getInstance().initDbHelp(MyApp.getContext());
        }catch (Exception e){
            e.printStackTrace();
        }


        OCRSDK.getInstance().init();

        YYHttpSDK.getInstance().init(getContext(), ADSDK.nowCheckVersion, PhoneUtil.getIMEI(getContext()));

        YYPaySDK.getInstance().init(getContext());
    }
    /**
     * Ad setup is kept apart from init; any exception it throws is printed and swallowed.
     */
    public void initAD(){
        try{
            ADSDK.getInstance().init(MyApp.getContext());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void statTime() {
        //间隔一秒发送一次
        stopTimer();
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The payload string is empty because the subscriber only uses the event as a tick
                // and never reads its content.
                EventBus.getDefault().post(new UpdateTimeBean(""));
            }
        };
        // First tick after 1000 ms, then every 1000 ms, on the Timer's background thread.
        mTimer.schedule(mTimerTask, 1000L, 1000L);
    }
    private void stopTimer(){
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        if (mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
    }
    private Timer mTimer;
    private TimerTask mTimerTask;

    public static int mHeight;
    public static int mWidth;

    /**
     * Screen pixel size is read once at startup. The floating window's width is taken as a
     * percentage of mWidth.
     */
    private void setWidthAndHeight() {
        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        mHeight = display.getHeight();
        mWidth = display.getWidth();
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Returns the instance stored in onCreate. If called before that, it falls back to an object
     * built with new, on which onCreate has not run.
     */
    public static MyApp getInstance() {
        if(instance == null) {
            instance = new MyApp();
        }
        return instance;
    }

    // 添加Activity到容器中
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    // 遍历所有Activity并finish
    public void exit() {
        // The steps run in order: finish the activities, destroy the notification SDK, stop the
        // ticker, then end the process. An exception in an earlier step skips everything after it,
        // System.exit included.
        try{
            for (Activity activity : activityList) {
                activity.finish();
            }
            YYNoticSDK.getInstance().destroy();
            stopTimer();

            System.exit(0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**************闹钟******************/
    public void checkAlarm(){
        // Starts the repeating alarm when at least one reminder is in the alarm list and cancels
        // it otherwise. Call this again after reminders change.
        List<RemindBean> alarmList = RemindBeanSqlUtil.getInstance().searchAllAlarmList();
        if(alarmList.size()>0){
            //start
            AlarmUtil.startTimerAlarm();
        }else{
            //cancel
            AlarmUtil.cancelTimer();
        }
    }

    /**************通知******************/

    public void updaNoticList() {
        // Clearing every notification first and then rebuilding one per listed reminder removes
        // notifications for reminders that have left the list. An empty list leaves none showing.
        YYNoticSDK.getInstance().cancelAll(MyApp.getContext());

        List<RemindBean> noticList = RemindBeanSqlUtil.getInstance().searchAllNoticList(true);
        Log.d(MyApp.TAG, "noticList.size():" + noticList.size());

        if(noticList.size()>0){
            //show
            for(final RemindBean remindBean:noticList) {
                createNoticBean(remindBean);
            }
        }
    }

    private void createNoticBean(final RemindBean remindBean) {
        // The notification id is the bean id as an int, so rebuilding the same reminder replaces
        // its existing notification instead of adding another.
        final int noticdID = remindBean.getId().intValue();

        YYNoticSDK.getInstance().view(MyApp.getContext(), noticdID, R.layout.rm_item_remind_notic, R.drawable.icon
                , false, false, new YYNoticSDK.OnRemoteViewClickListener() {

                    @Override
                    public void click(int noticID, int remoteViewId) {
                        if(remoteViewId== R.id.id_main_layout){
                            // Opening the editor from the notification body passes the reminder's
                            // remindID and its detail text as "rangName". FLAG_ACTIVITY_NEW_TASK
                            // is required because the start comes from the application context,
                            // not an activity.
                            DataUtil.closeNotification(MyApp.getContext());

                            Intent intent = new Intent(MyApp.getContext(), AddByHandActivity.class);
                            intent.putExtra("remindID", remindBean.getRemindID());
                            intent.putExtra("rangName", remindBean.getDetail());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            MyApp.getContext().startActivity(intent);
                        }else if(remoteViewId== R.id.id_close){
                            //取消通知
                            remindBean.setIsNotic(false);
                            // add is used here to save the changed bean. With isNotic false it
                            // drops out of searchAllNoticList(true), so the next updaNoticList
                            // does not recreate it.
                            RemindBeanSqlUtil.getInstance().add(remindBean);
                            YYNoticSDK.getInstance().cancelNotic(MyApp.getContext(), noticdID);
                        }
                    }
                }, R.id.id_main_layout, R.id.id_close);


        YYNoticSDK.getInstance().setTextViewText(noticdID, R.id.id_name, "距离："+remindBean.getRemindName());
        YYNoticSDK.getInstance().setTextViewText(noticdID, R.id.id_detail, remindBean.getDateEnd() + "   " + TimeUtils.getWeekDay(remindBean.getTimeEnd()));

        // The day count comes from the end date only and is shown with a day suffix.
        int day = TimeUtils.countDays(remindBean.getDateEnd());
        YYNoticSDK.getInstance().setTextViewText(noticdID, R.id.id_day, day+"天");
    }

    /**************悬浮窗******************/

    private static RemindBean mRemindBeanNow;

    /**
     * These views are static and set by showFloatView. They keep pointing at the last window built
     * until it is built again.
     */
    private static View mRemindview;
    /**
     * Index into the list captured by showFloatView. It is reset to 0 on every build and advanced
     * by the refresh button.
     */
    private int mPostionNow;
    private static TextView mRemindLessDay;
    private static TextView mRemindLessHour;
    private static TextView mRemindLessMin;
    private static TextView mRemindLessSecond;


    public void showFloatView() {
        try {
            // Any existing window with this tag is destroyed first. The rest sits in finally, so
            // the rebuild runs even if destroy throws.
            YYFloatViewSDK.getInstance().destroy("locationMove");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The saved position is the last one written by onMove below, so the window reopens
            // where it was dragged.
            int x = DataUtil.getlocation(MyApp.getContext(), "X");
            final int y = DataUtil.getlocation(MyApp.getContext(), "Y");

            //数据库拿集合
            final List<RemindBean> floatRemindBeanList = RemindBeanSqlUtil.getInstance().searchAllFloatList(true);
            // With no float-flagged reminders nothing new is built, and the old window has already
            // been destroyed above.
            if(floatRemindBeanList.size()==0){
                return;
            }

            mRemindview = View.inflate(MyApp.getContext(), R.layout.rm_float_remind_view, null);

            mRemindLessDay = mRemindview.findViewById(R.id.remind_less_day);
            mRemindLessHour = mRemindview.findViewById(R.id.remind_less_hour);
            mRemindLessMin = mRemindview.findViewById(R.id.remind_less_min);
            mRemindLessSecond = mRemindview.findViewById(R.id.remind_less_second);

            mPostionNow = 0;
            final TextView tvTime = mRemindview.findViewById(R.id.remind_time);
            final TextView tvName = mRemindview.findViewById(R.id.remind_name);
            final ImageView ivRefresh = mRemindview.findViewById(R.id.id_refresh);
            final ImageView ivClose = mRemindview.findViewById(R.id.id_close);

            mRemindBeanNow = floatRemindBeanList.get(mPostionNow);
            // Must come after the four countdown views and mRemindBeanNow are assigned, because
            // showTimeRemind reads both.
            showTimeRemind();

            if (floatRemindBeanList.size() == 1){
                tvTime.setText(mRemindBeanNow.getDateEnd() );
                tvName.setText(mRemindBeanNow.getRemindName());

                ivRefresh.setVisibility(View.GONE);
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //取消展示
                        mRemindBeanNow.setIsFloat(false);
                        RemindBeanSqlUtil.getInstance().add(mRemindBeanNow);

                        // checkFloatList rebuilds through showFloatView. If this was the last
                        // float-flagged reminder, that call destroys the window and returns
                        // without a new one.
                        checkFloatList();
                    }
                });
            }else{
                tvName.setText(mRemindBeanNow.getRemindName());
                // The counter is 1-based: the second of three reminders shows "(2/3)".
                tvTime.setText(mRemindBeanNow.getDateEnd() + "\r"+"("+(mPostionNow + 1)+"/"+floatRemindBeanList.size()+")");
                ivRefresh.setVisibility(View.VISIBLE);

                ivRefresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cycles with wraparound: with 3 reminders the index goes 0, 1, 2, 0. The
                        // list is the one captured at build time, so database changes show only
                        // after the next rebuild.
                        mPostionNow++;
                        if (mPostionNow >= floatRemindBeanList.size()) {
                            mPostionNow=0;
                        }

                        mRemindBeanNow = floatRemindBeanList.get(mPostionNow);
                        tvName.setText(mRemindBeanNow.getRemindName());
                        showTimeRemind();

                        ToastUtil.warning("已切换下一个提示！");

                        tvTime.setText(mRemindBeanNow.getDateEnd() + "\r"+"("+(mPostionNow + 1)+"/"+floatRemindBeanList.size()+")");
                    }
                });

                //有多个的等时候在此处  直接点击跳转到列表 取消展示
                //取消展示
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With several reminders, closing opens a list screen where the user picks
                        // which ones to hide, instead of hiding the current one directly.
                        ToastUtil.warning("请勾选要关闭的提醒！");
                        Intent intent = new Intent(MyApp.getContext(), CloseFloatListActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApp.getContext().startActivity(intent);
                    }
                });
            }

            int alpha = DataUtil.getAlpha(getContext());
            // Alpha is stored as a percentage: 80 becomes 0.8f.
            mRemindview.setAlpha((float) alpha / 100);

            YYFloatView.FloatType ballType = YYFloatView.FloatType.Move;
            // Stored values 0, 1 and 2 pick the float type. Any other value keeps the Move default
            // set just above.
            switch (DataUtil.getBallType(getContext())){
                case 0:
                    ballType = YYFloatView.FloatType.Move;
                    break;
                case 1:
                    ballType = YYFloatView.FloatType.Stop;
                    break;
                case 2:
                    ballType = YYFloatView.FloatType.Slid;
                    break;
            }

            int realSize = DataUtil.getSize(getContext());
            // Integer math truncates. With size 45 and a 1080-pixel screen width, the width is 486
            // and the height is 486*3/10 = 145.
            int realWidth = realSize *MyApp.mWidth/100;
            int realHeight = realWidth *3/10;

            YYFloatViewSDK.getInstance().getBulider(MyApp.getContext())
                    .setTag("locationMove")
                    .setStartX(x)
                    .setStartY(y)
                    .setWidth(realWidth)
                    .setHeight(realHeight)
                    .setFloatType(ballType)
                    .setView(mRemindview)
                    .setShowDuration(-1)
                    .setOnMoveListener(new YYFloatView.OnMoveListener() {
                        @Override
                        public void onMove(int x, int y) {
                            // Each move is saved so the next showFloatView starts at this spot.
                            DataUtil.setlocation(MyApp.getContext(), x, "X");
                            DataUtil.setlocation(MyApp.getContext(), y, "Y");
                        }
                    }).setOnViewClickListener(new YYFloatView.OnViewClickListener() {
                @Override
                public void onClick(String key, View view) {
                    Intent intent = new Intent(MyApp.getContext(), AddByHandActivity.class);
                    // mRemindBeanNow is read when the click happens, so a tap opens whichever
                    // reminder the refresh button has cycled to.
                    intent.putExtra("remindID", mRemindBeanNow.getRemindID());
                    intent.putExtra("rangName", mRemindBeanNow.getDetail());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApp.getContext().startActivity(intent);
                }
            }).build();
        }

    }
    private void showTimeRemind() {
        try{
            // Remaining whole seconds until the end time, split into units. For example, 90061 s
            // shows 1 day, 1 h, 1 min, 1 s. After the end time Java division truncates toward
            // zero, so -90 s shows 0, 0, -1, -30.
            long diffSecond = (mRemindBeanNow.getTimeEnd() - System.currentTimeMillis()) / 1000L;
            int day = (int) (diffSecond / (60 * 60 * 24));
            int hour = (int) (diffSecond / (60 * 60) % 24);

            int minute = (int) (diffSecond / 60 % 60);
            long second = diffSecond % 60;
            mRemindLessDay.setText(""+day);
            mRemindLessHour.setText(""+hour);
            mRemindLessMin.setText(""+minute);
            mRemindLessSecond.setText(""+second);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Applies a newly saved alpha to the existing window without rebuilding it. If no window has
     * been built, nothing happens.
     */
    public void updaAlpa() {
        try{
            int alpha = DataUtil.getAlpha(getContext());
            Log.d(MyApp.TAG, "alpha:" + alpha);

            if(MyApp.mRemindview!=null){
                MyApp.mRemindview.setAlpha((float) alpha / 100);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Uses the same percent-of-width and 3/10 height formula as showFloatView, then resizes the
     * tagged window in place.
     */
    public void updateFloatViewSize() {
        try{
            int realSize = DataUtil.getSize(getContext());
            int realWidth = realSize *MyApp.mWidth/100;
            int realHeight = realWidth *3/10;
            Log.d(MyApp.TAG, "realWidth:" + realSize+":"+realWidth);

            YYFloatViewSDK.getInstance().updateSizeAndshow("locationMove", realWidth, realHeight);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RemindBean remindBean) {
        String remindTip = remindBean.getRemindTip();
        // A null or empty tip counts as "all". A non-empty tip must match an enum constant name
        // exactly, or valueOf throws IllegalArgumentException, which is not caught here.
        RemindTipEnum remindTipEnum = RemindTipEnum.valueOf(TextUtils.isEmpty(remindTip) ? RemindTipEnum.all.toString() : remindTip);

        switch (remindTipEnum) {
            case notic: {
                //通知
                tipMethodOfNotic(remindBean);
                break;
            }
            case alert: {
                //弹窗
                tipMethodOfAlert(remindBean);
                break;
            }
            default: {
                //全部：通知和弹窗
                tipMethodOfNotic(remindBean);
                tipMethodOfAlert(remindBean);
                break;
            }
        }

    }
    private void tipMethodOfNotic(RemindBean remindBean) {
        // Without notification permission it only opens the permission screen and returns, so this
        // reminder gets no notification from this call.
        if(!YYPerUtils.hasNotic()){
            YYPerUtils.openNotic();
            return;
        }

        createNoticBean(remindBean);

    }
    private static void tipMethodOfAlert(RemindBean remindBean) {
        // When YYPerUtils.hasOp() is false it calls openOp and returns, so no dialog is built for
        // this reminder.
        if(!YYPerUtils.hasOp()){
            YYPerUtils.openOp();
            return;
        }

        //弹窗
        final Dialog dialog = LayoutDialogUtil.createCenterDialog(MyApp.getContext(), R.layout.dialog_app_alarm_sure);
        // The dialog is not cancelable, so only the confirm button below dismisses it. Each alert
        // also vibrates for 3000 ms.
        dialog.setCancelable(false);

        //使用震动
        VibraryUtils.onlyVibrate(MyApp.getContext(), 3000);

        TextView tvContent = dialog.findViewById(R.id.id_content);
        RoundedImageView rivImg = dialog.findViewById(R.id.id_img);
        TextView tvSure = dialog.findViewById(R.id.tv_sure);

        //img
        String img = remindBean.getImg();
        // The image view is shown and loaded with Glide only when the reminder has a non-empty
        // image string; otherwise it is hidden.
        if(!TextUtils.isEmpty(img)){
            rivImg.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(img).into(rivImg);
        }else{
            rivImg.setVisibility(View.GONE);
        }
        //content
        String content = remindBean.getRemindName() +"\n"+remindBean.getDateEnd();
        tvContent.setText(content);

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateTimeBean updateTimeBean) {
        // Each tick refreshes the countdown only when a reminder is current and the window view is
        // visible.
        if(mRemindBeanNow!=null && mRemindview!=null){
            if(mRemindview.getVisibility()==View.VISIBLE){
                showTimeRemind();
            }
        }
    }

    public void checkFloatList() {
        // Nothing happens without the hasOp permission. The check counts every reminder via
        // searchAll, but showFloatView then filters to float-flagged ones and may build no window;
        // show is still called on the tag.
        if (YYPerUtils.hasOp()) {
            List<RemindBean> remindBeanList = RemindBeanSqlUtil.getInstance().searchAll();
            Log.d(MyApp.TAG, "floatList000:" + remindBeanList.size());

            if (remindBeanList.size() > 0) {
                //show
                MyApp.getInstance().showFloatView();
                YYFloatViewSDK.getInstance().show("locationMove");

            } else {
                //cancel
                YYFloatViewSDK.getInstance().destroy("locationMove");
            }
        }
    }
}
