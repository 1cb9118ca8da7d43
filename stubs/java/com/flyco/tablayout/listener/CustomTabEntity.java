// Stand-in for FlycoTabLayout's CustomTabEntity (not served): one tab of a CommonTabLayout, its
// title and its selected and unselected icons (0 for none).
package com.flyco.tablayout.listener;

public interface CustomTabEntity {

    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
