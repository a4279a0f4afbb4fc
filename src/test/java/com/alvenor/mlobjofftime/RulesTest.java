/*
 * Checks the date rules and the reminder store with fixed inputs. getRealAlarmTime turns an end
 * date, an advance rule and a clock rule into a remind time, and TimeUtils counts days, adds days
 * and pulls dates out of OCR text. RemindBeanSqlUtil stores reminders by id and filters them. The
 * days and names helpers turn result lists into bracketed strings, so each case compares with one
 * literal.
 */
package com.alvenor.mlobjofftime;

import com.alvenor.mlobjofftime.App.AlarmUtil;
import com.alvenor.mlobjofftime.Bean.RemindBean;
import com.alvenor.mlobjofftime.Bean.RemindBeanSqlUtil;
import com.alvenor.mlobjofftime.Util.TimeUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.*;

/** The rules the screens rest on: remind times, day counts, OCR dates, the reminder store. */
public class RulesTest extends AppTest {

    @Test
    public void realRemindTimeForEachAdvanceRuleAndTime() {
        String end = "2026年07月02日";
        assertEquals("2026年07月02日 07:00:00", AlarmUtil.getRealAlarmTime(end, "dayno", 4, "time7", ""));
        // The 18:00 user time is ignored here because the time rule is time7; only timeuser reads
        // it, as in the 18:45 case below.
        assertEquals("2026年07月02日 07:00:00", AlarmUtil.getRealAlarmTime(end, "day0", 4, "time7", "18:00"));
        assertEquals("2026年07月01日 09:00:00", AlarmUtil.getRealAlarmTime(end, "day1", 0, "time9", ""));
        // day3 counts back three days over the month end: 07-02, 07-01, 06-30, 06-29.
        assertEquals("2026年06月29日 11:00:00", AlarmUtil.getRealAlarmTime(end, "day3", 0, "time11", ""));
        assertEquals("2026年06月02日 12:00:00", AlarmUtil.getRealAlarmTime(end, "dayuser", 30, "time12", ""));
        assertEquals("2026年07月02日 18:45:00", AlarmUtil.getRealAlarmTime(end, "day0", 0, "timeuser", "18:45"));
        // Null rules fall back to the end date at 07:00, the same result as dayno with time7.
        assertEquals("2026年07月02日 07:00:00", AlarmUtil.getRealAlarmTime(end, null, 0, null, null));
        // An end date not written as yyyy年MM月dd日 gives an empty string rather than an exception.
        assertEquals("", AlarmUtil.getRealAlarmTime("2026-07-02", "day0", 0, "time7", ""));
    }

    @Test
    public void dayCountsEndDatesAndDatesFoundInOcrText() {
        assertEquals(0, TimeUtils.countDays(EditorTest.day(0)));
        assertEquals(45, TimeUtils.countDays(EditorTest.day(45)));
        assertEquals(-3, TimeUtils.countDays(EditorTest.day(-3)));
        assertEquals("2026年02月02日", TimeUtils.getEndTime("2026年01月30日", 3));
        assertEquals("2027年01月04日", TimeUtils.getEndTime("2026年12月30日", 5));
        // 2028 is a leap year, so 02-27 plus 2 lands on 02-29, not 03-01.
        assertEquals("2028年02月29日", TimeUtils.getEndTime("2028年02月27日", 2));

        assertEquals("[2026-03-05, 2026-12-31]", days("生产日期:2026.03.05 保质期至 2026 年 12 月31日"));
        // Dates come back in text order, not sorted. Both the eight-digit form and slashes with a
        // one-digit month and day are read.
        assertEquals("[2027-01-15, 2026-08-09]", days("EXP 20270115\nMFD 2026/8/9"));
        // Impossible dates such as February 30 or month 13 are dropped rather than rolled over.
        assertEquals("[2026-02-28]", days("2026-02-30 2026-13-01 2026-02-28"));
        assertEquals("[]", days("批号 1234567890 净含量 500g"));
    }

    @Test
    public void storeUpdatesBySameIdAndFiltersLists() {
        RemindBeanSqlUtil db = RemindBeanSqlUtil.getInstance();
        db.initDbHelp(RuntimeEnvironment.getApplication());
        db.add(bean("a", "苹果", "水果生鲜", true, false, "day0", false));
        db.add(bean("b", "牛奶", "食品酒饮", false, true, "dayno", false));
        db.add(bean("c", "香蕉", "水果生鲜", false, false, "day1", true));
        // Adding id a again replaces the first record in place: the count stays three, and 青苹果
        // takes the position of the first add.
        db.add(bean("a", "青苹果", "水果生鲜", true, false, "day3", false));
        assertEquals("[青苹果, 牛奶, 香蕉]", names(db.searchAll()));
        assertEquals("day3", db.searchByID("a").getBeforeType());
        db.add(bean("d", "面包", null, false, true, "dayuser", false));
        assertEquals(4, db.searchAll().size());

        assertEquals("[青苹果, 香蕉]", names(db.searchAllByRageName("水果生鲜")));
        assertEquals("[青苹果]", names(db.searchAllNoticList(true)));
        assertEquals("[牛奶, 香蕉, 面包]", names(db.searchAllNoticList(false)));
        assertEquals("[牛奶, 面包]", names(db.searchAllFloatList(true)));
        // Only a and d are in the alarm list. b, whose rule is dayno, and c, marked reminded, are
        // left out.
        assertEquals("[青苹果, 面包]", names(db.searchAllAlarmList()));
        assertNull(db.searchByID("none"));
    }

    static String days(String ocrText) {
        List<String> out = new ArrayList<>();
        for (Date d : TimeUtils.findDate(ocrText)) {
            out.add(new SimpleDateFormat("yyyy-MM-dd").format(d));
        }
        return out.toString();
    }

    static RemindBean bean(String id, String name, String range, boolean notic, boolean floating, String before, boolean reminded) {
        return new RemindBean(null, id, name, range, "2026年01月01日", "2026年02月01日", 0, 0, "", 0,
                notic, floating, before, 0, "time7", "", "all", reminded);
    }

    static String names(List<RemindBean> list) {
        List<String> out = new ArrayList<>();
        for (RemindBean b : list) {
            out.add(b.getRemindName());
        }
        return out.toString();
    }
}
