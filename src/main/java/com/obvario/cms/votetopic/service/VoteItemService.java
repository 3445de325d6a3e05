package com.obvario.cms.votetopic.service;

import com.obvario.cms.votetopic.domain.VoteItem;
import com.obvario.cms.votetopic.domain.VoteTopic;
import com.obvario.core.service.BaseGenericService;

/**
 *<pre>
 * 投票选项Service接口
 *</pre>
 */

public interface VoteItemService  extends BaseGenericService<VoteItem>{

	/**
	 * 保存调查项方法
	 * 
	 * @param itemstr
	 * @param voteTopic
	 */  
	 public void saveVoteItems(String itemstr, VoteTopic voteTopic) throws Exception;
}
