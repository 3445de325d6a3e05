package com.obvario.cms.channel.dao;

import com.obvario.cms.channel.domain.ChannelTimer;
import com.obvario.core.dao.BaseGenericDao;

import java.util.List;

/**
 * <p>
 * 自动发布数据层接口
 * </p>
 */
public interface ChannelTimerDao extends BaseGenericDao<ChannelTimer> {
	/**
	 * 更新栏目发布时间设置状态
	 * @param timerId
	 * @param status
	 */
	void updateTimer(String timerId,boolean status);
	
	/**
	 * 获取所有的启用的发布时间设置
	 * @param status
	 * @return
	 */
	List<ChannelTimer> getAllTimer(boolean status);
	
	/**
	 * 关闭所有的发布时间设置
	 */
	void closeAllTimer();
}
