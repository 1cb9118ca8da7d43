/*
 * Serializable list of self-test questions, each holding a number, content and score as strings,
 * together with a completion flag.
 */
package com.bm.entity;

import java.io.Serializable;
import java.util.List;

public class PhysiquePerListEntity implements Serializable {

    public String testCompleteFlg;
    public List<ListQuestionBean> listQuestion;

    public static class ListQuestionBean implements Serializable {

        public String questionNum;
        public String questionContent;
        public String questionScore;
    }
}
