/*
 * TimerTask that regenerates static pages for one channel through the channelServiceImpl bean,
 * with the context path passed as "base". Type "channel" builds the channel pages, and any other
 * type builds the channel content pages.
 */
package com.obvario.cms.common.timerTask;

import com.obvario.cms.channel.service.ChannelService;
import com.obvario.cms.util.Constants;
import com.obvario.cms.util.FileLogUtil;
import com.obvario.core.context.FrameBeanFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 异步发布定时器
 */
public class PublishChannelTask extends TimerTask {
	protected final Log logger = LogFactory.getLog(getClass());
	/**
	 * Static, so every instance shares it: while one publish runs, any other timer that fires
	 * skips its turn with a log line instead of waiting.
	 */
	private static final AtomicBoolean	isRunning	= new AtomicBoolean(false);
	private String channelId = "";
	private String timerType = "channel";
	public PublishChannelTask(String channelId,String timerType){
		this.channelId = channelId;
		this.timerType = timerType;
	}
	@Override
	public void run() {
		if (isRunning.compareAndSet(false, true)) {
			try {
				Map<String, Object> model = new HashMap<String, Object>();
				model.put("base", Constants.CONTEXT_PATH);
				ChannelService channelService = (ChannelService) FrameBeanFactory
				.getBean("channelServiceImpl");
				if(this.timerType.equals("channel")){//针对栏目进行生成静态页面
					channelService.createChannelStaticPages(this.channelId,model);
					
				}else{
					channelService.createChannelContentStaticPages(this.channelId, model);
				}	
				
			} catch (Exception e) {
				FileLogUtil.doLog("定时发布时发生错误\n" + e.getMessage(),"timer");
			}
			// Cleared after the catch, so a failed publish still lets the next run proceed.
			isRunning.set(false);
		} else {
			logger.info("正在执行任务。。。。。。");
		}
	}
}
