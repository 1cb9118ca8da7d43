package com.bm.bjhangtian.mall.suning;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.bjhangtian.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.StandinRule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Suning goods from the Suning categories (SuningShoppingTypeFirstAc, opened by the 苏宁 entry of the mall) to the list, the
 * detail and the cart, against the backend stand-in (sn_categories.json, sn_products.json).
 */
@RunWith(RobolectricTestRunner.class)
public class SuningShopTest extends SignedIn {
    @Test
    public void categoriesListDetailAndCart() throws Exception {
        // the mall's shop grid (MallAc, opened from the home page): its 苏宁 entry
        com.bm.bjhangtian.mall.MallAc mall = Robolectric.buildActivity(com.bm.bjhangtian.mall.MallAc.class).setup().get();
        final android.support.v4.view.ViewPager shops = mall.findViewById(R.id.vp);
        await(() -> shops.getAdapter() != null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        GridView page = (GridView) shops.getChildAt(0);
        shadowOf(page).populateItems();
        for (int i = 0; i < page.getChildCount(); i++) {
            if ("苏宁".equals(text(page.getChildAt(i), R.id.tv_name))) {
                page.getChildAt(i).performClick();
            }
        }
        final SuningShoppingTypeFirstAc types = follow(mall, SuningShoppingTypeFirstAc.class);
        final ListView left = types.findViewById(R.id.lv_left);
        final ListView right = types.findViewById(R.id.lv_right);
        await(() -> left.getAdapter().getCount() == 2);
        assertEquals("手机数码", text(left.getAdapter().getView(0, null, left), R.id.tv_name));
        View group = right.getAdapter().getView(0, null, right);
        assertEquals("手机", text(group, R.id.tv_name));
        GridView grid = group.findViewById(R.id.gv_item);
        View phone = grid.getAdapter().getView(0, null, grid);
        assertEquals("智能手机", text(phone, R.id.tv_type));
        phone.performClick();

        final SuningShopListActivity list = follow(types, SuningShopListActivity.class);
        assertEquals("智能手机", list.getIntent().getStringExtra("categoryName"));
        final ListView lv = list.findViewById(R.id.lv_content);
        await(() -> lv.getAdapter().getCount() == 2);
        shadowOf(lv).performItemClick(1);

        final SuningShopDetailAc detail = follow(list, SuningShopDetailAc.class);
        await(() -> text(detail, R.id.tv_name).equals("小米 14 智能手机"));
        assertEquals("¥2999.00", text(detail, R.id.tv_price));
        assertEquals("商品编号: 10002", text(detail, R.id.tv_bh));
        assertEquals("销量: 86", text(detail, R.id.tv_xl));
        detail.findViewById(R.id.tv_jia).performClick();
        assertEquals("2", text(detail, R.id.tv_num1));
        detail.findViewById(R.id.tv_jrgwc).performClick();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        await(() -> standin.records("sn_cart").size() == 2);
        JsonObject cart = standin.records("sn_cart").get(1);
        assertEquals("10002", cart.get("skuId").getAsString());
        assertEquals("2", cart.get("stockNum").getAsString());
        assertEquals("1", cart.get("userId").getAsString());
        await(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void outOfStockGoodsCannotBeAdded() throws Exception {
        Intent intent = new Intent(App.getInstance(), SuningShopDetailAc.class).putExtra("id", "10003");
        final SuningShopDetailAc detail = Robolectric.buildActivity(SuningShopDetailAc.class, intent).setup().get();
        await(() -> text(detail, R.id.tv_name).equals("老人手机 大字大声"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.vi).getVisibility());
        detail.findViewById(R.id.tv_jrgwc).performClick();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1, standin.records("sn_cart").size());
    }

    @Test
    public void buyNowOrderAndPayStaysUnpaid() throws Exception {
        Intent intent = new Intent(App.getInstance(), SuningShopDetailAc.class).putExtra("id", "10001");
        final SuningShopDetailAc detail = Robolectric.buildActivity(SuningShopDetailAc.class, intent).setup().get();
        await(() -> text(detail, R.id.tv_name).equals("华为 nova 12 智能手机"));
        detail.findViewById(R.id.tv_jia).performClick();
        detail.findViewById(R.id.tv_qjs).performClick();

        final ShopTakeOutPaySuningShopAc pay = follow(detail, ShopTakeOutPaySuningShopAc.class);
        assertEquals("收货人:张明", text(pay, R.id.tv_name));
        assertEquals("¥3998.00", text(pay, R.id.tv_sumMoney));
        pay.findViewById(R.id.tv_fp).performClick();
        com.bm.bjhangtian.mine.suning.SuningInvoiceInfoAc invoice = follow(pay, com.bm.bjhangtian.mine.suning.SuningInvoiceInfoAc.class);
        invoice.findViewById(R.id.btn_sure).performClick();
        shadowOf(pay).receiveResult(invoice.getIntent(), shadowOf(invoice).getResultCode(), shadowOf(invoice).getResultIntent());
        assertEquals("电子发票(明细-个人)", text(pay, R.id.tv_fp));
        pay.findViewById(R.id.tv_js).performClick();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("是否确认下单？", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        confirm.findViewById(R.id.tv_right).performClick();
        await(() -> standin.records("sn_orders").size() == 4);
        JsonObject order = standin.records("sn_orders").get(3);
        assertEquals("1", order.get("userId").getAsString());
        assertEquals("01", order.get("state").getAsString());
        assertEquals("3998.00", order.get("zk_order_price").getAsString());
        assertEquals("10001", order.getAsJsonArray("orderItemMapList").get(0).getAsJsonObject().get("skuId").getAsString());
        // its detail opens, as the order list hands it on: the goods await payment
        Intent shown = new Intent(App.getInstance(), com.bm.bjhangtian.mine.suning.SuningOrderListDetailAc.class)
                .putExtra("detail", new com.google.gson.Gson().fromJson(order, com.bm.entity.suning.SNOrderListEntity.ResultBean.class));
        ListView goods = Robolectric.buildActivity(com.bm.bjhangtian.mine.suning.SuningOrderListDetailAc.class, shown).setup().get().findViewById(R.id.lv_content);
        assertEquals("待付款", text(goods.getAdapter().getView(0, null, goods), R.id.tv_goods_state));
        assertEquals("×2", text(goods.getAdapter().getView(0, null, goods), R.id.tv_11));
        assertEquals("订单行号：" + order.get("sn_order_id").getAsString() + "1", text(goods.getAdapter().getView(0, null, goods), R.id.tv_goods_num));

        final com.bm.bjhangtian.medical.PaySuningAc paying = follow(pay, com.bm.bjhangtian.medical.PaySuningAc.class);
        assertEquals(order.get("sn_order_id").getAsString(), paying.getIntent().getStringExtra("orderCode"));
        assertEquals("¥3998.00", text(paying, R.id.tv_money));
        // no pay password set for this user: paying asks to set one, the order stays unpaid
        paying.findViewById(R.id.tv_qrzf).performClick();
        StandinRule.await(() -> shadowOf(paying).peekNextStartedActivity() != null);
        assertEquals("com.bm.bjhangtian.login.PayPwdAc", shadowOf(paying).getNextStartedActivity().getComponent().getClassName());
        assertEquals("01", standin.records("sn_orders").get(3).get("state").getAsString());
    }

    @Test
    public void theWalletKeepsTheFreightInTheSum() throws Exception {
        Intent intent = new Intent(App.getInstance(), SuningShopDetailAc.class).putExtra("id", "10001");
        final SuningShopDetailAc detail = Robolectric.buildActivity(SuningShopDetailAc.class, intent).setup().get();
        await(() -> text(detail, R.id.tv_name).equals("华为 nova 12 智能手机"));
        detail.findViewById(R.id.tv_qjs).performClick();
        StandinRule.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        // an address with freight: 1999.00 of goods and 10.00 of freight
        Intent order = shadowOf(detail).getNextStartedActivity();
        com.bm.entity.suning.SNAccountantEntity entity = (com.bm.entity.suning.SNAccountantEntity) order.getSerializableExtra("entity");
        entity.setFreightFare("10.00");
        order.putExtra("entity", entity);
        ShopTakeOutPaySuningShopAc pay = Robolectric.buildActivity(ShopTakeOutPaySuningShopAc.class, order).setup().get();
        assertEquals("¥2009.00", text(pay, R.id.tv_sumMoney));
        pay.findViewById(R.id.ll_qb).performClick();
        assertEquals("¥2009.00", text(pay, R.id.tv_sumMoney));
    }

    @Test
    public void aPickedAddressGetsTheFreightOfItsCity() throws Exception {
        // a second address in 石家庄, whose freight is 8.00 (河北's is 10.00)
        standin.add("sn_addresses", com.google.gson.JsonParser.parseString("{\"id\":\"3\",\"user_id\":\"1\",\"name\":\"张明\",\"mobile\":\"13800000001\","
                + "\"province\":\"300\",\"province_name\":\"河北\",\"city\":\"301\",\"city_name\":\"石家庄市\",\"county\":\"3011\",\"county_name\":\"长安区\","
                + "\"town\":\"0\",\"town_name\":\"\",\"address\":\"航天路1号\",\"is_default\":\"0\",\"delete_flag\":\"0\"}").getAsJsonObject());
        standin.add("sn_freights", com.google.gson.JsonParser.parseString("{\"province\":\"300\",\"freightFare\":\"10.00\"}").getAsJsonObject());
        standin.add("sn_freights", com.google.gson.JsonParser.parseString("{\"city\":\"301\",\"freightFare\":\"8.00\"}").getAsJsonObject());
        Intent intent = new Intent(App.getInstance(), SuningShopDetailAc.class).putExtra("id", "10001");
        final SuningShopDetailAc detail = Robolectric.buildActivity(SuningShopDetailAc.class, intent).setup().get();
        await(() -> text(detail, R.id.tv_name).equals("华为 nova 12 智能手机"));
        detail.findViewById(R.id.tv_qjs).performClick();
        ShopTakeOutPaySuningShopAc pay = follow(detail, ShopTakeOutPaySuningShopAc.class);
        pay.findViewById(R.id.ll_add).performClick();
        com.bm.bjhangtian.mine.address.AddressMangerActivity manager = follow(pay, com.bm.bjhangtian.mine.address.AddressMangerActivity.class);
        final ListView lv = manager.mFragments.get(1).getView().findViewById(R.id.lv_activity);
        await(() -> lv.getAdapter().getCount() == 3);
        lv.getAdapter().getView(2, null, lv).findViewById(R.id.rd_agree).performClick();
        shadowOf(pay).receiveResult(manager.getIntent(), shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
        await(() -> text(pay, R.id.tv_psfs).equals("+¥8.00"));
        assertEquals("¥2007.00", text(pay, R.id.tv_sumMoney));
    }

    @Test
    public void reviewsAreCountedAndFilteredByLevel() throws Exception {
        Intent intent = new Intent(App.getInstance(), SuningShopDetailAc.class).putExtra("id", "10001");
        final SuningShopDetailAc detail = Robolectric.buildActivity(SuningShopDetailAc.class, intent).setup().get();
        await(() -> text(detail, R.id.tv_name).equals("华为 nova 12 智能手机"));
        detail.findViewById(R.id.tv_evaluate).performClick();
        ReviewSuningListActivity reviews = follow(detail, ReviewSuningListActivity.class);
        final GridView levels = reviews.findViewById(R.id.gv_type);
        final ListView lv = reviews.findViewById(R.id.lv_new);
        await(() -> "全部1".equals(levels.getAdapter().getItem(0)) && lv.getAdapter().getCount() == 1);
        assertEquals("好评1", levels.getAdapter().getItem(1));
        assertEquals("中评0", levels.getAdapter().getItem(2));
        assertEquals("手机很好用，发货快", text(lv.getAdapter().getView(0, null, lv), R.id.tv_content));
        shadowOf(levels).populateItems();
        shadowOf(levels).performItemClick(2);
        await(() -> lv.getAdapter().getCount() == 0);
    }
}
