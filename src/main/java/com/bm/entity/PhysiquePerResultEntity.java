/*
 * Serializable holder for the four text parts of a self-test result.
 */
package com.bm.entity;

import java.io.Serializable;

public class PhysiquePerResultEntity implements Serializable {

    public String selfTestResult;
    public String healthGuidance;
    public String calmPoint;
    public String resultAnalyse;
}
