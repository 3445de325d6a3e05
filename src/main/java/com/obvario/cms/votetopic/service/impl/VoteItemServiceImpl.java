/*
 * Saves the options of a vote topic from a JSON array string. Each non-null element becomes a
 * VoteItem. When it carries an id, its values are merged into the stored item; otherwise it is
 * saved as new. Either way it is linked to the given topic before the item manager saves it.
 */
package com.obvario.cms.votetopic.service.impl;

import com.obvario.cms.votetopic.domain.VoteItem;
import com.obvario.cms.votetopic.domain.VoteTopic;
import com.obvario.cms.votetopic.manager.VoteItemManager;
import com.obvario.cms.votetopic.service.VoteItemService;
import com.obvario.core.service.impl.BaseGenericServiceImpl;
import com.obvario.core.utils.BeanUtils;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 *<pre>
 * 投票选项ServiceImpl实现类
 *</pre>
 */

@Service
public class VoteItemServiceImpl extends BaseGenericServiceImpl<VoteItem> implements VoteItemService {
	@Autowired(required = true)  
	@Qualifier("voteItemManagerImpl")
	private VoteItemManager voteItemManager;
	
	public void saveVoteItems(String voteItemsString, VoteTopic voteTopic)
			throws Exception {
		// The literal text "undefined" or an empty string means no options were sent, so nothing
		// is saved.
		if (voteItemsString.equals("undefined")||voteItemsString.equals("")) {
			return ;
		}
		JSONArray itemjsons = JSONArray.fromObject(voteItemsString);
		if(itemjsons==null||itemjsons.isEmpty())
			return ;
		for (int i=0;i<itemjsons.size();i++) {
			// Null entries in the array are skipped, not saved as blank options.
			if(!"null".equals(itemjsons.get(i).toString())){
				JSONObject optionjo = (JSONObject) itemjsons.get(i); 

				VoteItem voteItemSimple = (VoteItem) JSONObject.toBean(
						optionjo,VoteItem.class);
				if (voteItemSimple==null) {
					continue ;
				}
				
				VoteItem voteItem = null ;
				// An id marks an existing option: the option is loaded, the incoming id is
				// cleared, and the incoming values are copied onto it by the filtering copy.
				if(voteItemSimple.getObjId()!=null&&!"".equals(voteItemSimple.getObjId())){
					voteItem = voteItemManager.get(voteItemSimple.getObjId());
					voteItemSimple.setObjId(null);
					BeanUtils.copyPropertiesFilterEmpty(voteItem, voteItemSimple);
				}else{
					voteItem = voteItemSimple;
				}
				// An empty id on a new option becomes null, so the save sees no id.
				if("".equals(voteItem.getObjId()))
					voteItem.setObjId(null);
				voteItem.setVoteTopic(voteTopic);
				voteItemManager.save(voteItem);
			}
		}
	}
	
}
