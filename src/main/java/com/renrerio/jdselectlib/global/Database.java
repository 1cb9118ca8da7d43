/*
 * Constants for the area database: its name and version number 1.
 */
package com.renrerio.jdselectlib.global;

public class Database {
    public static final String NAME = "area";
    public static final int VERSION = 1;
}
