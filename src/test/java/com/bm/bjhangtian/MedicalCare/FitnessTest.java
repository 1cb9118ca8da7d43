package com.bm.bjhangtian.MedicalCare;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.bjhangtian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandinRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Fitness: rankings and following (health_fitness_rankings, health_friends), ranking history, daily fitness with its
 * details and date range, plan history with its report and daily data, and the invoice list.
 */
@RunWith(RobolectricTestRunner.class)
public class FitnessTest extends HealthTestBase {

    @Test
    public void rankingFollowAndHistory() throws Exception {
        FitnessListAc ac = open(FitnessListAc.class, intent(FitnessListAc.class));
        ListView friends = ac.findViewById(R.id.lv_content);
        awaitRows(friends, 3);
        assertEquals("老周", rowText(friends, 1, R.id.tv_name));
        assertEquals("我", rowText(friends, 2, R.id.tv_name));
        assertEquals("320千卡", text(ac, R.id.tv_qk));

        friends.getAdapter().getView(1, null, friends).findViewById(R.id.tv_gz).performClick();
        assertTrue(StandinRule.await(() -> standin.records("health_friends").size() == 1));
        assertEquals("3", standin.records("health_friends").get(0).get("concernedUserId").getAsString());
        assertTrue(StandinRule.await(() -> "取消关注".equals(rowText(friends, 1, R.id.tv_gz))));

        ac.findViewById(R.id.tv_base_right).performClick();
        HistoryDataBangAc history = follow(ac, HistoryDataBangAc.class);
        ListView days = history.findViewById(R.id.lv_content);
        awaitRows(days, 3);
        assertEquals("410千卡", rowText(days, 2, R.id.tv_xhl));
    }

    @Test
    public void dailyFitnessDetailsAndDateRange() throws Exception {
        DailyFitnessNewAc ac = open(DailyFitnessNewAc.class, intent(DailyFitnessNewAc.class));
        ListView people = ac.findViewById(R.id.lv_list);
        // the records are of 2023-11-15 and 16: only the days asked
        pick(ac, R.id.tv_time, 2023, 11, 1);
        awaitRows(people, 2);
        assertEquals("10230", rowText(people, 1, R.id.tv_sjxhl));
        pick(ac, R.id.tv_time_end, 2023, 11, 15);
        awaitRows(people, 1);
        assertEquals("王强", rowText(people, 0, R.id.tv_mz));

        clickRow(people, 0);
        DailyFitnessOneDetialAc one = follow(ac, DailyFitnessOneDetialAc.class);
        ListView days = one.findViewById(R.id.lv_list);
        awaitRows(days, 1);
        assertEquals("80%", rowText(days, 0, R.id.tv_wcqk));
        clickRow(days, 0);
        DailyFitnessTwoDetialAc two = follow(one, DailyFitnessTwoDetialAc.class);
        ListView rates = two.findViewById(R.id.lv_list);
        awaitRows(rates, 2);
        assertEquals("95", rowText(rates, 1, R.id.tv_sjxhl));

        pick(ac, R.id.tv_time_end, 2000, 1, 1);
        assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast());
        assertEquals("2000-01-01", text(ac, R.id.tv_time_end));
        pick(ac, R.id.tv_time_end, 2099, 1, 1);
        awaitRows(people, 2);
    }

    /** Picks a day in the date picker that the range's start or end opens. */
    private static void pick(DailyFitnessNewAc ac, int id, int year, int month, int day) throws Exception {
        ac.findViewById(id).performClick();
        StandinRule.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((DatePicker) root.getChildAt(0)).updateDate(year, month - 1, day);
        ((ViewGroup) root.getChildAt(1)).getChildAt(1).performClick();
        StandinRule.await(() -> !picker.isShowing());
    }

    @Test
    public void planHistoryReportAndDays() throws Exception {
        PlanHistotyAc ac = open(PlanHistotyAc.class, intent(PlanHistotyAc.class));
        ListView plans = ac.findViewById(R.id.lv_content);
        awaitRows(plans, 2);
        assertEquals("已结束", rowText(plans, 0, R.id.tv_state));
        assertEquals("未结束", rowText(plans, 1, R.id.tv_state));
        plans.getAdapter().getView(0, null, plans).findViewById(R.id.tv_ckbg).performClick();
        SeeReportAc report = follow(ac, SeeReportAc.class);
        assertTrue(StandinRule.await(() -> "本周期完成度良好，建议保持每天30分钟有氧运动".equals(text(report, R.id.tv_content))));
        assertEquals("健身计划周期: 2023-10-01—2023-10-31", text(report, R.id.tv_date));

        HistoryDataAc data = open(HistoryDataAc.class, intent(HistoryDataAc.class).putExtra("fitnessId", "2"));
        ListView days = data.findViewById(R.id.lv_content);
        awaitRows(days, 3);
        assertEquals("100%", rowText(days, 2, R.id.tv_per));
    }

    /** Daily data comes ten days a page: pulling up adds the next page, not the first again. */
    @Test
    public void planDaysLoadMoreAddsTheNextPage() throws Exception {
        for (int i = 4; i <= 12; i++) {
            standin.add("health_fitness_plan_days", com.google.gson.JsonParser.parseString(
                    "{'id':'" + i + "','fitnessId':'2','fitnessDate':'2023-11-" + (i + 13) + "','todayCompletePer':'" + i + "%'}").getAsJsonObject());
        }
        HistoryDataAc ac = open(HistoryDataAc.class, intent(HistoryDataAc.class).putExtra("fitnessId", "2"));
        ListView days = ac.findViewById(R.id.lv_content);
        awaitRows(days, 11);
        ((com.garteren.widget.refresh.BGARefreshLayout) ac.findViewById(R.id.refreshloadmore)).beginLoadingMore();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        awaitRows(days, 12);
        assertEquals("12%", rowText(days, 11, R.id.tv_per));
    }

    @Test
    public void invoiceList() throws Exception {
        FPListAc ac = open(FPListAc.class, intent(FPListAc.class).putExtra("jdOrderId", "9001"));
        ListView list = ac.findViewById(R.id.lv_consulation);
        awaitRows(list, 1);
        assertEquals("发票编号: 04400001", rowText(list, 0, R.id.tv_name));
    }

    @Test
    public void sportDetailOfTheProgramme() {
        com.bm.entity.FitnessPlanEntity plan = new com.bm.entity.FitnessPlanEntity();
        plan.consumeCalories = "260";
        plan.customSportsPlanList = new java.util.ArrayList<>();
        com.bm.entity.FitnessPlanEntity.CustomSportsPlanListBean run = new com.bm.entity.FitnessPlanEntity.CustomSportsPlanListBean();
        run.sportsName = "慢跑";
        run.sportsTime = "30";
        run.sportsCalorie = "260";
        plan.customSportsPlanList.add(run);
        SportDetialAc ac = open(SportDetialAc.class, intent(SportDetialAc.class).putExtra("data", plan));
        assertEquals("总消耗：260千卡", text(ac, R.id.tv_totel));
        ListView list = ac.findViewById(R.id.lv_content);
        assertEquals("30分钟", rowText(list, 0, R.id.tv_jhtime));
        ac.findViewById(R.id.tv_base_right).performClick();
        assertEquals(com.bm.bjhangtian.mine.MyBraceletAc.class.getName(),
                org.robolectric.Shadows.shadowOf(ac).getNextStartedActivity().getComponent().getClassName());
    }
}
