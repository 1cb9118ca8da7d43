/*
 * Serializable comment page holding a total kept as a string and a list of ListBean comments. Each
 * comment carries the commenter's nickname, head image and user ID, plus the comment ID, text and
 * time.
 */
package com.bm.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class TopicEvaluateEntity implements Serializable {

    public String total;
    public ArrayList<ListBean> list;


    public static class ListBean {

        public String nickName;
        public String headImage;
        public String publishUserId;
        public String evalId;
        public String evalContent;
        public String evalAddtime;

    }
}
