/*
 * Runs bulk HQL statements on ChannelTimer rows: it sets one timer's timerClose flag by id, lists
 * the timers with a given timerClose value, and marks every timer closed.
 */
package com.obvario.cms.channel.dao.hibernate;

import com.obvario.cms.channel.dao.ChannelTimerDao;
import com.obvario.cms.channel.domain.ChannelTimer;
import com.obvario.core.dao.hibernate.BaseGenericDaoHibernate;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * <p>
 * 自动发布数据层接口实现
 * </p>
 */
@Repository
public class ChannelTimerDaoHibernate extends
		BaseGenericDaoHibernate<ChannelTimer> implements ChannelTimerDao {

	/**
	 * status为true时关闭, false时开启
	 */
	public void updateTimer(String timerId, boolean status) {
		// A bulk update writes straight to the database and skips entities already in the session,
		// so a ChannelTimer loaded earlier still shows its old flag. An unknown id changes zero
		// rows and raises no error.
		getSession().createQuery("update ChannelTimer set timerClose =:timerClose where objId =:objId")
				.setBoolean("timerClose", status).setString("objId", timerId).executeUpdate();
	}

	/**
	 * 关闭状态为status的定时器
	 */
	@SuppressWarnings("unchecked")
	public List<ChannelTimer> getAllTimer(boolean status) {
		// A row whose timerClose is null equals neither true nor false, so it is in neither list.
		return getSession().createQuery("from ChannelTimer where timerClose = :timerClose")
				.setBoolean("timerClose", status).list();
	}

	public void closeAllTimer() {
		getSession().createQuery("update ChannelTimer set timerClose =:timerClose").setBoolean("timerClose", true)
				.executeUpdate();
	}
}
