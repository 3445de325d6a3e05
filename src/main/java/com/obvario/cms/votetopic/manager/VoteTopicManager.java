package com.obvario.cms.votetopic.manager;

import com.obvario.cms.votetopic.domain.VoteTopic;
import com.obvario.core.manager.BaseManager;

/**
 *<pre>
 * 投票主题Manager接口
 *</pre>
 */

public interface VoteTopicManager extends BaseManager<VoteTopic>{

}
