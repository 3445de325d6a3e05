/*
 * Hibernate implementation of the channel tree reads and writes, where channels link to each other
 * through parent and the root is the row whose parent is null. Simple reads use
 * HibernateTemplate.find with positional parameters, updates and single lookups run
 * named-parameter HQL inside a HibernateCallback, and deleteChannel and valChannelCode build
 * queries on the DAO's own session. deleteChannel refuses to remove a channel that still has
 * children, so a subtree must be removed from the leaves upward. Nothing here changes a parent's
 * isLeaf when children come or go; that flag changes only through updateChannelIsLeaf.
 */
package com.obvario.cms.channel.dao.hibernate;

import com.obvario.cms.channel.dao.ChannelDao;
import com.obvario.cms.channel.domain.Channel;
import com.obvario.cms.util.StringUtils;
import com.obvario.core.dao.hibernate.BaseGenericDaoHibernate;
import com.obvario.srplatform.common.utils.unifysql.UnifyDBSqlFactory;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.stereotype.Repository;

/**
 * <p>
 * 栏目数据层接口实现
 * </p>
 */
@Repository
public class ChannelDaoHibernate extends
		BaseGenericDaoHibernate<Channel> implements ChannelDao {

	/**
	 * 根据栏目Code查询获取所有下级节点列表
	 * Function：getSubChannelListByChnlCode
	 * @param chnlCode 栏目Code
	 * @return
	 */
	public List<Channel> getSubChannelListByChnlCode(String chnlCode,Boolean disabled) {
		List<Channel> list = null;
		// The constant 1=1 clause lets every branch append its conditions starting with " and".
		StringBuffer sb = new StringBuffer("from Channel t where 1=1 ");
		// The display filter is applied only when the flag is TRUE; null or FALSE returns the
		// children whatever their display value.
		if (disabled != null && disabled){
			// The parent id is resolved from the code by a subquery, so an unknown code matches no
			// parent and yields an empty list.
			sb.append(" and t.parent.objId = (select distinct objId from Channel where chnlCode = ?) and t.display = ?");
			list = this.getHibernateTemplate().find(sb.toString(), new Object[]{chnlCode, disabled});
		}else {
			sb.append(" and t.parent.objId = (select distinct objId from Channel where chnlCode = ?)");
			list = this.getHibernateTemplate().find(sb.toString(), new Object[]{chnlCode});
		}
		return list;
	}
	
	/**
	 * 根据栏目ID查询获取所有下级节点列表
	 * Function：getSubChannelListByChannelId
	 * @param channelId 栏目Id
	 * @return
	 */
	public List<Channel> getSubChannelListByChannelId(String channelId,Boolean display) {
		List<Channel> list = null;
		StringBuffer sb = new StringBuffer("from Channel t where 1=1 ");
		// TRUE adds the display filter; a null or empty channelId switches from one parent's
		// children to the top level of the tree.
		if (display != null && display){
			if(channelId != null && !"".equals(channelId)){
				sb.append(" and t.parent.objId = ? and t.display = ? order by sort");
				list = this.getHibernateTemplate().find(sb.toString(), new Object[]{channelId, display});
			}else {
				// With no channel id the top level is returned: the children of the root plus the
				// root itself, whose parent is null. For a root R with children A and B, the
				// result is R, A and B ordered by sort.
				sb.append(" and (t.parent.objId = (select distinct objId from Channel where parent.objId is null) or t.parent.objId is null)and t.display = ? order by sort");
				list = this.getHibernateTemplate().find(sb.toString(), new Object[]{display});
			}
			
		}else {
			if(channelId != null && !"".equals(channelId)){
				sb.append(" and t.parent.objId = ? order by sort");
				list = this.getHibernateTemplate().find(sb.toString(), new Object[]{channelId});
			}else {
				sb.append(" and (t.parent.objId = (select distinct objId from Channel where parent.objId is null) or t.parent.objId is null ) order by sort");
				list = this.getHibernateTemplate().find(sb.toString());
			}
		}
		return list;
	}

	/**
	 * 更新栏目isLeaf字段
	 * Function：updateChannelIsLeaf
	 * @param channelId 栏目Id
	 * @param isLeaf isLeaf的值
	 */
	public void updateChannelIsLeaf(final String channelId, final boolean isLeaf) {
		this.getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session)
					throws HibernateException, SQLException {
				// A bulk HQL update writes straight to the table and does not refresh Channel
				// objects already loaded in the session; the affected row count is discarded.
				String hql = "update Channel set isLeaf =:isLeaf where objId =:channelId";
				Query query = session.createQuery(hql);
				query.setString("channelId", channelId);
				query.setBoolean("isLeaf", isLeaf);
				return query.executeUpdate();
			}
		});
	}

	/**
	 * 更新栏目URL字段
	 * @param channelId 栏目Id
	 * @param url url的值
	 */
	public void updateChannelUrl(final String channelId ,final String url) {
		this.getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session)
					throws HibernateException, SQLException {
				String hql = "update Channel set url =:url where objId =:channelId";
				Query query = session.createQuery(hql);
				query.setString("channelId", channelId);
				query.setString("url", url);
				return query.executeUpdate();
			}
		});
	}

	public Channel getHome() {
		// The root is the row with no parent. If none exists, get(0) throws
		// IndexOutOfBoundsException; if several exist, the first returned is used.
		String hql = "from Channel where parent.objId is null";
		return (Channel)this.getHibernateTemplate().find(hql).get(0);
	}

	public Map<String, String> deleteChannel(String channelId) {
		// Children are counted before anything is deleted. With 3 children the map gets a msgs
		// entry saying 3 sub-channels remain, and nothing is removed.
		List list = this.getHibernateTemplate().find("select count(*) from Channel where parent.objId = ?", channelId);
		Long count = (Long)list.get(0);
		// An empty map tells the caller the delete went through or was skipped for an empty id;
		// only a blocked delete fills msgs.
		Map<String, String> model = new HashMap<String, String>();
		if(count>0){
			model.put("msgs","当前栏目下还有"+count+"个子栏目，请先删除所有的子栏目。\n");
		}else{
			if (channelId != null && !"".equals(channelId)) {
				
				// The channel row goes first, then its timers, role rows and news, each by a bulk
				// HQL delete. ChannelData rows are not touched here;
				// ChannelDataDao.deleteChannelDataByChannelId removes them.
				String hql = "delete Channel where objId=:objId";
				Query query = this.getSession().createQuery(hql);
				query.setString("objId", channelId);
				query.executeUpdate();
				
				String hqlTimer = "delete ChannelTimer where channelId=:channelId";
				Query queryTimer = this.getSession().createQuery(hqlTimer);
				queryTimer.setString("channelId", channelId);
				queryTimer.executeUpdate();

				String hqlRole = "delete ChannelRole where channelId=:channelId";
				Query queryRole = this.getSession().createQuery(hqlRole);
				queryRole.setString("channelId", channelId);
				queryRole.executeUpdate();
				
				String hqlNews = "delete CmsNews where channel.objId=:channelId";
				Query queryNews = this.getSession().createQuery(hqlNews);
				queryNews.setString("channelId", channelId);
				queryNews.executeUpdate();
				
			}
		}
		return model;
	}

	public List<String> getAllChannelId(boolean display) {				
		String hql = "";
		// true keeps only displayed channels; both branches list ids by sort in descending order.
		if(display){
			hql = "select objId from Channel where display is true order by sort desc";	
		}else{
			hql = "select objId from Channel order by sort desc";	
		}
		return this.getHibernateTemplate().find(hql);
	}		
	
	public List<Channel> getAllChannel(boolean display) {				
		String hql = "";
		// Same filter and order as getAllChannelId, but whole Channel objects are returned.
		if(display){
			hql = "from Channel where display is true order by sort desc";	
		}else{
			hql = "from Channel order by sort desc";	
		}
		return this.getHibernateTemplate().find(hql);
	}
	
	public boolean valChannelCode (String objId, String chnlCode) {
		boolean isUnique = true;
		// A null or empty code counts as unique without querying.
		if(chnlCode != null && !"".equals(chnlCode)){
			StringBuffer sb = new StringBuffer("select ");
			// The count is wrapped in the database-specific null-to-value function from
			// UnifyDBSqlFactory, so the query yields 0 rather than null.
			sb.append(UnifyDBSqlFactory.getIUnifyDBSqlImpl().isNull("count(objId)","0"));
			sb.append(" from Channel where chnlCode=:chnlCode");
			// When editing, the channel's own id is excluded so it does not collide with its own
			// code. Editing channel A with code "news", where only A has it, counts 0 and returns
			// true.
			if(StringUtils.hasLength(objId)){
				sb.append(" and objId <>:objId");
			}
			Query query = this.getSession().createQuery(sb.toString());
			// The code is trimmed before comparing, so " news " is checked as "news".
			query.setString("chnlCode", chnlCode.trim());
			if(StringUtils.hasLength(objId)){
				query.setString("objId", objId);
			}
			List<Long> list = query.list();
			// A count above 0 means another channel already holds the code.
			if (list.get(0)>0){
				isUnique = false;
			}
		}
		return isUnique;
	}

	/**
	 * 
	 * Function：根据chnlCode查询Channel对象
	 * @param chnlCode
	 * @return
	 * @see com.obvario.cms.channel.dao.ChannelDao#getChannelListByChnlCode(java.lang.String)
	 */
	public Channel getChannelListByChnlCode(final String chnlCode) {
		// Returns the first channel with the exact code, or null when none matches.
		return (Channel) getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session)
					throws HibernateException, SQLException {
				String hql = "from Channel t where chnlCode =:chnlCode ";
				Query query = session.createQuery(hql);
				query.setString("chnlCode", chnlCode);
				List<Channel> list = query.list();
				if(list!=null && list.size()>0)
					return list.get(0);
				return null;
			}
		});
	}
}
