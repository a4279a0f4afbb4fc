/*
 * Exercises the reminder editors end to end. Hand entry sets a photo, a group, a preset duration
 * and a reminder day and time; a seeded sample is edited and then deleted; and a stale link is
 * reopened. Camera entry has OCR fill its dates from rendered pictures. Camera results are
 * produced by answering the app's capture intent with a bitmap in the data extra. Expected dates
 * are computed from today, so the checks follow the clock.
 */
package com.alvenor.mlobjofftime;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alvenor.mlobjofftime.Activity.AddByCameraActivity;
import com.alvenor.mlobjofftime.Activity.AddByHandActivity;
import com.alvenor.mlobjofftime.Activity.MainActivity;
import com.alvenor.mlobjofftime.Bean.RemindBean;
import com.alvenor.mlobjofftime.Bean.RemindBeanSqlUtil;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Adding a reminder by hand, editing or deleting it, adding one by camera with OCR dates. */
public class EditorTest extends AppTest {
    /**
     * Same pattern as TimeUtils.DAY, so day() gives text equal to what the editor shows.
     */
    static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy年MM月dd日");

    @Test
    public void addReminderByHand() throws Exception {
        MainActivity main = start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        boom(main, "手动添加");
        AddByHandActivity hand = next(main, AddByHandActivity.class);
        tap(hand.findViewById(R.id.bt_save));
        // Saving before a photo exists is refused with a toast, and the editor stays open.
        assertEquals("请先拍摄物品主图", ShadowToast.getTextOfLatestToast());

        photo(hand);
        name(hand).setText("酸奶");
        tap(hand.findViewById(R.id.id_chose_gorup_layout));
        // Item 0 of the group list is expected to be the fresh-produce group checked below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        assertEquals("水果生鲜", ((TextView) hand.findViewById(R.id.tv_gorup)).getText().toString());
        tap(hand.findViewById(R.id.bt_day_count));
        tap(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "7天"));
        // The 7-day preset sets the end date to today plus 7 calendar days.
        assertEquals(day(7), ((TextView) hand.findViewById(R.id.id_edit_date_end)).getText().toString());
        tap(hand.findViewById(R.id.bt_day1));
        tap(hand.findViewById(R.id.bt_time1));
        // bt_day1 and bt_time1 give a reminder one day before the end at 09:00, so a 7-day end
        // puts the reminder on day(6).
        assertEquals("提醒时间为：" + day(6) + " 09:00:00", ((TextView) hand.findViewById(R.id.id_real_time)).getText().toString());
        tap(hand.findViewById(R.id.bt_save));
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(hand.isFinishing());

