/*
 * Spring MVC controller on /IndexController.do that picks its handler by the "method" request
 * parameter: index shows the home view, toLogin the login form, and login the manager view with
 * the current user.
 */
package com.obvario.cms.common.controller;

import com.obvario.core.model.GpcBaseObject;
import com.obvario.core.web.controller.AnnotationMultiController;
import com.obvario.plugin.acegi.AuthenticationHelper;
import com.obvario.srplatform.auth.domain.User;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.servlet.ModelAndView;

@Controller
/** 要进行session属性保存设置 */
@Scope("request")
@SessionAttributes(types = { GpcBaseObject.class })
@RequestMapping("/IndexController.do")
public class IndexController extends AnnotationMultiController<GpcBaseObject> {
	
	/**
	 * 首页
	 */
	@RequestMapping(params = { "method=index" })
	public ModelAndView index(HttpServletRequest request,HttpSession session) throws Exception {
		
		// When the CAS client filter has stored a user name in the session, it is copied under
		// "ssousername" as "[username: name]" for the view.
		if(session.getAttribute("edu.yale.its.tp.cas.client.filter.user") != null){
			String ssousername = session.getAttribute("edu.yale.its.tp.cas.client.filter.user").toString();
			session.setAttribute("ssousername","[username: "+ssousername+"]");
		}
		
		Map<String, Object> model = new HashMap<String, Object>();
		// "ready" is always true, and the view gets no other model data.
		model.put("ready", true);
		return new ModelAndView("indexView", model);
	}
	/**
	 * 登陆页面
	 */
	@RequestMapping(params = { "method=toLogin" })
	public ModelAndView toLogin() throws Exception {
		return new ModelAndView("loginView");
	}
	/**
	 * 登陆操作
	 */
	@RequestMapping(params = { "method=login" })
	public ModelAndView login(HttpServletRequest request) throws Exception {
		Map<String, Object> model = new HashMap<String, Object>();
		// The user comes from the authentication helper's current context, not from request
		// parameters.
		User user = AuthenticationHelper.getCurrentUser();
		model.put("user", user);
		return new ModelAndView("managerView", model);
	}
}
