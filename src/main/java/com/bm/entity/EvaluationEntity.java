/*
 * Holds a total plus a list of Mlist comments, each with dish, commenter, content, time,
 * restaurant type and score.
 */
package com.bm.entity;

import java.io.Serializable;
import java.util.List;

/*评论*/
public class EvaluationEntity implements Serializable{
	public String total;
	/**
	 * No initializer, so null until assigned.
	 */
	public List<Mlist> list;

	public static class Mlist implements Serializable{
		public String dishesId;
		public String dishesName;
		public String evalUserId;
		public String evalContent;
		public String nickName;
		public String headImage;
		public String evalAddtime;
		public String id;
		public String restaurantType;
		public String evalScores;
	}
}
