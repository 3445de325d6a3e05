/*
 * Declares the get, save, remove and query operations; the manager and service interfaces extend
 * it unchanged.
 */
package com.obvario.core.dao;

import com.obvario.core.dao.hibernate.query.QueryObject;
import com.obvario.core.utils.Page;

import java.io.Serializable;
import java.util.List;

/**
 * 通用数据访问接口
 */
public interface BaseGenericDao<T> {

	T get(Serializable id);

	/**
	 * 新增或修改, 返回保存后的对象
	 */
	T save(T object);

	void remove(Serializable id);

	List<T> findByQuery(QueryObject<T> query);

	Page<T> findPageByQuery(QueryObject<T> query, int start, int pageSize);
}
