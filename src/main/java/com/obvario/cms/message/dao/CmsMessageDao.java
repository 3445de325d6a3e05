/*
 * Adds one query to the generic DAO: a page of top-level messages, starting at a row offset.
 */
package com.obvario.cms.message.dao;

import com.obvario.cms.message.domain.CmsMessage;
import com.obvario.core.dao.BaseGenericDao;
import com.obvario.core.utils.Page;

/**
 * 留言数据访问接口类
 */
public interface CmsMessageDao extends BaseGenericDao<CmsMessage> {

	public Page<CmsMessage> getMessagePageList(int start, int pageSize);
}
