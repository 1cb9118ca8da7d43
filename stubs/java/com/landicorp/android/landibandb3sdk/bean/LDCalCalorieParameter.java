package com.landicorp.android.landibandb3sdk.bean;

/**
 * Stand-in for the bracelet vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls.
 */
public class LDCalCalorieParameter {
    private boolean female;
    private int height;
    private int weight;
    private int age;
    private int runsteps;
    private int walksteps;

    public boolean isFemale() {
        return female;
    }

    public void setFemale(boolean female) {
        this.female = female;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getRunsteps() {
        return runsteps;
    }

    public void setRunsteps(int runsteps) {
        this.runsteps = runsteps;
    }

    public int getWalksteps() {
        return walksteps;
    }

    public void setWalksteps(int walksteps) {
        this.walksteps = walksteps;
    }
}
