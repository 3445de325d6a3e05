package com.obvario.cms.votetopic.manager.impl;

import com.obvario.cms.votetopic.domain.VoteTopic;
import com.obvario.cms.votetopic.manager.VoteTopicManager;
import com.obvario.core.manager.impl.BaseManagerImpl;

import org.springframework.stereotype.Repository;

/**
 *<pre>
 * 投票主题ManagerImpl实现类
 *</pre>
 */

@Repository
public class VoteTopicManagerImpl extends BaseManagerImpl<VoteTopic> implements VoteTopicManager{

}
