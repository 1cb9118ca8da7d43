package com.bm.bjhangtian.MedicalCare;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.bjhangtian.R;
import com.bm.dialog.ThreeButtonSexDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandinRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Questionnaires (QuestionnaireAc, page one of nine): the answers are stored (health_physique_points) and page two
 * opens; unanswered questions are refused. The result computed from the answers (ResurtSelfAc, health_physique_results)
 * and clearing them.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireTest extends HealthTestBase {

    private QuestionnaireAc openFirst() throws Exception {
        QuestionnaireAc ac = open(QuestionnaireAc.class, intent(QuestionnaireAc.class).putExtra("sex", "男"));
        LinearLayout questions = ac.findViewById(R.id.lly_test);
        assertTrue(StandinRule.await(() -> questions.getChildCount() == 8));
        return ac;
    }

    /** Clicks answer a (0..4) of question q. */
    private static void answer(QuestionnaireAc ac, int q, int a) {
        ViewGroup question = (ViewGroup) ((ViewGroup) ac.findViewById(R.id.lly_test)).getChildAt(q);
        ViewGroup row = (ViewGroup) ((ViewGroup) question.findViewById(R.id.lly_answer)).getChildAt(a / 3);
        row.getChildAt(a % 3).findViewById(R.id.lly_answer_size).performClick();
    }

    @Test
    public void allNinePagesAreStoredThenTheResultShows() throws Exception {
        QuestionnaireAc ac = openFirst();
        TextView first = ((ViewGroup) ac.findViewById(R.id.lly_test)).getChildAt(0).findViewById(R.id.txt_question_item);
        assertEquals("1.您精力充沛吗？", first.getText().toString());
        for (int q = 0; q < 8; q++) {
            answer(ac, q, q % 5);
        }
        ac.findViewById(R.id.submit).performClick();
        assertTrue(StandinRule.await(() -> standin.records("health_physique_points").size() == 2));
        String stored = standin.records("health_physique_points").get(1).get("jsonStr").getAsString();
        assertTrue(stored, stored.startsWith("[{\"physicalType\": \"01\",\"listQuestion\": [{\"questionNum\":\"1\",\"questionScore\":\"1\""));
        assertTrue(stored, stored.contains("{\"questionNum\":\"8\",\"questionScore\":\"3\",\"questionContent\":\"有时(有些)\"}"));

        // pages two to nine: the first answer of every question, then submit; page nine opens the result
        android.app.Activity page = ac;
        Class<?>[] pages = {QuestionnaireTwoAc.class, QuestionnaireThreeAc.class, QuestionnaireForthAc.class,
                QuestionnaireFiveAc.class, QuestionnaireSixAc.class, QuestionnaireSevenAc.class,
                QuestionnaireEightAc.class, QuestionnaireNineAc.class, ResurtSelfAc.class};
        for (int p = 0; p < pages.length; p++) {
            @SuppressWarnings("unchecked")
            android.app.Activity next = follow(page, (Class<android.app.Activity>) pages[p]);
            page = next;
            if (p == pages.length - 1) {
                break;
            }
            LinearLayout questions = page.findViewById(R.id.lly_test);
            assertTrue(pages[p].getSimpleName(), StandinRule.await(() -> questions.getChildCount() > 0));
            for (int q = 0; q < questions.getChildCount(); q++) {
                firstAnswer((ViewGroup) questions.getChildAt(q)).performClick();
            }
            int before = standin.records("health_physique_points").size();
            page.findViewById(R.id.submit).performClick();
            assertTrue(pages[p].getSimpleName(), StandinRule.await(() -> standin.records("health_physique_points").size() == before + 1));
            assertTrue(standin.records("health_physique_points").get(before).get("jsonStr").getAsString()
                    .contains("\"physicalType\": \"0" + (p + 2) + "\""));
        }
        android.app.Activity result = page;
        assertTrue(StandinRule.await(() -> "平和质".equals(text(result, R.id.tv_1))));
    }

    private static android.view.View firstAnswer(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            android.view.View v = g.getChildAt(i);
            if (v.getId() == R.id.lly_answer_size) {
                return v;
            }
            if (v instanceof ViewGroup && firstAnswer((ViewGroup) v) != null) {
                return firstAnswer((ViewGroup) v);
            }
        }
        return null;
    }

    @Test
    public void unansweredQuestionIsRefused() throws Exception {
        QuestionnaireAc ac = openFirst();
        for (int q = 0; q < 7; q++) {
            answer(ac, q, 0);
        }
        ac.findViewById(R.id.submit).performClick();
        assertEquals("您的题目没有答完", ShadowToast.getTextOfLatestToast());
        assertEquals(1, standin.records("health_physique_points").size());
    }

    private static final Class<?>[] PAGES = {QuestionnaireAc.class, QuestionnaireTwoAc.class, QuestionnaireThreeAc.class,
            QuestionnaireForthAc.class, QuestionnaireFiveAc.class, QuestionnaireSixAc.class, QuestionnaireSevenAc.class,
            QuestionnaireEightAc.class, QuestionnaireNineAc.class};

    /** A user with no saved answers gets the questions of every page. */
    @Test
    @SuppressWarnings("unchecked")
    public void everyPageHasQuestionsWithoutSavedAnswers() throws Exception {
        App.getInstance().getUser_2().userId = "2";
        for (Class<?> page : PAGES) {
            android.app.Activity ac = open((Class<android.app.Activity>) page, intent(page).putExtra("sex", "男"));
            LinearLayout questions = ac.findViewById(R.id.lly_test);
            assertTrue(page.getSimpleName(), StandinRule.await(() -> questions.getChildCount() > 0));
        }
    }

    /** With no answer from the server, submit on any page does nothing. */
    @Test
    @SuppressWarnings("unchecked")
    public void submitWithoutQuestionsDoesNothing() throws Exception {
        standin.stop();
        for (Class<?> page : PAGES) {
            int toasts = ShadowToast.shownToastCount();
            android.app.Activity ac = open((Class<android.app.Activity>) page, intent(page).putExtra("sex", "男"));
            assertTrue(page.getSimpleName(), StandinRule.await(() -> ShadowToast.shownToastCount() > toasts));
            ac.findViewById(R.id.submit).performClick();
        }
    }

    /** After 重置 the page starts blank: a pick shows, and unanswered questions are refused. */
    @Test
    public void resetStartsAgain() throws Exception {
        com.google.gson.JsonObject saved = standin.live("health_physique_lists").get(0);
        saved.addProperty("testCompleteFlg", "1");
        com.google.gson.JsonArray answers = new com.google.gson.JsonArray();
        for (int q = 1; q <= 8; q++) {
            com.google.gson.JsonObject a = new com.google.gson.JsonObject();
            a.addProperty("questionNum", String.valueOf(q));
            a.addProperty("questionScore", "2");
            answers.add(a);
        }
        saved.add("listQuestion", answers);
        QuestionnaireAc ac = openFirst();
        LinearLayout questions = ac.findViewById(R.id.lly_test);
        android.view.View before = questions.getChildAt(0);
        ac.clickRight();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        saved.addProperty("testCompleteFlg", "0");
        saved.add("listQuestion", new com.google.gson.JsonArray());
        assertTrue(StandinRule.await(() -> questions.getChildCount() == 8 && questions.getChildAt(0) != before));

        answer(ac, 0, 1);
        ViewGroup row = (ViewGroup) ((ViewGroup) questions.getChildAt(0).findViewById(R.id.lly_answer)).getChildAt(0);
        assertEquals(R.drawable.add_choose,
                org.robolectric.Shadows.shadowOf(row.getChildAt(1).findViewById(R.id.image).getBackground()).getCreatedFromResId());
        ac.findViewById(R.id.submit).performClick();
        assertEquals("您的题目没有答完", ShadowToast.getTextOfLatestToast());
    }

    /** Page six sends the question kept for the other sex once. */
    @Test
    public void pageSixSendsTheOtherSexQuestionOnce() throws Exception {
        QuestionnaireSixAc ac = open(QuestionnaireSixAc.class, intent(QuestionnaireSixAc.class).putExtra("sex", "男"));
        LinearLayout questions = ac.findViewById(R.id.lly_test);
        assertTrue(StandinRule.await(() -> questions.getChildCount() > 0));
        for (int q = 0; q < questions.getChildCount(); q++) {
            firstAnswer((ViewGroup) questions.getChildAt(q)).performClick();
        }
        ac.findViewById(R.id.submit).performClick();
        assertTrue(StandinRule.await(() -> standin.records("health_physique_points").size() == 2));
        String stored = standin.records("health_physique_points").get(1).get("jsonStr").getAsString();
        assertEquals(stored, 1, stored.split("\"questionNum\":\"452\"", -1).length - 1);
    }

    /** Page six reopened: each saved score goes back to its own question, the other-sex entry among them to none. */
    @Test
    public void pageSixRestoresSavedAnswersByQuestion() throws Exception {
        com.google.gson.JsonArray answers = new com.google.gson.JsonArray();
        String[][] saved = {{"40", "1"}, {"41", "2"}, {"42", "3"}, {"452", "1"}, {"43", "4"}, {"44", "5"}, {"45", "3"}};
        for (String[] s : saved) {
            com.google.gson.JsonObject a = new com.google.gson.JsonObject();
            a.addProperty("questionNum", s[0]);
            a.addProperty("questionScore", s[1]);
            answers.add(a);
        }
        standin.live("health_physique_lists").get(5).add("listQuestion", answers);
        QuestionnaireSixAc ac = open(QuestionnaireSixAc.class, intent(QuestionnaireSixAc.class).putExtra("sex", "男"));
        LinearLayout questions = ac.findViewById(R.id.lly_test);
        assertTrue(StandinRule.await(() -> questions.getChildCount() == 6));
        ac.findViewById(R.id.submit).performClick();
        assertTrue(StandinRule.await(() -> standin.records("health_physique_points").size() == 2));
        String stored = standin.records("health_physique_points").get(1).get("jsonStr").getAsString();
        assertTrue(stored, stored.contains("{\"questionNum\":\"43\",\"questionScore\":\"4\""));
        assertTrue(stored, stored.contains("{\"questionNum\":\"45\",\"questionScore\":\"3\""));
    }

    @Test
    public void resultFromTheAnswersThenCleared() throws Exception {
        App.getInstance().getUser_2().userId = "2";
        ResurtSelfAc ac = open(ResurtSelfAc.class, intent(ResurtSelfAc.class));
        assertTrue(StandinRule.await(() -> "气虚质".equals(text(ac, R.id.tv_1))));
        assertEquals("气虚质得分 75 分", text(ac, R.id.tv_2));
        // 重新中医检测 clears the answers, and clears again when none are left; then the questions open
        for (int i = 0; i < 2; i++) {
            ac.findViewById(R.id.tv_submit).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
            assertTrue(StandinRule.await(() -> ShadowDialog.getLatestDialog() instanceof ThreeButtonSexDialog
                    && ShadowDialog.getLatestDialog().isShowing()));
            assertTrue(standin.records("health_physique_points").isEmpty());
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_1).performClick();
        follow(ac, QuestionnaireAc.class);
    }
}
