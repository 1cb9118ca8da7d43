package com.bm.util;

import com.bm.bjhangtian.R;

/**
 * 全局常量：开关、选项文字和各页面共用的取值
 */
public class Constant {

    /**
     * 调试开关：为 true 时显示服务器地址切换（IPAddressAc）
     */
    public static boolean Debug = false;

    /**
     * 是否显示京东商城入口
     */
    public static boolean isShowJd = true;

    /**
     * 是否开放物业、门禁
     */
    public static boolean isShowWy = true;

    /**
     * 京东图片尺寸（n0 大图，n1 列表图）
     */
    public static final String imgSize = "n1";

    /**
     * 轮播图宽高比：宽 widthOne 比 高 heightOne
     */
    public static final int widthOne = 2;
    public static final int heightOne = 1;

    /**
     * 每周菜单当前选中的日期，WeeklyMenuAc 选择后写入，各页请求时读取
     */
    public static String weeklyMenuTime = "";

    /**
     * 商城搜索类型，下标即 type（"0" 商品，"1" 店铺）
     */
    public static final String[] seachType = {"商品", "店铺"};

    /**
     * 发票内容（京东）及其编码，下标一一对应
     */
    public static final String[] JD_FP = {"明细", "电脑配件", "耗材", "办公用品"};
    public static final String[] JD_FP_CODE = {"1", "3", "19", "22"};

    /**
     * 发票内容（苏宁，只开明细）
     */
    public static final String[] SN_FP = {"明细"};

    /**
     * 京东售后包装描述：0 无包装，10 包装完整，20 包装破损
     */
    public static final String[] PackageDesc = {"无包装", "包装完整", "包装破损"};

    /**
     * 体质自测：患有疾病、喜欢的运动、每周运动频率
     */
    public static final String[] physicalOne = {"糖尿病", "心脏病", "高血压", "低血压", "低血糖", "无疾病"};
    public static final String[] physicalTwo = {"散步", "慢跑", "游泳", "田径", "篮球", "自行车", "骑马", "羽毛球", "高尔夫", "足球", "跳绳", "壁球", "网球", "乒乓球", "排球"};
    public static final String[] physicalThree = {"从不运动", "一次", "二至三次", "三次以上"};

    /**
     * 全部服务的分组及每组的入口（AllFm 按下标打开页面）
     */
    public static final String[] allType = {"餐饮", "医疗保健", "商城", "生活服务", "社区交流"};

    public static final String[] typeOne = {"餐厅", "周边餐厅"};
    public static final int[] typeOneImg = {R.drawable.defalut_c, R.drawable.defalut_c};

    public static final String[] typeTwo = {"健康资讯", "健康直播", "健康顾问", "自测", "健康计划", "健身教室", "健身直播", "健身榜", "健身咨询", "健康自查", "体质自测"};
    public static final int[] typeTwoImg = {R.drawable.defalut_c, R.drawable.defalut_c, R.drawable.defalut_c, R.drawable.defalut_c, R.drawable.defalut_c, R.drawable.defalut_c,
            R.drawable.defalut_c, R.drawable.defalut_c, R.drawable.defalut_c, R.drawable.defalut_c, R.drawable.defalut_c};

    public static final String[] typeThree = {"自营商品", "团购"};
    public static final int[] typeThreeImg = {R.drawable.defalut_c, R.drawable.defalut_c};

    public static final String[] typeFour = {"生活缴费", "家政服务", "洗衣服务", "快递服务", "维修服务", "出行服务"};
    public static final int[] typeFourImg = {R.drawable.defalut_c, R.drawable.defalut_c, R.drawable.defalut_c, R.drawable.defalut_c, R.drawable.defalut_c, R.drawable.defalut_c};

    public static final String[] typeFive = {"社区交流"};
    public static final int[] typeFiveImg = {R.drawable.defalut_c};
}
