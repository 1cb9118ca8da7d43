package com.bm.bjhangtian.MedicalCare;

import android.widget.ListView;

import com.bm.bjhangtian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandinRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * HR area: the unit's illnesses and their names, the constitution detection and its people, the enterprise health
 * programme (health_sicken_lists, health_sicken_details, health_physique_nums, health_physique_details).
 */
@RunWith(RobolectricTestRunner.class)
public class HrAreaTest extends HealthTestBase {

    @Test
    public void prevalenceAndItsNames() throws Exception {
        HrAreaAc hr = open(HrAreaAc.class, intent(HrAreaAc.class));
        ListView entries = hr.findViewById(R.id.lv_list);
        assertEquals("员工患病情况", rowText(entries, 0, R.id.tv_a));
        clickRow(entries, 0);
        PrevalenceAc prevalence = follow(hr, PrevalenceAc.class);
        ListView illnesses = prevalence.findViewById(R.id.lv_list);
        awaitRows(illnesses, 2);
        assertEquals("本单位总人数120人", text(prevalence, R.id.tv_totle));
        assertEquals("高血压", rowText(illnesses, 1, R.id.tv_prevalenceName));
        assertEquals("12.5%", rowText(illnesses, 1, R.id.tv_prevalenceRatio));

        clickRow(illnesses, 1);
        PrevalenceDetailAc names = follow(prevalence, PrevalenceDetailAc.class);
        ListView people = names.findViewById(R.id.lv_list);
        awaitRows(people, 2);
        assertEquals("孙丽", rowText(people, 1, R.id.tv_prevalenceName));
        assertEquals("工号A003", rowText(people, 1, R.id.tv_prevalenceNumber));
    }

    @Test
    public void constitutionDetectionAndProgramme() throws Exception {
        HrAreaAc hr = open(HrAreaAc.class, intent(HrAreaAc.class));
        ListView entries = hr.findViewById(R.id.lv_list);
        clickRow(entries, 2);
        QualityDetectionAc detection = follow(hr, QualityDetectionAc.class);
        ListView types = detection.findViewById(R.id.lv_list);
        awaitRows(types, 2);
        assertEquals("本单位总人数120人，参与检测人数86人", text(detection, R.id.tv_num));
        assertEquals("气虚质", rowText(types, 1, R.id.tv_prevalenceName));

        clickRow(types, 1);
        QualityDetectionTwoAc two = follow(detection, QualityDetectionTwoAc.class);
        ListView people = two.findViewById(R.id.lv_list);
        awaitRows(people, 1);
        assertEquals("赵敏", rowText(people, 0, R.id.tv_prevalenceName));

        clickRow(entries, 3);
        HealthProgramAc programme = follow(hr, HealthProgramAc.class);
        assertEquals("企业健康方案", text(programme, R.id.tv_base_title));
    }
}
