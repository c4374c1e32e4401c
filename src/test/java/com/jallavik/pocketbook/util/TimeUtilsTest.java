package com.jallavik.pocketbook.util;

import static org.junit.Assert.assertEquals;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;

/** Friendly times are counted in days of the local calendar. */
public class TimeUtilsTest {

    @Test
    public void fiveMinutesBeforeLocalMidnightIsYesterday() {
        TimeZone zone = TimeZone.getDefault();
        long now = System.currentTimeMillis();
        // A zone where it is now 00:02.
        int offset = (int) ((86400000 + 120000 - now % 86400000) % 86400000);
        // Offsets above twelve hours wrap to negative ones, so 13h becomes -11h.
        TimeZone.setDefault(new SimpleTimeZone(offset > 43200000 ? offset - 86400000 : offset, "T"));
        try {
            // Five minutes back is 23:57 there, which falls on the previous local day.
            assertEquals("昨天", TimeUtils.friendly_time("" + (now / 1000 - 300)));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
