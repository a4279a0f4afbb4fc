/*
 * Robolectric tests that drive MainActivity through its first start, tab pages, search box, sort
 * popup, add limit and category screens, checking both the rows the adapters build and the stored
 * data. Most tests launch once so the samples are seeded, put extra reminders straight into the
 * RemindBean table with add(), then launch again so the lists pick them up. Shared helpers read
 * the state back: page() finds the current ViewPager page, rows() inflates every adapter row, and
 * names() and tabs() turn rows and the tab strip into string lists to compare. Dialogs and popups
 * are reached through Robolectric's latest-shown records, so each helper reads the one opened by
 * the tap just before it.
 */
package com.alvenor.mlobjofftime;

import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.alvenor.mlobjofftime.AD.MyApp;
import com.alvenor.mlobjofftime.Activity.AddByHandActivity;
import com.alvenor.mlobjofftime.Activity.FolderSetActivity;
import com.alvenor.mlobjofftime.Activity.MainActivity;
import com.alvenor.mlobjofftime.Bean.RangeBeanSqlUtil;
import com.alvenor.mlobjofftime.Bean.RemindBean;
import com.alvenor.mlobjofftime.Bean.RemindBeanSqlUtil;
import com.alvenor.mlobjofftime.Util.TimeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: start, tabs and rows, search, sort, the add limit and categories. */
public class MainScreenTest extends AppTest {
    /**
     * Names of the three sample reminders seeded on first start, in the order the default list
     * shows them; many list comparisons are written against these.
     */
    static final String BREAD = "示例：面包过期提醒", MED = "示例：药品过期提醒", MILK = "示例：牛奶过期提醒";

    // Start the app
    @Test
    public void startSeedsCategoriesSamplesAndTabs() {
        MainActivity a = start();
        assertFalse("debug build passes the signature check", a.isFinishing());
        assertTrue(MyApp.mHasInit);
        assertEquals(Arrays.asList("全部", "水果生鲜", "食品酒饮", "生活用品"), tabs(a));
        assertEquals(Arrays.asList(BREAD, MED, MILK), names(a));
        // Each seeded reminder keeps an image path whose parent must be the app's files directory
        // and whose file must decode as a bitmap, so the sample pictures are written to storage
        // during seeding.
        for (RemindBean b : RemindBeanSqlUtil.getInstance().searchAll()) {
            File img = new File(b.getImg());
            assertEquals(a.getFilesDir(), img.getParentFile());
            assertNotNull(b.getImg(), BitmapFactory.decodeFile(img.getPath()));
        }
    }

    // The first-run seeding happens once
    @Test
    public void seedingRunsOnlyOnFirstStart() {
        start();
        // A second launch must not seed again: three stored categories plus the 全部 tab give four
        // tabs, and the list still holds three rows.
        MainActivity again = start();
        assertEquals(3, RangeBeanSqlUtil.getInstance().searchAll().size());
        assertEquals(3, RemindBeanSqlUtil.getInstance().searchAll().size());
        assertEquals(4, tabs(again).size());
        assertEquals(3, names(again).size());
    }

    // Browse reminders
    @Test
    public void browseRowsPerTab() {
        // Built by hand instead of with start() because the controller is needed later for
        // recreate().
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainActivity a = c.get();
        // The 全部 page is current at launch and its first row is the bread sample.
        View row = rows(page(a)).get(0);
        // Row 0 is compared with the bean at index 0, so searchAll() is expected to return the
        // bread sample first.
        RemindBean bread = RemindBeanSqlUtil.getInstance().searchAll().get(0);
        assertEquals(BREAD, text(row, R.id.id_name));
        // The detail line joins the end date and its weekday with three spaces; the tip line only
        // has to begin with the end date.
        assertEquals("过期时间：" + bread.getDateEnd() + "   " + TimeUtils.getWeekDay(bread.getTimeEnd()), text(row, R.id.id_detail));
        assertTrue(text(row, R.id.id_tip_time).startsWith("提醒时间：" + bread.getDateEnd()));
        assertEquals("10天", text(row, R.id.id_day));
        tap(text(a.findViewById(R.id.id_tb_three), "食品酒饮"));
        assertEquals(Arrays.asList(BREAD, MILK), names(a));
        // No seeded reminder belongs to 水果生鲜, so its page shows the empty view and no rows.
        tap(text(a.findViewById(R.id.id_tb_three), "水果生鲜"));
        assertEquals(0, names(a).size());
        assertEquals(View.VISIBLE, page(a).findViewById(R.id.id_empty).getVisibility());

        c.recreate(); // the phone is turned: the system rebuilds the screen and its pages
        idle();
        a = c.get();
        // The pages rebuilt after recreation must still filter by tab as before.
        tap(text(a.findViewById(R.id.id_tb_three), "食品酒饮"));
        assertEquals(Arrays.asList(BREAD, MILK), names(a));
    }

