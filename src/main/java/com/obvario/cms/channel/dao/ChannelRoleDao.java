package com.obvario.cms.channel.dao;

import com.obvario.cms.channel.domain.ChannelRole;
import com.obvario.core.dao.BaseGenericDao;

import java.util.List;

/**
 * <p>
 * 获取权限信息数据层接口
 * </p>
 */
public interface ChannelRoleDao extends BaseGenericDao<ChannelRole> {
	/**
	 * 根据用户Id删除所有权限栏目
	 * @param channelIds
	 */
	void removeChannelRole(String userId,String channelIds,String roleType,String checkStatus)  throws Exception;
	
	/**
	 * 根据用户ID查询获取所有权限栏目
	 * @param userId
	 * @return
	 */
	List<String> getChannelByRoleUser(String userId,String roleType);
	
	/**
	 * 根据用户ID查询获取所有审核状态
	 * @param userId
	 * @return
	 */
	List<String> getCheckStatusByRoleUser(String userId);
	/**
	 * 根据栏目Id获取所有编辑用户
	 * @param channelId
	 */
	List<ChannelRole> getChannelRoleUser(String channelId,String roleType,String checkStatus);
}
