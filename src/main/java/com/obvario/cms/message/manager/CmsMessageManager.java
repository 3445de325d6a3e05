package com.obvario.cms.message.manager;

import com.obvario.cms.message.domain.CmsMessage;
import com.obvario.core.manager.BaseManager;

/**
 * 留言逻辑接口类
 */
public interface CmsMessageManager extends BaseManager<CmsMessage> {
}
