package com.landicorp.android.landibandb3sdk.bean;

/**
 * Stand-in for the bracelet vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls.
 */
public class LDStepSize {
    private int walkStep;
    private int runStep;

    public int getWalkStep() {
        return walkStep;
    }

    public void setWalkStep(int walkStep) {
        this.walkStep = walkStep;
    }

    public int getRunStep() {
        return runStep;
    }

    public void setRunStep(int runStep) {
        this.runStep = runStep;
    }
}
