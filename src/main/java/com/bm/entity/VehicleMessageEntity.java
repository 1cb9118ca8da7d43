package com.bm.entity;

import java.io.Serializable;

/**
 * 用车申请记录
 */
public class VehicleMessageEntity implements Serializable {

    /** 用车部门 */
    private String department;
    /** 申请人 */
    private String applicant;
    private String applicantTel;
    /** 用车人 */
    private String user;
    private String userTel;
    /** 等候时间 */
    private String waitTime;
    /** 等候地点 */
    private String waitPlace;
    /** 途径地点 */
    private String midway;
    /** 目的地 */
    private String destination;
    /** 随行人数 */
    private String accompanyingNumber;
    /** 申请时间 */
    private String applicationTime;
    /** 1已完成 2登记中 3已派车 4已取消派车 */
    private int applicationStatus;

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getApplicant() {
        return applicant;
    }

    public void setApplicant(String applicant) {
        this.applicant = applicant;
    }

    public String getApplicantTel() {
        return applicantTel;
    }

    public void setApplicantTel(String applicantTel) {
        this.applicantTel = applicantTel;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getUserTel() {
        return userTel;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    public String getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(String waitTime) {
        this.waitTime = waitTime;
    }

    public String getWaitPlace() {
        return waitPlace;
    }

    public void setWaitPlace(String waitPlace) {
        this.waitPlace = waitPlace;
    }

    public String getMidway() {
        return midway;
    }

    public void setMidway(String midway) {
        this.midway = midway;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getAccompanyingNumber() {
        return accompanyingNumber;
    }

    public void setAccompanyingNumber(String accompanyingNumber) {
        this.accompanyingNumber = accompanyingNumber;
    }

    public String getApplicationTime() {
        return applicationTime;
    }

    public void setApplicationTime(String applicationTime) {
        this.applicationTime = applicationTime;
    }

    public int getApplicationStatus() {
        return applicationStatus;
    }

    public void setApplicationStatus(int applicationStatus) {
        this.applicationStatus = applicationStatus;
    }
}