        Bitmap saved = BitmapFactory.decodeFile(stored("酸奶").getImg()); // the square crop of the photo
        // A 200 by 200 result from photo()'s 300 by 200 picture shows that the crop keeps the
        // shorter side.
        assertEquals(200, saved.getWidth());
        assertEquals(200, saved.getHeight());
        back(main);
        // The group tab switches the pager to page 1, which must list the item with its 7-day
        // count, while page 2 must not list it.
        tap(text(main.findViewById(R.id.id_tb_three), "水果生鲜"));
        View row = row(text(page(main, 1), "酸奶"));
        assertEquals("7天", ((TextView) row.findViewById(R.id.id_day)).getText().toString());
        assertNull(findText(page(main, 2), "酸奶"));
    }

    @Test
    public void editThenDeleteReminder() {
        MainActivity main = start();
        RemindBean bean = stored("示例：药品过期提醒");
        // The count is kept to prove that saving an edit updates the reminder in place and adds
        // none.
        int count = RemindBeanSqlUtil.getInstance().searchAll().size();
        tap(text(page(main, 0), "示例：药品过期提醒")); // the row
        AddByHandActivity edit = next(main, AddByHandActivity.class);
        assertEquals("示例：药品过期提醒", name(edit).getText().toString());
        assertEquals("生活用品", ((TextView) edit.findViewById(R.id.tv_gorup)).getText().toString());
        assertEquals(bean.getDateEnd(), ((TextView) edit.findViewById(R.id.id_edit_date_end)).getText().toString());
        assertTrue(((RadioButton) edit.findViewById(R.id.bt_day1)).isChecked());
        assertTrue(((RadioButton) edit.findViewById(R.id.bt_time1)).isChecked());
        name(edit).setText("感冒药");
        tap(edit.findViewById(R.id.bt_save));
        assertTrue(edit.isFinishing());
        assertEquals(count, RemindBeanSqlUtil.getInstance().searchAll().size());
        assertEquals("感冒药", RemindBeanSqlUtil.getInstance().searchByID(bean.getRemindID()).getRemindName());

        back(main);
        tap(row(text(page(main, 0), "感冒药")).findViewById(R.id.bt_edit));
        AddByHandActivity again = next(main, AddByHandActivity.class);
        // The editor's title-bar menu icon deletes the reminder and closes the editor.
        tap(menu(again));
        assertTrue(again.isFinishing());
        assertNull(RemindBeanSqlUtil.getInstance().searchByID(bean.getRemindID()));
        back(main);
        assertNull(findText(page(main, 0), "感冒药"));

        // a link that still holds the deleted ID opens an empty editor, whose save stores a new one
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // again's intent still carries the deleted remindID.
        AddByHandActivity stale = Robolectric.buildActivity(AddByHandActivity.class, again.getIntent()).setup().get();
        photo(stale);
        name(stale).setText("感冒药");
        tap(stale.findViewById(R.id.bt_day_count));
        tap(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "7天"));
        tap(stale.findViewById(R.id.bt_save));
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(day(7), stored("感冒药").getDateEnd());
    }

    @Test
    public void addReminderByCameraWithOcrDates() throws Exception {
        MainActivity main = start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        boom(main, "拍照添加");
        AddByCameraActivity cam = next(main, AddByCameraActivity.class);
        tap(menu(cam));
        // Saving without an end date is refused with a toast, and the screen stays open.
        assertEquals("请选择过期日期！", ShadowToast.getTextOfLatestToast());
        assertFalse(cam.isFinishing());

        tap(cam.findViewById(R.id.id_date_end_img));
        // OCR runs on a background thread, so ocr() polls until the field has text.
        camera(cam, picture(600, 150, "2026-12-31"));
        // The dashed date read from the picture is shown in the app's day format.
        assertEquals("2026年12月31日", ocr(cam, R.id.id_edit_date_end));
        tap(cam.findViewById(R.id.id_date_start_img));
        camera(cam, picture(600, 150, ""));
        // A blank picture yields no date, so the field shows the failure prompt; that prompt is
        // text too, which ends the wait in ocr().
        assertEquals("生产日期识别失败，请重新拍照或点此设置", ocr(cam, R.id.id_edit_date_start));

        tap(menu(cam));
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(cam.isFinishing());
        RemindBean bean = stored("未名称物品");
        // With no name typed, the item is saved under the default name, with today as its start
        // and the bundled rmm drawable, compared pixel by pixel, as its image.
        assertEquals(day(0), bean.getDateStart());
        Bitmap rmm = BitmapFactory.decodeResource(cam.getResources(), R.drawable.rmm);
        assertTrue(BitmapFactory.decodeFile(bean.getImg()).sameAs(rmm));
        back(main);
        assertEquals("过期时间：2026年12月31日   星期四",
                ((TextView) row(text(page(main, 0), "未名称物品")).findViewById(R.id.id_detail)).getText().toString());
    }

    /** The list row that holds {@code v}. */
    static View row(View v) {
        // Climbs until the parent is a ListView; a view outside any list fails once the parents
        // run out, by a cast at the window root or by a null parent.
        while (!(v.getParent() instanceof ListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    static EditText name(Activity a) {
        // The typed name lives in the first child of the id_edit_name container.
        return (EditText) ((ViewGroup) a.findViewById(R.id.id_edit_name)).getChildAt(0);
    }

    /** The user back on the launcher: it pauses and resumes as the system does. */
    static void back(MainActivity main) {
        // Calls onPause and onResume directly, the point at which the launcher is expected to
        // reload its lists.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        idle();
    }

    /** The camera the app started gives back a photo. */
    static void camera(Activity a, Bitmap photo) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, intent.getAction());
        // The bitmap goes in the data extra, where a capture intent with no output URI returns its
        // thumbnail.
        shadowOf(a).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        idle();
    }

    /** 直接拍照 from the editor's photo field, answered with a plain photo. */
    static void photo(AddByHandActivity hand) {
        tap(hand.findViewById(R.id.id_edit_img));
        // Item 0 of the photo-source dialog is direct capture.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        camera(hand, picture(300, 200, ""));
    }

    /** A white picture with {@code text} printed on it in black. */
    static Bitmap picture(int w, int h, String text) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTextSize(60);
        // The baseline sits 20 px below mid-height, so 60 px text is roughly centred vertically;
        // an empty string leaves the picture plain white.
        c.drawText(text, 40, h / 2 + 20, p);
        return b;
    }

    /** The field's text once OCR (a background thread) has filled it, waiting up to 10 s. */
    static String ocr(Activity a, int id) throws InterruptedException {
        TextView t = a.findViewById(id);
        // Each waitMs(100) also advances the clock and idles the main looper, so the OCR thread's
        // posted result is applied; the loop ends at the first non-empty text.
        for (int i = 0; i < 100 && t.getText().length() == 0; i++) {
            waitMs(100);
        }
        return t.getText().toString();
    }

    static String day(int fromToday) {
        Calendar c = Calendar.getInstance();
        // Adds calendar days to the current moment, so Calendar handles month and year rollover;
        // only the date part is formatted.
        c.add(Calendar.DAY_OF_MONTH, fromToday);
        return DAY.format(c.getTime());
    }
}
