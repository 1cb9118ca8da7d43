/*
 * Hub screen with three tappable panels. Two of them open CouponListActivity with a "type" extra:
 * TYPE_COUPON for the coupon panel and TYPE_PAYMENT for the payment panel. The third opens
 * NurseWalletAc. ButterKnife.bind must run after contentView so that the FrameLayout fields and
 * the @OnClick handler can find their views in the inflated layout.
 */
package com.bm.bjhangtian.mine.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.nursehome.NurseWalletAc;

public class CouponActivity extends BaseActivity {

    /**
     * String codes sent as the "type" extra. CouponDetailActivity checks the same key for "0" to
     * choose its payment-coupon title.
     */
    private static final String TYPE_PAYMENT="0";
    private static final String TYPE_COUPON="1";
    @BindView(R.id.fl_coupon)
    FrameLayout flCoupon;
    @BindView(R.id.fl_payment)
    FrameLayout flPayment;
    @BindView(R.id.fl_nurse)
    FrameLayout flNurse;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.activity_coupon);
        ButterKnife.bind(this);
        setTitleName("消费券");


    }

    /**
     * One handler serves all three panels and dispatches by view id, so a new panel needs its id
     * both in this annotation and as a case below.
     */
    @OnClick({R.id.fl_coupon, R.id.fl_payment,R.id.fl_nurse})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_coupon:
                Intent intent2 = new Intent(this,CouponListActivity.class);
                intent2.putExtra("type",TYPE_COUPON);

                startActivity(intent2);
                break;
            case R.id.fl_nurse:
                startActivity(new Intent(this,NurseWalletAc.class));
                break;
            case R.id.fl_payment:
                Intent intent = new Intent(this,CouponListActivity.class);
                intent.putExtra("type",TYPE_PAYMENT);
                startActivity(intent);
                break;

            default:
                break;
        }
    }
}
