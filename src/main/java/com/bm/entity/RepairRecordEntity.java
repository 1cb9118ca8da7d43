/*
 * Serializable repair record; listDesignat nests further RepairRecordEntity objects, so one record
 * can carry a list of others of the same type, alongside a score and an averageScores value.
 */
package com.bm.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class RepairRecordEntity implements Serializable {

    public String id;
    public String repairUserId;
    public String userName;
    public String propertyMobileNum;
    public String repairAddress;
    public String repairTypeFirst;
    public String repairTypeSecond;	//	物业报修类型（字典）
    public String repairArea;
    public String repairContent;	//	物业报修内容
    public String faultImage1;	//	报修图片1
    public String faultImage2;	//	报修图片2
    public String faultImage3;	//	报修图片3
    public String employeeHeadImage;	//	报修处理人员头像
    public String repairTime;	//	报修提交时间
    public String evalScores;	//	用户评分
    /**
     * listDesignat starts empty rather than null; each nested entry has its own listDesignat,
     * which is also empty unless filled.
     */
    public ArrayList<RepairRecordEntity> listDesignat=new ArrayList<>();	//	服务过人员列表
    public String repairState;
    public String averageScores;
}
