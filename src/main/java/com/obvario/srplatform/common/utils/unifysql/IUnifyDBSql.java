package com.obvario.srplatform.common.utils.unifysql;

/**
 * @explain 不同数据库HQL写法的统一接口
 */
public interface IUnifyDBSql {

	/**
	 * 空值替换表达式
	 * @param expr HQL表达式
	 * @param defaultValue 表达式为null时的替代值
	 * @return HQL表达式
	 */
	String isNull(String expr, String defaultValue);

	/**
	 * 日期字符串转为可在HQL中与日期字段比较的日期常量
	 * @param value 日期，格式yyyy-MM-dd或yyyy-MM-dd HH:mm:ss
	 * @return HQL日期常量
	 * @throws IllegalArgumentException 日期格式不正确
	 */
	String valueString2Date(String value);
}
