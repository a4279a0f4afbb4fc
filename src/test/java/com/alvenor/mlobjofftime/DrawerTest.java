/*
 * Drives the launcher's side drawer and the screens it leads to: account states written straight
 * into shared preferences, info entries that fire intents or open the web and about pages, the
 * exit confirmation, the single-list main screen, and a long press on the drawer. A test reaches
 * each new account state by editing preferences and cycling the same activity through pause and
 * resume. It then checks the views, the started intents, the toasts and the latest dialog.
 */
package com.alvenor.mlobjofftime;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alvenor.mlobjofftime.Activity.AddByHandActivity;
import com.alvenor.mlobjofftime.Activity.MainActivity;
import com.alvenor.mlobjofftime.Activity.RemindClock001;
import com.alvenor.mlobjofftime.Activity.RmindMainActivity;
import com.alvenor.mlobjofftime.Activity.WebViewActivity;
import com.alvenor.mlobjofftime.wxapi.AboutUsActivity;
import com.alvenor.mlobjofftime.wxapi.DelUserActivity;
import com.alvenor.mlobjofftime.wxapi.LoginActivity;
import com.alvenor.mlobjofftime.wxapi.PayVIPActivity;
import com.alvenor.mlobjofftime.wxapi.PhoneUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DrawerTest extends AppTest {
    /**
     * The current test's Robolectric application; the preference writes, the clipboard read and
     * one started-intent check go through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A stored session as the sign-in and billing stand-ins keep it ("YYPaySDK" preferences); VIP when offTime is given. */
    private void account(String offTime, boolean expired) {
        // A null offTime stores vip false, and since putString with null removes the key, no end
        // date stays stored; commit writes synchronously, so the values are in place when this
        // method returns.
        app.getSharedPreferences("YYPaySDK", Context.MODE_PRIVATE).edit().putString("sessionID", "s1")
                .putBoolean("vip", offTime != null).putString("offTime", offTime).putBoolean("sessionExpired", expired).commit();
    }

    private static View v(Activity a, int id) {
        return a.findViewById(id);
    }

    private static String str(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the title bar's back icon and lets the drawer slide in (frames drawn as time passes). */
    private static void openDrawer(Activity a) {
        // The title bar's first child is taken as its back icon; tap climbs to a clickable
        // ancestor if that child is not clickable itself.
        tap(((ViewGroup) v(a, R.id.id_title_bar)).getChildAt(0));
        // DrawerLayout slides through frame callbacks, so each 20 ms of looper time is followed by
        // a draw; 40 steps give 800 ms of simulated time, and the check below fails if the drawer
        // is not fully open by then.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            a.getWindow().getDecorView().draw(canvas);
        }
        assertTrue(((DrawerLayout) v(a, R.id.id_drawlayout)).isDrawerOpen(Gravity.START));
    }

    private static void open(Activity a, int id, Class<?> expected) {
        tap(v(a, id));
        // getNextStartedActivity consumes the latest started intent, so each call uses up one
        // launch; a tap that starts nothing returns null here and fails on getComponent.
        assertEquals(expected.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    private static AlertDialog dialog(String message) {
        // Only the most recent AlertDialog is checked, so this must follow the tap that opened the
        // expected dialog, and the message has to match exactly.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(d).getMessage().toString());
        return d;
    }

    // The account states in the drawer and their entries
    @Test
    public void accountAndVipInDrawer() {
        // The controller is kept so the same activity can later be paused and resumed to pick up a
        // changed account.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainActivity a = c.get();
        openDrawer(a);
        // text() fails the test unless the sign-in prompt is shown somewhere under the drawer
        // view.
        text(v(a, R.id.id_left), "登录账号，畅享专属权益");
        assertEquals("登录账号", str(a, R.id.id_user_name));
        // Signed out: both the user id row and the sign-out button are hidden.
        assertEquals(View.GONE, v(a, R.id.id_user_id_layout).getVisibility());
        assertEquals(View.GONE, v(a, R.id.id_login_out).getVisibility());
        open(a, R.id.id_login_layout, LoginActivity.class);

        account(null, false); // signed in on the login page, back to the main screen
        // The new session is only expected to appear after this cycle, so the checks below rely on
        // onResume rereading the account.
        c.pause().resume();
        idle();
        // getIMEI returns the stored UUID on every call after the first, so this equals the id the
        // drawer shows.
        String id = PhoneUtil.getIMEI(app); // the id the app made for this install
        assertEquals(id, str(a, R.id.id_user_id));
        assertEquals("普通用户", str(a, R.id.id_offtime));
        // A signed-in account without VIP shows the upgrade row, which leads to the payment page.
        assertEquals(View.VISIBLE, v(a, R.id.id_vip_layout).getVisibility());
        open(a, R.id.id_vip_layout, PayVIPActivity.class);
        tap(v(a, R.id.id_user_id_copy));
        // The copy button must put the id into the first clip item and confirm it with a toast.
        ClipboardManager cb = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(id, cb.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("ID复制成功！", ShadowToast.getTextOfLatestToast());
        open(a, R.id.id_del_user, DelUserActivity.class);

        account("2030-01-01", false); // became VIP
        c.pause().resume();
        idle();
        assertEquals("到期时间：2030-01-01", str(a, R.id.id_offtime));
        // VIP swaps the upgrade row for the VIP badge.
        assertEquals(View.VISIBLE, v(a, R.id.id_vip_yes).getVisibility());
        assertEquals(View.GONE, v(a, R.id.id_vip_layout).getVisibility());
        account("2199-12-31", false); // an end date from 21xx means lifetime membership
        c.pause().resume();
        idle();
        assertEquals("到期时间：永久会员", str(a, R.id.id_offtime));

        tap(v(a, R.id.id_login_out));
        // Confirming with the positive button signs out, which brings back the signed-out name and
        // hides the badge.
        dialog("您是否要退出登录么？").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("登录账号", str(a, R.id.id_user_name));
        assertEquals(View.GONE, v(a, R.id.id_vip_yes).getVisibility());
    }

    // A stored session the server calls expired asks to sign in again
    @Test
    public void expiredSessionAsksToSignInAgain() {
        // The expired session has to be stored before start(), because the prompt is expected
        // during launch.
        account(null, true);
        start();
        dialog("您的登录信息已过期，请重新登录！").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    // Drawer info entries and exit
    @Test
    public void drawerInfoAndExit() {
        MainActivity a = start();
        openDrawer(a);
        tap(v(a, R.id.id_bt_quetion));
        Intent mail = shadowOf(a).getNextStartedActivity();
        // On this screen, feedback sends mail directly through ACTION_SENDTO, with a subject and a
        // body that begins with the phone brand field.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@app.example", mail.getDataString());
        assertEquals("【物品过期提醒】问题反馈 V1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("【手机品牌】:"));

        tap(v(a, R.id.id_bt_update));
        // Update opens the store listing for the app's own package through a market URI.
        assertEquals("market://details?id=com.alvenor.mlobjofftime", shadowOf(a).getNextStartedActivity().getDataString());
        tap(v(a, R.id.id_bt_share));
        // Share starts a chooser, so the real ACTION_SEND intent sits in the chooser's
        // EXTRA_INTENT.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("apkName=com.alvenor.mlobjofftime"));

        tap(v(a, R.id.id_server));
        // next() builds WebViewActivity with the started intent, so its url extra can be read and
        // its page checked for the agreement title.
        WebViewActivity web = next(a, WebViewActivity.class);
        assertEquals("http://localhost:8080/server.html", web.getIntent().getStringExtra("url"));
        text(web.getWindow().getDecorView(), "《服务协议》");
        tap(v(a, R.id.id_private));
        assertEquals("http://localhost:8080/private.html", next(a, WebViewActivity.class).getIntent().getStringExtra("url"));
        tap(v(a, R.id.id_about_us));
        // The version line is expected to read V1.0, built from the package's versionName.
        text(next(a, AboutUsActivity.class).getWindow().getDecorView(), "版本号：V1.0");

        tap(v(a, R.id.bt_share_list));
        assertEquals("http://localhost/shareList.html", shadowOf(a).getNextStartedActivity().getDataString());
        tap(v(a, R.id.bt_share_sdk));
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());

        tap(v(a, R.id.id_bt_exit));
        AlertDialog exit = dialog("您是否要退出APP?");
        // The negative button must only close the dialog and leave the activity running.
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(exit.isShowing());
        assertFalse(a.isFinishing());
    }

    // The single-list main screen of another version
    @Test
    public void singleListMainScreen() {
        start(); // first run: seeds the sample reminders
        // This screen reads the same reminders, so the three samples seeded by the launcher are
        // its rows.
        RmindMainActivity a = Robolectric.buildActivity(RmindMainActivity.class).setup().get();
        idle();
        ListView list = (ListView) v(a, R.id.id_listview);
        assertEquals(3, list.getAdapter().getCount());
        text(list, "示例：面包过期提醒");
        text(list, "示例：药品过期提醒");
        // The climb stops at the ListView's direct child, the row whose buttons are searched next.
        View row = text(list, "示例：牛奶过期提醒");
        while (row.getParent() != list) row = (View) row.getParent();
        // The full-screen button opens the clock screen; its remindID is kept to check that a tap
        // on the row edits the same reminder.
        tap(row.findViewById(R.id.bt_full));
        Intent full = shadowOf(a).getNextStartedActivity();
        assertEquals(RemindClock001.class.getName(), full.getComponent().getClassName());
        String remindID = full.getStringExtra("remindID");
        tap(row);
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(AddByHandActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(remindID, edit.getStringExtra("remindID"));
        // Overlay drawing is allowed first, since the float window needs it to show.
        ShadowSettings.setCanDrawOverlays(true);
        tap(row.findViewById(R.id.bt_float)); // the float window shows at once
        assertEquals("示例：牛奶过期提醒", text(RemindViewsTest.floatWindow(), R.id.remind_name));

        tap(v(a, R.id.bt_add));
        // The add button opens a dialog, and tapping its hand-entry row starts the editor.
        tap(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "手动添加"));
        assertEquals(AddByHandActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        openDrawer(a);
        tap(v(a, R.id.id_bt_quetion));
        // Unlike the launcher, feedback here first shows a dialog with the address, and only its
        // positive button starts the mail intent.
        dialog("如果您在使用中遇到任何问题，可以通过发邮件到以下邮箱：\nfeedback@mail.example\n反馈问题或提出好的建议")
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("mailto:feedback@mail.example", shadowOf(a).getNextStartedActivity().getDataString());
        tap(v(a, R.id.id_bt_update));
        // This screen's update entry only shows a toast and opens no store page.
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
        tap(v(a, R.id.id_private));
        assertEquals("http://localhost:8080/private.html", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        tap(v(a, R.id.id_bt_exit));
        dialog("您是否要退出APP?").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(a.isFinishing());
    }

    // Long press on the drawer in a debug build runs the editors, then the clock screen
    @Test
    public void debugLongPressOpensClock() {
        MainActivity a = start();
        // performLongClick returns true only when a long-click listener consumed the press, so
        // this also proves a listener is set on the drawer.
        assertTrue(v(a, R.id.id_left).performLongClick());
        Intent clock = shadowOf(a).getNextStartedActivity();
        assertEquals(RemindClock001.class.getName(), clock.getComponent().getClassName());
        // no reminder is passed, so the clock screen closes in onCreate (Android then skips its onResume)
        assertTrue(Robolectric.buildActivity(RemindClock001.class, clock).create().get().isFinishing());
    }
}
