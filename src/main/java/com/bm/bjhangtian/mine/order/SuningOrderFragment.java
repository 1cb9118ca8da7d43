/*
 * Hosts six status lists of another order page as child fragments in the fl_content container and
 * shows one at a time. initView creates them in the order of the activity's listSu labels and
 * shows the first. showFragment then switches between them when the activity reports label clicks
 * and page changes.
 */
package com.bm.bjhangtian.mine.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.bm.base.BaseFragment;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mine.suning.SuningOrderFirstFragment;
import com.bm.bjhangtian.mine.suning.SuningOrderFourFragment;
import com.bm.bjhangtian.mine.suning.SuningOrderSevenFragment;
import com.bm.bjhangtian.mine.suning.SuningOrderSixFragment;
import com.bm.bjhangtian.mine.suning.SuningOrderThreeFragment;
import com.bm.bjhangtian.mine.suning.SuningOrderTwoFragment;

import java.util.ArrayList;

public class SuningOrderFragment extends BaseFragment {

    private SuningOrderFirstFragment orderFm1;
    private SuningOrderTwoFragment orderFm2;
    private SuningOrderThreeFragment orderFm3;
    private SuningOrderFourFragment orderFm4;
    private SuningOrderSixFragment orderFm6;
    private SuningOrderSevenFragment orderFm7;
    /**
     * The index here is the label position, not the number in the field names: orderFm6 sits at
     * index 4 and orderFm7 at index 5.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    public static SuningOrderFragment getInstance() {
        return new SuningOrderFragment();
    }
    @Override
    protected void initView(View parent, Bundle savedInstanceState) {
        orderFm1 = SuningOrderFirstFragment.getInstance("全部");
        mFragments.add(orderFm1);
        orderFm2 = SuningOrderTwoFragment.getInstance("待付款");
        mFragments.add(orderFm2);
        orderFm3 = SuningOrderThreeFragment.getInstance("待发货");
        mFragments.add(orderFm3);
        orderFm4 = SuningOrderFourFragment.getInstance("已发货");
        mFragments.add(orderFm4);
        orderFm6 = SuningOrderSixFragment.getInstance("已完成");
        mFragments.add(orderFm6);
        orderFm7 = SuningOrderSevenFragment.getInstance("已取消");
        mFragments.add(orderFm7);
        // Shows the first list as soon as the child fragments exist.
        showFragment(0);
    }

    /**
     * Unlike SelfOrderFragment.showFragment, this replaces the content even when the chosen
     * fragment is already shown. Before initView fills the list, the size check makes the call do
     * nothing, while a position above 5 throws IndexOutOfBoundsException.
     */
    public void showFragment(int position){
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (mFragments.size()>0){
            transaction.replace(R.id.fl_content,mFragments.get(position));
            transaction.commit();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_jd;
    }
}
