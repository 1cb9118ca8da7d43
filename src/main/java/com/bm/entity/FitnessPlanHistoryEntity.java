/*
 * Holds one user's fitness entry for a date with praise count and consumed calories.
 */
package com.bm.entity;

import java.io.Serializable;

/*日期和历史记录实体*/
public class FitnessPlanHistoryEntity implements Serializable {
	public String fitnessDate;
	public String userId;
	public String headImage;
	public String nickName;
	public String praiseNum;
	public String consumeCalories;  //消耗卡路里数
}
