/*
 * Describes one after-sales service record with its steps, results, pickup details and question
 * pictures. result nests a list of the same type, so one object can wrap several records.
 */
package com.bm.entity;

import java.io.Serializable;
import java.util.List;

public class JDCustomerRecordEntity implements Serializable {
    private static final long serialVersionUID = 2338764759714470125L;
    public String questionDesc;
    public String afsServiceStep;
    public String skuId;
    public String skuName;
    public String skuImagePath;
    public String afsServiceStepName;
    public String skuNum;
    public String createDate;
    public String customerExpect;
    /**
     * Pictures may arrive as this list or as the single questionPic string. The two are separate
     * fields, and nothing here keeps them in step.
     */
    public List<String> questionPicList;
    public String userId;
    public String isHasPackage;
    public String processResult;//商家同意或拒绝
    public String approveNotes;//拒绝理由
    public String questionPic;
    public String jdOrderId;
    public String processResultName;//商家同意或拒绝
    public String packageDesc;
    public String freightMoney;//退款时间
    public String state;
    public String expressCode;//取件单号
    public String expressCompany;//取件公司
    public String afsServiceId;
    public String approvedResult;
    public String approvedResultName;
    public String deliverDate;//取件时间
    public String pickwareType;
    public String canCancel;//是否防止取消申请（b1和b2都没有值时候才能取消申请）
    public List<JDCustomerRecordEntity> result;
}
