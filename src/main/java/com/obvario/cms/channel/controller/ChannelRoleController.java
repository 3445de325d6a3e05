/*
 * Manages which users may work with which channels. saveChannelRole passes a role together with
 * the checked and partially checked channel ids to the service. removeChannelRole revokes access
 * for a user, a list of channels, a role type and a check status. getChannelRoleUser lists the
 * grants for one channel, and toList opens the list view without loading data.
 */
package com.obvario.cms.channel.controller;

import com.obvario.cms.channel.domain.ChannelRole;
import com.obvario.cms.channel.service.ChannelRoleService;
import com.obvario.core.web.controller.AnnotationMultiController;

import java.util.HashMap;
import java.util.List;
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
@SessionAttributes(types = { ChannelRole.class })
@RequestMapping("/ChannelRoleController.do")
public class ChannelRoleController extends
		AnnotationMultiController<ChannelRole> {

	@Autowired(required = true)
	@Qualifier("channelRoleServiceImpl")
	private ChannelRoleService channelRoleService;

	@Override
	public ModelAndView toList(HttpServletRequest request) throws Exception {
		// Only returns the list view, with no model.
		return new ModelAndView("channelRoleListView");
	}

	/**
	 * 保存操作
	 * 
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(params = "method=saveChannelRole")
	public ModelAndView saveChannelRole(HttpServletRequest request,
			ChannelRole channelRole, String checkedRealChannelId,String partiallyCheckedChannelId, SessionStatus status) throws Exception {
		// The two id strings are forwarded as received; their splitting and meaning are left to
		// the service.
		channelRoleService.saveChannelRole(channelRole,checkedRealChannelId,partiallyCheckedChannelId);
		// Releases the session-held ChannelRole after the save.
		status.setComplete();
		Map<String, Object> model = new HashMap<String, Object>();
		return new ModelAndView("jsonView", model);
	}

	/**
	 * 删除栏目授权
	 * 
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(params = "method=removeChannelRole")
	public ModelAndView removeChannelRole(HttpServletRequest request,
			String userId,String channelIds,String roleType,String checkStatus) throws Exception {

		// All four filters are passed through as received, and the response is an empty JSON
		// model.
		channelRoleService.removeChannelRole(userId, channelIds, roleType,checkStatus);

		Map<String, Object> model = new HashMap<String, Object>();
		return new ModelAndView("jsonView", model);
	}
	
	
	/**
	 * 获取栏目授权用户
	 * 
	 * @param request
	 * @return
	 */
	@RequestMapping(params = "method=getChannelRoleUser")
	public ModelAndView getChannelRoleUser(HttpServletRequest request,
			String channelId,String roleType,String checkStatus){

		List<ChannelRole> list = channelRoleService.getChannelRoleUser(channelId, roleType, checkStatus); 
		
		Map<String, Object> model = new HashMap<String, Object>();
		// The matching ChannelRole records are returned under "result".
		model.put("result", list);
		return new ModelAndView("jsonView", model);
	}
}
