// Replacement for FlycoTabLayout (com.flyco.tablayout): what one tab shows.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {

    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
