/*
 * Holds one key-value parameter pair with its id as public Strings.
 */
package com.bm.entity;

/**
 * 声明
 *
 */

public class ClauseEntity {
	public String id;
	public String parameterKey;
	public String parameterValue;
}
