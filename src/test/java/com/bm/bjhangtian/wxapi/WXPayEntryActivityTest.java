package com.bm.bjhangtian.wxapi;

import android.app.Activity;
import android.content.Intent;

import com.bm.entity.Order;
import com.bm.paylibrary.wepay.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat pay's answer comes back to WXPayEntryActivity: the stand-in answers unpaid and the screen says so.
 */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @Test
    public void unpaidAnswerIsShown() {
        Order order = new Order();
        order.appid = "wx0000000000000001";
        order.prepay_id = "wx20261217000000000001";
        Intent pay = new Intent().putExtra("info", order).putExtra("pageType", "PayAc");
        Activity wx = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        Intent answer = shadowOf(wx).getNextStartedActivity();
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        assertEquals("支付失败！微信支付不可用", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }
}
