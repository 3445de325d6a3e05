package com.obvario.cms.news.manager;

import com.obvario.cms.news.domain.CmsNews;
import com.obvario.core.manager.BaseManager;

/**
 * 文章 Manager 接口
 * 
 */
public interface CmsNewsManager extends
		BaseManager<CmsNews> {

}
