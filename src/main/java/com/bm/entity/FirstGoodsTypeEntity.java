package com.bm.entity;

import java.io.Serializable;
import java.util.List;

/*实体*/
public class FirstGoodsTypeEntity implements Serializable {

	/**
	 * categoryIdFirst : 1
	 * categoryIdSecond : 2
	 * categoryNameFirst : 首页
	 * categoryNameSecond : 首页
	 * thirdList : [{"categoryIdThird":"id","categoryNameThird":"名字","goodsImageList":"商品图片"}]
	 */

	public String categoryIdFirst;
	public String categoryIdSecond;
	public String categoryNameFirst;
	public String categoryNameSecond;
	public String parentCategoryId;
	public boolean isSelected = false;// 是否选种
	public List<ThirdListBean> thirdList;

	/**
	 * Not Serializable, though the outer class is. Java serialization of an outer instance works
	 * only while thirdList is null or empty.
	 */
	public static class ThirdListBean {
		/**
		 * categoryIdThird : id
		 * categoryNameThird : 名字
		 * goodsImageList : 商品图片
		 */

		public String categoryIdThird;
		public String categoryNameThird;
		public String goodsImageList;
		public String secondParentCategoryId;
	}
}
