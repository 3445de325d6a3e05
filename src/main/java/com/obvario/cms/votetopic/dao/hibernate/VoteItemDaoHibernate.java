package com.obvario.cms.votetopic.dao.hibernate;

import com.obvario.cms.votetopic.dao.VoteItemDao;
import com.obvario.cms.votetopic.domain.VoteItem;
import com.obvario.core.dao.hibernate.BaseGenericDaoHibernate;

import org.springframework.stereotype.Repository;

/**
 *<pre>
 * 投票选项DaoImpl实现类
 *</pre>
 */

@Repository
public class VoteItemDaoHibernate extends BaseGenericDaoHibernate<VoteItem> implements VoteItemDao{

}
