package com.bm.bjhangtian.mine;

import android.content.Intent;
import android.widget.TextView;

import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mine.coupon.CouponActivity;
import com.bm.bjhangtian.mine.coupon.CouponListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet and coupon entries as MineFm opens them: balance, records, the unbound card's message; coupon kinds. */
@RunWith(RobolectricTestRunner.class)
public class WalletEntryTest extends MineTest {

    @Test
    public void walletShowsTheBalanceAndOpensRecords() throws Exception {
        WalletAc wallet = start(WalletAc.class, new Intent());
        TextView balance = wallet.findViewById(R.id.tv_ye);
        assertTrue(await(() -> "200.00".equals(balance.getText().toString())));

        wallet.findViewById(R.id.tv_pay_i).performClick();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("未绑定云卡通")));
        assertEquals(null, shadowOf(wallet).getNextStartedActivity());

        wallet.findViewById(R.id.tv_jl).performClick();
        follow(wallet, RecordsAc.class);
    }

    @Test
    public void couponKindsOpenTheirLists() throws Exception {
        CouponActivity coupons = start(CouponActivity.class, new Intent());
        coupons.findViewById(R.id.fl_payment).performClick();
        assertEquals("0", shadowOf(coupons).peekNextStartedActivity().getStringExtra("type"));
        CouponListActivity payment = follow(coupons, CouponListActivity.class);
        assertTrue(texts(payment.getWindow().getDecorView()).contains("我的支付券"));
        coupons.findViewById(R.id.fl_coupon).performClick();
        assertEquals("1", shadowOf(coupons).getNextStartedActivity().getStringExtra("type"));
    }
}
