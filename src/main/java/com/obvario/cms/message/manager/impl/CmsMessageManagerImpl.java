package com.obvario.cms.message.manager.impl;

import com.obvario.cms.message.domain.CmsMessage;
import com.obvario.cms.message.manager.CmsMessageManager;
import com.obvario.core.manager.impl.BaseManagerImpl;

import org.springframework.stereotype.Component;

/**
 * 留言逻辑实现类
 */
@Component
public class CmsMessageManagerImpl extends BaseManagerImpl<CmsMessage>
		implements CmsMessageManager {

}
