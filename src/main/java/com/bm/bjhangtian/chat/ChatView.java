package com.bm.bjhangtian.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天布局：消息列表（收到的靠左，发出的靠右）和底部的输入框、发送按钮
 */
public class ChatView extends LinearLayout {

    private final List<Message> messages = new ArrayList<>();
    private final ListView listView;
    private final EditText inputText;
    private final Button sendButton;
    private final MessageAdapter adapter = new MessageAdapter();

    public ChatView(Context context) {
        this(context, null);
    }

    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        listView = new ListView(context);
        listView.setDivider(null);
        listView.setAdapter(adapter);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bottom = new LinearLayout(context);
        inputText = new EditText(context);
        inputText.setHint("请输入内容");
        sendButton = new Button(context);
        sendButton.setText("发送");
        bottom.addView(inputText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bottom.addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnClickSendButtonListener(View.OnClickListener listener) {
        sendButton.setOnClickListener(listener);
    }

    /** 发出的消息（靠右） */
    public void send(Message message) {
        message.setRightMessage(true);
        add(message);
    }

    /** 收到的消息（靠左） */
    public void receive(Message message) {
        message.setRightMessage(false);
        add(message);
    }

    private void add(Message message) {
        messages.add(message);
        adapter.notifyDataSetChanged();
        listView.setSelection(messages.size() - 1);
    }

    public void clearMessage() {
        messages.clear();
        adapter.notifyDataSetChanged();
    }

    public List<Message> getMessageList() {
        return messages;
    }

    public String getInputText() {
        return inputText.getText().toString();
    }

    public void setInputText(String text) {
        inputText.setText(text);
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            Message message = messages.get(position);
            String name = message.getUser() == null || message.getUser().mName == null ? "" : message.getUser().mName + "：";
            tv.setText(name + (message.getMessageText() == null ? "" : message.getMessageText()));
            tv.setGravity(message.isRightMessage() ? Gravity.RIGHT : Gravity.LEFT);
            tv.setPadding(20, 10, 20, 10);
            return tv;
        }
    }
}
