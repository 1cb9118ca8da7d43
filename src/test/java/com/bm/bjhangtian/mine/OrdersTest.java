package com.bm.bjhangtian.mine;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.ziying.ZYShopDetailAc;
import com.bm.entity.GoodsOrder;
import com.garteren.pf.MaterialRatingBar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Orders: after-sales records with the courier form and delete, a refund application and an evaluation from the order's detail, logistics. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends MineTest {

    private static TextView inLatestDialog(String text) {
        return withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    @Test
    public void afterSalesCourierThenDelete() throws Exception {
        SHOrderAc orders = start(SHOrderAc.class, new Intent());
        ListView lv = orders.findViewById(R.id.lv_content);
        assertTrue(await(() -> rows(lv).size() == 2));
        assertTrue(texts(lv.getChildAt(0)).contains("审核通过|"));
        assertTrue(texts(lv.getChildAt(1)).contains("审核不通过|"));

        lv.getChildAt(0).findViewById(R.id.tv_code).performClick();
        CourierInfoAc courier = follow(orders, CourierInfoAc.class);
        courier.findViewById(R.id.btn_sure).performClick();
        assertTrue(toastIs("请选择快递"));
        courier.findViewById(R.id.ll_kuaidi).performClick();
        inLatestDialog("顺丰快递").performClick();
        ((EditText) courier.findViewById(R.id.et_name)).setText("SF9876543210");
        courier.findViewById(R.id.btn_sure).performClick();
        assertTrue(await(courier::isFinishing));
        JsonObject stored = standin.records("return_orders").get(0);
        assertEquals("顺丰快递", stored.get("deliveryCompanyName").getAsString());
        assertEquals("SF9876543210", stored.get("deliverySn").getAsString());

        rows(lv).get(1).findViewById(R.id.tv_sc).performClick();
        inLatestDialog("确定").performClick();
        assertTrue(toastIs("删除成功"));
        assertEquals(1, standin.records("return_orders").size());
        assertEquals(1, rows(lv).size());
    }

    @Test
    public void applyRefundForAGoodsOfAnOrder() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListDetialAc.class).putExtra("orderCode", "ZY20261210001");
        OrderListDetialAc detail = start(OrderListDetialAc.class, intent);
        ListView goods = detail.findViewById(R.id.lv_content);
        assertTrue(await(() -> rows(goods).size() == 1));
        TextView apply = rows(goods).get(0).findViewById(R.id.tv_12);
        assertEquals("退货退款", apply.getText().toString());
        apply.performClick();
        ApplyRefundAc refund = follow(detail, ApplyRefundAc.class);
        refund.findViewById(R.id.tv_submit).performClick();
        assertTrue(toastIs("请选择退款原因"));
        refund.findViewById(R.id.tv_tuyy).performClick();
        inLatestDialog("商品质量问题").performClick();
        refund.findViewById(R.id.tv_submit).performClick();
        assertTrue(toastIs("请输入备注"));
        ((EditText) refund.findViewById(R.id.et_bz)).setText("有磕碰");
        refund.findViewById(R.id.tv_submit).performClick();
        assertTrue(toastIs("提交申请成功"));
        List<JsonObject> all = standin.records("return_orders");
        JsonObject added = all.get(all.size() - 1);
        assertEquals("01", added.get("refundReason").getAsString());
        assertEquals("有磕碰", added.get("refundMessage").getAsString());
        assertEquals("烟台红富士苹果 5斤", added.get("goodsName").getAsString());
        assertEquals("79.80", added.get("orderRefund").getAsString());

        // 售后管理 shows the amount; the order's goods wait for the review and offer no second return
        SHOrderAc after = start(SHOrderAc.class, new Intent());
        ListView lv = after.findViewById(R.id.lv_content);
        assertTrue(await(() -> rows(lv).size() == 3));
        assertTrue(texts(lv.getChildAt(2)).contains("¥79.80|"));
        OrderListDetialAc again = start(OrderListDetialAc.class, intent);
        ListView goodsAgain = again.findViewById(R.id.lv_content);
        assertTrue(await(() -> rows(goodsAgain).size() == 1));
        assertEquals("审核中", ((TextView) rows(goodsAgain).get(0).findViewById(R.id.tv_12)).getText().toString());
    }

    @Test
    public void detailOfAnUnpaidOrderWithoutPaymentCode() throws Exception {
        JsonObject unpaid = standin.records("goods_orders").get(0).deepCopy();
        unpaid.addProperty("orderCode", "ZY20261215009");
        unpaid.addProperty("orderState", "02");
        unpaid.remove("paymentId");
        unpaid.remove("paymentName");
        standin.add("goods_orders", unpaid);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListDetialAc.class).putExtra("orderCode", "ZY20261215009");
        OrderListDetialAc detail = start(OrderListDetialAc.class, intent);
        TextView state = detail.findViewById(R.id.tv_5);
        assertTrue(await(() -> "待付款".equals(state.getText().toString())));
        assertEquals("去付款", ((TextView) detail.findViewById(R.id.tv_14)).getText().toString());
    }

    @Test
    public void detailOfASelfPickupOrderWithoutShippingFee() throws Exception {
        JsonObject pickup = standin.records("goods_orders").get(0).deepCopy();
        pickup.addProperty("orderCode", "ZY20261215010");
        pickup.remove("shippingFee");
        standin.add("goods_orders", pickup);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListDetialAc.class).putExtra("orderCode", "ZY20261215010");
        OrderListDetialAc detail = start(OrderListDetialAc.class, intent);
        TextView pay = detail.findViewById(R.id.tv_pay);
        assertTrue(await(() -> "¥59.80".equals(pay.getText().toString())));
    }

    @Test
    public void detailOfAYhdOrderWithoutPostage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FirstOrderListDetialAc.class).putExtra("orderCode", "YHD20261208001");
        FirstOrderListDetialAc detail = start(FirstOrderListDetialAc.class, intent);
        View root = detail.findViewById(R.id.root);
        // goods amount, postage and total
        assertTrue(await(() -> texts(root).contains("|¥45.00|¥0.00|¥45.00|")));
    }

    @Test
    public void evaluateTheGoodsOfAnOrder() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListDetialAc.class).putExtra("orderCode", "ZY20261212002");
        OrderListDetialAc detail = start(OrderListDetialAc.class, intent);
        TextView evaluate = detail.findViewById(R.id.tv_16);
        TextView awaiting = detail.findViewById(R.id.tv_5);
        assertTrue(await(() -> "待评价".equals(awaiting.getText().toString())));
        assertEquals(View.VISIBLE, evaluate.getVisibility());
        evaluate.performClick();
        ShopCommitAc commit = follow(detail, ShopCommitAc.class);
        View row = rows(commit.findViewById(R.id.lv_content)).get(0);
        ((MaterialRatingBar) row.findViewById(R.id.pf)).setRating(4);
        ((EditText) row.findViewById(R.id.et_content)).setText("米香软糯");
        commit.findViewById(R.id.tv_fbpj).performClick();
        assertTrue(toastIs("发表评价成功"));

        // the goods' evaluations list it under the user's nickname; the order is done and offers no 评价
        ZYShopDetailAc goods = start(ZYShopDetailAc.class, new Intent().putExtra("id", "3"));
        TextView count = goods.findViewById(R.id.tv_pls);
        assertTrue(await(() -> "(1)".equals(count.getText().toString())));
        String review = texts(rows(goods.findViewById(R.id.lv_new)).get(0));
        assertTrue(review, review.startsWith("小明|") && review.endsWith("|4.0分|米香软糯|"));
        OrderListDetialAc again = start(OrderListDetialAc.class, intent);
        TextView state = again.findViewById(R.id.tv_5);
        assertTrue(await(() -> "已完成".equals(state.getText().toString())));
        assertEquals(View.GONE, again.findViewById(R.id.tv_16).getVisibility());
    }

    @Test
    public void aRecycledEvaluationRowShowsItsOwnItemsStars() {
        JsonObject record = standin.records("goods_orders").stream()
                .filter(o -> "ZY20261212002".equals(o.get("orderCode").getAsString())).findFirst().get();
        GoodsOrder order = new Gson().fromJson(record, GoodsOrder.class);
        for (int i = 0; i < 10; i++) {
            order.listGoods.add(order.listGoods.get(0));
        }
        ShopCommitAc commit = start(ShopCommitAc.class, new Intent(RuntimeEnvironment.getApplication(), ShopCommitAc.class).putExtra("list", order));
        ListView lv = commit.findViewById(R.id.lv_content);
        View first = lv.getChildAt(0);
        ((MaterialRatingBar) first.findViewById(R.id.pf)).setRating(2f);
        for (int i = 0; i < 20 && lv.getPositionForView(first) <= 0; i++) {
            lv.scrollListBy(100);
        }
        // the first row's view now shows a later item, at its unchanged 5 stars
        assertTrue(lv.getPositionForView(first) > 0);
        assertEquals(5f, ((MaterialRatingBar) first.findViewById(R.id.pf)).getRating(), 0f);
    }

    @Test
    public void logisticsOfAnOrder() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogisticsAc.class)
                .putExtra("com", "shunfeng").putExtra("num", "SF1234567890").putExtra("name", "顺丰快递")
                .putExtra("size", "2").putExtra("imagePath", "");
        LogisticsAc logistics = start(LogisticsAc.class, intent);
        TextView state = logistics.findViewById(R.id.tv_state);
        assertTrue(await(() -> "已签收".equals(state.getText().toString())));
        assertEquals("2件商品", ((TextView) logistics.findViewById(R.id.tv_num)).getText().toString());
        assertTrue(allTexts(logistics.findViewById(R.id.lv_content)).contains("已签收，签收人：本人"));
    }
}
