/*
 * Edits channel model items. toEditChannelModelItem loads an item by id into the form view, or
 * opens an empty form when no id is given. onSave fills default sizes for text fields and text
 * areas before the base class's save handling runs.
 */
package com.obvario.cms.channel.controller;

import com.obvario.cms.channel.domain.ChannelModelItem;
import com.obvario.cms.channel.service.ChannelModelItemService;
import com.obvario.core.web.controller.AnnotationMultiController;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.servlet.ModelAndView;

/**
 * 添加,修改,删除Controller 
 */
@Controller
@Scope("request")
@SessionAttributes(types = { ChannelModelItem.class })
@RequestMapping("/ChannelModelItemController.do")
public class ChannelModelItemController extends
		AnnotationMultiController<ChannelModelItem> {

	@Autowired(required = true)
	@Qualifier("channelModelItemServiceImpl")
	private ChannelModelItemService channelModelItemService;
	
	/**
	 * 获取栏目item记录
	 * @param objId
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(params = "method=toEditChannelModelItem")
	public ModelAndView toEditChannelModelItem(String objId) throws Exception {

		// With a null or empty objId the model stays empty and the form opens blank, as for a new
		// item.
		Map<String, Object> model = new HashMap<String, Object>();
		if(objId!=null && !"".equals(objId)){
			ChannelModelItem channelModelItem=channelModelItemService.get(objId);
			model.put("channelModelItem", channelModelItem);
		}
		return new ModelAndView("channelModelItemFormView", model);
	}



	@Override
	protected void onSave(ChannelModelItem channelModelItem) throws Exception {
		if(channelModelItem.getDisplay()!=null && channelModelItem.getDisplay()==false){
			channelModelItem.setDisplay(false);
		}
		if(channelModelItem.getFullLine()!=null && channelModelItem.getFullLine()==false){
			channelModelItem.setFullLine(false);
		}
		// An item without a text length gets 30.
		if(channelModelItem.getTextLength()==null || "".equals(channelModelItem.getTextLength())){
			channelModelItem.setTextLength(30);
		}
		// Without a row count a text area gets 50 rows.
		if(channelModelItem.getTextareaRows()==null || "".equals(channelModelItem.getTextareaRows())){
			channelModelItem.setTextareaRows(50);
		}
		// Without a column count a text area gets 60 columns.
		if(channelModelItem.getTextareaCols()==null || "".equals(channelModelItem.getTextareaCols())){
			channelModelItem.setTextareaCols(60);
		}
		// The defaults are applied before the base class's onSave receives the item.
		super.onSave(channelModelItem);
	}
}
