package com.obvario.cms.votetopic.dao;

import com.obvario.cms.votetopic.domain.VoteItem;
import com.obvario.core.dao.BaseGenericDao;

/**
 *<pre>
 * 投票选项Dao接口
 *</pre>
 */

public interface VoteItemDao extends BaseGenericDao<VoteItem>{

}
