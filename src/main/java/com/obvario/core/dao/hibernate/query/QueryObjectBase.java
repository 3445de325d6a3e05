/*
 * Starts with an empty root QueryParam, which renders as 1=1, so conditions added through and()
 * only narrow the result.
 */
package com.obvario.core.dao.hibernate.query;

/**
 * 查询对象的基础实现
 */
public class QueryObjectBase<T> implements QueryObject<T> {

	private QueryParam queryParam = new QueryParam();

	private Class<T> entityClass;

	public QueryParam getQueryParam() {
		return queryParam;
	}

	public Class<T> getEntityClass() {
		return entityClass;
	}

	public void setEntityClass(Class<T> entityClass) {
		this.entityClass = entityClass;
	}
}
