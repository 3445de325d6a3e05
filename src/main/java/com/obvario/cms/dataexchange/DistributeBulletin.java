package com.obvario.cms.dataexchange;

import com.obvario.cms.news.domain.CmsNews;

/**
 * 
 * 公告发放的接口
 */
public interface DistributeBulletin {
	/**
	 * 将 {@link CmsNews} 放入公告端，通过这个方法来实现各个公告端的方案。
	 * 
	 * @param news 想要发放的公告
	 * @return 如果发生成功返回true
	 */
	public boolean insertBulletinOutDate(CmsNews news);
}
