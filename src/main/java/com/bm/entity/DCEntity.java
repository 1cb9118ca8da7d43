/*
 * Holds a named group with a selection flag and a list of Goodsitem entries, each keeping its own
 * state, count and selection.
 */
package com.bm.entity;

import java.io.Serializable;
import java.util.List;

public class DCEntity implements Serializable {
	public String name;
	public boolean isSelected = false;
	public List<Goodsitem> goodsitem;

	public static class Goodsitem implements Serializable {
		public String id;
		public String name;
		public String state = "-1";
		public String num = "0";// 选中数量
		public boolean isXc = false;// 是否选种

	}
}
