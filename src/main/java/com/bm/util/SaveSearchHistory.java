package com.bm.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.EditText;

import com.bm.bjhangtian.mall.ShoppingSeachAc;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城搜索历史：存在 search_history_goods 文件的同名键里，逗号分隔，每条为 "关键词##类型"（类型为 商品 或 店铺），
 * 最新的在前，同一条不重复。
 */
public class SaveSearchHistory {

    private static final String SP_NAME = "search_history_goods";
    private static final String KEY = "search_history_goods";

    private static List<String> read(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String historyStr = sp.getString(KEY, "");
        List<String> list = new ArrayList<>();
        for (String s : historyStr.split(",")) {
            if (!TextUtils.isEmpty(s)) {
                list.add(s);
            }
        }
        return list;
    }

    private static void write(Context context, List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (String s : list) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(s);
        }
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(KEY, sb.toString()).commit();
    }

    /**
     * 保存输入框里的关键词，type 为 商品 或 店铺
     */
    public static void saveSearchHistory(EditText editText, Context context, String type) {
        String text = editText.getText().toString().trim().replace(",", " ").replace("##", " ");
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String item = text + "##" + type;
        List<String> list = read(context);
        list.remove(item);
        list.add(0, item);
        write(context, list);
    }

    /**
     * 删除当前类型（ShoppingSeachAc 的 type："0" 商品，其他 店铺）下第 position 条
     */
    public static void delHistory(Context context, int position) {
        String category = "0".equals(currentType()) ? "商品" : "店铺";
        List<String> list = read(context);
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            String[] parts = list.get(i).split("##");
            if (parts.length > 1 && category.equals(parts[1])) {
                index++;
                if (index == position) {
                    list.remove(i);
                    write(context, list);
                    return;
                }
            }
        }
    }

    /**
     * 搜索页（ShoppingSeachAc.instance）当前的 type，列表按它筛选；取不到按 "0"
     */
    private static String currentType() {
        return ShoppingSeachAc.instance == null ? "0" : ShoppingSeachAc.instance.type;
    }

    /**
     * 清空全部历史
     */
    public static void delAllHistory(Context context) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().remove(KEY).commit();
    }
}
