/*
 * Plain holder of four package-private strings, with no methods or constructor.
 */
package com.bm.nursehome;

/**
 * 批次
 */

public class NurseInfo {

    String start_date;
    String end_date;
    String batch;
    String balance;
}
