/*
 * Manages channel models and their items. saveChannelModel stores a model, either as an edit or,
 * when "isCopy" is "true", as a new copy, and then saves the items sent as a JSON string. The
 * overridden remove deletes the items of the given models before the base class removes the models
 * themselves. Both ChannelModel and ChannelModelItem are kept as session attributes until a save
 * completes.
 */
package com.obvario.cms.channel.controller;

import com.obvario.cms.channel.domain.ChannelModel;
import com.obvario.cms.channel.domain.ChannelModelItem;
import com.obvario.cms.channel.service.ChannelModelItemService;
import com.obvario.cms.channel.service.ChannelModelService;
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
 * 栏目模型信息管理Controller
 * 
 */
@Controller
@Scope("request")
@SessionAttributes(types = { ChannelModel.class,ChannelModelItem.class })
@RequestMapping("/ChannelModelController.do")
public class ChannelModelController extends
		AnnotationMultiController<ChannelModel> {
	@Autowired(required = true)
	@Qualifier("channelModelServiceImpl")
	private ChannelModelService channelModelService;
	@Autowired(required = true)
	@Qualifier("channelModelItemServiceImpl")
	private ChannelModelItemService channelModelItemService;
	
	/**
	 * 添加/修改栏目模型
	 * @param request
	 * @param channelModel
	 * @param status
	 * @return
	 * @throws Exception 
	 */
	@RequestMapping(params = "method=saveChannelModel")
	public ModelAndView saveChannelModel(HttpServletRequest request, ChannelModel channelModel,SessionStatus status) throws Exception {
		
		// JSON describing the model's items, sent alongside the model form.
		String ChannelModelItemJSONString=request.getParameter("ChannelModelItemJSONString");
		String isCopyString=request.getParameter("isCopy");
		boolean isCopy=false;
		if(isCopyString!=null && "true".equals(isCopyString)){
			isCopy=true;
			// Clearing objId makes the save below store the model as a new record; isCopy is also
			// passed to the item save.
			channelModel.setObjId(null);
		}
		channelModelService.save(channelModel);
		// Releases the session-held model once it is saved, before the items are processed.
		status.setComplete();
		// Items are saved only when the client sent something other than the literal "undefined"
		// or an empty string.
		if(!ChannelModelItemJSONString.equals("undefined") && !ChannelModelItemJSONString.equals("")){
			channelModelItemService.saveChannelModelItems(channelModel,ChannelModelItemJSONString,isCopy);
		}
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("channelModel", channelModel);
		return new ModelAndView("jsonView", model);
	}

	/***
	 * 级联删除栏目字段
	 * 
	 */
	@Override
	public ModelAndView remove(String[] objId, HttpServletRequest request) throws Exception {
		// Items go first, so they are removed before the models they belong to.
		channelModelItemService.removeChannelModelItem(objId);
		return super.remove(objId, request);
	}
}
