package com.obvario.cms.votetopic.service;

import com.obvario.cms.votetopic.domain.VoteTopic;
import com.obvario.core.service.BaseGenericService;

/**
 *<pre>
 * 投票主题Service接口
 *</pre>
 */

public interface VoteTopicService extends BaseGenericService<VoteTopic>{

	/**
	 * 保存投票
	 * @param voteItemIds
	 * @param voteTopicId
	 */
	public void saveVote(String voteItemIds,String voteTopicId);

}
