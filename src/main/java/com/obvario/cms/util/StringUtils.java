/*
 * Cleans user-typed search keywords and repairs request parameters whose UTF-8 bytes were read as
 * ISO-8859-1. Both static methods keep no state and return null for null.
 */
package com.obvario.cms.util;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

/**
 * @explain 字符串工具类（检索关键字处理）
 */
public class StringUtils {

	/**
	 * 检索时忽略的字符：LIKE通配符、转义符、引号和尖括号
	 */
	private static final String IGNORE_CHARS = "%_\\'\"<>";

	/**
	 * 字符串是否有内容
	 * @param str 字符串
	 * @return 不为null且长度大于0时返回true
	 */
	public static boolean hasLength(String str) {
		return str != null && str.length() > 0;
	}

	/**
	 * 去掉检索关键字中无意义的字符（见IGNORE_CHARS），连续空白（含全角空格）合并为一个空格，并去掉首尾空白
	 * @param str 检索关键字
	 * @return 处理后的关键字，null时返回null
	 */
	public static String returnIngoreStr(String str) {
		if (str == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(str.length());
		boolean space = false;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (IGNORE_CHARS.indexOf(c) >= 0) {
				continue;
			}
			// isSpaceChar adds no-break spaces such as U+00A0, which isWhitespace excludes.
			if (Character.isWhitespace(c) || Character.isSpaceChar(c)) {
				space = true;
				continue;
			}
			// A pending space is written only before the next kept character and only after some
			// text, so leading and trailing whitespace vanish and ignored characters never break a
			// run of spaces: "  a%b  c " gives "ab c".
			if (space && sb.length() > 0) {
				sb.append(' ');
			}
			space = false;
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * 还原请求参数的编码：UTF-8字节被容器按ISO-8859-1解码时，转回正确的文字；
	 * 已正确解码的字符串原样返回
	 * @param str 请求参数
	 * @return 正确编码的字符串，null时返回null
	 */
	public static String codingStr(String str) {
		if (str == null) {
			return null;
		}
		boolean highByte = false;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c > 0xFF) {
				// 含非ISO-8859-1字符，已按正确编码解码
				return str;
			}
			if (c >= 0x80) {
				highByte = true;
			}
		}
		// A string of only ASCII characters has nothing to repair.
		if (!highByte) {
			return str;
		}
		CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder()
				.onMalformedInput(CodingErrorAction.REPORT)
				.onUnmappableCharacter(CodingErrorAction.REPORT);
		try {
			// Every char is at most 0xFF here, so ISO-8859-1 gives back the bytes one to one;
			// strict decoding then succeeds, as "Ã©" (0xC3 0xA9) becomes "é", or fails, as a lone
			// "é" (0xE9) does.
			return decoder.decode(ByteBuffer.wrap(str.getBytes(StandardCharsets.ISO_8859_1))).toString();
		} catch (CharacterCodingException e) {
			// 不是UTF-8字节序列，按原样返回
			return str;
		}
	}
}
