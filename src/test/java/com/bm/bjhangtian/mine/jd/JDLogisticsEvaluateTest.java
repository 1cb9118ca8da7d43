package com.bm.bjhangtian.mine.jd;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bm.bjhangtian.R;
import com.bm.entity.JDAddressEntity;
import com.garteren.http.OkHttpHelp;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An order's logistics (as the order list opens it with jdOrderId) and its evaluation (with the order as "entity"). */
@RunWith(RobolectricTestRunner.class)
public class JDLogisticsEvaluateTest extends JDTest {

    @Test
    public void logisticsShowsTheOrdersTrackNewestFirst() throws Exception {
        JDLogisticsAc ac = start(JDLogisticsAc.class, intent(JDLogisticsAc.class).putExtra("jdOrderId", "70002"));
        ListView lv = ac.findViewById(R.id.lv_content);
        assertTrue(await(() -> lv.getAdapter().getCount() == 2));
        List<View> rows = rows(lv);
        assertEquals("[配送员]您的订单正在配送途中", ((TextView) rows.get(0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("[系统]您的订单已出库", ((TextView) rows.get(1).findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void logisticsWithoutAnswerSaysSo() throws Exception {
        standin.stop();
        start(JDLogisticsAc.class, intent(JDLogisticsAc.class).putExtra("jdOrderId", "70002"));
        assertTrue(toastIs(OkHttpHelp.MSG_NET_ERROR));
    }

    private JDShopCommitAc openEvaluation() {
        JDAddressEntity order = record("jd_orders", "jdOrderId", "70003", JDAddressEntity.class);
        return start(JDShopCommitAc.class, intent(JDShopCommitAc.class).putExtra("entity", order));
    }

    @Test
    public void evaluationIsStored() throws Exception {
        JDShopCommitAc ac = openEvaluation();
        List<View> rows = rows((ListView) ac.findViewById(R.id.lv_content));
        assertEquals(1, rows.size());
        ((RatingBar) rows.get(0).findViewById(R.id.pf)).setRating(4f);
        ((EditText) rows.get(0).findViewById(R.id.et_content)).setText("很好用");
        ac.findViewById(R.id.tv_fbpj).performClick();
        assertTrue(toastIs("发表评价成功"));
        // one evaluation a goods, as the goods' list reads it; the order is evaluated
        JsonObject r = last("jd_evaluations");
        assertEquals("70003", r.get("orderCode").getAsString());
        assertEquals("100003", r.get("goodsId").getAsString());
        assertEquals("很好用", r.get("evalContent").getAsString());
        assertEquals("4", r.get("evalScores").getAsString());
        assertEquals("小明", r.get("nickName").getAsString());
        assertEquals("1", record("jd_orders", "jdOrderId", "70003", JsonObject.class).get("isEvaluate").getAsString());
        assertTrue(ac.isFinishing());
    }

    @Test
    public void aRecycledRowShowsItsOwnItemsStarsAndText() {
        JDAddressEntity order = record("jd_orders", "jdOrderId", "70001", JDAddressEntity.class);
        for (int i = 0; i < 10; i++) {
            order.zkJdOrderItemMapList.add(order.zkJdOrderItemMapList.get(0));
        }
        JDShopCommitAc ac = start(JDShopCommitAc.class, intent(JDShopCommitAc.class).putExtra("entity", order));
        ListView lv = ac.findViewById(R.id.lv_content);
        View first = lv.getChildAt(0);
        ((RatingBar) first.findViewById(R.id.pf)).setRating(2f);
        ((EditText) first.findViewById(R.id.et_content)).setText("一般");
        for (int i = 0; i < 20 && lv.getPositionForView(first) <= 0; i++) {
            lv.scrollListBy(100);
        }
        // the first row's view now shows a later item, unrated and without text
        assertTrue(lv.getPositionForView(first) > 0);
        assertEquals(5f, ((RatingBar) first.findViewById(R.id.pf)).getRating(), 0f);
        assertEquals("", ((EditText) first.findViewById(R.id.et_content)).getText().toString());
    }

    @Test
    public void evaluationOver100CharactersIsRefused() {
        JDShopCommitAc ac = openEvaluation();
        int before = standin.records("jd_evaluations").size();
        List<View> rows = rows((ListView) ac.findViewById(R.id.lv_content));
        ((EditText) rows.get(0).findViewById(R.id.et_content)).setText(new String(new char[101]).replace('\0', '好'));
        ac.findViewById(R.id.tv_fbpj).performClick();
        assertEquals("评论内容不能超过100字", ShadowToast.getTextOfLatestToast());
        assertEquals(before, standin.records("jd_evaluations").size());
    }
}
