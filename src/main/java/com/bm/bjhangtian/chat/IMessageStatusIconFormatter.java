/*
 * Declares a way to pick a Drawable for a message status code and side.
 */
package com.bm.bjhangtian.chat;

import android.graphics.drawable.Drawable;

public interface IMessageStatusIconFormatter {
    Drawable getStatusIcon(int status, boolean isRight);
}
