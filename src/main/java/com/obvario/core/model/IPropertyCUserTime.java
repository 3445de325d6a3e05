/*
 * Entities implementing this get creation fields set on their first save and modification fields
 * on every save by the generic DAO.
 */
package com.obvario.core.model;

import com.obvario.srplatform.auth.domain.User;

import java.util.Date;

/**
 * 保存时自动填写创建人、创建时间、修改人、修改时间的对象
 */
public interface IPropertyCUserTime {

	Date getCreateTime();

	void setCreateTime(Date createTime);

	User getCreateUser();

	void setCreateUser(User createUser);

	Date getModifyTime();

	void setModifyTime(Date modifyTime);

	User getModifyUser();

	void setModifyUser(User modifyUser);
}
