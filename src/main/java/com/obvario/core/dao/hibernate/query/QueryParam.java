/*
 * One node of a condition tree that renders itself and its and-children as HQL, collecting named
 * parameter values into a map shared by the whole tree.
 */
package com.obvario.core.dao.hibernate.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 查询条件: 属性名, 操作符(=, in, like, <>, >, <, >=, <=)和值, 可用and连接多个条件
 */
public class QueryParam {

	private String name;

	private String operator;

	private Object value;

	private List<QueryParam> andParams = new ArrayList<QueryParam>();

	public QueryParam() {
	}

	public QueryParam(String name, String operator, Object value) {
		this.name = name;
		this.operator = operator;
		this.value = value;
	}

	public QueryParam and(QueryParam param) {
		andParams.add(param);
		return this;
	}

	/**
	 * 生成HQL条件, 值放入params; 空的in列表不匹配任何记录
	 */
	public String toHql(String alias, Map<String, Object> params) {
		StringBuilder hql = new StringBuilder("1=1");
		if (name != null && operator != null) {
			// Keys are p0, p1 and so on by current map size, so every node writing into the same
			// map gets a distinct name.
			String key = "p" + params.size();
			String op = operator.trim().toLowerCase();
			if ("in".equals(op)) {
				// A value other than a Collection must be an object array; an empty list gives
				// 1=0, so no row matches.
				Collection<?> values = value instanceof Collection ? (Collection<?>) value
						: java.util.Arrays.asList((Object[]) value);
				if (values == null || values.isEmpty()) {
					hql.append(" and 1=0");
				} else {
					params.put(key, values);
					hql.append(" and ").append(alias).append('.').append(name).append(" in (:").append(key).append(')');
				}
			} else if (value == null) {
				// With a null value only "=" becomes is null; every other operator, including "<>"
				// and ">", becomes is not null.
				hql.append(" and ").append(alias).append('.').append(name).append("=".equals(op) ? " is null" : " is not null");
			} else {
				params.put(key, value);
				hql.append(" and ").append(alias).append('.').append(name).append(' ').append(op).append(" :").append(key);
			}
		}
		for (QueryParam param : andParams) {
			hql.append(" and (").append(param.toHql(alias, params)).append(')');
		}
		return hql.toString();
	}
}
