/*
 * Converts between epoch milliseconds, Date objects and text in fixed patterns, and derives week
 * starts, day counts, ages and relative "time ago" labels. Most methods build a new
 * SimpleDateFormat or Calendar per call in the default time zone. The three ThreadLocal formatters
 * are the only shared state, and translateInterval and toDate use them. Parse failures are mostly
 * caught and become 0, null or the unchanged input. ConverToDate is the exception: it lets the
 * parse error propagate.
 */
package com.taltetec.smartcity.jn.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import net.solvalia.eframe.utils.LOG;

public class DateUtils {

    //相差不到一分钟视为接近
    private static final long INTERVAL_IN_MILLISECONDS = 60000L;

    /**
     * 两个时间比较，相差是否不到一分钟
     */
    public static boolean isCloseEnough(long time1, long time2) {
        // Absolute difference. For example, 1000 and 60500 give 59500, which is below 60000, so
        // the result is true. Times exactly 60000 ms apart give false because the test is strict.
        long delta = time1 - time2;
        if (delta < 0L) {
            delta = -delta;
        }
        return delta < INTERVAL_IN_MILLISECONDS;
    }

    /**
     * @param dateStr 2016-02-03 11:49:21
     */
    public static long getLongFormDate(String dateStr) {
        // 0 is returned both for null or empty text and for text that fails to parse, so the
        // result alone cannot tell a failure from the epoch instant.
        long time = 0;
        if (!StringUtils.isNullOrEmpty(dateStr)) {
            try {
                SimpleDateFormat df = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
                Date date = df.parse(dateStr);
                time = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return time;
    }

    /**
     * Formats as mm:ss and drops whole hours. For example, 3725 seconds gives minute 62, reduced
     * to 2, and second 5, so the result is "02:05".
     */
    public static String toTimeBySecond(int seconds) {
        int timeLength = seconds;
        int minute = timeLength / 60;
        if (minute >= 60) {
            minute = minute % 60;
        }
        int second = timeLength % 60;
        return String.format(Locale.CHINA, "%02d:%02d", minute, second);
    }

    /**
     * Uses the same pattern that getLongFormDate parses, so the two round-trip to whole-second
     * precision.
     */
    public static String convertToString(Date dt) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.CHINESE);
        return df.format(dt);
    }

    /**
     * The pattern goes straight to SimpleDateFormat, which throws IllegalArgumentException for an
     * invalid pattern.
     */
    public static String convertToString(Date dt, String formart) {
        SimpleDateFormat df = new SimpleDateFormat(formart, Locale.CHINESE);
        return df.format(dt);
    }

    public static Date getBeginDayOfWeek() {
        Calendar cal = Calendar.getInstance();
        return getBeginDayOfWeek(cal);
    }

