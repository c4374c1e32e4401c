package com.jallavik.pocketbook.util;

public class ClickFilter {
    public static final long INTERVAL = 500L;
    private static long lastClickTime = 0;

    /**
     * Returns true when this call comes within 500 ms of the previous one. The timestamp is
     * updated even for filtered clicks.
     */
    public static boolean filter() {
        long curTime = System.currentTimeMillis();
        // compare against the previous click before recording this one
        boolean tooSoon = curTime - lastClickTime <= INTERVAL;
        lastClickTime = curTime;
        return tooSoon;
    }

}
