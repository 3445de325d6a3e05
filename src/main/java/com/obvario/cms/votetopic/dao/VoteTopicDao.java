package com.obvario.cms.votetopic.dao;

import com.obvario.cms.votetopic.domain.VoteTopic;
import com.obvario.core.dao.BaseGenericDao;

/**
 *<pre>
 * 投票主题Dao接口
 *</pre>
 */

public interface VoteTopicDao extends BaseGenericDao<VoteTopic>{

	/**
	 * 保存投票
	 * @param voteItemIds
	 * @param voteTopicId
	 */
	public void saveVote(String voteItemIds,String voteTopicId);
}
