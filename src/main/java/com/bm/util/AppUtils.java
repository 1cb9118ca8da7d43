package com.bm.util;

/**
 * 健康模块的编码转名称
 */
public class AppUtils {

    /**
     * 九种体质，physicalType "01" 到 "09" 依次对应
     */
    private static final String[] PHYSICAL = {"平和质", "气虚质", "阳虚质", "阴虚质", "痰湿质", "湿热质", "血瘀质", "气郁质", "特禀质"};

    /**
     * 身体信息类型（疾病），bodyInfoType "01" 起依次对应
     */
    private static final String[] BODY_INFO = {"糖尿病", "心脏病", "高血压", "低血压", "低血糖"};

    private static String byIndex(String[] names, String code) {
        try {
            int i = Integer.parseInt(code.trim());
            if (i >= 1 && i <= names.length) {
                return names[i - 1];
            }
        } catch (Exception e) {
            // 不是编码就原样显示
        }
        return code == null ? "" : code;
    }

    /**
     * 体质编码转名称
     */
    public static String getNameByCode(String physicalType) {
        return byIndex(PHYSICAL, physicalType);
    }

    /**
     * 身体信息类型转名称
     */
    public static String getNameById(String bodyInfoType) {
        return byIndex(BODY_INFO, bodyInfoType);
    }

    /**
     * 运动编码转名称
     */
    public static String getNameB(String sportsName) {
        return Util.getYDNameByCode(sportsName);
    }
}
