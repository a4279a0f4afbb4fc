package com.alvenor.mlobjofftime.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Dates as the app stores them: days as yyyy年MM月dd日, moments as yyyy年MM月dd日 HH:mm:ss. */
public class TimeUtils {
    private static final String DAY = "yyyy年MM月dd日";
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    /** y-m-d with 年月 . - / as separators (1 or 2 digit month and day), or a run of 8 digits. */
    private static final Pattern DATE = Pattern.compile(
            "(\\d{4})[年./-](\\d{1,2})[月./-](\\d{1,2})|(?<!\\d)(\\d{4})(\\d{2})(\\d{2})(?!\\d)");

    public static String createID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getAlertTimeLayter(long time) {
        return paseDate(time);
    }

    public static String paseDate(long time) {
        return new SimpleDateFormat(DAY).format(new Date(time));
    }

    public static String getCurrentDate() {
        return paseDate(System.currentTimeMillis());
    }

    /** Compared as text with AlarmUtil.getRealAlarmTime, so it uses the same pattern. */
    public static String getAlertTimeNow() {
        return new SimpleDateFormat(DAY + " HH:mm:ss").format(new Date());
    }

    /** Midnight of a yyyy年MM月dd日 day in millis, 0 when the text is not such a day. */
    public static long getLongTime(String date) {
        try {
            return new SimpleDateFormat(DAY).parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getWeekDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** Whole days from today to dateEnd: 0 today, negative once past. */
    public static int countDays(String dateEnd) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // Rounding keeps a day with a daylight-saving shift a whole day.
        return (int) Math.round((getLongTime(dateEnd) - today.getTimeInMillis()) / 86400000.0);
    }

    /** The day that is days after dateStart, as yyyy年MM月dd日. */
    public static String getEndTime(String dateStart, int days) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(getLongTime(dateStart));
        c.add(Calendar.DAY_OF_MONTH, days);
        return paseDate(c.getTimeInMillis());
    }

    /** Every real calendar date in an OCR text, in order of appearance. */
    public static List<Date> findDate(String text) {
        List<Date> dates = new ArrayList<>();
        // OCR often puts spaces around separators, e.g. "2026 年 12 月 31 日" or "2026. 12. 31".
        Matcher m = DATE.matcher(text.replaceAll("\\s*([年月./-])\\s*", "$1"));
        while (m.find()) {
            int g = m.group(1) != null ? 1 : 4;
            Calendar c = Calendar.getInstance();
            c.clear();
            c.setLenient(false);
            c.set(Integer.parseInt(m.group(g)), Integer.parseInt(m.group(g + 1)) - 1, Integer.parseInt(m.group(g + 2)));
            try {
                dates.add(c.getTime());
            } catch (IllegalArgumentException e) {
                // not a real date, such as 2026-02-30
            }
        }
        return dates;
    }
}
