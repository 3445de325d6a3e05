/*
 * Vote topic service that passes ballot recording straight to the Hibernate topic DAO; its other
 * topic operations come from the base service.
 */
package com.obvario.cms.votetopic.service.impl;

import com.obvario.cms.votetopic.dao.VoteTopicDao;
import com.obvario.cms.votetopic.domain.VoteTopic;
import com.obvario.cms.votetopic.service.VoteTopicService;
import com.obvario.core.service.impl.BaseGenericServiceImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 *<pre>
 * 投票主题ServiceImpl实现类
 *</pre>
 */

@Service
public class VoteTopicServiceImpl extends BaseGenericServiceImpl<VoteTopic> implements VoteTopicService{

	@Autowired(required = true)  
	@Qualifier("voteTopicDaoHibernate")
	private VoteTopicDao voteTopicDaoHibernate;
	
	/**
	 * Delegates without checks, so null or empty arguments fall to the DAO's early return, and
	 * "a,b" raises both item counts by 1 and the topic total by 2.
	 */
	@Override
	public void saveVote(String voteItemIds, String voteTopicId) {
		voteTopicDaoHibernate.saveVote(voteItemIds, voteTopicId);
	}

}
