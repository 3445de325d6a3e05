/*
 * Hooks into the web application's start and stop. At startup it loads the context path into
 * Constants, records the servlet context and real root path, then reopens every channel timer
 * whose stored state is open. At shutdown it cancels every Timer held as a servlet-context
 * attribute and logs the stop time. Shutdown finds these Timers only because openTimer put each
 * one into the context at startup.
 */
package com.obvario.cms.common.listener;

import com.obvario.cms.channel.domain.ChannelTimer;
import com.obvario.cms.channel.service.ChannelTimerService;
import com.obvario.cms.util.Constants;
import com.obvario.cms.util.FileLogUtil;
import com.obvario.cms.util.PropertiesUtils;
import com.obvario.core.context.FrameBeanFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Timer;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * CMS系统监听器
 */
public class CmsListener implements ServletContextListener {
	public CmsListener() {
	}

	@Override
	public void contextDestroyed(ServletContextEvent context) {
		// 停止所有已开启的定时器线程，下次启动时由contextInitialized重新开启
		Enumeration<String> names = context.getServletContext().getAttributeNames();
		while (names.hasMoreElements()) {
			// Any attribute that is a Timer is cancelled, whatever its key.
			Object timer = context.getServletContext().getAttribute(names.nextElement());
			if (timer instanceof Timer) {
				((Timer) timer).cancel();
			}
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		FileLogUtil.doLog(format.format(new Date()) + "cms系统被关闭", "system");
	}

	@Override
	public void contextInitialized(ServletContextEvent context) {
		ServletContext servletContext = context.getServletContext();
		try {
			Constants.CONTEXT_PATH = PropertiesUtils.getLabel(
					"sys/importNewsInterface.properties", "contextPath");
			// Set only when the properties lookup succeeds. On failure Constants.SERVLET_CONTEXT
			// keeps its previous value and startup goes on.
			Constants.SERVLET_CONTEXT = servletContext;
			System.out.println("上下文：" + Constants.CONTEXT_PATH);
		} catch (Exception e) {
			FileLogUtil
					.doLog(
							"系统找不到sys/importNewsInterface.properties！\n"
									+ e.getMessage(), "system");
			System.out.println("系统找不到sys/importNewsInterface.properties！");
		}
		Constants.ROOTPATH = servletContext.getRealPath("/");

		// 获取全部未关闭的定时器并逐个开启
		ChannelTimerService channelTimerService = (ChannelTimerService) FrameBeanFactory
				.getBean("channelTimerServiceImpl");
		// false selects timers not marked closed, matching the flag that openTimer writes.
		List<ChannelTimer> list = channelTimerService
				.getAllTimer(false);
		if (list == null || list.size() <= 0)
			return;
		for (ChannelTimer channelTimer : list) {
			// Each timer is opened in its own try, so a failing record is logged and the rest
			// still start.
			try {
				channelTimerService.openTimer(servletContext, channelTimer);
				FileLogUtil.doLog("启动系统时开启定时器:"
						+ channelTimer.getChannelId() + "_"
						+ channelTimer.getTimeType() + "_timer！\n", "timer");
			} catch (Exception e) {
				FileLogUtil.doLog("启动系统时开启定时器:"
						+ channelTimer.getChannelId() + "_"
						+ channelTimer.getTimeType() + "_timer 时发生错误！\n"
						+ e.getMessage(), "timer");
			}
		}
	}

}
