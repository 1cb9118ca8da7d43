package com.newland.mtype.module.common.tlvmsgmanage;

/**
 * Stand-in for the device vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls, over the in-memory stand-in device (none is connected unless a run connects LDStandinBand).
 */
public class PersonalParams {
    private int height;
    private int weight;
    private int sex;

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }

    public int getSex() {
        return sex;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
