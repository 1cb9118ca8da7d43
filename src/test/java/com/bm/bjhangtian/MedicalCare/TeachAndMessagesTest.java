package com.bm.bjhangtian.MedicalCare;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bm.bjhangtian.R;
import com.bm.entity.TeachVideoClassEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import standin.StandinRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Teaching (TeachAc: videos by class, text lessons and their detail; health_teaches) and messages (MessageListAc:
 * list, detail marks read, delete; health_messages).
 */
@RunWith(RobolectricTestRunner.class)
public class TeachAndMessagesTest extends HealthTestBase {

    @Test
    public void videosAndTextLessons() throws Exception {
        ArrayList<TeachVideoClassEntity> classes = new ArrayList<>();
        TeachVideoClassEntity taiji = new TeachVideoClassEntity();
        taiji.id = "1";
        taiji.className = "太极";
        classes.add(taiji);
        TeachAc ac = open(TeachAc.class, intent(TeachAc.class).putExtra("data", classes));
        ViewGroup content = ac.findViewById(R.id.content);
        ListView all = content.getChildAt(0).findViewById(R.id.lv_content);
        awaitRows(all, 2);
        assertEquals("太极拳入门", rowText(all, 0, R.id.tv_name));

        ViewGroup segments = ac.findViewById(R.id.segment_control);
        segments.getChildAt(1).performClick();
        shadowIdle();
        ListView lessons = content.getChildAt(1).findViewById(R.id.lv_content);
        awaitRows(lessons, 1);
        assertEquals("高血压的日常护理", rowText(lessons, 0, R.id.tv_name));
        // searched as typed: a part of the title finds it
        android.widget.EditText search = content.getChildAt(1).findViewById(R.id.et_seach);
        search.setText("不在标题里");
        assertTrue(StandinRule.await(() -> lessons.getAdapter().getCount() == 0));
        search.setText("血压");
        assertTrue(StandinRule.await(() -> lessons.getAdapter().getCount() == 1));
        clickRow(lessons, 0);
        ConsultationDetailTxtAc detail = follow(ac, ConsultationDetailTxtAc.class);
        assertTrue(StandinRule.await(() -> "高血压的日常护理".equals(text(detail, R.id.tv_name))));
    }

    /** Typed fast, each list shows the last search's rows once. */
    @Test
    public void fastTypingShowsTheLastSearchOnce() throws Exception {
        TeachAc ac = open(TeachAc.class, intent(TeachAc.class).putExtra("data", new ArrayList<TeachVideoClassEntity>()));
        ViewGroup content = ac.findViewById(R.id.content);
        ListView videos = content.getChildAt(0).findViewById(R.id.lv_content);
        awaitRows(videos, 2);
        android.widget.EditText videoSearch = content.getChildAt(0).findViewById(R.id.et_seach);
        videoSearch.setText("太");
        videoSearch.setText("太极");
        ((ViewGroup) ac.findViewById(R.id.segment_control)).getChildAt(1).performClick();
        shadowIdle();
        ListView lessons = content.getChildAt(1).findViewById(R.id.lv_content);
        awaitRows(lessons, 1);
        android.widget.EditText lessonSearch = content.getChildAt(1).findViewById(R.id.et_seach);
        lessonSearch.setText("血");
        lessonSearch.setText("血压");
        assertTrue(StandinRule.await(() -> videos.getAdapter().getCount() == 1 && lessons.getAdapter().getCount() == 1));
        Thread.sleep(500);
        shadowIdle();
        assertEquals(1, videos.getAdapter().getCount());
        assertEquals(1, lessons.getAdapter().getCount());
    }

    @Test
    public void messagesReadAndDelete() throws Exception {
        MessageListAc ac = open(MessageListAc.class, intent(MessageListAc.class));
        ListView list = ac.findViewById(R.id.lv_consulation);
        awaitRows(list, 2);
        assertEquals("体检通知", rowText(list, 0, R.id.tv_name));

        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_content).performClick();
        MessageDetailTxtAc detail = follow(ac, MessageDetailTxtAc.class);
        assertEquals("体检通知", text(detail, R.id.tv_name));
        assertTrue(StandinRule.await(() -> "1".equals(standin.records("health_messages").get(0).get("readingFlg").getAsString())));

        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_right).performClick();
        awaitRows(list, 1);
        assertEquals(2, standin.records("health_messages").size());
        assertEquals("3", standin.records("health_messages").get(1).get("id").getAsString());

        // 清空: all of this user's messages go, another user's stay
        ac.clickRight();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        assertTrue(StandinRule.await(() -> standin.records("health_messages").size() == 1));
        assertEquals("2", standin.records("health_messages").get(0).get("userId").getAsString());
    }

    /** After one message is deleted, the next page brings every message left. */
    @Test
    public void deleteThenLoadMoreSkipsNone() throws Exception {
        for (int i = 4; i <= 13; i++) {
            com.google.gson.JsonObject message = new com.google.gson.JsonObject();
            message.addProperty("id", String.valueOf(i));
            message.addProperty("userId", "1");
            message.addProperty("title", "通知" + i);
            message.addProperty("createDate", "1700136000000");
            message.addProperty("readingFlg", "1");
            standin.add("health_messages", message);
        }
        MessageListAc ac = open(MessageListAc.class, intent(MessageListAc.class));
        ListView list = ac.findViewById(R.id.lv_consulation);
        awaitRows(list, 10);
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        assertTrue(StandinRule.await(() -> list.getAdapter().getCount() > 0 && "健康讲座".equals(rowText(list, 0, R.id.tv_name))));

        ((com.garteren.widget.refresh.BGARefreshLayout) ac.findViewById(R.id.refreshloadmore)).beginLoadingMore();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(StandinRule.await(() -> "通知13".equals(rowText(list, list.getAdapter().getCount() - 1, R.id.tv_name))));
        assertEquals(11, list.getAdapter().getCount());
    }

    private static void shadowIdle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
