package com.bm.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 问卷的一道题目
 */
public class QuesitionEntity implements Serializable {

    private String quesitionId;//题目id
    private String type;//"0" 单选  "1" 多选
    private String content;//题目内容
    private ArrayList<AnswerEntity> answers;//选项
    private int que_state;//0 没答  1 答了

    public String getQuesitionId() {
        return quesitionId;
    }

    public void setQuesitionId(String quesitionId) {
        this.quesitionId = quesitionId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ArrayList<AnswerEntity> getAnswers() {
        return answers;
    }

    public void setAnswers(ArrayList<AnswerEntity> answers) {
        this.answers = answers;
    }

    public int getQue_state() {
        return que_state;
    }

    public void setQue_state(int que_state) {
        this.que_state = que_state;
    }
}
