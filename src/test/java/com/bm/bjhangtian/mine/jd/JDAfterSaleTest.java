package com.bm.bjhangtian.mine.jd;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.bjhangtian.R;
import com.bm.entity.JDAddressEntity;
import com.bm.entity.JDGoodsEntity;
import com.garteren.widget.TagFlowLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After-sales: the apply screen (as the apply tab opens it with an order item), the courier form, the audit schedule. */
@RunWith(RobolectricTestRunner.class)
public class JDAfterSaleTest extends JDTest {

    /** Opens the apply screen for the toothbrush of the finished order 70003, as the apply tab does. */
    private JDAddCustomerServiceAc openApply() throws Exception {
        JDGoodsEntity item = record("jd_orders", "jdOrderId", "70003", JDAddressEntity.class).zkJdOrderItemMapList.get(0);
        JDAddCustomerServiceAc ac = start(JDAddCustomerServiceAc.class, intent(JDAddCustomerServiceAc.class).putExtra("data", item));
        TagFlowLayout types = ac.findViewById(R.id.id_flowlayout);
        TagFlowLayout pickup = ac.findViewById(R.id.id_flowlayout3);
        assertTrue(await(() -> types.getChildCount() == 3 && pickup.getChildCount() == 3));
        assertEquals("飞利浦 电动牙刷", ((TextView) ac.findViewById(R.id.tv_name)).getText().toString());
        return ac;
    }

    private static void submit(Activity ac) {
        ac.findViewById(R.id.tv_submit).performClick();
        clickInDialog("确定");
    }

    @Test
    public void applyWithAPhotoIsStored() throws Exception {
        JDAddCustomerServiceAc ac = openApply();
        ((EditText) ac.findViewById(R.id.et_ms)).setText("开机没反应");
        text(ac.findViewById(R.id.id_flowlayout), "换货").performClick();
        text(ac.findViewById(R.id.id_flowlayout2), "包装完整").performClick();
        text(ac.findViewById(R.id.id_flowlayout3), "上门取件").performClick();
        ac.findViewById(R.id.tv_j).performClick();
        assertEquals("1", ((TextView) ac.findViewById(R.id.tv_num1)).getText().toString());

        // a photo from the album
        GridView grid = ac.findViewById(R.id.fgv_addImage);
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        clickInDialog("从手机相册选择");
        Intent pick = shadowOf(ac).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = File.createTempFile("broken", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(ac).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(2, grid.getAdapter().getCount());

        int before = standin.records("jd_aftersales").size();
        submit(ac);
        assertTrue(toastIs("申请成功"));
        assertTrue(ac.isFinishing());
        assertEquals(before + 1, standin.records("jd_aftersales").size());
        JsonObject r = last("jd_aftersales");
        assertEquals("70003", r.get("jdOrderId").getAsString());
        assertEquals("100003", r.get("skuId").getAsString());
        assertEquals("20", r.get("customerExpect").getAsString());
        assertEquals("10", r.get("packageDesc").getAsString());
        assertEquals("4", r.get("pickwareType").getAsString());
        assertEquals("1", r.get("skuNum").getAsString());
        assertEquals("开机没反应", r.get("questionDesc").getAsString());
        assertTrue(r.get("imagesPathOne").getAsString().endsWith(".jpg"));
        assertEquals("申请阶段", r.get("afsServiceStepName").getAsString());
        assertEquals("01", r.get("state").getAsString());
        assertTrue(System.currentTimeMillis() - r.get("createDate").getAsLong() < 60000);
        assertEquals("", r.get("skuImagePath").getAsString());

        // 申请记录: the new row shows the goods of that sku
        JDCustomerServiceAc records = start(JDCustomerServiceAc.class, intent(JDCustomerServiceAc.class));
        records.findViewById(R.id.fl_b).performClick();
        ListView lv = records.serviceFm2.getView().findViewById(R.id.lv_content);
        assertTrue(await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2));
        assertEquals("飞利浦 电动牙刷", ((TextView) rows(lv).get(1).findViewById(R.id.tv_name)).getText().toString());
    }

