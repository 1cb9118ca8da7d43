/*
 * Serializable detail of one repair request, holding user, address, type, content, state and score
 * fields. It has three single fault image fields plus a separate imageArr list.
 */
package com.bm.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RepairRecordDetailEntity implements Serializable {

    public String id;
    public String repairUserId;
    public String userName;
    public String propertyMobileNum;
    public String repairAddress;
    public String repairTypeFirst;
    public String repairTypeSecond;
    public String repairArea;
    public String repairContent;
    public String faultImage1;
    public String faultImage2;
    public String faultImage3;
    public String employeeHeadImage;
    public String repairTime;
    /**
     * imageArr starts as an empty list, and nothing in this class copies faultImage1 to
     * faultImage3 into it.
     */
    public List<String> imageArr = new ArrayList<>();
    public String evalScores;
    public String repairState;

}
