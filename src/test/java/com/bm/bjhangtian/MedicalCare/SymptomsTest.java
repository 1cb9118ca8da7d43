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
 * Symptoms self-test: body part -> symptom -> possible illnesses -> an illness's detail (health_symptoms,
 * health_diseases).
 */
@RunWith(RobolectricTestRunner.class)
public class SymptomsTest extends HealthTestBase {

    @Test
    public void symptomToPossibleIllnessToDetail() throws Exception {
        SymptomsSelfTestAc ac = open(SymptomsSelfTestAc.class, intent(SymptomsSelfTestAc.class));
        assertTrue(StandinRule.await(() -> ac.twoBodyGraphFragment.getView() != null));
        ListView parts = ac.twoBodyGraphFragment.getView().findViewById(R.id.lv_left);
        ListView symptoms = ac.twoBodyGraphFragment.getView().findViewById(R.id.lv_right);
        awaitRows(symptoms, 2);
        assertEquals("发热", rowText(symptoms, 0, R.id.tv_left));

        clickRow(parts, 2);
        awaitRows(symptoms, 1);
        assertEquals("头痛", rowText(symptoms, 0, R.id.tv_left));

        clickRow(parts, 0);
        awaitRows(symptoms, 2);
        clickRow(symptoms, 0);
        PossibleIllnessAc illness = follow(ac, PossibleIllnessAc.class);
        ListView diseases = illness.findViewById(R.id.lv_content);
        awaitRows(diseases, 3);
        assertEquals("感冒", rowText(diseases, 1, R.id.tv_name));
        assertEquals("60%相似病例", rowText(diseases, 1, R.id.tv_per));

        clickRow(diseases, 2);
        PossobleDetialAc detail = follow(illness, PossobleDetialAc.class);
        assertEquals("肺炎", text(detail, R.id.tv_name));
        assertEquals("肺部的炎症", text(detail, R.id.tv_content));
    }

    /** An illness with no similar-case percentage is listed with an empty bar. */
    @Test
    public void illnessWithoutPercentageIsListed() throws Exception {
        com.google.gson.JsonObject illness = new com.google.gson.JsonObject();
        illness.addProperty("id", "4");
        illness.addProperty("symptomsId", "31");
        illness.addProperty("diseaseName", "荨麻疹");
        standin.add("health_diseases", illness);
        PossibleIllnessAc ac = open(PossibleIllnessAc.class, intent(PossibleIllnessAc.class).putExtra("id", "31"));
        ListView diseases = ac.findViewById(R.id.lv_content);
        awaitRows(diseases, 2);
        assertEquals("荨麻疹", rowText(diseases, 1, R.id.tv_name));
        assertEquals("相似病例", rowText(diseases, 1, R.id.tv_per));
    }

    /** The body picture (assets china/beimian): tapping the head shows the head's symptoms; the switch turns it round. */
    @Test
    public void tapOnTheBodyPicture() throws Exception {
        SymptomsSelfTestAc ac = open(SymptomsSelfTestAc.class, intent(SymptomsSelfTestAc.class));
        assertTrue(StandinRule.await(() -> ac.twoBodyGraphFragment.getView() != null));
        android.view.View page = ac.firstBodyGraphFragment.getView();
        com.bm.hotimg.HotClickView body = page.findViewById(R.id.a_main_hotview);
        assertTrue(body.getDrawable() != null && body.getWidth() > 0);
        float x = body.getWidth() / 2f, y = body.getHeight() * 40f / 400;
        body.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, y, 0));
        ListView symptoms = ac.twoBodyGraphFragment.getView().findViewById(R.id.lv_right);
        awaitRows(symptoms, 1);
        assertEquals("头痛", rowText(symptoms, 0, R.id.tv_left));

        page.findViewById(R.id.iv_qh).performClick();
        assertEquals("腰背部", body.getHotAreas().get(6).getAreaTitle());
    }
}
