package com.obvario.cms.news.manager.impl;

import com.obvario.cms.news.domain.CmsNews;
import com.obvario.cms.news.manager.CmsNewsManager;
import com.obvario.core.manager.impl.BaseManagerImpl;

import org.springframework.stereotype.Repository;

/**
 * 文章 Manager 实现类
 * 
 */
@Repository
public class CmsNewsManagerImpl extends
		BaseManagerImpl<CmsNews> implements
		CmsNewsManager {

}