    // The day count's colour band (>3 accent, 1-3 warn, <=0 red)
    @Test
    public void dayColourBands() {
        // The first start seeds the samples; the four reminders added next are due 4, 1, 0 and -1
        // days from now, and the second start lists them with the samples.
        start();
        for (int d : new int[]{4, 1, 0, -1}) {
            add("d" + d, d, "食品酒饮");
        }
        MainActivity a = start();
        // Expected colours are read from the three circle drawables instead of being hard-coded,
        // so the test follows any change to those resources.
        int accent = colour(a, R.drawable.circle_accent), warn = colour(a, R.drawable.circle_warn), red = colour(a, R.drawable.circle_red);
        List<Integer> seen = new ArrayList<>();
        for (View row : rows(page(a))) {
            // The day label is a number followed by 天, so "-1天" parses to -1.
            int day = Integer.parseInt(text(row, R.id.id_day).replace("天", ""));
            int bg = ((GradientDrawable) row.findViewById(R.id.id_day).getBackground()).getColor().getDefaultColor();
            assertEquals("day " + day, day > 3 ? accent : day >= 1 ? warn : red, bg);
            seen.add(day);
        }
        // 10 and 3 come from the samples and 4, 1, 0, -1 from the added rows, so both sides of
        // each boundary (3/4 and 0/1) are checked.
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList(10, 4, 3, 1, 0, -1)));
    }

    // Search by name (live, case-insensitive, red match, clearing restores)
    @Test
    public void searchFiltersHighlightsAndRestores() {
        start();
        // Added between the two starts, making four rows with a Latin-script name for the case
        // test.
        add("Milk powder", 5, "食品酒饮");
        MainActivity a = start();
        // The text field sits inside the search view, so findEdit walks its children to reach it.
        EditText search = findEdit(page(a).findViewById(R.id.id_search_view));
        search.setText("面包");
        idle();
        assertEquals(Arrays.asList(BREAD), names(a));
        // Only the matched characters may carry the red span, not the whole name.
        assertRed((TextView) rows(page(a)).get(0).findViewById(R.id.id_name), "面包");
        search.setText("");
        idle();
        // An empty query brings back all four rows.
        assertEquals(4, names(a).size());
        // The mixed-case query "mILK" must match "Milk powder" and none of the Chinese names, and
        // the span covers the original casing "Milk".
        search.setText("mILK");
        idle();
        assertEquals(Arrays.asList("Milk powder"), names(a));
        assertRed((TextView) rows(page(a)).get(0).findViewById(R.id.id_name), "Milk");
    }

    // Sort (each popup item re-sorts every list, and the order is kept)
    @Test
    public void sortOrders() {
        start();
        add("Apple", 5, "食品酒饮");
        MainActivity a = start();
        // Expected lists for popup items 0 to 3. Apple is due in 5 days, which puts it between the
        // bread sample's 10 days and the medicine's date in the time orders.
        String[][] orders = {
                {BREAD, "Apple", MED, MILK}, // 时间倒序
                {MILK, MED, "Apple", BREAD}, // 时间正序
                {BREAD, MED, MILK, "Apple"}, // 名称倒序
                {"Apple", MILK, MED, BREAD}}; // 名称正序
        // Items are picked from last to first so each check follows a change of order; the
        // assertion message is the item title that sort() returns.
        for (int i = 3; i >= 0; i--) {
            assertEquals(sort(a, i), Arrays.asList(orders[i]), names(a));
        }
        tap(text(a.findViewById(R.id.id_tb_three), "食品酒饮"));
        // The loop ends on item 0 (时间倒序), and the 食品酒饮 page keeps that order for its own three
        // rows.
        assertEquals(Arrays.asList(BREAD, "Apple", MILK), names(a));
        sort(a, 3);
        assertEquals(Arrays.asList("Apple", MILK, BREAD), names(a));
        // A fresh launch must show the 全部 list in the last chosen order (item 3), so the choice
        // lasts beyond the activity.
        assertEquals(Arrays.asList(orders[3]), names(start()));
    }

    // Ten reminders at most for non-VIP users
    @Test
    public void tenReminderLimit() {
        MainActivity a = start();
        // Three samples plus six added make nine, one under the limit, so 手动添加 still opens the
        // editor.
        for (int i = 0; i < 6; i++) {
            add("r" + i, 5, "生活用品");
        }
        boom(a, "手动添加");
        assertEquals(AddByHandActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The tenth reminder reaches the limit; the next 手动添加 shows the prompt and starts no
        // activity.
        add("r9", 5, "生活用品");
        boom(a, "手动添加");
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals("普通用户目前只能添加10个提醒哦！", shadowOf(prompt).getMessage().toString());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    // Manage categories
    @Test
    public void manageCategories() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainActivity a = c.get();
        FolderSetActivity folders = folders(a);
        // The main screen is paused and stopped while the category screen is in front, as happens
        // on a device.
        c.pause().stop();
        addRange(folders, "宠物用品");
        // The category list has four rows, the three seeded categories plus the new one, with no
        // 全部 row.
        assertEquals(4, ((ListView) folders.findViewById(R.id.id_listview)).getAdapter().getCount());
        // The tab strip already shows the new category while the main screen is stopped.
        assertEquals(Arrays.asList("全部", "水果生鲜", "食品酒饮", "生活用品", "宠物用品"), tabs(a));
        // Deletes the first category, 水果生鲜, which the tab list checked after the return no longer
        // holds.
        deleteFirst(folders);
        // Brings the main screen back to the front, the point where it refreshes its tabs.
        c.restart().start().resume();
        idle();
        assertEquals(Arrays.asList("全部", "食品酒饮", "生活用品", "宠物用品"), tabs(a));

        boom(a, "手动添加");
        AddByHandActivity hand = next(a, AddByHandActivity.class);
        tap(hand.findViewById(R.id.id_chose_gorup_layout));
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Arrays.asList("食品酒饮", "生活用品", "宠物用品"), items(list));
        // Index 2 picks 宠物用品, which the editor's group field must then show.
        shadowOf(list).clickOnItem(2);
        assertEquals("宠物用品", ((TextView) hand.findViewById(R.id.tv_gorup)).getText().toString());

        // The pages were rebuilt after the deletion, so each tab must still be paired with its own
        // page.
        tap(text(a.findViewById(R.id.id_tb_three), "食品酒饮"));
        assertEquals("the tab's page lists its own reminders", Arrays.asList(BREAD, MILK), names(a));
    }

    // A blank name is refused; with no category AddByHand sends the user to create one
    @Test
    public void blankNameAndNoCategory() {
        MainActivity a = start();
        FolderSetActivity folders = folders(a);
        // A name of only spaces is refused, so the name is trimmed before the empty check, and the
        // stored count stays at three.
        addRange(folders, "  ");
        assertEquals("分组名称不能为空！", ShadowToast.getTextOfLatestToast());
        assertEquals(3, RangeBeanSqlUtil.getInstance().searchAll().size());
        // Removing all three categories leaves only the 全部 tab.
        for (int i = 0; i < 3; i++) {
            deleteFirst(folders);
        }
        assertEquals(Arrays.asList("全部"), tabs(a));
        boom(a, "手动添加");
        AddByHandActivity hand = next(a, AddByHandActivity.class);
        // With no category to choose, tapping the chooser shows a toast and opens the category
        // screen from the editor.
        tap(hand.findViewById(R.id.id_chose_gorup_layout));
        assertEquals("请先创建分组！", ShadowToast.getTextOfLatestToast());
        assertEquals(FolderSetActivity.class.getName(), shadowOf(hand).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- helpers ----

    /** Picks item i of the bt_sort popup; returns its title. */
    private static String sort(MainActivity a, int i) {
        tap(a.findViewById(R.id.bt_sort));
        // The popup comes from Robolectric's latest-shown record, so it has to be read right after
        // the tap on bt_sort.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = popup.getMenu().getItem(i);
        // The popup is never drawn, so its click listener is called directly with the chosen menu
        // item.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        idle();
        return item.getTitle().toString();
    }

    /**
     * Opens the category screen from sort_list and returns the FolderSetActivity that the tap
     * started.
     */
    private static FolderSetActivity folders(MainActivity a) {
        tap(a.findViewById(R.id.sort_list));
        return next(a, FolderSetActivity.class);
    }

    /** The title bar's menu icon, then the name dialog's 确定. */
    private static void addRange(FolderSetActivity folders, String name) {
        tap(menu(folders));
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        // The name field is found by searching the dialog's decor view.
        findEdit(edit.getWindow().getDecorView()).setText(name);
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The first row's 删除, then the confirm dialog's 删除. */
    private static void deleteFirst(FolderSetActivity folders) {
        ListView lv = folders.findViewById(R.id.id_listview);
        // The row is inflated fresh from the adapter, and its child 1 is taken as the row's delete
        // button.
        View row = lv.getAdapter().getView(0, null, lv);
        ((ViewGroup) row).getChildAt(1).performClick();
        // The delete tap opens a confirm dialog; its positive button does the deletion.
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Labels of a list dialog's items, as strings, in display order.
     */
    private static List<String> items(AlertDialog list) {
        List<String> out = new ArrayList<>();
        for (CharSequence c : shadowOf(list).getItems()) {
            out.add(c.toString());
        }
        return out;
    }

    /**
     * Stores a reminder directly, bypassing the UI. It starts now and ends days × 86400000 ms
     * later, so 5 days end 432,000,000 ms after now. The long literal keeps the product in long
     * arithmetic; as an int, 25 days would already overflow. The other constructor arguments are
     * the same fixed values for every added reminder.
     */
    private static void add(String name, int days, String range) {
        long now = System.currentTimeMillis(), end = now + days * 86400000L;
        RemindBeanSqlUtil.getInstance().add(new RemindBean(null, TimeUtils.createID(), name, range,
                TimeUtils.paseDate(now), TimeUtils.paseDate(end), now, end, "", 0, false, false,
                "dayno", 0, "time7", "", "all", false));
    }

    /**
     * The page of the ViewPager's current item, found through the shared page(a, index) helper.
     */
    private static View page(MainActivity a) {
        ViewPager vp = a.findViewById(R.id.id_view_pager);
        return page(a, vp.getCurrentItem());
    }

    /**
     * Inflates every adapter row with a null convertView, so each row is a new view built from the
     * adapter's data, whether or not the ListView has laid it out.
     */
    private static List<View> rows(View page) {
        ListView lv = page.findViewById(R.id.id_listview);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            rows.add(lv.getAdapter().getView(i, null, lv));
        }
        return rows;
    }

    private static List<String> names(MainActivity a) {
        List<String> names = new ArrayList<>();
        for (View row : rows(page(a))) {
            names.add(text(row, R.id.id_name));
        }
        return names;
    }

    /**
     * Tab labels come from the first child of id_tb_three, the strip holding one TextView per tab
     * in display order.
     */
    private static List<String> tabs(MainActivity a) {
        ViewGroup strip = (ViewGroup) ((ViewGroup) a.findViewById(R.id.id_tb_three)).getChildAt(0);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            tabs.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return tabs;
    }

    /**
     * The solid colour a shape drawable was given, used as the expected background of a day badge.
     */
    private static int colour(MainActivity a, int res) {
        return ((GradientDrawable) a.getDrawable(res)).getColor().getDefaultColor();
    }

    /**
     * Depth-first search that returns v itself if it is an EditText, else the first EditText among
     * its descendants, else null.
     */
    private static EditText findEdit(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = findEdit(((ViewGroup) v).getChildAt(i));
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    /**
     * Requires exactly one ForegroundColorSpan, opaque red 0xFFFF0000, covering exactly part; the
     * cast fails if the name was set as plain text.
     */
    private static void assertRed(TextView name, String part) {
        Spanned s = (Spanned) name.getText();
        ForegroundColorSpan[] spans = s.getSpans(0, s.length(), ForegroundColorSpan.class);
        assertEquals(name.getText() + " has one red span", 1, spans.length);
        assertEquals(0xFFFF0000, spans[0].getForegroundColor());
        assertEquals(part, s.subSequence(s.getSpanStart(spans[0]), s.getSpanEnd(spans[0])).toString());
    }
}
