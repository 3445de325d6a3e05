/*
 * Request-scoped controller on /ChannelDataController.do that declares no handlers of its own, so
 * everything it serves comes from AnnotationMultiController typed to ChannelData. ChannelData is
 * held as a session attribute between form requests.
 */
package com.obvario.cms.channel.controller;

import com.obvario.cms.channel.domain.ChannelData;
import com.obvario.cms.channel.service.ChannelDataService;
import com.obvario.core.web.controller.AnnotationMultiController;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.SessionAttributes;

/**
 * 添加,修改,删除Controller 
 */
@Controller
@Scope("request")
@SessionAttributes(types = { ChannelData.class })
@RequestMapping("/ChannelDataController.do")
public class ChannelDataController extends
		AnnotationMultiController<ChannelData> {
	@Autowired(required=true)
	@Qualifier(value="channelDataServiceImpl")
	private ChannelDataService channelDataService;
}
