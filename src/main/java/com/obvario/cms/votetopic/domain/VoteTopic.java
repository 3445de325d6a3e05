/*
 * Maps a vote topic to a row of CMS_VOTE_TOPIC, holding its title, a total count and the set of
 * its VoteItem options. As with VoteItem, inserts and updates carry only non-null or changed
 * columns.
 */
package com.obvario.cms.votetopic.domain;

import com.obvario.core.model.GpcBaseObject;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

/**
 * 投票主题
 * 
 */
@Entity
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true)
@Table(name = "CMS_VOTE_TOPIC")
public class VoteTopic implements GpcBaseObject {

	private static final long serialVersionUID = 1L;

	/**
	 * 主键，保存时由Hibernate的uuid.hex生成
	 */
	@Id
	@Column(name = "VOTE_TOPIC_ID", length = 36)
	@GeneratedValue(generator = "paymentableGenerator")
	@GenericGenerator(name = "paymentableGenerator", strategy = "uuid.hex")
	private String objId;

	/**
	 * 主题标题
	 */
	@Column(name = "TITLE", length = 200)
	private String title;

	/**
	 * 投票总数
	 */
	@Column(name = "TOTAL_COUNT")
	private Integer totalCount;

	/**
	 * Options of this topic, kept by each item's voteTopic. The database deletes them with the
	 * topic (ON DELETE CASCADE).
	 */
	@OneToMany(mappedBy = "voteTopic")
	@OnDelete(action = OnDeleteAction.CASCADE)
	private Set<VoteItem> voteItems = new HashSet<VoteItem>(0);

	/**
	 * default constructor
	 */
	public VoteTopic() {

	}

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The mapping declares no column default for this count, unlike VoteItem.voteCount.
	 */
	public Integer getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * The item side owns the link: adding an item to this set alone stores nothing, the item's
	 * setVoteTopic must be called. VoteItem does not override equals or hashCode, so the set
	 * compares by identity and two instances of the same row both stay in it.
	 */
	public Set<VoteItem> getVoteItems() {
		return voteItems;
	}

	public void setVoteItems(Set<VoteItem> voteItems) {
		this.voteItems = voteItems;
	}
}