    /** Fills the form of either apply screen (mine.jd's or mine's) and attaches four photos, as many as the grid takes. */
    private Activity applyWithFourPhotos(Class<? extends Activity> cls) throws Exception {
        JDGoodsEntity item = record("jd_orders", "jdOrderId", "70003", JDAddressEntity.class).zkJdOrderItemMapList.get(0);
        Activity ac = start(cls, intent(cls).putExtra("data", item));
        assertTrue(await(() -> text(ac.findViewById(R.id.id_flowlayout3), "上门取件") != null
                && text(ac.findViewById(R.id.id_flowlayout), "换货") != null));
        ((EditText) ac.findViewById(R.id.et_ms)).setText("开机没反应");
        text(ac.findViewById(R.id.id_flowlayout), "换货").performClick();
        text(ac.findViewById(R.id.id_flowlayout2), "包装完整").performClick();
        text(ac.findViewById(R.id.id_flowlayout3), "上门取件").performClick();
        GridView grid = ac.findViewById(R.id.fgv_addImage);
        for (int i = 0; i < 4; i++) {
            shadowOf(grid).populateItems();
            grid.performItemClick(grid.getChildAt(i), i, 0);
            clickInDialog("从手机相册选择");
            File photo = File.createTempFile("photo", ".jpg");
            Files.write(photo.toPath(), new byte[]{1, 2, 3});
            shadowOf(ac).receiveResult(shadowOf(ac).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        }
        assertEquals(4, grid.getAdapter().getCount());
        submit(ac);
        assertTrue(toastIs("申请成功"));
        return ac;
    }

    @Test
    public void applyWithFourPhotosSendsTheFourth() throws Exception {
        applyWithFourPhotos(JDAddCustomerServiceAc.class);
        assertTrue(last("jd_aftersales").get("imagesPathFour").getAsString().endsWith(".jpg"));
    }

    @Test
    public void olderApplyScreenWithFourPhotosSendsTheFourth() throws Exception {
        applyWithFourPhotos(com.bm.bjhangtian.mine.JDAddCustomerServiceAc.class);
        assertTrue(last("jd_aftersales").get("imagesPathFour").getAsString().endsWith(".jpg"));
    }

    @Test
    public void applyNeedsDescriptionAndServiceType() throws Exception {
        JDAddCustomerServiceAc ac = openApply();
        int before = standin.records("jd_aftersales").size();
        submit(ac);
        assertEquals("问题描述为空", ShadowToast.getTextOfLatestToast());
        ((EditText) ac.findViewById(R.id.et_ms)).setText("坏了");
        submit(ac);
        assertEquals("请选择服务类型", ShadowToast.getTextOfLatestToast());
        text(ac.findViewById(R.id.id_flowlayout), "退货").performClick();
        submit(ac);
        assertEquals("请选择包装描述", ShadowToast.getTextOfLatestToast());
        // the count stays between 1 and what the item allows (2)
        ac.findViewById(R.id.tv_jia).performClick();
        assertEquals("2", ((TextView) ac.findViewById(R.id.tv_num1)).getText().toString());
        assertEquals(before, standin.records("jd_aftersales").size());
    }

    @Test
    public void courierFormUpdatesTheApplication() throws Exception {
        JDWlInfoAc ac = start(JDWlInfoAc.class, intent(JDWlInfoAc.class).putExtra("afsServiceId", "1"));
        ac.findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入快递公司名称", ShadowToast.getTextOfLatestToast());
        ac.findViewById(R.id.ll_kuaidi).performClick();
        clickInDialog("顺丰快递");
        ((EditText) ac.findViewById(R.id.et_ydh)).setText("SF1234567");
        ac.findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入运费", ShadowToast.getTextOfLatestToast());
        ((EditText) ac.findViewById(R.id.et_yf)).setText("12");
        ac.findViewById(R.id.btn_sure).performClick();
        assertTrue(await(ac::isFinishing));
        JsonObject r = standin.records("jd_aftersales").get(0);
        assertEquals("顺丰快递", r.get("expressCompany").getAsString());
        assertEquals("SF1234567", r.get("expressCode").getAsString());
        assertEquals("12", r.get("freightMoney").getAsString());
        assertTrue(r.get("deliverDate").getAsString().endsWith(" 00:00:00"));
    }

    @Test
    public void auditScheduleShowsItsSteps() {
        JDAuditScheduleAc ac = start(JDAuditScheduleAc.class, intent(JDAuditScheduleAc.class).putExtra("id", "123"));
        assertEquals(4, rows((ListView) ac.findViewById(R.id.lv_content)).size());
    }
}
