package com.bm.bjhangtian.mine.suning;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.bjhangtian.R;
import com.bm.bjhangtian.medical.PaySuningAc;
import com.bm.bjhangtian.mine.order.OrderMangerActivity;
import com.bm.bjhangtian.mine.order.SuningOrderFragment;
import com.bm.entity.suning.SNOrderListEntity;
import com.bm.bjhangtian.mall.suning.SignedIn;
import com.garteren.pf.MaterialRatingBar;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import standin.StandinRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Suning orders: the order manager's 苏宁 page, tab 全部 (sn_orders.json): rows, detail, pay, cancel. */
@RunWith(RobolectricTestRunner.class)
public class SuningOrderTest extends SignedIn {
    private ListView allOrders(OrderMangerActivity manager) {
        ((android.view.ViewGroup) manager.findViewById(R.id.tl_1)).getChildAt(1).performClick(); // 苏宁
        shadowOf(Looper.getMainLooper()).idle();
        SuningOrderFragment suning = null;
        for (Fragment f : manager.getSupportFragmentManager().getFragments()) {
            if (f instanceof SuningOrderFragment) {
                suning = (SuningOrderFragment) f;
            }
        }
        assertNotNull(suning);
        Fragment all = suning.getChildFragmentManager().getFragments().get(0);
        assertTrue(all instanceof SuningOrderFirstFragment);
        return all.getView().findViewById(R.id.lv_content);
    }

    private static JsonObject order(StandinRule standin, String id) {
        for (JsonObject o : standin.records("sn_orders")) {
            if (o.get("sn_order_id").getAsString().equals(id)) {
                return o;
            }
        }
        return null;
    }

    @Test
    public void listDetailPayAndCancel() throws Exception {
        OrderMangerActivity manager = Robolectric.buildActivity(OrderMangerActivity.class).setup().get();
        final ListView lv = allOrders(manager);
        await(() -> lv.getAdapter().getCount() == 3);
        View unpaid = lv.getAdapter().getView(0, null, lv);
        assertEquals("订单号：SN1001", text(unpaid, R.id.tv_1));
        assertEquals("取消订单", text(unpaid, R.id.tv_13));

        shadowOf(lv).performItemClick(1);
        Intent detail = shadowOf(manager).getNextStartedActivity();
        assertEquals(SuningOrderListDetailAc.class.getName(), detail.getComponent().getClassName());
        assertEquals("SN1002", ((SNOrderListEntity.ResultBean) detail.getSerializableExtra("detail")).getSn_order_id());
        SuningOrderListDetailAc detailScreen = Robolectric.buildActivity(SuningOrderListDetailAc.class, detail).setup().get();
        ListView goods = detailScreen.findViewById(R.id.lv_content);
        await(() -> !goods.isLayoutRequested());
        assertEquals(3, goods.getChildCount());  // each of the order's goods laid out
        goods.getAdapter().getView(0, null, goods).findViewById(R.id.tv_btn1).performClick();
        Intent track = shadowOf(detailScreen).getNextStartedActivity();
        assertEquals("SN10021", track.getStringExtra("orderItemId"));
        final SuningLogisticsAc logistics = Robolectric.buildActivity(SuningLogisticsAc.class, track).setup().get();
        final ListView steps = logistics.findViewById(R.id.lv_content);
        await(() -> steps.getAdapter().getCount() == 2);
        assertEquals("订单号：SN1002", ((TextView) logistics.findViewById(R.id.tv_logistics_id)).getText().toString());
        assertEquals("快件已到达北京海淀营业部", text(steps.getAdapter().getView(0, null, steps), R.id.tv_content));

        unpaid.findViewById(R.id.tv_14).performClick();
        Intent pay = shadowOf(manager).getNextStartedActivity();
        assertEquals(PaySuningAc.class.getName(), pay.getComponent().getClassName());
        assertEquals("SN1001", pay.getStringExtra("orderCode"));
        PaySuningAc payScreen = Robolectric.buildActivity(PaySuningAc.class, pay).setup().get();
        assertEquals("¥1999.00", ((TextView) payScreen.findViewById(R.id.tv_money)).getText().toString());

        unpaid.findViewById(R.id.tv_13).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定取消订单？", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.tv_right).performClick();
        await(() -> "06".equals(order(standin, "SN1001").get("state").getAsString()));
    }

