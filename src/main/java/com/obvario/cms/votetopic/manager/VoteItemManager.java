package com.obvario.cms.votetopic.manager;

import com.obvario.cms.votetopic.domain.VoteItem;
import com.obvario.core.manager.BaseManager;

/**
 *<pre>
 * 投票选项Manager接口
 *</pre>
 */

public interface VoteItemManager extends BaseManager<VoteItem>{

}
