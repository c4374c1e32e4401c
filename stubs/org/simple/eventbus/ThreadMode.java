// Replacement for AndroidEventBus (org.simple.eventbus): where a subscriber runs; the app uses only MAIN.
package org.simple.eventbus;

public enum ThreadMode {
    /**
     * AndroidEventBus also has POST and ASYNC; this stub has only MAIN.
     */
    MAIN
}
