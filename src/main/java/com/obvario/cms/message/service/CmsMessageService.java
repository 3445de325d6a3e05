/*
 * Declares the two message operations the controller uses beyond the generic service: paging
 * top-level messages and saving one.
 */
package com.obvario.cms.message.service;

import com.obvario.cms.message.domain.CmsMessage;
import com.obvario.core.service.BaseGenericService;
import com.obvario.core.utils.Page;

/**
 * 留言服务接口类
 */
public interface CmsMessageService extends BaseGenericService<CmsMessage> {

	public Page<CmsMessage> getMessagePageList(int start, int pageSize);

	public CmsMessage saveMessage(CmsMessage message);
}