    public static Date getBeginDayOfWeek(Date _dt) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(_dt);
        return getBeginDayOfWeek(cal);
    }

    /**
     * Unlike its overloads this is an instance method. When the text does not parse, it logs the
     * message and returns null.
     */
    public Date getBeginDayOfWeek(String str) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.CHINESE);
        try {
            Date dt = df.parse(str);
            Calendar cal = Calendar.getInstance();
            cal.setTime(dt);
            return getBeginDayOfWeek(cal);
        } catch (Exception ex) {
            LOG.e("DateUtils", ex.getMessage() + "");
        }
        return null;
    }

    /**
     * Moves the given Calendar in place back to DAY_OF_WEEK 1 (Calendar.SUNDAY) and keeps its time
     * of day. For a Wednesday (value 4), n = -3.
     */
    public static Date getBeginDayOfWeek(Calendar date) {
        int dayofweek = date.get(Calendar.DAY_OF_WEEK);

        int n = 1 - dayofweek;

        date.add(Calendar.DATE, n);
        return date.getTime();
    }

    // 从原始时间开始，每周+N
    public static String addByWeek(Date current, int n) {
        long longTime1 = current.getTime();
        // The cast to long comes before the multiplications, so 604800000 ms times n is computed
        // in long arithmetic. It adds exact milliseconds rather than calendar weeks.
        long longTime2 = (long) 7 * 24 * 60 * 60 * 1000 * n;
        long longTime = longTime1 + longTime2;
        Date newDate = new Date(longTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
        String result = sdf.format(newDate);
        return result;
    }

    /**
     * Compares calendar days in the default zone by formatting both dates as yyyy-MM-dd, so the
     * time of day is ignored.
     */
    public static boolean isSameDay(Date time1, Date time2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
        String ds1 = sdf.format(time1);
        String ds2 = sdf.format(time2);
        return ds1.equals(ds2);
    }

    /**
     * Whole days from the start of the given date to now, truncated toward zero. For example, a
     * date of yesterday 15:00 checked at 10:00 today measures from yesterday 00:00, which is 34
     * hours, so the result is 1. Dates after today give zero or negative values.
     */
    public static int getDateMinus(Date ds2) {
        Calendar now = Calendar.getInstance();
        Calendar date = Calendar.getInstance();
        date.setTime(ds2);
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        long time1 = now.getTimeInMillis();
        long time2 = date.getTimeInMillis();
        return (int) ((time1 - time2) / (1000 * 3600 * 24));
    }

    /**
     * On any failure, including a value that does not match beforeFormat, the input string is
     * returned unchanged.
     */
    public static String getDateTrans(String beforeFormat, String aftereFormat, String value) {
        try {
            SimpleDateFormat srcSdf = new SimpleDateFormat(beforeFormat, Locale.CHINESE);
            Date date = srcSdf.parse(value);
            SimpleDateFormat destSdf = new SimpleDateFormat(aftereFormat, Locale.CHINESE);
            value = destSdf.format(date);
        } catch (Exception ex) {

        }
        return value;
    }

    /**
     * Returns whole years as text. For example, born on 15 June and checked on 14 June gives the
     * year difference minus 1.
     */
    public static String getAge(String birthDay) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
        try {
            Date date = sdf.parse(birthDay);

            Calendar currentDate = Calendar.getInstance();
            Calendar birthDate = Calendar.getInstance();
            birthDate.setTime(date);

            int age = 0;
            // A year counts from the birth day on; before it in the year, the year difference
            // minus 1. Returns null when the text does not parse.
            if (currentDate.get(Calendar.MONTH) > birthDate.get(Calendar.MONTH)) {
                age = currentDate.get(Calendar.YEAR) - birthDate.get(Calendar.YEAR);
            } else if (currentDate.get(Calendar.MONTH) == birthDate.get(Calendar.MONTH)) {
                if (currentDate.get(Calendar.DATE) >= birthDate.get(Calendar.DATE)) {
                    age = currentDate.get(Calendar.YEAR) - birthDate.get(Calendar.YEAR);
                } else {
                    age = currentDate.get(Calendar.YEAR) - birthDate.get(Calendar.YEAR) - 1;
                }
            } else {
                age = currentDate.get(Calendar.YEAR) - birthDate.get(Calendar.YEAR) - 1;
            }
            return String.valueOf(age);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static int getDateDifference(String dateStr1, String dateStr2) {
        int result = 0;
        if (!StringUtils.isNullOrEmpty(dateStr1) && !StringUtils.isNullOrEmpty(dateStr2)) {
            //定义时间格式
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
            Date dateTxt1 = null;
            Date dateTxt2 = null;
            try {
                dateTxt1 = sdf.parse(dateStr1);
                dateTxt2 = sdf.parse(dateStr2);
            } catch (ParseException e) {
                e.printStackTrace();
                return result;
            }
            // Result: -1 when the first time is later, 1 when it is earlier, 0 when equal or when
            // either string is null, empty or not a date.
            long diff = dateTxt1.getTime() - dateTxt2.getTime();
            if (diff != 0) {
                if (diff > 0) {
                    result = -1;
                } else if (diff < 0) {
                    result = 1;
                } else {
                    result = -1;
                }
            }
        }
        return result;
    }

    /**
     * Adds nextDay calendar days and keeps the time of day; a negative value moves back. The
     * formatter uses the default locale.
     */
    public static String formatDate(Date date, int nextDay) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_YEAR, nextDay);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
    }

    /**
     * Each thread gets its own formatter on its first get(), because a SimpleDateFormat holds
     * mutable parsing and formatting state.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormaterAll = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };
    private static final ThreadLocal<SimpleDateFormat> dateFormaterMmDdd = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("MM-dd");
        }
    };
    private static final ThreadLocal<SimpleDateFormat> dateFormaterYyMmDdd = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    /**
     * Returns null for 0. Otherwise the label depends on the gap: minutes or hours when the time
     * is on today's date, a day count below 31, a one-month label up to 62 days, MM-dd up to 372
     * days, and yyyy-MM-dd beyond that.
     */
    public static String translateInterval(long datetime) {
        String date = null;
        if (datetime == 0l)
            return date;

        Date time;
        if (isInEasternEightZones()) {
            time = toDate(datetime);
        } else {
            // Shifts the instant by the GMT+08 offset minus the default offset. For example, under
            // UTC the instant moves 8 hours earlier.
            time = transformTime(toDate(datetime),
                    TimeZone.getTimeZone("GMT+08"), TimeZone.getDefault());
        }

        if (time == null) {
            return "Unknown";
        }
        Calendar cal = Calendar.getInstance();

        String curDate = dateFormaterYyMmDdd.get().format(cal.getTime());
        String paramDate = dateFormaterYyMmDdd.get().format(time);

        if (curDate.equals(paramDate)) {
            // Minutes have a floor of 1, so anything up to 5 minutes, or a time in the future,
            // gets the shortest label. For example, 12 minutes elapsed gives hour 0 and "12分钟前".
            int hour = (int) ((cal.getTimeInMillis() - time.getTime()) / 3600000);
            if (hour == 0)
                date = Math.max((cal.getTimeInMillis() - time.getTime()) / 60000, 1) <= 5 ?
                        "刚刚" : Math.max((cal.getTimeInMillis() - time.getTime()) / 60000, 1) + "分钟前";
            else
                date = hour + "小时前";
            return date;
        }

        // Counts days by dividing epoch ms by 86400000, which uses UTC day boundaries. So days can
        // be 0 even when the local dates differ, and that case falls back to hour and minute
        // labels.
        long lt = time.getTime() / 86400000;
        long ct = cal.getTimeInMillis() / 86400000;
        int days = (int) (ct - lt);

        if (days == 0) {
            int hour = (int) ((cal.getTimeInMillis() - time.getTime()) / 3600000);
            if (hour == 0) {
                date = Math.max(
                        (cal.getTimeInMillis() - time.getTime()) / 60000, 1) <= 5 ?
                        "刚刚" : Math.max((cal.getTimeInMillis() - time.getTime()) / 60000, 1) + "分钟前";
            } else {
                date = hour + "小时前";
            }
        } else if (days >= 1 && days < 31) {
            date = days + "天前";
        } else if (days >= 31 && days <= 62) {
            date = "一个月前";
        } else if (days > 62 && days <= 372) {
            date = dateFormaterMmDdd.get().format(time);
        } else {
            date = dateFormaterYyMmDdd.get().format(time);
        }

        return date;
    }

    public static Date toDate(long sdate) {
        return toDate(sdate, dateFormaterYyMmDdd.get());
    }

    public static Date toDate(long sdate, SimpleDateFormat dateFormater) {
        return new Date(sdate);
    }

    /**
     * hasSameRules compares both the offset and the daylight-saving rules, so any zone that
     * matches GMT+08 that way counts.
     */
    public static boolean isInEasternEightZones() {
        boolean defaultVaule = true;
        if (TimeZone.getDefault().hasSameRules(TimeZone.getTimeZone("GMT+08")))
            defaultVaule = true;
        else
            defaultVaule = false;
        return defaultVaule;
    }

    /**
     * Subtracts oldOffset minus newOffset at that instant. For example, GMT+08 to UTC gives
     * 28800000, so the time moves 8 hours earlier. A null date gives null.
     */
    public static Date transformTime(Date date, TimeZone oldZone,
                                     TimeZone newZone) {
        Date finalDate = null;
        if (date != null) {
            int timeOffset = oldZone.getOffset(date.getTime())
                    - newZone.getOffset(date.getTime());
            finalDate = new Date(date.getTime() - timeOffset);
        }
        return finalDate;
    }

    /**
     * 日期转换为字符串
     */
    public static String ConverToString(java.util.Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    /**
     * 字符串转换成日期
     *
     * @param strDate 日期字符串
     */
    public static Date ConverToDate(String strDate) throws Exception {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.parse(strDate);
    }
}
