package com.bm.bjhangtian.MedicalCare;

import android.view.ViewGroup;
import android.widget.EditText;

import com.bm.bjhangtian.R;
import com.bm.bjhangtian.chat.ChatView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.StandinRule;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Online consultation (ChatAc, title 健康顾问 = serviceType 01): the poll shows the adviser's messages; a sent message
 * is stored (health_online_services) and drawn on the right.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends HealthTestBase {

    @Test
    public void pollShowsMessagesAndSendStoresOne() throws Exception {
        ChatAc ac = open(ChatAc.class, intent(ChatAc.class).putExtra("title", "健康顾问"));
        ChatView chat = ac.findViewById(R.id.chat_view);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(StandinRule.await(() -> chat.getMessageList().size() == 1));
        assertEquals("您好，请问有什么可以帮您？", chat.getMessageList().get(0).getMessageText());
        assertFalse(chat.getMessageList().get(0).isRightMessage());

        EditText input = (EditText) ((ViewGroup) chat.getChildAt(1)).getChildAt(0);
        input.setText("最近总是失眠");
        ((ViewGroup) chat.getChildAt(1)).getChildAt(1).performClick();
        assertTrue(StandinRule.await(() -> chat.getMessageList().size() == 2));
        assertEquals("最近总是失眠", chat.getMessageList().get(1).getMessageText());
        assertTrue(chat.getMessageList().get(1).isRightMessage());
        assertEquals("", input.getText().toString());
        assertEquals("最近总是失眠", standin.records("health_online_services").get(2).get("content").getAsString());
        assertEquals("01", standin.records("health_online_services").get(2).get("serviceType").getAsString());
    }

    @Test
    public void leavingAndComingBackShowsEachMessageOnce() throws Exception {
        org.robolectric.android.controller.ActivityController<ChatAc> screen = org.robolectric.Robolectric
                .buildActivity(ChatAc.class, intent(ChatAc.class).putExtra("title", "健康顾问")).setup();
        screen.pause().stop().restart().start().resume();
        ChatView chat = screen.get().findViewById(R.id.chat_view);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(StandinRule.await(() -> chat.getMessageList().size() >= 1));
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, chat.getMessageList().size());
    }
}
