/*
 * Turns epoch timestamps into relative Chinese labels such as minutes ago, hours ago, yesterday or
 * days ago, and converts between timestamp strings and formatted dates. Both friendly_time methods
 * use one ladder: the same calendar day gives minutes or hours; otherwise a local day difference
 * of 1, 2, 3 to 10, or more than 10 picks a word, a day count or the full date. In those two
 * methods any exception yields an empty string.
 */
package com.jallavik.pocketbook.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {

    /**
     * One formatter per thread, because SimpleDateFormat is not thread-safe; it serves labels past
     * 10 days and toDate.
     */
    private final static ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };

    /**
     * sdate is in epoch seconds, so "60" becomes 60000 ms. Non-numeric or null input falls into
     * the catch and returns "".
     */
    public static String friendly_time(String sdate) {
        String ftime = "";
        try {
            Long times =  Long.parseLong(sdate);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String timestr = format.format(times*1000);
            Date time = format.parse(timestr);
            if (time == null) {
                return "Unknown";
            }
            Calendar cal = Calendar.getInstance();

            String curDate = StringUtils.dateConvert(cal.getTimeInMillis(), "yyyy-MM-dd");
            String paramDate = StringUtils.dateConvert(time.getTime(), "yyyy-MM-dd");
            if (curDate.equals(paramDate)) {
                // Example: 90 minutes earlier today gives 1 hour, "1小时前"; 20 seconds earlier gives
                // 0 hours, and the minute count is raised to 1, "1分钟前".
                int hour = (int) ((cal.getTime().getTime() - time.getTime()) / 3600000);
                if (hour == 0)
                    ftime = Math.max(
                            (cal.getTimeInMillis() - time.getTime()) / 60000,
                            1)
                            + "分钟前";
                else
                    ftime = hour + "小时前";
                return ftime;
            }

            // Days are counted on the local calendar, so the zone's offset is added first.
            long lt = (time.getTime() + TimeZone.getDefault().getOffset(time.getTime())) / 86400000;
            long ct = (cal.getTimeInMillis() + cal.getTimeZone().getOffset(cal.getTimeInMillis())) / 86400000;
            // A time on a later day makes days negative, which matches no branch and returns "".
            int days = (int) (ct - lt);
            if (days == 0) {
                int hour = (int) ((cal.getTimeInMillis() - time.getTime()) / 3600000);
                if (hour == 0)
                    ftime = Math.max(
                            (cal.getTimeInMillis() - time.getTime()) / 60000,
                            1)
                            + "分钟前";
                else
                    ftime = hour + "小时前";
            } else if (days == 1) {
                ftime = "昨天";
            }else if (days == 2) {
                ftime = "前天";
            }  else if (days > 2 && days <= 10) {
                ftime = days + "天前";
            } else if (days > 10) {
                ftime = dateFormater.get().format(time);
            }
            return ftime;
        } catch (Exception e) {
            return ftime;
        }
    }


    /**
     * Same as friendly_time, except the input is divided by 1000 and the quotient is taken as
     * epoch milliseconds, so "5000000" becomes 5000 ms.
     */
    public static String friendly_time2(String sdate) {
        String ftime = "";
        try {
            Long times =  Long.parseLong(sdate);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String timestr = format.format(times/1000);
            Date time = format.parse(timestr);
            if (time == null) {
                return "Unknown";
            }
            Calendar cal = Calendar.getInstance();

            String curDate = StringUtils.dateConvert(cal.getTimeInMillis(), "yyyy-MM-dd");
            String paramDate = StringUtils.dateConvert(time.getTime(), "yyyy-MM-dd");
            if (curDate.equals(paramDate)) {
                int hour = (int) ((cal.getTimeInMillis() - time.getTime()) / 3600000);
                if (hour == 0)
                    ftime = Math.max(
                            (cal.getTimeInMillis() - time.getTime()) / 60000,
                            1)
                            + "分钟前";
                else
                    ftime = hour + "小时前";
                return ftime;
            }

            // Days are counted on the local calendar, so the zone's offset is added first.
            long lt = (time.getTime() + TimeZone.getDefault().getOffset(time.getTime())) / 86400000;
            long ct = (cal.getTimeInMillis() + cal.getTimeZone().getOffset(cal.getTimeInMillis())) / 86400000;
            int days = (int) (ct - lt);
            if (days == 0) {
                int hour = (int) ((cal.getTimeInMillis() - time.getTime()) / 3600000);
                if (hour == 0)
                    ftime = Math.max(
                            (cal.getTimeInMillis() - time.getTime()) / 60000,
                            1)
                            + "分钟前";
                else
                    ftime = hour + "小时前";
            } else if (days == 1) {
                ftime = "昨天";
            }else if (days == 2) {
                ftime = "前天";
            }  else if (days > 2 && days <= 10) {
                ftime = days + "天前";
            } else if (days > 10) {
                ftime = dateFormater.get().format(time);
            }
            return ftime;
        } catch (Exception e) {
            return ftime;
        }
    }
    /**
     * Parses "yyyy-MM-dd HH:mm:ss" text; text that fails to parse returns null.
     */
    public static Date toDate(String sdate) {
        try {
            return dateFormater.get().parse(sdate);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * seconds is epoch seconds. A null, empty or "null" string gives "", and a null or empty
     * format falls back to "yyyy-MM-dd HH:mm:ss".
     */
    public static String timeStamp2Date(String seconds,String format) {
        if(seconds == null || seconds.isEmpty() || seconds.equals("null")){
            return "";
        }
        if(format == null || format.isEmpty()){
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Appending "000" turns seconds into milliseconds, so "1500" becomes 1500000; non-numeric
        // input throws NumberFormatException.
        return sdf.format(new Date(Long.valueOf(seconds+"000")));
    }
}
