/*
 * Maps a login account of AUTH_USER to its optional employee, with the same uuid.hex id generation
 * and dynamic insert and update as Emp. AuthenticationHelper finds the current user by loginName,
 * and JsonView leaves out any property named password when a user is written as JSON.
 */
package com.obvario.srplatform.auth.domain;

import com.obvario.core.model.GpcBaseObject;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * 用户
 * 
 */
@Entity
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true)
@Table(name = "AUTH_USER")
public class User implements GpcBaseObject {

	private static final long serialVersionUID = 1L;

	/**
	 * 主键，保存时由Hibernate的uuid.hex生成
	 */
	@Id
	@Column(name = "USER_ID", length = 36)
	@GeneratedValue(generator = "paymentableGenerator")
	@GenericGenerator(name = "paymentableGenerator", strategy = "uuid.hex")
	private String objId;

	/**
	 * 登录名
	 */
	@Column(name = "LOGIN_NAME", length = 50, unique = true)
	private String loginName;

	/**
	 * 登录密码
	 */
	@Column(name = "PASSWORD", length = 100)
	private String password;

	/**
	 * 头像
	 */
	@Column(name = "AVATAR", length = 200)
	private String avatar;

	/**
	 * Optional employee record; loaded with the user, so getEmp().getName() works outside a
	 * session.
	 */
	@ManyToOne(fetch = FetchType.EAGER, optional = true)
	@JoinColumn(name = "EMP_ID")
	private Emp emp;

	/**
	 * default constructor
	 */
	public User() {

	}

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public String getLoginName() {
		return loginName;
	}

	/**
	 * The unique flag acts only through the table's constraint; AuthenticationHelper reads just
	 * the first row for a name.
	 */
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * The value is stored as given, with no hashing in this entity. It never reaches JsonView
	 * output because that property name is excluded.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public Emp getEmp() {
		return emp;
	}

	/**
	 * Null is allowed and leaves EMP_ID empty. The eager fetch brings the employee in with the
	 * user.
	 */
	public void setEmp(Emp emp) {
		this.emp = emp;
	}
}
