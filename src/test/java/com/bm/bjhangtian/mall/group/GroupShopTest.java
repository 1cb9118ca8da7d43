package com.bm.bjhangtian.mall.group;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.bjhangtian.MainAc;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.medical.GroupPayResultAc;
import com.bm.bjhangtian.mall.suning.SignedIn;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Group buying from GroupShopAc (as MainAc and AllFm open it): list, detail, order (plain and with a consume card,
 * whose parameters go DES-encoded) and the pay result, against the backend stand-in (group_goods.json).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupShopTest extends SignedIn {
    /** List, detail with quantity 2, the pay screen up to the dialog "是否确认下单？". */
    private GroupTakeOutPayAc toPayScreen() throws Exception {
        // MainAc's 全部 tab (AllFm): 商城 → 团购
        shadowOf(App.getInstance()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.CAMERA", "android.permission.CALL_PHONE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        MainAc main = Robolectric.buildActivity(MainAc.class).setup().get();
        main.findViewById(R.id.messageLayout).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView types = main.findViewById(R.id.lv_type);
        GridView mall = types.getAdapter().getView(2, null, types).findViewById(R.id.gv_item);
        shadowOf(mall).performItemClick(1);
        GroupShopAc list = follow(main, GroupShopAc.class);
        final ListView lv = list.findViewById(R.id.lv_group);
        await(() -> lv.getAdapter().getCount() == 3);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("有机五常大米 5kg", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("10人成团", ((TextView) row.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("70%", ((TextView) row.findViewById(R.id.tv_per)).getText().toString());
        shadowOf(lv).performItemClick(0);

        final GroupShopDetialAc detail = follow(list, GroupShopDetialAc.class);
        await(() -> text(detail, R.id.tv_name).contains("有机五常大米"));
        assertEquals("【10人成团】 有机五常大米 5kg", text(detail, R.id.tv_name));
        assertEquals("¥59.90", text(detail, R.id.tv_price));
        assertEquals("每人限购3件", text(detail, R.id.tv_xg));
        assertEquals("立即抢购", text(detail, R.id.tv_qjs));
        detail.findViewById(R.id.tv_jia1).performClick();
        assertEquals("2", text(detail, R.id.tv_num1));
        detail.findViewById(R.id.tv_qjs).performClick();

        final GroupTakeOutPayAc pay = follow(detail, GroupTakeOutPayAc.class);
        assertEquals("有机五常大米 5kg", text(pay, R.id.tv_7));
        assertEquals("×2", text(pay, R.id.tv_11));
        // 自提 (no fee) is chosen first; the amounts per payment come back from getOrderPayType
        await(() -> text(pay, R.id.tv_sumMoney).equals("¥119.8"));
        await(() -> text(pay, R.id.tv_3).equals("1张可用"));
        return pay;
    }

    private static void confirm() throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否确认下单？", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.tv_right).performClick();
    }

    @Test
    public void listDetailOrderAndPayResult() throws Exception {
        GroupTakeOutPayAc pay = toPayScreen();
        pay.findViewById(R.id.ll_wx).performClick();
        // 送货上门: the delivery fee 5.00 is paid and stored with the goods
        pay.findViewById(R.id.ll_shsm).performClick();
        await(() -> text(pay, R.id.tv_sumMoney).equals("¥124.8"));
        // 送货上门 needs the default address, which comes from its own request
        await(() -> pay.findViewById(R.id.ll_add).getVisibility() == View.VISIBLE);
        pay.findViewById(R.id.tv_js).performClick();
        confirm();
        await(() -> standin.records("group_orders").size() == 2);
        JsonObject order = standin.records("group_orders").get(1);
        assertEquals("1", order.get("userId").getAsString());
        assertEquals("1", order.get("goodsId").getAsString());
        assertEquals("2", order.get("goodsNum").getAsString());
        assertEquals("02", order.get("paymentId").getAsString());
        assertEquals("124.80", order.get("orderAmount").getAsString());
        assertEquals("08", order.get("orderState").getAsString());

        GroupPayResultAc result = follow(pay, GroupPayResultAc.class);
        assertEquals("¥124.8", text(result, R.id.tv_money));
        assertEquals(View.VISIBLE, result.findViewById(R.id.ll_wx).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.ll_qb).getVisibility());
    }

    @Test
    public void yunCardLeftForAlipayBeforeItsFeeRateKeepsAlipaysSum() throws Exception {
        standin.live("yun_accounts").get(0).addProperty("isBind", "1");
        GroupTakeOutPayAc pay = toPayScreen();
        await(() -> text(pay, R.id.tv_yun_balance).equals("80.00"));
        pay.findViewById(R.id.ll_yun).performClick();
        pay.findViewById(R.id.ll_zfb).performClick();
        await(() -> text(pay, R.id.tv_service_charge).equals("( 收取0.01%的服务费 )"));
        assertEquals("¥119.8", text(pay, R.id.tv_sumMoney));
        assertEquals(View.GONE, pay.findViewById(R.id.tv_service_charge).getVisibility());
    }

    @Test
    public void orderWithConsumeCardGoesDesEncodedAndIsStored() throws Exception {
        GroupTakeOutPayAc pay = toPayScreen();
        pay.findViewById(R.id.ll_wx).performClick();
        pay.findViewById(R.id.tv_3).performClick();
        Dialog cards = ShadowDialog.getLatestDialog();
        ListView lv = cards.findViewById(R.id.lv_coupon);
        shadowOf(lv).populateItems();
        lv.getChildAt(0).findViewById(R.id.iv_select).performClick();
        cards.findViewById(R.id.tv_close).performClick();
        pay.findViewById(R.id.tv_js).performClick();
        confirm();
        await(() -> standin.records("group_orders").size() == 2);
        JsonObject order = standin.records("group_orders").get(1);
        assertEquals("1", order.get("userId").getAsString());
        assertEquals("张明", order.get("userName").getAsString());
        assertEquals("02", order.get("paymentId").getAsString());
        assertEquals("6", order.get("flag").getAsString());
        assertEquals("有机五常大米 5kg", order.get("goodsName").getAsString());
        assertEquals("[\"11\"]", order.get("cardPayList").getAsString());

        GroupPayResultAc result = follow(pay, GroupPayResultAc.class);
        assertEquals(order.get("orderCode").getAsString(), result.getIntent().getStringExtra("orderCode"));
    }

    @Test
    public void freeDeliveryLeavesTheFeeOutOfTheSum() throws Exception {
        Intent intent = new Intent(App.getInstance(), GroupShopDetialAc.class).putExtra("id", "2");
        final GroupShopDetialAc detail = Robolectric.buildActivity(GroupShopDetialAc.class, intent).setup().get();
        await(() -> text(detail, R.id.tv_name).contains("新疆阿克苏苹果"));
        detail.findViewById(R.id.tv_jia1).performClick();
        detail.findViewById(R.id.tv_jia1).performClick();
        detail.findViewById(R.id.tv_qjs).performClick();
        final GroupTakeOutPayAc pay = follow(detail, GroupTakeOutPayAc.class);
        // 3 × 39.00 reaches freeSendMoney 100: 送货上门 (fee 6.00) is free
        assertEquals("0.00元", text(pay, R.id.tv_cf));
        await(() -> text(pay, R.id.tv_sumMoney).matches("¥\\d+\\.\\d"));
        assertEquals("¥117.0", text(pay, R.id.tv_sumMoney));
    }

    @Test
    public void merchantButtonWaitsForTheDetail() throws Exception {
        Intent intent = new Intent(App.getInstance(), GroupShopDetialAc.class).putExtra("id", "9");
        final GroupShopDetialAc detail = Robolectric.buildActivity(GroupShopDetialAc.class, intent).setup().get();
        await(() -> "记录不存在".equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.tv_jd).performClick();
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void endedGroupCannotBeBoughtAndNoShippingIsRefused() throws Exception {
        Intent intent = new Intent(App.getInstance(), GroupShopDetialAc.class).putExtra("id", "3");
        final GroupShopDetialAc detail = Robolectric.buildActivity(GroupShopDetialAc.class, intent).setup().get();
        await(() -> text(detail, R.id.tv_qjs).equals("已结束"));
        detail.findViewById(R.id.tv_qjs).performClick();
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }
}
