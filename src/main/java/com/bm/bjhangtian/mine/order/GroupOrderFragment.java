/*
 * Holds five group-purchase order lists, labelled all, awaiting payment, awaiting shipment,
 * awaiting receipt and completed, and shows one at a time as a child fragment in fl_content.
 * initView creates all five in that order and shows index 0. showFragment(position) switches to
 * another list, with positions 0 to 4 matching that order.
 */
package com.bm.bjhangtian.mine.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.bm.base.BaseFragment;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mine.group.GroupOrderFirstFragment;
import com.bm.bjhangtian.mine.group.GroupOrderFiveFragment;
import com.bm.bjhangtian.mine.group.GroupOrderFourFragment;
import com.bm.bjhangtian.mine.group.GroupOrderThreeFragment;
import com.bm.bjhangtian.mine.group.GroupOrderTwoFragment;

import java.util.ArrayList;

public class GroupOrderFragment extends BaseFragment {

    public static GroupOrderFragment getInstance() {
        return new GroupOrderFragment();
    }

    public boolean isFirst = true;
    private FrameLayout flContent;
    private GroupOrderFirstFragment orderFm1;
    private GroupOrderTwoFragment orderFm2;
    private GroupOrderThreeFragment orderFm3;
    private GroupOrderFourFragment orderFm4;
    private GroupOrderFiveFragment orderFm5;
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_jd;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        flContent = (FrameLayout) view.findViewById(R.id.fl_content);
        mFragments.add(orderFm1 = GroupOrderFirstFragment.getInstance("全部"));
        mFragments.add(orderFm2 = GroupOrderTwoFragment.getInstance("待付款"));
        mFragments.add(orderFm3 = GroupOrderThreeFragment.getInstance("待发货"));
        mFragments.add(orderFm4 = GroupOrderFourFragment.getInstance("待收货"));
        mFragments.add(orderFm5 = GroupOrderFiveFragment.getInstance("已完成"));
        showFragment(0);
    }

    /**
     * replace removes the child currently in fl_content, so only one list is attached at a time,
     * and the same instances are reused on later switches. If the chosen fragment is already
     * added, the transaction is opened but not committed. A position outside 0 to 4 throws
     * IndexOutOfBoundsException.
     */
    public void showFragment(int position) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (!mFragments.get(position).isAdded()) {
            transaction.replace(R.id.fl_content, mFragments.get(position));
            transaction.commit();
        }
    }
}
