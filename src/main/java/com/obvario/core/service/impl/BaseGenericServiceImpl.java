/*
 * Forwards each call to the manager bean named after the entity class, so VoteTopic resolves to
 * voteTopicManagerImpl; the class-level @Transactional lets Spring wrap public calls in a
 * transaction when the bean is proxied, and the DAO's thread-bound session joins it.
 */
package com.obvario.core.service.impl;

import com.obvario.core.context.FrameBeanFactory;
import com.obvario.core.dao.hibernate.query.QueryObject;
import com.obvario.core.manager.BaseManager;
import com.obvario.core.service.BaseGenericService;
import com.obvario.core.utils.Page;

import java.io.Serializable;
import java.util.List;

import org.springframework.core.GenericTypeResolver;
import org.springframework.transaction.annotation.Transactional;

/**
 * 通用服务实现, 在事务中委托给领域类对应的xxxManagerImpl
 */
@Transactional
public class BaseGenericServiceImpl<T> implements BaseGenericService<T> {

	@SuppressWarnings("unchecked")
	protected BaseManager<T> getManager() {
		// As with the manager, T must be bound by a subclass or the bean name cannot be formed.
		return (BaseManager<T>) FrameBeanFactory.getBean(
				GenericTypeResolver.resolveTypeArgument(getClass(), BaseGenericServiceImpl.class), "ManagerImpl");
	}

	public T get(Serializable id) {
		return getManager().get(id);
	}

	public T save(T object) {
		return getManager().save(object);
	}

	public void remove(Serializable id) {
		getManager().remove(id);
	}

	public List<T> findByQuery(QueryObject<T> query) {
		return getManager().findByQuery(query);
	}

	public Page<T> findPageByQuery(QueryObject<T> query, int start, int pageSize) {
		return getManager().findPageByQuery(query, start, pageSize);
	}
}
