/*
 * Robolectric tests for the ways a reminder is shown outside the list: the status-bar
 * notification, the float window added through the WindowManager, the full-screen countdown, the
 * timed alarm, the float settings and the double-tap live wallpaper. Each test launches
 * MainActivity, taps a button on a sample row found by name with row() or tapRow(), then inspects
 * what that produced: notifications inflated from their RemoteViews, the float window picked out
 * of the shadow WindowManager, started intents, dialogs and stored beans. Float tests allow
 * overlays through ShadowSettings first, and the countdown and alarm tests wait on the real clock,
 * so they take seconds to run.
 */
package com.alvenor.mlobjofftime;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.alvenor.mlobjofftime.Activity.AddByHandActivity;
import com.alvenor.mlobjofftime.Activity.AlarmSettingActivity;
import com.alvenor.mlobjofftime.Activity.CloseFloatListActivity;
import com.alvenor.mlobjofftime.Activity.MainActivity;
import com.alvenor.mlobjofftime.Activity.OjbFragment;
import com.alvenor.mlobjofftime.Activity.RemindClock001;
import com.alvenor.mlobjofftime.App.DoubleService;
import com.alvenor.mlobjofftime.App.DoubleUtils;
import com.alvenor.mlobjofftime.Bean.RemindBean;
import com.alvenor.mlobjofftime.Bean.RemindBeanSqlUtil;
import com.alvenor.mlobjofftime.Util.DataUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The notification, float window, full-screen countdown, the alarm, float settings, double-tap wallpaper. */
public class RemindViewsTest extends AppTest {
    /**
     * Names of the three seeded sample reminders; MILK is the one due within the hour.
     */
    static final String BREAD = "示例：面包过期提醒", MEDICINE = "示例：药品过期提醒", MILK = "示例：牛奶过期提醒";

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The row of {@code name} in the 全部 tab's list. */
    static View row(MainActivity a, String name) {
        // Only the first OjbFragment is searched, taken as the 全部 page. The view showing the name
        // is walked up until its parent is the ListView, giving the whole row so its buttons can
        // be found.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof OjbFragment) {
                View v = text(f.getView().findViewById(R.id.id_listview), name);
                while (!(v.getParent() instanceof ListView)) v = (View) v.getParent();
                return v;
            }
        }
        throw new AssertionError("no list");
    }

    static void tapRow(MainActivity a, String name, int button) {
        tap(row(a, name).findViewById(button));
    }

    /** The float window among the application's windows, or null. */
    static View floatWindow() {
        // Every view added to the application's WindowManager is checked; the float window is the
        // one that contains remind_less_second, and finding two fails the test.
        WindowManager wm = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        View found = null;
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v.findViewById(R.id.remind_less_second) != null) {
                assertNull("two float windows", found);
                found = v;
            }
        }
        return found;
    }

    /** A finger on the float window: down at (5,5), moved by dx,dy, up. */
    static void drag(View w, int dx, int dy) {
        // All events share one down time t. The move comes in two steps, halfway and then full,
        // and idle() lets the window finish handling it before positions are read. With dx and dy
        // both 0 only down and up are sent, which the float test shows opens the editor like a
        // tap.
        long t = SystemClock.uptimeMillis();
        w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        if (dx != 0 || dy != 0) {
            w.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 5 + dx / 2, 5 + dy / 2, 0));
            w.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 5 + dx, 5 + dy, 0));
        }
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 5 + dx, 5 + dy, 0));
        idle();
    }

    /**
     * Opens the alarm settings from the main screen's menu icon and builds that activity from the
     * very intent MainActivity started.
     */
    static ActivityController<AlarmSettingActivity> settings(MainActivity a) {
        tap(menu(a));
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(AlarmSettingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AlarmSettingActivity.class, intent).setup();
    }

    /** The float window and the clock screen show MILK (due in under an hour) ticking down. */
    static void assertCountsDownFrom59Min(View root) throws InterruptedException {
        // MILK is due within the hour, so day and hour read 0 and minutes 59 just after launch;
        // the seconds field must change within 1.2 s, showing the countdown ticks.
        assertEquals("0", text(root, R.id.remind_less_day));
        assertEquals("0", text(root, R.id.remind_less_hour));
        assertEquals("59", text(root, R.id.remind_less_min));
        String second = text(root, R.id.remind_less_second);
        waitMs(1200);
        assertNotEquals(second, text(root, R.id.remind_less_second));
    }

    static Intent nextOfApp() {
        // Activities started from the notification views and the float window are read from the
        // application's record instead of from MainActivity's.
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void rowSendsNotificationThatOpensEditorAndCloses() throws Exception {
        MainActivity a = start();
        // The first 通知 tap shows a tip; its negative button, 不再提示, keeps the tip from showing on
        // later taps.
        tapRow(a, BREAD, R.id.bt_notic);
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(tip).getMessage().toString().contains("通知栏"));
        assertEquals("不再提示", tip.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        tip.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        tapRow(a, BREAD, R.id.bt_notic); // the tip is not shown again
        // The same dialog instance shows that no new tip was created.
        assertSame(tip, ShadowAlertDialog.getLatestAlertDialog());

        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        // Only one notification is posted across the two taps.
        assertEquals(1, posted.size());
        // The custom RemoteViews is inflated into a throwaway FrameLayout so its texts can be read
        // like any other view.
        View n = posted.get(0).contentView.apply(app(), new FrameLayout(app()));
        RemindBean bread = stored(BREAD);
        assertEquals("距离：" + BREAD, text(n, R.id.id_name));
        // The weekday is the Chinese full day name of the end time, after the date and three
        // spaces.
        assertEquals(bread.getDateEnd() + "   " + new SimpleDateFormat("EEEE", Locale.CHINA).format(new Date(bread.getTimeEnd())),
                text(n, R.id.id_detail));
        assertEquals("10天", text(n, R.id.id_day));

        // Tapping the body opens the editor with the reminder's remindID as the extra.
        n.findViewById(R.id.id_main_layout).performClick();
        idle();
        Intent edit = nextOfApp();
        assertEquals(AddByHandActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(bread.getRemindID(), edit.getStringExtra("remindID"));

        // Close both clears the stored isNotic flag and cancels the posted notification.
        n.findViewById(R.id.id_close).performClick();
        idle();
        assertFalse(stored(BREAD).getIsNotic());
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void floatWindowCountsDownDragsAndOpensEditor() throws Exception {
        // Overlays must be allowed first; without them the float button takes the permission path
        // tested below.
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity a = start();
        assertNull(floatWindow());
        tapRow(a, MILK, R.id.bt_float);
        View w = floatWindow();
        assertEquals(MILK, text(w, R.id.remind_name));
        assertCountsDownFrom59Min(w);

        // A drag of (100, 50) stores X 400 and Y 350, so the window started at (300, 300) and its
        // stored position moves by the finger's full offset.
        drag(w, 100, 50);
        assertEquals(400, DataUtil.getlocation(app(), "X"));
        assertEquals(350, DataUtil.getlocation(app(), "Y"));
        drag(w, 0, 0);
        Intent edit = nextOfApp();
        assertEquals(AddByHandActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(stored(MILK).getRemindID(), edit.getStringExtra("remindID"));
    }

    @Test // permission, refresh cycling, close with several and with one
    public void floatNeedsPermissionCyclesAndCloses() throws Exception {
        MainActivity a = start();
        // Without overlay permission the tap shows a toast, opens the overlay settings screen and
        // adds nothing to the float list.
        tapRow(a, BREAD, R.id.bt_float);
        assertEquals("请先打开悬浮权限！", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextOfApp().getAction());
        assertNull(floatWindow());
        assertTrue(RemindBeanSqlUtil.getInstance().searchAllFloatList(true).isEmpty());

        ShadowSettings.setCanDrawOverlays(true);
        // With two reminders floated, the window shows the first with (1/2); id_refresh steps to
        // the next one and wraps from (2/2) back to (1/2).
        tapRow(a, BREAD, R.id.bt_float);
        tapRow(a, MEDICINE, R.id.bt_float);
        View w = floatWindow();
        assertEquals(BREAD, text(w, R.id.remind_name));
        assertTrue(text(w, R.id.remind_time).endsWith("(1/2)"));
        tap(w.findViewById(R.id.id_refresh));
        assertEquals(MEDICINE, text(w, R.id.remind_name));
        assertTrue(text(w, R.id.remind_time).endsWith("(2/2)"));
        tap(w.findViewById(R.id.id_refresh));
        assertEquals(BREAD, text(w, R.id.remind_name));
        assertTrue(text(w, R.id.remind_time).endsWith("(1/2)"));

        // With more than one shown, close does not remove anything: it asks the user to choose,
        // opens CloseFloatListActivity, and both reminders stay in the float list.
        tap(w.findViewById(R.id.id_close));
        assertEquals("请勾选要关闭的提醒！", ShadowToast.getTextOfLatestToast());
        Intent list = nextOfApp();
        assertEquals(CloseFloatListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(2, RemindBeanSqlUtil.getInstance().searchAllFloatList(true).size());

        // The closer is built from the intent the float window started.
        CloseFloatListActivity closer = Robolectric.buildActivity(CloseFloatListActivity.class, list).setup().get();
        tap(text(closer.getWindow().getDecorView(), BREAD)); // unticks BREAD
        // The window is found again because it may have been replaced. With one reminder left, the
        // time line is just the end date with no counter, and the refresh button is hidden.
        w = floatWindow();
        assertEquals(stored(MEDICINE).getDateEnd(), text(w, R.id.remind_time));
        assertFalse(w.findViewById(R.id.id_refresh).isShown());
        // With a single reminder, close removes the window and clears its isFloat flag.
        tap(w.findViewById(R.id.id_close));
        assertNull(floatWindow());
        assertFalse(stored(MEDICINE).getIsFloat());
    }

    @Test
    public void fullScreenCountdownTicksAndClosesOnDoubleTap() throws Exception {
        MainActivity a = start();
        tapRow(a, MILK, R.id.bt_full);
        // The full button starts RemindClock001 from MainActivity.
        RemindClock001 clock = next(a, RemindClock001.class);
        View root = clock.getWindow().getDecorView();
        assertEquals(MILK, text(root, R.id.remind_name));
        assertEquals("距离" + stored(MILK).getDateEnd() + "仅剩：", text(root, R.id.remind_time));
        assertCountsDownFrom59Min(root);

        // The first tap on the background only warns with a toast; a second tap finishes the
        // screen.
        tap(clock.findViewById(R.id.rel_main));
        assertEquals("再点击一次即可退出！", ShadowToast.getTextOfLatestToast());
        assertFalse(clock.isFinishing());
        tap(clock.findViewById(R.id.rel_main));
        assertTrue(clock.isFinishing());

        // a reminder deleted since leaves nothing to count down to: the screen closes in onCreate
        RemindBeanSqlUtil.getInstance().delByID(stored(MILK).getRemindID());
        // Rebuilt from the same intent, which still names the deleted reminder.
        assertTrue(Robolectric.buildActivity(RemindClock001.class, clock.getIntent()).create().get().isFinishing());
    }

    @Test
    public void alarmFiresAtItsTimeAndExpiredIsMarked() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        start();
        // at is the start of the next whole minute: now = 125,000 ms gives (2 + 1) × 60000 =
        // 180,000.
        long now = System.currentTimeMillis(), at = (now / 60000 + 1) * 60000;
        if (at - now < 8000) at += 60000; // room for the relaunch and the 2 s check before it
        // The date pattern of stored dateEnd strings; the due reminder's end time is that day's
        // midnight, parsed back from the string.
        SimpleDateFormat day = new SimpleDateFormat("yyyy年MM月dd日");
        String dateEnd = day.format(new Date(at));
        RemindBeanSqlUtil.getInstance().add(new RemindBean(null, "t3due", "到点提醒", "食品酒饮", dateEnd, dateEnd, now,
                day.parse(dateEnd).getTime(), "", 0, false, false, "day0", 0, "timeuser", // due on its expiry day, 当天
                new SimpleDateFormat("HH:mm").format(new Date(at)), "all", false));
        // An already expired reminder, used to check that a launch marks it as reminded without
        // posting for it.
        RemindBeanSqlUtil.getInstance().add(new RemindBean(null, "t3old", "已过期", "食品酒饮", "2020年01月01日",
                "2020年01月02日", 1577808000000L, 1577894400000L, "", 0, false, false, "day0", 0, "time7", "", "all", false));
        start(); // launched again with both stored
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // After 2 s the expired reminder is marked and nothing is posted yet, since at was chosen
        // at least 8 s ahead.
        waitMs(2000);
        assertTrue(stored("已过期").getHasRemind());
        assertEquals(0, shadowOf(nm).size());
        while (shadowOf(nm).size() == 0 && System.currentTimeMillis() < at + 3000) waitMs(100);
        // The loop above polls every 100 ms until a notification appears or 3 s past at; exactly
        // one must be posted, and the message reports how late it fired.
        assertTrue("fired at " + (System.currentTimeMillis() - at) + " ms", shadowOf(nm).size() == 1);
        View n = shadowOf(nm).getAllNotifications().get(0).contentView.apply(app(), new FrameLayout(app()));
        assertEquals("距离：到点提醒", text(n, R.id.id_name));
        // Firing also shows a dialog with the name and the date on two lines, and vibrates for
        // 3000 ms.
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("到点提醒\n" + dateEnd, text(alert.getWindow().getDecorView(), R.id.id_content));
        assertEquals(3000, shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void floatSettingsApplyAtOnce() {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity a = start();
        tapRow(a, MILK, R.id.bt_float);
        AlarmSettingActivity s = settings(a).get();
        View w = floatWindow();
        // Each mode button stores a ball type at once and replaces the float window. assertNotSame
        // reads the old view before w is reassigned to the one found afresh.
        tap(s.findViewById(R.id.id_bt_stop));
        assertEquals(1, DataUtil.getBallType(app()));
        assertNotSame(w, w = floatWindow());
        drag(w, 100, 50); // a fixed window stays
        // In type 1 the window is fixed, so the stored X stays at its starting 300.
        assertEquals(300, DataUtil.getlocation(app(), "X"));
        tap(s.findViewById(R.id.id_bt_slide));
        assertEquals(2, DataUtil.getBallType(app()));
        // In type 2 a leftward drag snaps the window to the left edge, storing X 0.
        drag(floatWindow(), -100, 0); // a sliding window snaps to an edge
        assertEquals(0, DataUtil.getlocation(app(), "X"));
        tap(s.findViewById(R.id.id_bt_move));
        assertEquals(0, DataUtil.getBallType(app()));
        // In type 0 the window moves freely, so X becomes 0 + 100.
        drag(floatWindow(), 100, 0);
        assertEquals(100, DataUtil.getlocation(app(), "X"));

        ((SeekBar) s.findViewById(R.id.id_ball_seekbar_width)).setProgress(50);
        // The width value is stored and resizes the live window, with 50 giving widthPixels / 2.
        assertEquals(50, DataUtil.getSize(app()));
        assertEquals(app().getResources().getDisplayMetrics().widthPixels / 2, floatWindow().getLayoutParams().width);
        ((SeekBar) s.findViewById(R.id.id_ball_seekbar_alpha)).setProgress(40);
        // The alpha value is stored and applied to the window's first child, with 40 giving 0.4.
        assertEquals(40, DataUtil.getAlpha(app()));
        assertEquals(0.4f, ((ViewGroup) floatWindow()).getChildAt(0).getAlpha(), 0.001f);
    }

    @Test
    public void doubleTapWallpaperSwitch() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity a = start();
        ActivityController<AlarmSettingActivity> c = settings(a);
        AlarmSettingActivity s = c.get();
        ViewGroup row = s.findViewById(R.id.id_save_layout);
        // The switch is the last child of id_save_layout.
        Switch sw = (Switch) row.getChildAt(row.getChildCount() - 1);
        tap(sw);
        Dialog tip = ShadowDialog.getLatestDialog();
        // Agreeing in the tip opens the system live-wallpaper chooser with DoubleService
        // preselected.
        tap(text(tip.getWindow().getDecorView(), "同意"));
        Intent chooser = shadowOf(s).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        ComponentName service = new ComponentName(app(), DoubleService.class);
        assertEquals(service, chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // the user picks it in the chooser: the switch then shows on
        shadowOf(app()).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager wm = WallpaperManager.getInstance(app());
        assertTrue(wm.setWallpaperComponent(service));
        // Pausing and resuming makes the settings screen read the current wallpaper component
        // again.
        c.pause().resume();
        assertTrue(sw.isChecked());

        // The service caches the system wallpaper as text and draws it back (it gets no surface
        // under Robolectric, so the cache it keeps is checked): transparent parts come back white.
        Bitmap wall = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        wall.eraseColor(Color.RED);
        // A zeroed 20×60 array makes columns 0 to 19 fully transparent and leaves columns 20 to 39
        // red.
        wall.setPixels(new int[20 * 60], 0, 20, 0, 0, 20, 60); // left half transparent
        Bitmap back = DoubleUtils.stringToBitMap(DoubleUtils.bitmapToString(wall));
        assertEquals(40, back.getWidth());
        assertEquals(60, back.getHeight());
        // Pixel (35, 30) is in the red half and must stay red; (5, 30) is in the transparent half,
        // and its green above 200 tells it apart from red or black.
        assertTrue(Color.red(back.getPixel(35, 30)) > 200 && Color.green(back.getPixel(35, 30)) < 60);
        assertTrue(Color.green(back.getPixel(5, 30)) > 200);
        // Stores a snapshot so that turning the switch off can be seen to clear it.
        DoubleUtils.setSaveBitmap(app(), DoubleUtils.bitmapToString(wall));

        tap(sw); // off clears the snapshot (Robolectric's clear() keeps the wallpaper info, so that is not read)
        assertEquals("", DoubleUtils.getSaveBitmap(app()));
        tap(sw); // on again: no tip, the chooser at once
        // The same dialog instance shows that no tip was created this time.
        assertSame(tip, ShadowDialog.getLatestDialog());
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, shadowOf(s).getNextStartedActivity().getAction());
    }
}
