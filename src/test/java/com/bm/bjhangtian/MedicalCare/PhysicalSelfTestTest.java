package com.bm.bjhangtian.MedicalCare;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import com.bm.bjhangtian.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import standin.StandinRule;
import static org.junit.Assert.*;

/**
 * Physical self-test: sex, then illnesses, sports and frequency (each refused while empty); the check is stored
 * (health_body_checks) and the result opens.
 */
@RunWith(RobolectricTestRunner.class)
public class PhysicalSelfTestTest extends HealthTestBase {

    private static void choose(ListView groups, int group, int option) {
        View row = groups.getAdapter().getView(group, null, groups);
        GridView grid = row.findViewById(R.id.gv_one);
        grid.performItemClick(grid.getAdapter().getView(option, null, grid), option, option);
    }

    /** Drags a ruler by that many marks (to the left: more). */
    private static void drag(View ruler, int marks) {
        float dx = -marks * 8 * ruler.getResources().getDisplayMetrics().density;
        ruler.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 500, 10, 0));
        ruler.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, 500 + dx, 10, 0));
    }

    @Test
    public void selfTest() throws Exception {
        PhysicalSelfTestingAc ac = open(PhysicalSelfTestingAc.class, intent(PhysicalSelfTestingAc.class));
        drag(ac.findViewById(R.id.rulerView_weight), 75);
        drag(ac.findViewById(R.id.rulerView_tz), -30);
        assertEquals("175", text(ac, R.id.tv_sg));
        assertEquals("70", text(ac, R.id.tv_tz));
        ac.findViewById(R.id.ll_nan).performClick();
        ac.findViewById(R.id.tv_next).performClick();
        PhysicalSelfTestingTwoAc two = follow(ac, PhysicalSelfTestingTwoAc.class);
        two.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择患有疾病，如无，选择无疾病", ShadowToast.getTextOfLatestToast());
        ListView groups = two.findViewById(R.id.lv_list);
        choose(groups, 0, 5);
        choose(groups, 1, 0);
        choose(groups, 1, 1);
        choose(groups, 2, 2);
        two.findViewById(R.id.tv_submit).performClick();
        assertTrue(StandinRule.await(() -> standin.records("health_body_checks").size() == 2));
        PhysicalSelfTestingResultAc result = follow(two, PhysicalSelfTestingResultAc.class);
        assertEquals("自测结果", text(result, R.id.tv_base_title));
        // BMI 70 / 1.75², and the advice for that BMI
        assertEquals("正常(BMI:22.9)", text(result, R.id.tv_result));
        assertTrue(text(result, R.id.tv_resultContent).startsWith("体重正常"));

        // an unfinished plan (cycleFlg 02) is there: asked first, then a new plan is saved and the programme opens
        result.findViewById(R.id.tv_open).performClick();
        assertTrue(StandinRule.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null));
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("有未结束的健身计划,确认还要开启新的健身计划吗？", ((android.widget.TextView) ask.findViewById(R.id.tv_content)).getText().toString());
        ask.findViewById(R.id.tv_right).performClick();
        assertTrue(StandinRule.await(() -> org.robolectric.Shadows.shadowOf(result).peekNextStartedActivity() != null));
        assertEquals(FitnessProgramAc.class.getName(), org.robolectric.Shadows.shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertEquals("01", standin.records("health_fitness_programs").get(1).get("cycleFlg").getAsString());
    }

}
