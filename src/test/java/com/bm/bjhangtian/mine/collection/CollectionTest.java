package com.bm.bjhangtian.mine.collection;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.jd.JDShopDetailAc;
import com.bm.bjhangtian.mine.MineTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My collections as MineFm opens them (MyCollectionAc, plain Intent): each tab's list, and cancel (health_collects). */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest extends MineTest {

    private static ListView list(Fragment f) throws InterruptedException {
        assertTrue(await(() -> f.getView() != null));
        return f.getView().findViewById(R.id.lv_content);
    }

    private long kept(String collectType) {
        return standin.records("health_collects").stream()
                .filter(r -> collectType.equals(r.get("collectType").getAsString())).count();
    }

    @Test
    public void goodsListAndCancel() throws Exception {
        MyCollectionAc ac = start(MyCollectionAc.class, new Intent());
        ListView lv = list(ac.collectionFm1);
        assertTrue(await(() -> lv.getAdapter().getCount() == 2));
        assertTrue(allTexts(lv), allTexts(lv).contains("赣南脐橙 3斤") && allTexts(lv).contains("￥55.00"));

        rows(lv).get(0).findViewById(R.id.tv_del).performClick();
        assertTrue(await(() -> kept("01") == 1));
        assertTrue(await(() -> lv.getAdapter().getCount() == 1));
        assertEquals("3", standin.records("health_collects").get(0).get("itemsId").getAsString());
        assertFalse(allTexts(lv).contains("赣南脐橙"));
    }

    @Test
    public void goodsWithoutACouponPriceAreListed() throws Exception {
        standin.live("health_collects").get(0).remove("couponPrice");
        MyCollectionAc ac = start(MyCollectionAc.class, new Intent());
        ListView lv = list(ac.collectionFm1);
        assertTrue(await(() -> lv.getAdapter().getCount() == 2));
        assertTrue(allTexts(lv), allTexts(lv).contains("赣南脐橙 3斤") && allTexts(lv).contains("￥19.90"));
    }

    @Test
    public void everyTabListsItsKind() throws Exception {
        MyCollectionAc ac = start(MyCollectionAc.class, new Intent());
        int[] tabs = {R.id.fl_b, R.id.fl_c, R.id.fl_d, R.id.fl_e, R.id.fl_f};
        Fragment[] fms = {ac.collectionFm2, ac.collectionFm3, ac.collectionFm4, ac.collectionFm5, ac.collectionFm6};
        String[] names = {"航天粮油店", "十分钟拉伸操", "新买的毛笔分享", "停水通知", "戴尔 台式机"};
        for (int i = 0; i < tabs.length; i++) {
            ac.findViewById(tabs[i]).performClick();
            ListView lv = list(fms[i]);
            String name = names[i];
            assertTrue(name, await(() -> lv.getAdapter().getCount() == 1 && allTexts(lv).contains(name)));
        }
        // the last one (JD goods) cancelled from its row
        ListView jd = list(ac.collectionFm6);
        rows(jd).get(0).findViewById(R.id.tv_del).performClick();
        assertTrue(await(() -> kept("07") == 0));
        assertTrue(await(() -> jd.getAdapter().getCount() == 0));
    }

    /** A JD row opens the detail; collected and cancelled there, the JD tab shows it gone when the user comes back. */
    @Test
    public void cancelInTheDetailEmptiesTheTabOnReturn() throws Exception {
        ActivityController<MyCollectionAc> c = Robolectric.buildActivity(MyCollectionAc.class, new Intent()).setup();
        MyCollectionAc ac = c.get();
        ac.findViewById(R.id.fl_f).performClick();
        ListView jd = list(ac.collectionFm6);
        assertTrue(await(() -> jd.getAdapter().getCount() == 1));
        rows(jd).get(0).findViewById(R.id.ll_root).performClick();
        c.pause().stop();
        JDShopDetailAc detail = follow(ac, JDShopDetailAc.class);
        assertTrue(await(() -> "戴尔 台式机".equals(((TextView) detail.findViewById(R.id.tv_name)).getText().toString())));
        detail.findViewById(R.id.iv_sc).performClick();
        assertTrue(toastIs("收藏成功"));
        detail.findViewById(R.id.iv_sc).performClick();
        assertTrue(toastIs("取消收藏成功"));
        assertEquals(0, kept("07"));

        c.restart().resume();
        assertTrue(await(() -> jd.getAdapter().getCount() == 0 && texts(ac.collectionFm6.getView()).contains("暂无数据")));
    }

    @Test
    public void noAnswerShowsTheRetry() throws Exception {
        standin.stop();
        MyCollectionAc ac = start(MyCollectionAc.class, new Intent());
        assertTrue(await(() -> ac.collectionFm1.getView() != null && texts(ac.collectionFm1.getView()).contains("获取失败")));
        View retry = withText(ac.collectionFm1.getView(), "点击获取");
        assertTrue(retry != null);
    }
}
