/*
 * Serializable evaluation of a repair, holding the reviewer's nickname and head image, the score,
 * the time and the text.
 */
package com.bm.entity;

import java.io.Serializable;

public class RepairEvaluationEntity implements Serializable {

    public String nickName;
    public String headImage;
    public String evalScores;
    public String evalAddtime;
    public String evalContent;
}
