/*
 * Persists channel timers and runs java.util.Timer scheduling for them. openTimer marks a record
 * open, creates a Timer, stores it in the servlet context under "<channelId>_<timeType>_timer" and
 * schedules a PublishChannelTask. closeTimer finds the Timer by that same key, cancels it and
 * marks the record closed. getTimerSeconds turns a count and unit into the milliseconds the Timer
 * calls take. The servlet-context attribute is the only link between an opened Timer and its later
 * cancellation, so both methods must build the key the same way.
 */
package com.obvario.cms.channel.service.impl;

import com.obvario.cms.channel.dao.ChannelTimerDao;
import com.obvario.cms.channel.domain.ChannelTimer;
import com.obvario.cms.channel.service.ChannelTimerService;
import com.obvario.cms.common.timerTask.PublishChannelTask;
import com.obvario.core.service.impl.BaseGenericServiceImpl;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class ChannelTimerServiceImpl extends
		BaseGenericServiceImpl<ChannelTimer> implements ChannelTimerService {
	@Autowired(required = true)
	@Qualifier("channelTimerDaoHibernate")
	private ChannelTimerDao channelTimerDaoHibernate;

	@Override
	public ChannelTimer saveChannelTimer(ChannelTimer channelTimer)
			throws Exception {
		// Returns the same instance it was given, after the DAO save.
		channelTimerDaoHibernate.save(channelTimer);
		return channelTimer;
	}

	@Override
	public void openTimer(ServletContext servletContext,
			ChannelTimer channelTimer) throws Exception {
		//将定时器的状态都设置为开启
		channelTimerDaoHibernate.updateTimer(channelTimer.getObjId(), false);
		
		Timer t = new Timer();
		
		servletContext.setAttribute(channelTimer.getChannelId()+"_"+channelTimer.getTimeType()+"_timer", t);
		PublishChannelTask task = new PublishChannelTask(channelTimer.getChannelId(),channelTimer.getTimeType());

		// Fixed start-time branch: builds today's date plus the stored hour, minute and second.
		if (!channelTimer.getCloseData()) {//不等于空 
			
			SimpleDateFormat timeDate = new SimpleDateFormat("yyyyMMddHH:mm:ss");
			StringBuilder timerDateSb = new StringBuilder();
			Calendar calendar = Calendar.getInstance();
			timerDateSb.append(calendar.get(calendar.YEAR));
			// Calendar months start at 0, so March gives 2 + 1 = "3", which is padded to "03".
			String montyString = calendar.get(calendar.MONTH) + 1 + "";
			timerDateSb.append(montyString.length() > 1 ? montyString : "0"
					+ montyString);
			String dayString = calendar.get(calendar.DATE) + "";
			timerDateSb.append(dayString.length() > 1 ? dayString : "0"
					+ dayString);

			timerDateSb.append(channelTimer.getDateHour()).append(":").append(
					channelTimer.getDateMinute()).append(":").append(
					channelTimer.getDateSecond());
			// If the resulting time has already passed, Timer runs the task at once.
			Date timerDate = timeDate.parse(timerDateSb.toString());
			if (!channelTimer.getClosePeriod()) {//周期不等于空
				// Repeats with a fixed delay between runs. A unit that getTimerSeconds maps to 0
				// makes schedule throw IllegalArgumentException, because a period must be
				// positive.
				t.schedule(task, timerDate,this.getTimerSeconds(
						channelTimer.getPeriodTime(), channelTimer
								.getPeriodUnit()));
			} else {
				t.schedule(task, timerDate);
			}
		} else if (!channelTimer.getCloseDelay()) { //延迟不等于空
			if (!channelTimer.getClosePeriod()) {//周期不等于空
				t.schedule(task, this.getTimerSeconds(channelTimer.getDelayTime(), channelTimer.getDelayUnit()), this.getTimerSeconds(
								channelTimer.getPeriodTime(), channelTimer.getPeriodUnit()));
			} else {
				t.schedule(task,this.getTimerSeconds(channelTimer.getDelayTime(),channelTimer.getDelayUnit()));
			}
		} else {//都等于空
			// With neither a start time nor a delay, nothing is scheduled, though the Timer has
			// already been created and registered.
			if (channelTimer.getClosePeriod()) {
			}
		}

	}
	/**
	 * 关闭当前定时器
	 */
	@Override
	public void closeTimer(HttpServletRequest request, String objId)
			throws Exception {
		ChannelTimer channelTimer = channelTimerDaoHibernate.get(objId);
		// Same key format as openTimer. If no Timer is registered, the record is still marked
		// closed below.
		Timer t = (Timer) request.getSession().getServletContext().getAttribute(channelTimer.getChannelId() + "_" + channelTimer.getTimeType() + "_timer");
		if(t!=null){
			t.cancel();
		}
		//更新定时器状态
		channelTimerDaoHibernate.updateTimer(objId, true);
	}
	/**
	 * The result is in milliseconds: 5 "minute" gives 5 × 60000 = 300000. Units other than second,
	 * minute, hour and day give 0, and a null unit throws NullPointerException. The product is
	 * computed as a long.
	 */
	public Long getTimerSeconds(Integer time, String dateUnit) {
		Long seconds = new Long(0);
		if (dateUnit.equals("second")) {
			seconds = new Long(1000);
		} else if (dateUnit.equals("minute")) {
			seconds = new Long(1000 * 60);
		} else if (dateUnit.equals("hour")) {
			seconds = new Long(1000 * 60 * 60);
		} else if (dateUnit.equals("day")) {
			seconds = new Long(1000 * 60 * 60 * 24);
		}
		return time * seconds;
	}
	/**
	 * 按关闭状态查询所有定时器
	 */
	@Override
	public List<ChannelTimer> getAllTimer(boolean timerClose) {
		return channelTimerDaoHibernate.getAllTimer(timerClose);
	}
	@Override
	public void closeAllTimer() {
		channelTimerDaoHibernate.closeAllTimer();
		
	}
	
}
