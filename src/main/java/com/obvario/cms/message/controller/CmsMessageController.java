/*
 * Serves the message board over HTTP. list returns one page of top-level messages as JSON,
 * together with the current user's id. saveMessage turns a JSON string into a message, stamps the
 * caller's IP address, stores the message through CmsMessageService, which adds the author and
 * time, and echoes it back with the poster's avatar id. toList only names the list view.
 */
package com.obvario.cms.message.controller;

import com.obvario.cms.message.domain.CmsMessage;
import com.obvario.cms.message.service.CmsMessageService;
import com.obvario.core.utils.JsonUtils;
import com.obvario.core.utils.Page;
import com.obvario.core.web.controller.AnnotationMultiController;
import com.obvario.plugin.acegi.AuthenticationHelper;
import com.obvario.srplatform.auth.domain.User;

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
 * 留言信息类
 */

@Controller
@Scope("request")
@SessionAttributes(types = CmsMessage.class)
@RequestMapping("/CmsMessage.do")
public class CmsMessageController extends AnnotationMultiController<CmsMessage> {
	/**
	 * Picks the service bean by qualifier; both handlers go through it rather than the DAO.
	 */
	@Autowired(required = true)
	@Qualifier("cmsMessageServiceImpl")
	private CmsMessageService messageService;

	@Override
	public ModelAndView list(HttpServletRequest request) throws Exception {
		Map<String, Object> model = new HashMap<String, Object>();

		// prePage reads the paging values from the request; getStart is used as a row offset by
		// the DAO, not as a page number.
		Page page = prePage(request);
		Page<CmsMessage> pageData = messageService.getMessagePageList(
				page.getStart(), // 起始位置
				page.getPageSize() // 每页大小
				);
		endPage(model, pageData, request);
		// curUserId falls back to an empty string when nobody is logged in, so the JSON always
		// carries the key.
		User curUser = AuthenticationHelper.getCurrentUser();
		String curUserId = "";
		if (curUser != null) {
			curUserId = curUser.getObjId();
		}
		model.put("curUserId", curUserId);
		return new ModelAndView("jsonView", model);
	}

	public ModelAndView toList(HttpServletRequest request) throws Exception {
		return new ModelAndView("cmsMessageListView");
	}

	@RequestMapping(params = {
		"method=saveMessage"
	})
	public ModelAndView saveMessage(HttpServletRequest request,
			String messageJson, SessionStatus status) throws Exception {
		Map<String, Object> model = new HashMap<String, Object>();
		// The raw parameter goes through getJSONString before it is bound to a CmsMessage.
		CmsMessage message = JsonUtils.json2Bean(JsonUtils
				.getJSONString(messageJson), CmsMessage.class);
		// The IP address is set here because the service only fills in the author and the creation
		// time.
		message.setUserIp(request.getRemoteAddr());
		messageService.saveMessage(message);
		model.put("message", message);
		User curUser = AuthenticationHelper.getCurrentUser();
		// avatarId is added only for a logged-in user; anonymous posts get no such key.
		if(curUser!=null){
			model.put("avatarId", curUser.getAvatar());
		}
		// Clears the CmsMessage kept in the session by @SessionAttributes once the save has been
		// made.
		status.setComplete();
		return new ModelAndView("jsonView", model);
	}
}
