package com.bm.bjhangtian.chat;

/**
 * 聊天消息：发送人、内容、左右位置（右边为自己发出的）
 */
public class Message {

    private User mUser;
    private String mMessageText;
    private boolean mRightMessage;

    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        this.mUser = user;
    }

    public String getMessageText() {
        return mMessageText;
    }

    public void setMessageText(String messageText) {
        this.mMessageText = messageText;
    }

    public boolean isRightMessage() {
        return mRightMessage;
    }

    public void setRightMessage(boolean rightMessage) {
        this.mRightMessage = rightMessage;
    }

    public static class Builder {
        private final Message message = new Message();

        public Builder setUser(User user) {
            message.setUser(user);
            return this;
        }

        public Builder setRightMessage(boolean rightMessage) {
            message.setRightMessage(rightMessage);
            return this;
        }

        public Builder setMessageText(String messageText) {
            message.setMessageText(messageText);
            return this;
        }

        public Message build() {
            return message;
        }
    }
}
