/*
 * Holds one user's row in a daily ranking: rank, identity, praise count, calorie target and
 * consumption, completion, steps and heart rate, all public Strings.
 */
package com.bm.entity;

import java.io.Serializable;

/*日排行实体*/
public class DayFitnessPlanEntity implements Serializable {
	public String fitnessDate;
	public String userId;
	public String userName;
	public String rowNum;
	public String headImage;
	public String nickName;
	public String employeeNum;
	public String praiseNum;
	public String todayCompletePer;
	public String targetCalories;
	public String consumeCalories;
	public String isAttent;//是否已关注0否 1 是
	public String createDate;
	public String stepNum;
	public String heartRate;
}
