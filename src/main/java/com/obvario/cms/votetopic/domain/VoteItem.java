/*
 * Maps one vote option to a row of CMS_VOTE_ITEM, linked to its VoteTopic through the
 * VOTE_TOPIC_ID column. With dynamicInsert and dynamicUpdate set, Hibernate writes only non-null
 * columns on insert and only changed columns on update.
 */
package com.obvario.cms.votetopic.domain;

import com.obvario.core.model.GpcBaseObject;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.BatchSize;
import org.hibernate.annotations.GenericGenerator;

/**
 * 投票选项
 * 
 */
@Entity
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true)
@Table(name = "CMS_VOTE_ITEM")
public class VoteItem implements GpcBaseObject {

	private static final long serialVersionUID = 1L;

	/**
	 * 主键，保存时由Hibernate的uuid.hex生成
	 */
	@Id
	@Column(name = "VOTE_ITEM_ID", length = 36)
	@GeneratedValue(generator = "paymentableGenerator")
	@GenericGenerator(name = "paymentableGenerator", strategy = "uuid.hex")
	private String objId;

	/**
	 * 所属投票主题
	 */
	@ManyToOne(fetch = FetchType.LAZY, optional = true)
	@JoinColumn(name = "VOTE_TOPIC_ID")
	@BatchSize(size = 15)
	private VoteTopic voteTopic;

	/**
	 * 选项标题
	 */
	@Column(name = "TITLE", length = 200)
	private String title;

	/**
	 * Votes for this option. Left out of the insert while null (dynamicInsert), so the column
	 * default 0 applies and "voteCount + 1" counts from zero.
	 */
	@Column(name = "VOTE_COUNT", columnDefinition = "integer default 0")
	private Integer voteCount;

	/**
	 * default constructor
	 */
	public VoteItem() {

	}

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	/**
	 * Lazy many-to-one: this is usually an uninitialised proxy whose fields other than its key can
	 * be read only while the loading session is open; null when the item has no topic.
	 */
	public VoteTopic getVoteTopic() {
		return voteTopic;
	}

	public void setVoteTopic(VoteTopic voteTopic) {
		this.voteTopic = voteTopic;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * On an item just saved with this left null, the value stays null in memory; the column
	 * default is written by the database and is not read back until the item is loaded again.
	 */
	public Integer getVoteCount() {
		return voteCount;
	}

	public void setVoteCount(Integer voteCount) {
		this.voteCount = voteCount;
	}
}
