package com.landicorp.android.landibandb3sdk.bean;

/**
 * Stand-in for the bracelet vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls.
 */
public class LDPersonalInfo {

    public enum SEX {
        SEX_MALE, SEX_FEMALE
    }

    private int height;
    private int weight;
    private SEX sex = SEX.SEX_MALE;
    private String birthday;

    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public int getWeight() { return weight; }
    public void setWeight(int weight) { this.weight = weight; }
    public SEX getSex() { return sex; }
    public void setSex(SEX sex) { this.sex = sex; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
}
