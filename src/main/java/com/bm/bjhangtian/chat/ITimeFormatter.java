/*
 * Declares a single method that turns a Calendar into display text.
 */
package com.bm.bjhangtian.chat;

import java.util.Calendar;

public interface ITimeFormatter {
    String getFormattedTimeText(Calendar time);
}
