/*
 * Hibernate DAO for vote topics that records a ballot with bulk HQL updates: one count increment
 * for each chosen item id, then one increment of the topic total.
 */
package com.obvario.cms.votetopic.dao.hibernate;

import com.obvario.cms.votetopic.dao.VoteTopicDao;
import com.obvario.cms.votetopic.domain.VoteTopic;
import com.obvario.core.dao.hibernate.BaseGenericDaoHibernate;

import org.springframework.stereotype.Repository;

/**
 *<pre>
 * 投票主题DaoImpl实现类
 *</pre>
 */

@Repository
public class VoteTopicDaoHibernate extends BaseGenericDaoHibernate<VoteTopic> implements VoteTopicDao{

	public void saveVote(String voteItemIds,String voteTopicId){
		// A null or empty id string makes the call a no-op, so no counter changes.
		if(voteTopicId==null||voteItemIds==null||"".equals(voteTopicId)||"".equals(voteItemIds))
			return ;
		// Each id in the comma list gets its own update, so a repeated id such as "a,a" raises
		// that item's count twice.
		for(String vti:voteItemIds.split(",")){
			this.getSession().createQuery("update VoteItem set voteCount = (voteCount+1) where objId=:objId").setString("objId", vti).executeUpdate();
		}
		// The topic total grows by the number of split ids, so "a,b,a" adds 3 to the total and 2
		// to item a.
		this.getSession().createQuery(new StringBuilder().append("update VoteTopic set totalCount = (totalCount+")
				.append(voteItemIds.split(",").length) 
				.append(") where objId=:objId").toString()).setString("objId", voteTopicId).executeUpdate();
	}     
}
