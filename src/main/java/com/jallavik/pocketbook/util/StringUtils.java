package com.jallavik.pocketbook.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtils {

    /**
     * Milliseconds as text in the given pattern.
     */
    public static String dateConvert(long millis, String pattern) {
        // A new formatter on each call, with the default locale and time zone; SimpleDateFormat is
        // not thread-safe to share.
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /**
     * Seconds as a friendly time ("5分钟前", "昨天", ...).
     */
    public static String convertTimeToFormat(long seconds) {
        return TimeUtils.friendly_time(String.valueOf(seconds));
    }
}
