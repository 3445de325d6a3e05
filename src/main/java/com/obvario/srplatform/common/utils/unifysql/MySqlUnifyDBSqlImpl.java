/*
 * Builds HQL fragments for one database: a coalesce call for null replacement, and a quoted
 * date-time literal made by parsing the input strictly and formatting it again.
 */
package com.obvario.srplatform.common.utils.unifysql;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;

/**
 * @explain MySQL/MariaDB的HQL写法
 */
public class MySqlUnifyDBSqlImpl implements IUnifyDBSql {

	/**
	 * The pattern uses uuuu because STRICT resolution with yyyy would need an era. STRICT also
	 * rejects impossible calendar days.
	 */
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("uuuu-MM-dd")
			.withResolverStyle(ResolverStyle.STRICT);

	private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("uuuu-MM-dd HH:mm:ss")
			.withResolverStyle(ResolverStyle.STRICT);

	/**
	 * @return coalesce(expr, defaultValue)
	 */
	public String isNull(String expr, String defaultValue) {
		// Both arguments are inserted verbatim, so a string default must carry its own quotes,
		// e.g. isNull("e.name", "''") gives coalesce(e.name, '').
		return "coalesce(" + expr + ", " + defaultValue + ")";
	}

	/**
	 * @return 形如'2026-01-31 00:00:00'的日期常量，由解析出的日期重新格式化得到
	 */
	public String valueString2Date(String value) {
		if (value == null) {
			throw new IllegalArgumentException("日期为空");
		}
		String str = value.trim();
		LocalDateTime dateTime;
		try {
			// More than ten characters after trimming means there is a time part. A ten-character
			// date-only value becomes midnight of that day. A shorter form with a one-digit month
			// fails and is rethrown as IllegalArgumentException.
			if (str.length() > 10) {
				dateTime = LocalDateTime.parse(str, DATE_TIME);
			} else {
				dateTime = LocalDate.parse(str, DATE).atStartOfDay();
			}
		} catch (DateTimeParseException e) {
			throw new IllegalArgumentException("日期格式不正确：" + value, e);
		}
		return "'" + DATE_TIME.format(dateTime) + "'";
	}
}
