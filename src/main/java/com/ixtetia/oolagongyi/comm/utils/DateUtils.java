/*
 * Static helpers that parse and format date strings with SimpleDateFormat, turn timestamps into
 * relative Chinese labels, and map dates to Chinese weekday names. Each call builds its own
 * SimpleDateFormat from a pattern, or uses one the caller passes in, so no formatter state is
 * shared between calls. Most methods return the input string unchanged, or an empty string, when
 * parsing fails instead of throwing. The exceptions are formatDateCn, which lets parse errors
 * escape, and parseToMillis, which returns 0. Relative-time labels and year stripping read the
 * device clock and the current year at call time.
 */
package com.ixtetia.oolagongyi.comm.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * Full date-time pattern that convertDateFormat always parses its input with.
     */
    public static final String FORMAT_FULL = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_YMD = "yyyy-MM-dd";
    public static final String FORMAT_YMD_CN = "yyyy年MM月dd日";
    public static final String FORMAT_YMD_DOT = "yyyy.MM.dd";
    public static final String FORMAT_YMD_DOT_HM = "yyyy.MM.dd HH:mm";
    public static final String FORMAT_MD_CN = "MM月dd日";
    public static final String FORMAT_M_D_CN = "M月dd日";
    public static final String FORMAT_MD_HM = "MM/dd HH:mm";
    public static final String FORMAT_HM = "HH:mm";
    public static final String FORMAT_YMD_CN_HM = "yyyy年MM月dd日HH:mm";

    /**
     * Parses dateTime with FORMAT_FULL and renders it in the given pattern. A parse failure, a
     * null input or an invalid pattern all land in the catch, and the original string comes back
     * unchanged.
     */
    public static String convertDateFormat(String dateTime, String format) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(FORMAT_FULL);
            Date date = simpleDateFormat.parse(dateTime);
            SimpleDateFormat newFormat = new SimpleDateFormat(format);
            return newFormat.format(date);

        } catch (Exception e) {
            return dateTime;
        }
    }

    /**
     * 格式化相对时间，超过一天时使用 dateFormat1 格式化
     */
    public static String formatRelativeTime(String time, SimpleDateFormat dateFormat, SimpleDateFormat dateFormat1) {
        Date date = null;
        long timeMillis = 0;
        try {
            // The parsed Date is kept so that dateFormat1 can render it when the interval exceeds
            // a day. On failure the raw text is returned.
            date = dateFormat.parse(time);
            timeMillis = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return time;
        }

        long now = System.currentTimeMillis();
        // The interval is now minus the parsed time. A time in the future gives a negative
        // interval and so falls into the first branch.
        long interval = now - timeMillis;
        // Anything under ten minutes reports 刚刚, so the minute branch only ever yields 10 to 59.
        if (interval < 10 * 60 * 1000) {
            return "刚刚";
        }
        if ((interval < 60 * 1000 * 60)) {
            // Division truncates: 2,154,000 ms / 60,000 is 35.9, which is reported as 35.
            return (int) (interval * 1f / (60 * 1000)) + "分钟前";
        }
        if (interval < 24 * 60 * 60 * 1000) {
            // Hours truncate too: 90 minutes is 5,400,000 ms / 3,600,000 = 1.5, which is reported
            // as 1.
            return (int) (interval * 1f / (60 * 1000 * 60)) + "小时前";
        }

        // Beyond 24 hours the absolute date is shown in dateFormat1's pattern, or the raw input is
        // returned when no second format is given.
        if (dateFormat1 != null) {
            return dateFormat1.format(date);
        }
        return time;
    }

    public static String formatNow(String format) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
            Date date = new Date();
            return simpleDateFormat.format(date);
        } catch (Exception e) {
            // The only expected failure is an invalid pattern, which SimpleDateFormat rejects with
            // an exception; the caller then gets an empty string.
            return "";
        }
    }

    /**
     * Takes text laid out like FORMAT_YMD_CN and drops the leading year and its 年 when that year
     * equals the current calendar year, returning only the part after 年.
     */
    public static String stripYearIfCurrent(String dateTime) {
        if (dateTime == null) {
            return "";
        }
        String[] split = dateTime.split("年");
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        try {
            // split always has at least one element, so this guard passes for any non-null input.
            // A matching year with nothing after 年 has no split[1]; the resulting exception is
            // caught and the input is returned.
            if (split.length > 0 && TextUtils.equals(year, split[0])) {
                return split[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateTime;
    }

    /**
     * parse(String) stops once the yyyy-MM-dd pattern is consumed, so any trailing time text is
     * ignored. Calendar.DAY_OF_WEEK is then mapped to a short Chinese weekday, and unparseable
     * input leaves the result empty.
     */
    public static String getWeekdayCn(String dateTime) {
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_YMD);
        String res = "";
        Date date = null;
        try {
            date = sdf.parse(dateTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            int weekday = calendar.get(Calendar.DAY_OF_WEEK);
            switch (weekday) {
                case Calendar.SUNDAY:
                    res = "周日";
                    break;
                case Calendar.MONDAY:
                    res = "周一";
                    break;
                case Calendar.TUESDAY:
                    res = "周二";
                    break;
                case Calendar.WEDNESDAY:
                    res = "周三";
                    break;
                case Calendar.THURSDAY:
                    res = "周四";
                    break;
                case Calendar.FRIDAY:
                    res = "周五";
                    break;
                case Calendar.SATURDAY:
                    res = "周六";
                    break;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Same parsing and empty-string fallback as getWeekdayCn, but returns the longer 星期 form of
     * the weekday name.
     */
    public static String getWeekdayCnFull(String dateTime) {
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_YMD);
        String res = "";
        Date date = null;
        try {
            date = sdf.parse(dateTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            int weekday = calendar.get(Calendar.DAY_OF_WEEK);
            switch (weekday) {
                case Calendar.SUNDAY:
                    res = "星期日";
                    break;
                case Calendar.MONDAY:
                    res = "星期一";
                    break;
                case Calendar.TUESDAY:
                    res = "星期二";
                    break;
                case Calendar.WEDNESDAY:
                    res = "星期三";
                    break;
                case Calendar.THURSDAY:
                    res = "星期四";
                    break;
                case Calendar.FRIDAY:
                    res = "星期五";
                    break;
                case Calendar.SATURDAY:
                    res = "星期六";
                    break;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 格式化相对时间，超过一天时显示天数
     */
    public static String formatRelativeTimeDays(String time, SimpleDateFormat dateFormat, SimpleDateFormat dateFormat1) {
        // Uses the same thresholds as formatRelativeTime, but anything older than a day becomes a
        // whole number of days with no upper cap, instead of a formatted date.
        long timeMillis = 0;
        try {
            Date date = dateFormat.parse(time);
            timeMillis = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return time;
        }

        long now = System.currentTimeMillis();
        long interval = now - timeMillis;
        if (interval < 10 * 60 * 1000) {
            return "刚刚";
        }
        if ((interval < 60 * 1000 * 60)) {
            return (int) (interval * 1f / (60 * 1000)) + "分钟前";
        }
        if (interval < 24 * 60 * 60 * 1000) {
            return (int) (interval * 1f / (60 * 1000 * 60)) + "小时前";
        }

        // 3.5 days (302,400,000 ms / 86,400,000) truncates to 3.
        return (int) (interval * 1f / (24 * 60 * 60 * 1000)) + "天前";
    }

    /**
     * General form of convertDateFormat with both patterns supplied by the caller. Any parse or
     * pattern failure returns the input unchanged.
     */
    public static String reformatDate(String date, String srcFormat, String targetFormat) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(srcFormat);
            Date time = sdf.parse(date);
            SimpleDateFormat sdf1 = new SimpleDateFormat(targetFormat);
            return sdf1.format(time);
        } catch (Exception e) {
            return date;
        }
    }

    /**
     * Same as reformatDate but uses formatters the caller already holds, so their locale and time
     * zone settings carry over.
     */
    public static String reformatDateWith(String date, SimpleDateFormat srcFormat, SimpleDateFormat targetFormat) {
        try {
            Date time = srcFormat.parse(date);
            return targetFormat.format(time);
        } catch (Exception e) {
            return date;
        }
    }

    /**
     * The input needs at least 10 characters, with digits at positions 0-3, 5-6 and 8-9 as in
     * FORMAT_YMD or FORMAT_FULL. Anything else throws, since nothing is caught here.
     */
    public static String formatDateCn(String date) {
        // 解析字符串中的年、月和日
        int year = Integer.parseInt(date.substring(0, 4));
        // parseInt drops leading zeros, so month 03 and day 05 come out as 3月5日.
        int month = Integer.parseInt(date.substring(5, 7));
        int day = Integer.parseInt(date.substring(8, 10));

        // 构建带有中文后缀的日期字符串
        StringBuilder sb = new StringBuilder();
        // Zero parts are skipped, so an all-zero date produces an empty string.
        if (year > 0) {
            sb.append(year + "年");
        }
        if (month > 0) {
            sb.append(month + "月");
        }
        if (day > 0) {
            sb.append(day + "日");
        }

        return sb.toString();
    }

    /**
     * Same thresholds as formatRelativeTimeDays, but takes an epoch-millisecond timestamp and caps
     * the day count at 30.
     */
    public static String formatRelativeTimeMillis(long modifiedTime) {
        long now = System.currentTimeMillis();
        long interval = now - modifiedTime;
        if (interval < 10 * 60 * 1000) {
            return "刚刚";
        }
        if ((interval < 60 * 1000 * 60)) {
            return String.valueOf((int) (interval * 1f / (60 * 1000)) + "分钟前");
        }
        if (interval < 24 * 60 * 60 * 1000) {
            return String.valueOf((int) (interval * 1f / (60 * 1000 * 60)) + "小时前");
        }

        int i = (int) (interval * 1f / (24 * 60 * 60 * 1000));
        // An age of 45 days still reads 30天前, so every timestamp older than about a month shows
        // the same label.
        if (i > 30) {
            i = 30;
        }
        return i + "天前";
    }

    /**
     * Same slicing as formatDateCn, but parse and slicing failures are caught and the input is
     * returned.
     */
    public static String formatDateOmitYear(String dateTime) {
        try {
            // 解析字符串中的年、月和日
            int year = Integer.parseInt(dateTime.substring(0, 4));
            int month = Integer.parseInt(dateTime.substring(5, 7));
            int day = Integer.parseInt(dateTime.substring(8, 10));

            String currentYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
            // 构建带有中文后缀的日期字符串
            StringBuilder sb = new StringBuilder();
            // The year is printed only when it is positive and differs from the current year, so a
            // same-year date reads like 3月5日.
            if (year > 0 && !currentYear.equals(String.valueOf(year))) {
                sb.append(year + "年");
            }
            if (month > 0) {
                sb.append(month + "月");
            }
            if (day > 0) {
                sb.append(day + "日");
            }
            return sb.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return dateTime;
        }
    }
    /**
     * Returns the parsed time in epoch milliseconds, or 0 when format throws ParseException.
     */
    public static Long parseToMillis(SimpleDateFormat format, String date) {
        try {
            return format.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0L;
    }

}
