package com.obvario.core.utils;

/**
 * @explain 字符串工具类
 */
public class StringUtils {

	/**
	 * 字符串是否有内容
	 * @param str 字符串
	 * @return 不为null且长度大于0时返回true
	 */
	public static boolean hasLength(String str) {
		return str != null && str.length() > 0;
	}
}
