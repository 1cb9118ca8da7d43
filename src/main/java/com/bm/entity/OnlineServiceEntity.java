/*
 * One chat message with its text, sender name, image, message type and time, all as strings.
 */
package com.bm.entity;

import java.io.Serializable;

public class OnlineServiceEntity implements Serializable {

    public String content;
    public String headImage;
    public String messageType;
    public String nickName;
    public String messageTime;
}
