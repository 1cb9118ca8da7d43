package com.bm.bjhangtian.MedicalCare;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.bjhangtian.R;
import com.garteren.http.OkHttpHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.StandinRule;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Error paths the health jobs rest on: no record for the user, a missing record, no answer from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthErrorsTest extends HealthTestBase {

    /** Whether a TextView in the screen shows exactly this text. */
    private static boolean shows(Activity ac, String text) {
        return shows(ac.getWindow().getDecorView(), text);
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void resultOfAUserWithoutOneIsEmptyAndNoAnswerIsAnError() throws Exception {
        App.getInstance().getUser_2().userId = "3";
        ResurtSelfAc empty = open(ResurtSelfAc.class, intent(ResurtSelfAc.class));
        assertTrue(StandinRule.await(() -> shows(empty, "暂无数据")));

        standin.stop();
        ResurtSelfAc failed = open(ResurtSelfAc.class, intent(ResurtSelfAc.class));
        assertTrue(StandinRule.await(() -> shows(failed, "获取失败")));
        assertTrue(shows(failed, "点击获取"));
    }

    @Test
    public void missingArticleCannotBeCollected() throws Exception {
        ConsultationDetailTxtAc ac = open(ConsultationDetailTxtAc.class, intent(ConsultationDetailTxtAc.class).putExtra("id", "99"));
        assertTrue(StandinRule.await(() -> "记录不存在".equals(ShadowToast.getTextOfLatestToast())));
        ac.findViewById(R.id.ib_base_right).performClick();
        assertEquals("数据不完善", ShadowToast.getTextOfLatestToast());
        assertTrue(standin.records("health_collects").stream().noneMatch(r -> "99".equals(r.get("itemsId").getAsString())));
    }

    @Test
    public void chatWithoutAnswerSaysSo() throws Exception {
        standin.stop();
        ChatAc ac = open(ChatAc.class, intent(ChatAc.class).putExtra("title", "在线客服"));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(StandinRule.await(() -> OkHttpHelp.MSG_NET_ERROR.equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, ((com.bm.bjhangtian.chat.ChatView) ac.findViewById(R.id.chat_view)).getMessageList().size());
    }

    @Test
    public void consultationClassesWithoutAnswerShowTheRetry() throws Exception {
        standin.stop();
        HealthConsultationAc ac = open(HealthConsultationAc.class, intent(HealthConsultationAc.class));
        assertTrue(StandinRule.await(() -> shows(ac, "获取失败")));
    }
}
