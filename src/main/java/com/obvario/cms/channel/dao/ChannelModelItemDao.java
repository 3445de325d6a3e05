package com.obvario.cms.channel.dao;

import com.obvario.cms.channel.domain.ChannelModelItem;
import com.obvario.core.dao.BaseGenericDao;

import java.util.List;

/**
 * <p>
 * 用户模型字段数据层接口
 * </p>
 */
public interface ChannelModelItemDao extends BaseGenericDao<ChannelModelItem> {
	/**
	 * 根据模型Id删除所有字段
	 * @param channelModelId
	 */
	void removeChannelModelItem (String[] channelModelId);
	
	/**
	 * 根据模型Id获取所有字段信息
	 * @param channelModelId
	 */
	List<ChannelModelItem> getChannelModelItem (String channelModelId);
}
