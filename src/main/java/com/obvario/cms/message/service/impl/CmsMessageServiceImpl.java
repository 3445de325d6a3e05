/*
 * Sends page requests straight to the Hibernate DAO and prepares each message before it is saved.
 * The author and author name come from the logged-in user, and the creation time from the server
 * clock.
 */
package com.obvario.cms.message.service.impl;

import com.obvario.cms.message.dao.CmsMessageDao;
import com.obvario.cms.message.domain.CmsMessage;
import com.obvario.cms.message.service.CmsMessageService;
import com.obvario.core.service.impl.BaseGenericServiceImpl;
import com.obvario.core.utils.Page;
import com.obvario.plugin.acegi.AuthenticationHelper;
import com.obvario.srplatform.auth.domain.User;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * 留言服务实现类
 */
@Service
public class CmsMessageServiceImpl extends
		BaseGenericServiceImpl<CmsMessage> implements CmsMessageService {

	@Autowired(required = true)
	@Qualifier("cmsMessageDaoHibernate")
	private CmsMessageDao messageDaoHibernate;

	public Page<CmsMessage> getMessagePageList(int start, int pageSize) {
		return messageDaoHibernate.getMessagePageList(start, pageSize);
	}

	public CmsMessage saveMessage(CmsMessage message) {
		User user = AuthenticationHelper.getCurrentUser();
		// If there is no user, or the user has no emp record, the user and userName sent by the
		// caller are kept.
		if (user != null && user.getEmp() != null) {
			message.setUser(user);
			message.setUserName(user.getEmp().getName());
		}
		// Always overwritten, so any createTime sent in the JSON is replaced by the server time.
		message.setCreateTime(new Date());
		return messageDaoHibernate.save(message);
	}
}
