package com.bm.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一套问卷：id、状态、标题与题目列表
 */
public class PageEntity implements Serializable {

    private String pageId;
    private String status;
    private String title;
    private ArrayList<QuesitionEntity> quesitions;

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<QuesitionEntity> getQuesitions() {
        return quesitions;
    }

    public void setQuesitions(ArrayList<QuesitionEntity> quesitions) {
        this.quesitions = quesitions;
    }
}
