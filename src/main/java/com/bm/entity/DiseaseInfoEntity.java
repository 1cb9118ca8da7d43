package com.bm.entity;

import java.io.Serializable;

/**
 * 病症的实体
 */
public class DiseaseInfoEntity implements Serializable {

    /**
     * id : 8
     * symptomsSort : 2
     * symptomsClassId : 3
     * diseaseName : 喉咙痛
     * stage : 初期
     * diseaseIntroduction : 喉咙痛
     * similarCasesPer : 370
     */

    public String id;
    public String symptomsSort;// 症状排序
    public String symptomsClassId;
    public String diseaseName;
    public String stage;// 症状阶段
    public String diseaseIntroduction;
    /**
     * Text value. The sample "370" shows it is not limited to 0 to 100.
     */
    public String similarCasesPer;

}
