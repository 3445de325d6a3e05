package com.obvario.core.utils;

import net.sf.json.JSONObject;

/**
 * @explain JSON与JavaBean转换工具类（json-lib）
 */
public class JsonUtils {

	/**
	 * 把JSON对象文本转换为JavaBean
	 * @param json JSON对象文本
	 * @param beanClass 目标类
	 * @return 转换得到的对象
	 */
	@SuppressWarnings("unchecked")
	public static <T> T json2Bean(String json, Class<T> beanClass) {
		return (T) JSONObject.toBean(JSONObject.fromObject(json), beanClass);
	}

	/**
	 * 校验并规范化JSON对象文本
	 * @param json JSON对象文本
	 * @return 规范化后的JSON对象文本
	 * @throws IllegalArgumentException 为空或不是JSON对象
	 */
	public static String getJSONString(String json) {
		if (json == null || json.trim().length() == 0) {
			throw new IllegalArgumentException("JSON字符串为空");
		}
		JSONObject jsonObject = JSONObject.fromObject(json.trim());
		if (jsonObject.isNullObject()) {
			throw new IllegalArgumentException("JSON字符串为null");
		}
		return jsonObject.toString();
	}
}
