/*
 * Declares a way to pick display text for a message status code and side.
 */
package com.bm.bjhangtian.chat;

public interface IMessageStatusTextFormatter {
    String getStatusText(int status, boolean isRight);
}
