/*
 * Maps a guestbook message and its replies as a tree. A reply points to the message it answers
 * through parent, and that message's reMessage set reads its direct replies back through
 * PARENT_ID. Deeper replies are reached through each reply's own set, and deleting a message
 * removes its replies in the database.
 */
package com.obvario.cms.message.domain;

import com.obvario.core.model.GpcBaseObject;
import com.obvario.srplatform.auth.domain.User;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.BatchSize;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

/**
 * 留言
 * 
 */
@Entity
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true)
@Table(name = "CMS_MESSAGE")
public class CmsMessage implements GpcBaseObject {

	private static final long serialVersionUID = 1L;

	/**
	 * 主键，保存时由Hibernate的uuid.hex生成
	 */
	@Id
	@Column(name = "MESSAGE_ID", length = 36)
	@GeneratedValue(generator = "paymentableGenerator")
	@GenericGenerator(name = "paymentableGenerator", strategy = "uuid.hex")
	private String objId;

	/**
	 * 被回复的留言；为空表示顶层留言
	 */
	@ManyToOne(fetch = FetchType.LAZY, optional = true)
	@JoinColumn(name = "PARENT_ID")
	@BatchSize(size = 15)
	private CmsMessage parent;

	/**
	 * Replies, kept by each reply's parent and ordered oldest first. The database deletes them
	 * with the message (ON DELETE CASCADE).
	 */
	@OneToMany(mappedBy = "parent")
	@OnDelete(action = OnDeleteAction.CASCADE)
	@OrderBy("createTime asc")
	private Set<CmsMessage> reMessage = new HashSet<CmsMessage>(0);

	/**
	 * 留言用户，未登录时为空
	 */
	@ManyToOne(fetch = FetchType.LAZY, optional = true)
	@JoinColumn(name = "USER_ID")
	@BatchSize(size = 15)
	private User user;

	/**
	 * 留言人姓名
	 */
	@Column(name = "USER_NAME", length = 50)
	private String userName;

	/**
	 * 留言人IP
	 */
	@Column(name = "USER_IP", length = 50)
	private String userIp;

	/**
	 * 留言内容
	 */
	@Column(name = "CONTENT", length = 2000)
	private String content;

	/**
	 * 留言时间
	 */
	@Column(name = "CREATE_TIME", updatable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Date createTime;

	/**
	 * default constructor
	 */
	public CmsMessage() {

	}

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	/**
	 * Loaded lazily with batch size 15. A reply to a reply points only to its immediate parent,
	 * not to the top-level message.
	 */
	public CmsMessage getParent() {
		return parent;
	}

	public void setParent(CmsMessage parent) {
		this.parent = parent;
	}

	/**
	 * This side only reads the relation (mappedBy). Adding a message to this set writes nothing;
	 * the reply's setParent decides its PARENT_ID.
	 */
	public Set<CmsMessage> getReMessage() {
		return reMessage;
	}

	public void setReMessage(Set<CmsMessage> reMessage) {
		this.reMessage = reMessage;
	}

	/**
	 * Null for a visitor who is not logged in. userName and userIp are stored separately, so the
	 * author still shows without a User.
	 */
	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserIp() {
		return userIp;
	}

	public void setUserIp(String userIp) {
		this.userIp = userIp;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * The column is not updatable, so only the value present at the first insert is kept. Nothing
	 * in this class fills it, so it has to be set before saving.
	 */
	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
