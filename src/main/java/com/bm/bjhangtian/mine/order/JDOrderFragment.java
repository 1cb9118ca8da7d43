/*
 * Holds five JD order lists, labelled all, awaiting payment, awaiting receipt, completed and
 * cancelled, and shows one at a time in fl_content from the fragment_order_jd layout. initView
 * creates them in that order and shows index 0, and showFragment(position) with 0 to 4 switches
 * between lists.
 */
package com.bm.bjhangtian.mine.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.bm.base.BaseFragment;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mine.jd.JDOrderFirstFragment;
import com.bm.bjhangtian.mine.jd.JDOrderFiveFragment;
import com.bm.bjhangtian.mine.jd.JDOrderFourFragment;
import com.bm.bjhangtian.mine.jd.JDOrderThreeFragment;
import com.bm.bjhangtian.mine.jd.JDOrderTwoFragment;

import java.util.ArrayList;

public class JDOrderFragment extends BaseFragment {

    public static JDOrderFragment getInstance() {
        return new JDOrderFragment();
    }

    private JDOrderFirstFragment orderFm1;
    private JDOrderTwoFragment orderFm2;
    private JDOrderThreeFragment orderFm3;
    private JDOrderFourFragment orderFm4;
    private JDOrderFiveFragment orderFm5;
    private ArrayList<Fragment> mFragments = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_jd;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        mFragments.add(orderFm1 = JDOrderFirstFragment.getInstance("全部"));
        mFragments.add(orderFm2 = JDOrderTwoFragment.getInstance("待付款"));
        mFragments.add(orderFm3 = JDOrderThreeFragment.getInstance("待收货"));
        mFragments.add(orderFm4 = JDOrderFourFragment.getInstance("已完成"));
        mFragments.add(orderFm5 = JDOrderFiveFragment.getInstance("已取消"));
        showFragment(0);
    }

    /**
     * replace swaps out the current child, so only one list is attached at a time. An
     * already-added fragment is left as it is, and a position outside 0 to 4 throws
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
