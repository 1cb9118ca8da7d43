// Stand-in for FlycoTabLayout's CommonTabLayout (not served): a row of tabs from setTabData. A
// click on a tab selects it and tells the OnTabSelectListener (onTabSelect, or onTabReselect for
// the tab already selected); setCurrentTab selects a tab without telling.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class CommonTabLayout extends TabStrip {

    private OnTabSelectListener listener;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        int n = tabEntities.size();
        CharSequence[] titles = new CharSequence[n];
        int[] selectedIcons = new int[n];
        int[] unselectedIcons = new int[n];
        for (int i = 0; i < n; i++) {
            titles[i] = tabEntities.get(i).getTabTitle();
            selectedIcons[i] = tabEntities.get(i).getTabSelectedIcon();
            unselectedIcons[i] = tabEntities.get(i).getTabUnselectedIcon();
        }
        buildTabs(titles, selectedIcons, unselectedIcons);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int currentTab) {
        select(currentTab);
    }

    @Override
    void onTabClick(int position) {
        if (position != getSelected()) {
            select(position);
            if (listener != null) {
                listener.onTabSelect(position);
            }
        } else if (listener != null) {
            listener.onTabReselect(position);
        }
    }
}
