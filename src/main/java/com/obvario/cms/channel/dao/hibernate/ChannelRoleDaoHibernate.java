/*
 * Queries and removes ChannelRole rows, which tie a user to channels under a roleType and an
 * optional checkStatus. Rows of roleType "02" are looked up through curChannelId:
 * getChannelByRoleUser's "02" branch, getCheckStatusByRoleUser and getChannelRoleUser all rely on
 * it. removeChannelRole and getChannelByRoleUser match and return channelId instead. All four
 * methods run named-parameter HQL inside a HibernateCallback.
 */
package com.obvario.cms.channel.dao.hibernate;

import com.obvario.cms.channel.dao.ChannelRoleDao;
import com.obvario.cms.channel.domain.ChannelRole;
import com.obvario.core.dao.hibernate.BaseGenericDaoHibernate;
import com.obvario.core.utils.StringUtils;

import java.sql.SQLException;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.stereotype.Repository;

/**
 * <p>
 * 获取权限信息数据层接口实现
 * </p>
 */
@Repository
public class ChannelRoleDaoHibernate extends
		BaseGenericDaoHibernate<ChannelRole> implements ChannelRoleDao {
	
	/**
	 * 根据用户Id删除用户所有权限栏目
	 * @param channelIds
	 */
	public void removeChannelRole(final String userId,final String channelIds,final String roleType,final String checkStatus)  throws Exception{
		this.getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session)throws HibernateException, SQLException {	
				// User and role type are always matched; checkStatus narrows the delete only when
				// it has length, otherwise rows of every status go.
				StringBuilder hql = new StringBuilder("delete from ChannelRole where user.objId =:userId");
				hql.append(" and roleType =:roleType");
				if(StringUtils.hasLength(checkStatus)){
					hql.append(" and checkStatus =:checkStatus");
				}
				hql.append("  and channelId in (:channelIds)");
				Query query =  session.createQuery(hql.toString());
				query.setString("userId", userId);
				query.setString("roleType", roleType);
				if(StringUtils.hasLength(checkStatus)){
					query.setString("checkStatus", checkStatus);
				}
				// channelIds is a comma-separated string split into the IN list: "a,b,c" binds
				// three ids. It must not be null.
				query.setParameterList("channelIds", channelIds.split(","));
				return query.executeUpdate();
			}
		});
	}

	/**
	 * 根据用户ID查询获取所有权限栏目
	 * @param userId
	 * @return
	 */
	public List<String> getChannelByRoleUser(final String userId,final String roleType){
		return (List<String>) getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session)
					throws HibernateException, SQLException {
				// distinct removes ids granted more than once to the same user.
				StringBuilder hql = new StringBuilder("select distinct(channelId) from ChannelRole where user.objId =:userId");
				System.out.println(roleType+"02");
				// "01" returns channels from every role type except "02"; "02" returns only "02"
				// rows with a curChannelId; any other or empty value applies no role filter.
				if(StringUtils.hasLength(roleType) && roleType.equals("01")){
					hql.append(" and roleType <> '02'");
				}else if(StringUtils.hasLength(roleType) && roleType.equals("02")){
					hql.append(" and curChannelId is not null");
					hql.append(" and roleType = '02' ");
				}
				Query query = session.createQuery(hql.toString());
				query.setString("userId", userId);
				return query.list();
			}
		});
		
	}
	
	public List<String> getCheckStatusByRoleUser(final String userId){
		return (List<String>) getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session)
					throws HibernateException, SQLException {
				// Lists the distinct review states held by the user in "02" rows, with the same
				// curChannelId condition as the "02" branch of getChannelByRoleUser.
				StringBuilder hql = new StringBuilder("select distinct(checkStatus) from ChannelRole where user.objId =:userId");
				hql.append(" and curChannelId is not null");
				hql.append(" and roleType =:roleType ");
				Query query = session.createQuery(hql.toString());
				query.setString("userId", userId);
				query.setString("roleType", "02");
				return query.list();
			}
		});
		
	}

	/**
	 * 根据栏目Id和角色类型查询所有编辑用户
	 * @param channelId 
	 * @param roleType
	 */
	public List<ChannelRole> getChannelRoleUser(final String channelId,final String roleType,final String checkStatus){
		return (List<ChannelRole>) getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session)
					throws HibernateException, SQLException {
				// The channel is matched on curChannelId, not channelId; checkStatus is added only
				// when it has length, so an empty value returns users of every status.
				StringBuilder hql = new StringBuilder("from ChannelRole c where curChannelId =:channelId");
				hql.append(" and c.roleType =:roleType");
			    if(StringUtils.hasLength(checkStatus)){
			    	hql.append(" and c.checkStatus =:checkStatus");
			    }
				Query query = session.createQuery(hql.toString());
				query.setString("channelId", channelId);
				query.setString("roleType", roleType);
				if(StringUtils.hasLength(checkStatus)){
					query.setString("checkStatus", checkStatus);
				}
				return query.list();
			}
		});
		
	}
}
