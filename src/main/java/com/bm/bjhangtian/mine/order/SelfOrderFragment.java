/*
 * Hosts the five status lists of one order page as child fragments inside the fl_content container
 * and shows one at a time. initView builds them in the same order as the activity's listSelf
 * labels and shows the first. After that, the activity's label clicks and page changes drive
 * showFragment.
 */
package com.bm.bjhangtian.mine.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.bm.base.BaseFragment;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mine.OrderFirstFragment;
import com.bm.bjhangtian.mine.OrderFiveFragment;
import com.bm.bjhangtian.mine.OrderFourFragment;
import com.bm.bjhangtian.mine.OrderThreeFragment;
import com.bm.bjhangtian.mine.OrderTwoFragment;

import java.util.ArrayList;

public class SelfOrderFragment extends BaseFragment {

    private FrameLayout flContent;
    private OrderFirstFragment orderFm1;
    private OrderTwoFragment orderFm2;
    private OrderThreeFragment orderFm3;
    private OrderFourFragment orderFm4;
    private OrderFiveFragment orderFm5;
    /**
     * Child fragments indexed by label position; empty until initView runs.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    public static SelfOrderFragment getInstance() {
        return new SelfOrderFragment();
    }
    @Override
    protected void initView(View parent, Bundle savedInstanceState) {
        flContent = (FrameLayout) parent.findViewById(R.id.fl_content);
        orderFm1 = OrderFirstFragment.getInstance("全部");
        mFragments.add(orderFm1);
        orderFm2 = OrderTwoFragment.getInstance("待付款");
        mFragments.add(orderFm2);
        orderFm3 = OrderThreeFragment.getInstance("待发货");
        mFragments.add(orderFm3);
        orderFm4 = OrderFourFragment.getInstance("待收货");
        mFragments.add(orderFm4);
        orderFm5 = OrderFiveFragment.getInstance("待评价");
        mFragments.add(orderFm5);
        showFragment(0);
    }

    /**
     * Replaces the container content with the fragment at position, but skips the replace when
     * that fragment is already added, so tapping the shown label again does nothing. initView must
     * have run first, because the list is empty until then, and a position outside 0 to 4 throws
     * IndexOutOfBoundsException.
     */
    public void showFragment(int position){
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (!mFragments.get(position).isAdded()){
            transaction.replace(R.id.fl_content,mFragments.get(position));
            transaction.commit();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_jd;
    }
}
