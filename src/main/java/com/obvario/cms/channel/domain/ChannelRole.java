/*
 * Maps one grant of a channel to a user. roleType sets whether the user may edit it ("01") or
 * review it ("02"), and checkStatus gives the review level, such as "01" or "02". Channels are
 * referenced by plain id strings rather than mapped relations, so no join is made to the channel
 * table.
 */
package com.obvario.cms.channel.domain;

import com.obvario.core.model.GpcBaseObject;
import com.obvario.srplatform.auth.domain.User;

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
 * 栏目权限（用户可以编辑或审核的栏目）
 * 
 */
@Entity
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true)
@Table(name = "CMS_CHANNEL_ROLE")
public class ChannelRole implements GpcBaseObject {

	private static final long serialVersionUID = 1L;

	/**
	 * 主键，保存时由Hibernate的uuid.hex生成
	 */
	@Id
	@Column(name = "CHANNEL_ROLE_ID", length = 36)
	@GeneratedValue(generator = "paymentableGenerator")
	@GenericGenerator(name = "paymentableGenerator", strategy = "uuid.hex")
	private String objId;

	/**
	 * 授权用户，请求中以user.objId传入
	 */
	@ManyToOne(fetch = FetchType.LAZY, optional = true)
	@JoinColumn(name = "USER_ID")
	@BatchSize(size = 15)
	private User user;

	/**
	 * 栏目id（全选和半选的栏目都有）
	 */
	@Column(name = "CHANNEL_ID", length = 36)
	private String channelId;

	/**
	 * 当前栏目id，只有全选的栏目才有值
	 */
	@Column(name = "CUR_CHANNEL_ID", length = 36)
	private String curChannelId;

	/**
	 * 角色类型：01编辑，02审核
	 */
	@Column(name = "ROLE_TYPE", length = 10)
	private String roleType;

	/**
	 * 审核级别状态，如01、02
	 */
	@Column(name = "CHECK_STATUS", length = 10)
	private String checkStatus;

	/**
	 * default constructor
	 */
	public ChannelRole() {

	}

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	/**
	 * Loaded lazily with batch size 15. Binding from a request fills only user.objId, so the other
	 * fields of that User are not set by the binding.
	 */
	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * A plain 36-character id with no mapped relation. Removing a channel does not touch these
	 * rows through this mapping.
	 */
	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	/**
	 * Holds a value only for a fully selected channel and stays null for a partially selected one.
	 * A null check on this field tells the two cases apart.
	 */
	public String getCurChannelId() {
		return curChannelId;
	}

	public void setCurChannelId(String curChannelId) {
		this.curChannelId = curChannelId;
	}

	/**
	 * The codes are strings with a leading zero, so "01" must be compared as text; the number 1
	 * would not match.
	 */
	public String getRoleType() {
		return roleType;
	}

	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}

	public String getCheckStatus() {
		return checkStatus;
	}

	public void setCheckStatus(String checkStatus) {
		this.checkStatus = checkStatus;
	}
}
