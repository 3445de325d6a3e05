/*
 * Handles vote topics at /VoteTopicController.do on top of the generic AnnotationMultiController.
 * saveVoteTopic saves a topic bound from the request, then its items from the voteItemsString
 * parameter. saveVote records a ballot and returns the topic as JSON. toShowView loads a topic for
 * the detail view. Both services are injected by bean name.
 */
package com.obvario.cms.votetopic.controller;

import com.obvario.cms.votetopic.domain.VoteTopic;
import com.obvario.cms.votetopic.service.VoteItemService;
import com.obvario.cms.votetopic.service.VoteTopicService;
import com.obvario.core.web.controller.AnnotationMultiController;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.bind.support.SessionStatus;
import org.springframework.web.servlet.ModelAndView;

@Controller
@Scope("request")
@SessionAttributes(types = VoteTopic.class)
@RequestMapping("/VoteTopicController.do")
public class VoteTopicController extends AnnotationMultiController<VoteTopic> {
	
	@Autowired(required = true)
	@Qualifier("voteTopicServiceImpl")
	private VoteTopicService voteTopicService;
	
	@Autowired(required = true)
	@Qualifier("voteItemServiceImpl")
	private VoteItemService voteItemService;
	
	@RequestMapping(params = "method=saveVoteTopic")
	public ModelAndView saveVoteTopic(HttpServletRequest request, VoteTopic voteTopic, SessionStatus status) throws Exception{
		
		String voteItemsString = request.getParameter("voteItemsString");
		
		// A null or negative total is stored as 0; for example, -3 becomes 0.
		if(voteTopic.getTotalCount() == null || voteTopic.getTotalCount().equals("") || voteTopic.getTotalCount()<0){
			voteTopic.setTotalCount(0);
		}
		
		// The topic is saved before its items, and the same object is then handed to
		// saveVoteItems.
		voteTopicService.save(voteTopic);
		
		// This marks the session-held VoteTopic complete so it is not reused by the next form. It
		// runs before the items are saved.
		status.setComplete();
		
		voteItemService.saveVoteItems(voteItemsString, voteTopic);
		
		// The JSON view is returned with an empty model, so the client learns only that no
		// exception was thrown.
		return new ModelAndView("jsonView");
		
	}
	
	
	
	//投票详情视图
	public ModelAndView toShowView(HttpServletRequest request) throws Exception{
		
		Map<String, Object> model = new HashMap<String, Object>();
		
		String objId = request.getParameter("objId");
		
		// A missing or empty objId still renders the detail view, just without a voteTopic entry.
		if(objId != null && !"".equals(objId)){
			VoteTopic voteTopic = voteTopicService.get(objId);
			model.put("voteTopic", voteTopic);
		}
		
	    return new ModelAndView("voteTopicDetailView", model);
		
	}
	
	@RequestMapping(params = "method=saveVote")
	public ModelAndView saveVote(HttpServletRequest request, HttpServletResponse response) throws Exception{
		
		Map<String, Object> model = new HashMap<String, Object>();
		
		String voteItemIds = request.getParameter("voteItemIds");
		
		String voteTopicId = request.getParameter("voteTopicId");
		
		// Both ids are passed as raw request strings; parsing and validation of the id list are
		// left to the service.
		voteTopicService.saveVote(voteItemIds, voteTopicId);
		
		model.put("success", "true");
		
		// The topic is reloaded after saveVote so the JSON reflects its state after the vote.
		// Because any exception propagates, success is only ever "true".
		model.put("vote", voteTopicService.get(voteTopicId));
		
		return new ModelAndView("jsonView", model);
		
	}

}
