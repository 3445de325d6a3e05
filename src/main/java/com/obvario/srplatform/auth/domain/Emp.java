/*
 * Maps an employee row of AUTH_EMP: a 36-character id generated by Hibernate's uuid.hex strategy
 * on save, and a name of up to 50 characters. With dynamicInsert and dynamicUpdate, Hibernate's
 * SQL lists only non-null columns on insert and only changed columns on update.
 */
package com.obvario.srplatform.auth.domain;

import com.obvario.core.model.GpcBaseObject;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * 职员
 * 
 */
@Entity
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true)
@Table(name = "AUTH_EMP")
public class Emp implements GpcBaseObject {

	private static final long serialVersionUID = 1L;

	/**
	 * 主键，保存时由Hibernate的uuid.hex生成
	 */
	@Id
	@Column(name = "EMP_ID", length = 36)
	@GeneratedValue(generator = "paymentableGenerator")
	@GenericGenerator(name = "paymentableGenerator", strategy = "uuid.hex")
	private String objId;

	/**
	 * 职员姓名
	 */
	@Column(name = "EMP_NAME", length = 50)
	private String name;

	/**
	 * default constructor
	 */
	public Emp() {

	}

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
