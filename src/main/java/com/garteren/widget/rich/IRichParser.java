package com.garteren.widget.rich;

import android.content.Context;
import android.text.SpannableString;

/**
 * 富文本解析接口
 * 
 *
 */
public interface IRichParser {
	/**
	 * 获取支持的富文本格式
	 * @return 富文本格式
	 */
	public String getRichPattern();
	
	/**
	 * 重置目标字符串
	 * @param targetStr 目标字符串
	 */
	public void resetTargetStr(String targetStr);
	
	/**
	 * 获得富文本后字符串
	 * @param context 上下文
	 * @param text 被替换字符串
	 * @return 替换后字符串
	 */
	public SpannableString getRichSpannable(Context context, String text);
	
	
	/***
	 * 是否包含富文本标识符
	 * @return
	 */
	public boolean containsRichItem();
	
	/**
	 * 获取目标字符串中最近的富文本标识符位置
	 * @return
	 */
	public int getFirstRichIndex();
	
	/**
	 * 获取目标字符串中最远的富文本标识符位置
	 * @return
	 */
	public int getLastRichIndex();
	
	/**
	 * 获取目标字符串中最近的富文本标识符
	 * @return
	 */
	public String getFirstRichItem();
	
	/**
	 * 获取目标字符串中最远的富文本标识符
	 * @return
	 */
	public String getLastRichItem();
	
	
	/**
	 * 获取渲染后的文本
	 * @param srcText 原文本
	 * @return
	 */
	public String getRichText(String srcText);
}
