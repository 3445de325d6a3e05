/*
 * Service contract for scheduled channel tasks. It saves a timer, starts one against the servlet
 * context, stops one by id from a request, lists started timers filtered by display and stops all
 * of them.
 */
package com.obvario.cms.channel.service;

import com.obvario.cms.channel.domain.ChannelTimer;
import com.obvario.core.service.BaseGenericService;

import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

public interface ChannelTimerService extends BaseGenericService<ChannelTimer> {

    public ChannelTimer saveChannelTimer(ChannelTimer puTimer) throws Exception;

    public void openTimer(ServletContext context, ChannelTimer puTimer) throws Exception;

    public void closeTimer(HttpServletRequest request, String timerId) throws Exception;

    /**
     * 通过是否展示,获取所有的启动的计划任务
     * 
     * @param display
     * @return
     */
    public List<ChannelTimer> getAllTimer(boolean display);

    /**
     * 关闭所有的计划任务
     */
    public void closeAllTimer();
}
