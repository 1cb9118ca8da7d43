/*
 * One class is used for three questionnaire levels: title, question and option fields sit side by
 * side. A title holds its questions in listQuestion, and a question holds its options in
 * listQuestionOptions; both lists are of this same class.
 */
package com.bm.entity;

import java.util.List;

public class QuestionnaireEntity {

    public String titleId;
    public String titleName;
    public String titleSort;

    public String questionName;
    public String questionId;
    public String questionInstructions;
    public List<QuestionnaireEntity> listQuestion;
    public List<QuestionnaireEntity> listQuestionOptions;
    public String optionsName;
    public String optionsId;

}
