package com.bm.entity;

import java.io.Serializable;
import java.util.List;

/*实体*/
public class GoodsTypeEntity implements Serializable {

	/**
	 * classOneId : 1
	 * classTwoId : 1
	 * classThridId : 1
	 * brandId : 1
	 * classNameFirst : 美食
	 * classNameSecond : 川菜
	 * classNameThird : 烩面
	 * classImage : /upload/d/44/A
	 * brandImage : /upload/6/B
	 * listClass : [{"classImage":"分类图片","classNameThird":"三级分类名称","classThridId":"三级分类ID"}]
	 * listThridClass : [{"brandImage":"品牌图片","brandName":"品牌名称","brandId":"品牌ID"}]
	 * listBrand : [{"brandImage":"品牌图片","brandName":"品牌名称","brandId":"品牌ID"}]
	 */

	public String classOneId;
	public String classTwoId;
	public String classThridId;
	public String brandId;
	public String classNameFirst;
	public String classNameSecond;
	public String classNameThird;
	public String classImage;
	public String brandImage;
	/**
	 * Starts false for every instance, nested ones included.
	 */
	public boolean isSelected = false;// 是否选种
	/**
	 * The three lists hold this same type, so each nested instance fills only some fields: class
	 * fields in listClass and brand fields in listBrand, per the sample.
	 */
	public List<GoodsTypeEntity> listClass;
	public List<GoodsTypeEntity> listThridClass;
	public String brandName;
	public List<GoodsTypeEntity> listBrand;

}
