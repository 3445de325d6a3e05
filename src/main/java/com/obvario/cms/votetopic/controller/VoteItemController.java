/*
 * A Spring MVC controller at /VoteItemController.do, created per request, that keeps VoteItem as a
 * session attribute. It declares no handlers, so all request handling comes from
 * AnnotationMultiController<VoteItem>.
 */
package com.obvario.cms.votetopic.controller;

import com.obvario.cms.votetopic.domain.VoteItem;
import com.obvario.cms.votetopic.service.VoteItemService;
import com.obvario.core.web.controller.AnnotationMultiController;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.SessionAttributes;

@Controller
@Scope("request")
@SessionAttributes(types = VoteItem.class)
@RequestMapping("/VoteItemController.do")
public class VoteItemController extends AnnotationMultiController<VoteItem> {
	
	/**
	 * The service is chosen by bean name, and startup fails if it is missing.
	 */
	@Autowired(required = true)
	@Qualifier("voteItemServiceImpl")
	private VoteItemService voteItemService;

}
