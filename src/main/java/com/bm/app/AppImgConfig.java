/*
 * Builds full image URLs by joining the fixed image host with a folder path for each image kind:
 * goods classes, a store's goods, and stores. The array methods map each name in order into a new
 * array of the same length. The detail variant first swaps "tiny" for "max" in each name. A null
 * array or a null element throws a NullPointerException.
 */
package com.bm.app;

/**
 * 环境的配置。
 */
public class AppImgConfig {
    //图片服务器地址
	private  static String IMGHOST_URL = ("http://203.0.113.178/didaxg/");

    public static String getGoodsClassImg(String imgUrl){return IMGHOST_URL + "/upload/goods_class/" + imgUrl;}

    //获取商品图片
    public static String getGoodsImage(String goods_id, String imgUrl){return IMGHOST_URL + "/upload/store/goods/" + goods_id + "/" + imgUrl;}

    //获取多张图片
    public static String[]  getGoodsImageArray(String goods_id,String []imgUrl){
        // The result has one URL per input name at the same index, so an empty input gives an
        // empty array.
        String[] imgs = new String[imgUrl.length];
        for(int i = 0;i<imgUrl.length;i++){
            imgs[i] = IMGHOST_URL +"/upload/store/goods/"+goods_id+"/"+imgUrl[i];
        }
        return imgs;
    }

    /**
     * 获取little图片,返回高清图
     * @param goods_id
     * @param little_url
     * @return String[]
     */
    public static String[] getGoodsDetailImageArray(String goods_id,String[] little_url){
        String[] imgs = new String[little_url.length];
        for(int i=0;i<little_url.length;i++){
            String imgUrl = little_url[i];
            // replace changes every occurrence, so "a_tiny.jpg" becomes "a_max.jpg". Names without
            // "tiny" are used unchanged.
            if(little_url[i].contains("tiny")){
                imgUrl = little_url[i].replace("tiny","max");
            }
            imgs[i] = IMGHOST_URL +"/upload/store/goods/"+goods_id+"/"+imgUrl;
        }
        return imgs;
    }

    //获取商铺图片
    public static String getStoreImage(String imgUrl){return IMGHOST_URL + "/upload/store/" + imgUrl;}

}
