// Stand-in for FlycoTabLayout's OnTabSelectListener: told when the user picks another tab, or the
// tab already picked.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
