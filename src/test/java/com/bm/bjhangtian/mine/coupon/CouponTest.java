package com.bm.bjhangtian.mine.coupon;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mine.MineTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Coupons: the list by tab (as CouponActivity opens it), a coupon's detail with its consume records. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest extends MineTest {

    private CouponListActivity open(String type) {
        return start(CouponListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CouponListActivity.class).putExtra("type", type));
    }

    @Test
    public void listThenDetailWithConsumeRecords() throws Exception {
        CouponListActivity list = open("1");
        ListView lv = list.findViewById(R.id.lv_content);
        assertTrue(await(() -> rows(lv).size() == 1));
        String row = texts(lv.getChildAt(0));
        assertTrue(row, row.contains("¥10") && row.contains("超市满减券") && row.contains("满100元可用") && row.contains("有效期：至2026-12-31"));

        lv.performItemClick(lv.getChildAt(0), 0, 0);
        CouponDetailActivity detail = follow(list, CouponDetailActivity.class);
        ListView records = detail.findViewById(R.id.lv_detail);
        assertTrue(await(() -> rows(records).size() == 1));
        assertEquals("¥10", ((android.widget.TextView) detail.findViewById(R.id.tv_total)).getText().toString());
        assertEquals("距离失效还剩14天", ((android.widget.TextView) detail.findViewById(R.id.tv_num)).getText().toString());
        assertTrue(texts(records).contains("自营商城购物|2026-12-05 10:20:00|3.5|"));
    }

    @Test
    public void tabsFilterByTypeAndFlag() throws Exception {
        CouponListActivity payment = open("0");
        ListView usable = payment.findViewById(R.id.lv_content);
        assertTrue(await(() -> rows(usable).size() == 1));
        assertTrue(texts(usable).contains("物业支付券") && texts(usable).contains("有效期：永久有效"));

        CouponListActivity coupons = open("1");
        ((ViewPager) coupons.findViewById(R.id.vp_coupon)).setCurrentItem(2);
        ViewPager pager = coupons.findViewById(R.id.vp_coupon);
        assertTrue(await(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                ListView page = pager.getChildAt(i).findViewById(R.id.lv_content);
                if (page.getAdapter().getCount() == 1 && allTexts(page).contains("餐厅代金券|满30元可用|")) {
                    return true;
                }
            }
            return false;
        }));
    }
}
