/*
 * Holds one self-check result as public Strings: content, result, condition markers and a BMI
 * index.
 */
package com.bm.entity;

import java.io.Serializable;

/*自检*/
public class BodySelfCheckEntity implements Serializable{

	public String content;
	public String result;
	public String diabetes;
	public String glucopenia;
	public String heartDisease;
	public String hypertension;
	public String hypopiesia;
	public String bmiIndex;

}