    @Test
    public void evaluateCompletedOrder() throws Exception {
        OrderMangerActivity manager = Robolectric.buildActivity(OrderMangerActivity.class).setup().get();
        final ListView lv = allOrders(manager);
        await(() -> lv.getAdapter().getCount() == 3);
        View done = lv.getAdapter().getView(2, null, lv);
        assertEquals("已完成", text(done, R.id.tv_3));
        done.findViewById(R.id.tv_12).performClick();
        SuningShopCommitActivity commit = follow(manager, SuningShopCommitActivity.class);
        ListView goods = commit.findViewById(R.id.lv_content);
        View row = goods.getAdapter().getView(0, null, goods);
        ((TextView) row.findViewById(R.id.et_content)).setText("手机很流畅");
        commit.findViewById(R.id.tv_fbpj).performClick();
        await(() -> standin.records("sn_evaluations").size() == 2);
        JsonObject saved = standin.records("sn_evaluations").get(1);
        assertEquals("SN1003", saved.get("orderId").getAsString());
        assertEquals("10002", saved.get("skuId").getAsString());
        assertEquals("手机很流畅", saved.get("content").getAsString());
        await(() -> "评论成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void completedOrderDeletedFromDetail() throws Exception {
        OrderMangerActivity manager = Robolectric.buildActivity(OrderMangerActivity.class).setup().get();
        final ListView lv = allOrders(manager);
        await(() -> lv.getAdapter().getCount() == 3);
        shadowOf(lv).performItemClick(2);
        SuningOrderListDetailAc detail = Robolectric.buildActivity(SuningOrderListDetailAc.class,
                shadowOf(manager).getNextStartedActivity()).setup().get();
        assertEquals("删除订单", text(detail, R.id.tv_13));
        detail.findViewById(R.id.tv_13).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定删除订单？", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.tv_right).performClick();
        await(() -> order(standin, "SN1003") == null && detail.isFinishing());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRecycledEvaluationRowShowsItsOwnItemsStarsAndText() {
        JsonObject record = order(standin, "SN1003").deepCopy();
        JsonArray items = record.getAsJsonArray("orderItemMapList");
        for (int i = 0; i < 10; i++) {
            items.add(items.get(0));
        }
        SNOrderListEntity.ResultBean entity = new Gson().fromJson(record, SNOrderListEntity.ResultBean.class);
        SuningShopCommitActivity commit = Robolectric.buildActivity(SuningShopCommitActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SuningShopCommitActivity.class).putExtra("entity", entity)).setup().get();
        ListView lv = commit.findViewById(R.id.lv_content);
        View first = lv.getChildAt(0);
        ((MaterialRatingBar) first.findViewById(R.id.pf)).setRating(2f);
        ((EditText) first.findViewById(R.id.et_content)).setText("一般");
        for (int i = 0; i < 20 && lv.getPositionForView(first) <= 0; i++) {
            lv.scrollListBy(100);
        }
        // the first row's view now shows a later item, unrated and without text
        assertTrue(lv.getPositionForView(first) > 0);
        assertEquals(0f, ((MaterialRatingBar) first.findViewById(R.id.pf)).getRating(), 0f);
        assertEquals("", text(first, R.id.et_content));
    }

    @Test
    public void aPickedPhotoIsDeletedFromItsRow() throws Exception {
        SNOrderListEntity.ResultBean entity = new Gson().fromJson(order(standin, "SN1003"), SNOrderListEntity.ResultBean.class);
        SuningShopCommitActivity commit = Robolectric.buildActivity(SuningShopCommitActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SuningShopCommitActivity.class).putExtra("entity", entity)).setup().get();
        GridView grid = ((ListView) commit.findViewById(R.id.lv_content)).getChildAt(0).findViewById(R.id.fgv_addImage);
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_2).performClick(); // 从手机相册选择
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(commit).receiveResult(shadowOf(commit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(grid).populateItems();
        assertEquals(2, grid.getAdapter().getCount());
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        shadowOf(grid).populateItems();
        grid.getChildAt(0).findViewById(R.id.iv_send_pic_delete).performClick();
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void logisticsWithNoPackageYet() throws Exception {
        Intent track = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SuningLogisticsAc.class)
                .putExtra("orderId", "SN1001").putExtra("orderItemId", "SN10011");
        final SuningLogisticsAc logistics = Robolectric.buildActivity(SuningLogisticsAc.class, track).setup().get();
        await(() -> text(logistics, R.id.tv_logistics_id).equals("订单号：SN1001"));
        assertEquals(0, ((ListView) logistics.findViewById(R.id.lv_content)).getAdapter().getCount());
    }

    @Test
    public void emptyEvaluationLeavesScreenUsable() throws Exception {
        OrderMangerActivity manager = Robolectric.buildActivity(OrderMangerActivity.class).setup().get();
        final ListView lv = allOrders(manager);
        await(() -> lv.getAdapter().getCount() == 3);
        lv.getAdapter().getView(2, null, lv).findViewById(R.id.tv_12).performClick();
        SuningShopCommitActivity commit = follow(manager, SuningShopCommitActivity.class);
        commit.findViewById(R.id.tv_fbpj).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void labelsFilterByState() throws Exception {
        OrderMangerActivity manager = Robolectric.buildActivity(OrderMangerActivity.class).setup().get();
        allOrders(manager);
        android.widget.GridView labels = manager.findViewById(R.id.gv_label);
        shadowOf(labels).populateItems();
        String[] shown = {null, "SN1001", null, "SN1002"};  // 待付款 (01), 已发货 (03)
        for (int i : new int[]{1, 3}) {
            shadowOf(labels).performItemClick(i);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment tab = manager.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SuningOrderFragment)
                    .findFirst().get().getChildFragmentManager().getFragments().get(0);
            final ListView lv = tab.getView().findViewById(R.id.lv_content);
            await(() -> lv.getAdapter().getCount() == 1);
            assertEquals("订单号：" + shown[i], text(lv.getAdapter().getView(0, null, lv), R.id.tv_1));
        }
    }

    @Test
    public void invoiceRowOpensItsOwnInvoice() throws Exception {
        // as the order detail's 发票 opens it for SN1003's item
        Intent shown = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SuningFPListAc.class)
                .putExtra("orderId", "SN1003").putExtra("orderItemId", "SN10031");
        SuningFPListAc invoices = Robolectric.buildActivity(SuningFPListAc.class, shown).setup().get();
        final ListView lv = invoices.findViewById(R.id.lv_consulation);
        await(() -> lv.getAdapter().getCount() == 1);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.ll_content).performClick();
        Intent pdf = shadowOf(invoices).getNextStartedActivity();
        assertEquals("http://invoice.platform.example/SN10031.pdf", pdf.getStringExtra("url"));
    }
}
