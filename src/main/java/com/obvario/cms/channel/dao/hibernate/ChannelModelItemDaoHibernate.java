/*
 * Deletes and lists the field definitions (ChannelModelItem) that belong to channel models,
 * matching them through channelModel.objId. Deletion runs bulk HQL on the DAO's session, while
 * listing goes through a HibernateCallback.
 */
package com.obvario.cms.channel.dao.hibernate;

import com.obvario.cms.channel.dao.ChannelModelItemDao;
import com.obvario.cms.channel.domain.ChannelModelItem;
import com.obvario.core.dao.hibernate.BaseGenericDaoHibernate;

import java.sql.SQLException;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.stereotype.Repository;

/**
 * <p>
 * 用户模型字段数据层接口实现
 * </p>
 */
@Repository
public class ChannelModelItemDaoHibernate extends
		BaseGenericDaoHibernate<ChannelModelItem> implements ChannelModelItemDao {

	/**
	 * 根据模型Id删除所有字段
	 * Function：removeChannelModelItem
	 * @param channelModelId
	 */
	public void removeChannelModelItem(String[] channelModelId) {
		// Runs one bulk delete per model id; an empty array deletes nothing, and a null array
		// throws NullPointerException at the loop.
		for (String id : channelModelId) {
			String hql = "delete ChannelModelItem where channelModel.objId =:channelModelId";
			Query query = this.getSession().createQuery(hql);
			query.setString("channelModelId", id);
			query.executeUpdate();
		}
	}
	
	/**
	 * 根据模型Id获取所有字段信息
	 * @param channelModelId
	 */
	public List<ChannelModelItem> getChannelModelItem (final String channelModelId){
		return (List<ChannelModelItem>) getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session)
					throws HibernateException, SQLException {
				// Only displayed fields are returned, ordered by sort, so hidden fields of the
				// model are left out.
				StringBuilder hql = new StringBuilder("from ChannelModelItem t where channelModel.objId =:channelModelId");
				hql.append(" and display =:display ");
				hql.append(" order by sort ");
				Query query = session.createQuery(hql.toString());
				query.setString("channelModelId", channelModelId);
				query.setBoolean("display", true);
				return query.list();
			}
		});
	}

}
