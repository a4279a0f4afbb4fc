/*
 * Runs a once-per-second java.util.Timer that checks every stored reminder against the current
 * time. startTimerAlarm stops any earlier timer through cancelTimer and starts a new one whose
 * task calls localTime on the timer's background thread. localTime loads the reminders from
 * RemindBeanSqlUtil and turns each into due-time text with getRealAlarmTime. It saves and posts to
 * EventBus the ones due in this second, and marks as reminded the ones already past.
 */
package com.alvenor.mlobjofftime.App;

import android.text.TextUtils;
import android.util.Log;

import com.alvenor.mlobjofftime.Bean.Enum.BeforeTypeEnum;
import com.alvenor.mlobjofftime.Bean.Enum.RemindTimeEnum;
import com.alvenor.mlobjofftime.Bean.RemindBean;
import com.alvenor.mlobjofftime.Bean.RemindBeanSqlUtil;
import com.alvenor.mlobjofftime.Util.TimeUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class AlarmUtil {

    private static final String TAG = "AlarmUtil";

    private static Timer timer;
    private static TimerTask timerTask;

    public static void startTimerAlarm() {
        // Cancelling first keeps a repeated call from leaving an older timer running beside the
        // new one.
        cancelTimer();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                localTime();
            }
        };
        // The first run is after one second, then one run every second. A reminder fires only in a
        // second when getAlertTimeNow() yields exactly the text getRealAlarmTime() produced, so the
        // runs keep a fixed rate: a fixed delay would drift and now and then skip a whole second.
        timer.scheduleAtFixedRate(timerTask, 1000, 1000);
    }


    private static void localTime() {
        List<RemindBean> alarmList = RemindBeanSqlUtil.getInstance().searchAllAlarmList();

        if (alarmList.size() > 0) {
            String now = TimeUtils.getAlertTimeNow();
            for (RemindBean remindBean : alarmList) {
                String realTime = getRealAlarmTime(remindBean);
                // Times match only as equal text, so both strings must follow the same pattern;
                // with seconds included, a reminder matches during a single tick.
                if (now.equals(realTime)) {
                    //是当前时间
                    RemindBeanSqlUtil.getInstance().add(remindBean);
                    // The post happens on the timer's thread, not the main thread.
                    EventBus.getDefault().post(remindBean);
                } else {
                    //如果当前时间已经大于提醒的时间
                    if (realTime.compareTo(now) < 0) {
                        remindBean.setHasRemind(true);
                        RemindBeanSqlUtil.getInstance().add(remindBean);
                    }
                }
            }
        }
    }

    public static String getRealAlarmTime(RemindBean bean) {
        return getRealAlarmTime(bean.getDateEnd(), bean.getBeforeType(), bean.getBeforeTypeValue(), bean.getRemindTime(), bean.getRemindTimeValue());
    }

    /**
     * Returns the due moment as yyyy年MM月dd日 HH:mm:ss text, or an empty string when a parse fails.
     * A type or time name that matches no enum constant makes valueOf throw
     * IllegalArgumentException, which is not caught here.
     */
    public static String getRealAlarmTime(String dateEnd, String beforeType, int beforeTypeValue, String remindTime, String remindTimeValue) {
        String showTime = "";
        try {
            DateFormat dayFormat = new SimpleDateFormat("yyyy年MM月dd日");
            // This parse only checks that dateEnd is a bare date; its result is dropped.
            dayFormat.parse(dateEnd);
            BeforeTypeEnum beforeTypeEnum = BeforeTypeEnum.valueOf(TextUtils.isEmpty(beforeType) ? BeforeTypeEnum.day0.toString() : beforeType);
            switch (beforeTypeEnum) {
                case day1:
                    beforeTypeValue = 1;
                    break;
                case day3:
                    beforeTypeValue = 3;
                    break;
                // Only dayuser keeps the caller's beforeTypeValue; an empty type counts as day0.
                case dayuser:
                    break;
                default:
                    beforeTypeValue = 0;
                    break;
            }
            RemindTimeEnum remindTimeEnum = RemindTimeEnum.valueOf(TextUtils.isEmpty(remindTime) ? RemindTimeEnum.time7.toString() : remindTime);
            switch (remindTimeEnum) {
                case time9:
                    remindTimeValue = "09:00";
                    break;
                case time11:
                    remindTimeValue = "11:00";
                    break;
                case time12:
                    remindTimeValue = "12:00";
                    break;
                // Only timeuser keeps the caller's remindTimeValue, expected as HH:mm since ":00"
                // is appended below.
                case timeuser:
                    break;
                default:
                    remindTimeValue = "07:00";
                    break;
            }
            DateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            // Example: day3 with time9 parses the end date at 09:00:00, then subtracts 3 ×
            // 86,400,000 = 259,200,000 ms, giving three days earlier at 09:00:00.
            long dateTime = dateFormat.parse(dateEnd + " " + remindTimeValue + ":00").getTime() - beforeTypeValue * 24 * 60 * 60 * 1000L;
            showTime = dateFormat.format(new Date(dateTime));
        } catch (ParseException e) {
        }
        return showTime;

    }

    /**
     * Each field is cancelled only when set and then cleared, so a repeated call just logs, and
     * startTimerAlarm must build new objects because a cancelled Timer cannot be scheduled again.
     */
    public static void cancelTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }


        Log.d(TAG, "定时时间，已停止");
    }


}
