package com.bm.bjhangtian.MedicalCare;

import com.bm.bjhangtian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandinRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The health home (HealthCareAc): the consultation entry, the entries behind the user's authority
 * (getUserAuthority), the questionnaire/result entry and the teaching entry with its classes.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthHomeTest extends HealthTestBase {

    @Test
    public void entriesOpenTheirScreens() throws Exception {
        HealthCareAc home = open(HealthCareAc.class, intent(HealthCareAc.class));
        android.support.v4.view.ViewPager banner = (android.support.v4.view.ViewPager)
                ((android.view.ViewGroup) home.findViewById(R.id.convenientBanner)).getChildAt(0);
        assertTrue(StandinRule.await(() -> banner.getChildCount() > 1));
        java.util.Set<String> opened = new java.util.HashSet<>();
        for (int i = 0; i < banner.getChildCount(); i++) {
            banner.getChildAt(i).performClick();
            for (android.content.Intent it; (it = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity()) != null; ) {
                opened.add(it.getComponent().getShortClassName() + " " + it.getStringExtra("advertName") + it.getStringExtra("title"));
            }
        }
        assertTrue(opened.toString(), opened.contains(".MedicalCare.HealthNoticeDetailAc 秋季养生讲座null"));
        assertTrue(opened.toString(), opened.contains(".fm.HCommWebAc null健康小贴士"));

        home.findViewById(R.id.ll_2).performClick();
        follow(home, HealthConsultationAc.class);

        home.findViewById(R.id.ll_1).performClick();
        follow(home, SymptomsSelfTestAc.class);

        home.findViewById(R.id.ll_4).performClick();
        ChatAc chat = follow(home, ChatAc.class);
        assertEquals("健康顾问", text(chat, R.id.tv_base_title));

        // no answers of this user yet: the questionnaire opens for the sex chosen
        home.findViewById(R.id.ll_11).performClick();
        assertTrue(StandinRule.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.bm.dialog.ThreeButtonSexDialog));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_1).performClick();
        follow(home, QuestionnaireAc.class);

        home.findViewById(R.id.ll_13).performClick();
        TeachAc teach = follow(home, TeachAc.class);
        assertEquals(2, ((java.util.ArrayList<?>) teach.getIntent().getSerializableExtra("data")).size());
    }

    @Test
    public void entryWithoutAuthorityIsRefused() throws Exception {
        com.bm.app.App.getInstance().getUser_2().userId = "3";
        HealthCareAc home = open(HealthCareAc.class, intent(HealthCareAc.class));
        home.findViewById(R.id.ll_3).performClick();
        assertTrue(StandinRule.await(() -> "您没有该服务的权限".equals(ShadowToast.getTextOfLatestToast())));
    }
}
