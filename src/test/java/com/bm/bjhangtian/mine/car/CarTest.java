package com.bm.bjhangtian.mine.car;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mine.MineTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Car use: apply with the message template, then the records and a record's detail. */
@RunWith(RobolectricTestRunner.class)
public class CarTest extends MineTest {

    private CarActivity apply;
    private ListView form;

    private void open() {
        apply = start(CarActivity.class, new Intent());
        form = apply.findViewById(R.id.lv_message);
    }

    private void type(int row, String text) {
        ((EditText) rows(form).get(row).findViewById(R.id.et_message)).setText(text);
    }

    private void fillAndSubmit(String people) {
        type(0, "张明");
        type(5, "航天小区东门");
        type(7, "首都机场T3");
        type(8, people);
        List<View> rows = rows(form);
        form.performItemClick(rows.get(4), 4, 4);
        withText(apply.getWindow().getDecorView(), "确定").performClick();
        rows(form).get(rows(form).size() - 1).findViewById(R.id.tv_apply).performClick();
    }

    @Test
    public void applyThenRecordsThenDetail() throws Exception {
        open();
        assertTrue(texts(form).contains("申请人电话:|13800000001|"));
        fillAndSubmit("2");
        assertTrue(toastIs("申请成功"));
        JsonObject stored = standin.records("vehicle_applications").get(1);
        assertEquals("行政部", stored.get("department").getAsString());
        assertEquals("航天小区东门", stored.get("waitPlace").getAsString());
        assertEquals("2", stored.get("accompanyingNumber").getAsString());
        assertEquals("1", stored.get("applicantId").getAsString());
        assertEquals("13800000001", stored.get("applicantTel").getAsString());

        CarRecordActivity records = follow(apply, CarRecordActivity.class);
        ListView lv = records.findViewById(R.id.lv_content);
        assertTrue(await(() -> rows(lv).size() == 2));
        assertTrue(texts(lv.getChildAt(1)).contains("航天小区东门|首都机场T3|登记中|"));

        lv.performItemClick(lv.getChildAt(1), 1, 1);
        CarRecordDetailActivity detail = follow(records, CarRecordDetailActivity.class);
        String shown = allTexts(detail.findViewById(R.id.lv_detail));
        assertTrue(shown, shown.contains("用车部门：|行政部|") && shown.contains("目的地：|首都机场T3|"));
    }

    @Test
    public void formRules() throws Exception {
        open();
        rows(form).get(rows(form).size() - 1).findViewById(R.id.tv_apply).performClick();
        assertTrue(toastIs("必填项不能为空"));
        fillAndSubmit("两人");
        assertTrue(toastIs("请输入整数"));
        assertEquals(1, standin.records("vehicle_applications").size());
    }
}
