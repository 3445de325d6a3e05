/*
 * Manager for vote items that adds no operations of its own beyond the base manager and only
 * injects the Hibernate item DAO.
 */
package com.obvario.cms.votetopic.manager.impl;

import com.obvario.cms.votetopic.dao.VoteItemDao;
import com.obvario.cms.votetopic.domain.VoteItem;
import com.obvario.cms.votetopic.manager.VoteItemManager;
import com.obvario.core.manager.impl.BaseManagerImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Repository;

/**
 *<pre>
 * 投票选项ManagerImpl实现类
 *</pre>
 */

@Repository
public class VoteItemManagerImpl extends BaseManagerImpl<VoteItem> implements VoteItemManager {

	/**
	 * Wired by bean name to the Hibernate item DAO; with required set, startup fails if that bean
	 * is missing.
	 */
	@Autowired(required = true)  
	@Qualifier("voteItemDaoHibernate")
	private VoteItemDao voteItemDaoHibernate;
	
}
