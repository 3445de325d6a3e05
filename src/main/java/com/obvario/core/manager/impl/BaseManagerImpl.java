/*
 * Forwards every call to the data access bean named after the entity class, looked up again on
 * each call: a subclass declared as extends BaseManagerImpl<VoteTopic> uses the bean
 * voteTopicDaoHibernate.
 */
package com.obvario.core.manager.impl;

import com.obvario.core.context.FrameBeanFactory;
import com.obvario.core.dao.BaseGenericDao;
import com.obvario.core.dao.hibernate.query.QueryObject;
import com.obvario.core.manager.BaseManager;
import com.obvario.core.utils.Page;

import java.io.Serializable;
import java.util.List;

import org.springframework.core.GenericTypeResolver;

/**
 * 通用业务管理实现, 委托给领域类对应的xxxDaoHibernate
 */
public class BaseManagerImpl<T> implements BaseManager<T> {

	@SuppressWarnings("unchecked")
	protected BaseGenericDao<T> getDao() {
		// A subclass must bind T to a concrete class; otherwise the resolved class is null and the
		// bean name cannot be formed.
		return (BaseGenericDao<T>) FrameBeanFactory.getBean(
				GenericTypeResolver.resolveTypeArgument(getClass(), BaseManagerImpl.class), "DaoHibernate");
	}

	public T get(Serializable id) {
		return getDao().get(id);
	}

	public T save(T object) {
		return getDao().save(object);
	}

	public void remove(Serializable id) {
		getDao().remove(id);
	}

	public List<T> findByQuery(QueryObject<T> query) {
		return getDao().findByQuery(query);
	}

	public Page<T> findPageByQuery(QueryObject<T> query, int start, int pageSize) {
		return getDao().findPageByQuery(query, start, pageSize);
	}
}
