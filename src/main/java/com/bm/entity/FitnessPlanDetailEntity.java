package com.bm.entity;

import java.io.Serializable;

/*日 排 行 详 情*/
public class FitnessPlanDetailEntity implements Serializable {
	public String id;
	public String fitnessId;
	public String fitnessDate;
	/**
	 * The percentage and calories are text; parse them before arithmetic.
	 */
	public String todayCompletePer;
	public String consumeCalories;
}
