/*
 * Pairs a condition tree with an optional entity class for the generic DAO queries.
 */
package com.obvario.core.dao.hibernate.query;

/**
 * 查询对象
 */
public interface QueryObject<T> {

	QueryParam getQueryParam();

	/**
	 * 查询的领域类, 未设置时为数据访问对象的领域类
	 */
	Class<T> getEntityClass();

	void setEntityClass(Class<T> entityClass);
}
