/*
 * Manages channel timers. saveTimer persists a timer and returns it as JSON. openTimer loads a
 * timer by id and starts it against the servlet context. closeTimer hands the request and id to
 * the service to stop it. Every handler replies through "jsonView".
 */
package com.obvario.cms.channel.controller;

import com.obvario.cms.channel.domain.ChannelTimer;
import com.obvario.cms.channel.service.ChannelTimerService;
import com.obvario.core.web.controller.AnnotationMultiController;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.bind.support.SessionStatus;
import org.springframework.web.servlet.ModelAndView;

/**
 * 添加,修改,删除Controller 
 */
@Controller
@Scope("request")
@SessionAttributes(types = { ChannelTimer.class })
@RequestMapping("/ChannelTimerController.do")
public class ChannelTimerController extends
		AnnotationMultiController<ChannelTimer> {

	@Autowired(required=true)
	@Qualifier(value="channelTimerServiceImpl")
	private ChannelTimerService channelTimerService;
	
	@RequestMapping(params = "method=saveTimer")
	public ModelAndView saveTimer(HttpServletRequest request,ChannelTimer channelTimer,SessionStatus status) throws Exception {
		Map<String, Object> model = new HashMap<String, Object>();
		// The bound timer is saved before it is put into the response, so the client receives the
		// saved state.
		channelTimerService.save(channelTimer);
		model.put("channelTimer", channelTimer);
		// Ends session storage of the ChannelTimer once it is saved.
		status.setComplete();
		return new ModelAndView("jsonView",model);
	}
	@RequestMapping(params = "method=openTimer")
	public ModelAndView openTimer(HttpServletRequest request,String objId) throws Exception {
		Map<String, Object> model = new HashMap<String, Object>();
		ChannelTimer channelTimer=channelTimerService.get(objId);
		// An unknown id opens nothing, and the empty JSON response looks the same as after a
		// successful open.
		if(channelTimer!=null){
			// The servlet context, not the request, is given to the service so the timer can run
			// past this request.
			channelTimerService.openTimer(request.getSession().getServletContext(), channelTimer);
		}
		
		return new ModelAndView("jsonView",model);
	}
	
	@RequestMapping(params = "method=closeTimer")
	public ModelAndView closeTimer(HttpServletRequest request,String objId) throws Exception {
		Map<String, Object> model = new HashMap<String, Object>();
		// The whole request is passed on, and the service locates the timer from objId.
		channelTimerService.closeTimer(request,objId);
		return new ModelAndView("jsonView",model);
	}
}
