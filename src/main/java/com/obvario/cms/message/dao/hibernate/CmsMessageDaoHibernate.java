/*
 * Loads one page of top-level messages inside a Hibernate session callback. A first query counts
 * messages with no parent. A second query fetches that page with user and reMessage eagerly
 * joined, newest first. The count and the rows go into a Page.
 */
package com.obvario.cms.message.dao.hibernate;

import com.obvario.cms.message.dao.CmsMessageDao;
import com.obvario.cms.message.domain.CmsMessage;
import com.obvario.core.dao.hibernate.BaseGenericDaoHibernate;
import com.obvario.core.utils.Page;
import com.obvario.srplatform.common.utils.unifysql.UnifyDBSqlFactory;

import java.sql.SQLException;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.stereotype.Repository;

/**
 * 留言操作实现类
 */

@Repository
public class CmsMessageDaoHibernate extends
		BaseGenericDaoHibernate<CmsMessage> implements CmsMessageDao {

	public Page<CmsMessage> getMessagePageList(final int start,
			final int pageSize) {
		return (Page<CmsMessage>) getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session)
					throws HibernateException, SQLException {

				// The count uses the same parent-is-null filter as the fetch, so the total matches
				// the rows being paged. The platform isNull wrapper gives count(objId) a "0"
				// default.
				StringBuilder hql = new StringBuilder();
				// 取出查询结果总个数
				Long totalSize = (Long) session
						.createQuery(
								"select "
										+ UnifyDBSqlFactory.getIUnifyDBSqlImpl()
												.isNull("count(objId)", "0")
										+ " from CmsMessage where parent.objId is null")
						.list().get(0);

				hql
						.append("from CmsMessage t left join fetch t.user left join fetch t.reMessage where t.parent.objId is null order by t.createTime desc");

				// The window is applied after ordering. For example, start 20 and pageSize 10
				// return the 21st to 30th newest top-level messages.
				Query query = session.createQuery(hql.toString());

				// 取出查询结果集合
				List list = query.setFirstResult(start).setMaxResults(pageSize)
						.list();

				// 然后封装成page类
				Page page = new Page(start, totalSize.longValue(), pageSize,
						list);

				return page;
			}
		});
	}
}
