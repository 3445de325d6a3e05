/*
 * Implements the generic data access on the Hibernate Session bound to the current thread, for the
 * entity class a subclass names as its type argument. save prepares the object before
 * saveOrUpdate: it turns an empty key into null, swaps each referenced entity for the instance
 * loaded in this session, and stamps audit fields. Both query methods go through createQuery,
 * which renders a QueryObject's condition tree as HQL and binds its named parameters.
 */
package com.obvario.core.dao.hibernate;

import com.obvario.core.dao.BaseGenericDao;
import com.obvario.core.dao.hibernate.query.QueryObject;
import com.obvario.core.model.IPropertyCUserTime;
import com.obvario.core.utils.Page;
import com.obvario.plugin.acegi.AuthenticationHelper;
import com.obvario.srplatform.auth.domain.User;

import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Entity;

import org.hibernate.NonUniqueObjectException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.proxy.HibernateProxy;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.GenericTypeResolver;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.SessionFactoryUtils;

/**
 * 通用Hibernate数据访问实现, 领域类取自泛型父类
 */
public class BaseGenericDaoHibernate<T> implements BaseGenericDao<T> {

	/**
	 * Resolved from the subclass declaration, so extends BaseGenericDaoHibernate<VoteTopic> gives
	 * VoteTopic; null when no concrete type argument is bound.
	 */
	@SuppressWarnings("unchecked")
	protected Class<T> entityClass = (Class<T>) GenericTypeResolver.resolveTypeArgument(getClass(),
			BaseGenericDaoHibernate.class);

	private ListHibernateTemplate hibernateTemplate;

	/**
	 * find返回不带泛型的List, 子类按各自的领域类接收结果
	 */
	public static class ListHibernateTemplate extends HibernateTemplate {

		public ListHibernateTemplate(SessionFactory sessionFactory) {
			super(sessionFactory);
		}

		@SuppressWarnings("rawtypes")
		@Override
		public List find(String queryString) {
			return super.find(queryString);
		}

		@SuppressWarnings("rawtypes")
		@Override
		public List find(String queryString, Object... values) {
			return super.find(queryString, values);
		}
	}

	@Autowired
	public void setSessionFactory(SessionFactory sessionFactory) {
		hibernateTemplate = new ListHibernateTemplate(sessionFactory);
	}

	public ListHibernateTemplate getHibernateTemplate() {
		return hibernateTemplate;
	}

	/**
	 * 当前线程(事务或请求)绑定的Session, 没有时新开一个
	 */
	protected Session getSession() {
		return SessionFactoryUtils.getSession(hibernateTemplate.getSessionFactory(), true);
	}

	@SuppressWarnings("unchecked")
	public T get(Serializable id) {
		// An empty string key counts as null and answers null without a query; a key with no row
		// also yields null.
		if (id == null || "".equals(id)) {
			return null;
		}
		return (T) getSession().get(entityClass, id);
	}

	/**
	 * 空主键按新增处理; 引用对象(如parent, channel)按其objId载入, objId为空时置空;
	 * 实现IPropertyCUserTime的对象填写创建和修改的人与时间
	 */
	@SuppressWarnings("unchecked")
	public T save(T object) {
		Session session = getSession();
		BeanWrapper wrapper = new BeanWrapperImpl(object);
		// The empty key becomes null so saveOrUpdate treats the object as new and the uuid
		// generator assigns a key.
		if ("".equals(wrapper.getPropertyValue("objId"))) {
			wrapper.setPropertyValue("objId", null);
		}
		for (PropertyDescriptor pd : wrapper.getPropertyDescriptors()) {
			String name = pd.getName();
			// Only read-write properties whose declared type is an @Entity class, such as
			// VoteItem.voteTopic, are resolved; collections such as voteItems are skipped.
			if (pd.getWriteMethod() == null || pd.getReadMethod() == null
					|| !pd.getPropertyType().isAnnotationPresent(Entity.class)) {
				continue;
			}
			Object ref = wrapper.getPropertyValue(name);
			if (ref == null || session.contains(ref)) {
				continue;
			}
			// 未载入的代理(如session属性中的脱管对象)直接取其主键, 不去载入
			Object refId = ref instanceof HibernateProxy ? ((HibernateProxy) ref).getHibernateLazyInitializer().getIdentifier()
					: new BeanWrapperImpl(ref).getPropertyValue("objId");
			// A reference whose key is "" or has no row both end as null, clearing the link.
			wrapper.setPropertyValue(name, refId == null || "".equals(refId) ? null
					: session.get(pd.getPropertyType(), (Serializable) refId));
		}
		if (object instanceof IPropertyCUserTime) {
			IPropertyCUserTime timed = (IPropertyCUserTime) object;
			User user = AuthenticationHelper.getCurrentUser();
			Date now = new Date();
			// Still null here means an insert, so creation fields are filled only then, while
			// modification fields are filled on every save.
			if (wrapper.getPropertyValue("objId") == null) {
				timed.setCreateTime(now);
				timed.setCreateUser(user);
			}
			timed.setModifyTime(now);
			timed.setModifyUser(user);
		}
		try {
			session.saveOrUpdate(object);
		} catch (NonUniqueObjectException e) {
			// Thrown when the session already holds another instance with this key, for example
			// one loaded earlier by get; merge copies the state onto that instance, and the method
			// still returns the argument, not the managed copy.
			session.merge(object);
		}
		return object;
	}

	public void remove(Serializable id) {
		// Loading first makes null, empty and unknown keys do nothing.
		Object object = get(id);
		if (object != null) {
			getSession().delete(object);
		}
	}

	@SuppressWarnings("unchecked")
	public List<T> findByQuery(QueryObject<T> query) {
		return createQuery(query, "").list();
	}

	@SuppressWarnings("unchecked")
	public Page<T> findPageByQuery(QueryObject<T> query, int start, int pageSize) {
		// The count and the rows come from separate createQuery calls, each with its own parameter
		// map, so parameter names match; start 40 with pageSize 20 returns rows 41 to 60.
		Long total = (Long) createQuery(query, "select count(*) ").uniqueResult();
		List<T> list = createQuery(query, "").setFirstResult(start).setMaxResults(pageSize).list();
		return new Page<T>(start, total, pageSize, list);
	}

	private Query createQuery(QueryObject<T> query, String select) {
		Map<String, Object> params = new HashMap<String, Object>();
		String where = query == null ? "1=1" : query.getQueryParam().toHql("t", params);
		Class<T> from = query == null || query.getEntityClass() == null ? entityClass : query.getEntityClass();
		// For one title condition the HQL is the full class name after from, then " t where 1=1
		// and (1=1 and t.title = :p0)"; a null query gives " t where 1=1" on the DAO's own class.
		Query hql = getSession().createQuery(select + "from " + from.getName() + " t where " + where);
		for (Map.Entry<String, Object> param : params.entrySet()) {
			// Collections come from in conditions and need setParameterList to expand into the
			// list.
			if (param.getValue() instanceof Collection) {
				hql.setParameterList(param.getKey(), (Collection<?>) param.getValue());
			} else {
				hql.setParameter(param.getKey(), param.getValue());
			}
		}
		return hql;
	}
}
