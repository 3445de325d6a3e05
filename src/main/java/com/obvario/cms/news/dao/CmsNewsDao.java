package com.obvario.cms.news.dao;

import com.obvario.cms.channel.domain.ChannelData;
import com.obvario.cms.news.domain.CmsNews;
import com.obvario.core.dao.BaseGenericDao;
import com.obvario.core.utils.Page;

import java.util.List;

/**
 * 文章 DAO 接口
 * 
 */
public interface CmsNewsDao extends
		BaseGenericDao<CmsNews> {
	/**
	 * 根据数据维护获取新闻集合
	 * @param data
	 * @return
	 */
	public List<CmsNews> getCmsNewsListByChannelData(ChannelData data, Boolean parent);
	
	/**
	 * 根据数据维护分页获取新闻集合
	 * @param curPage 当前页
	 * @param data 栏目数据维护
	 * @return
	 */
	public Page<CmsNews> getCmsNewsListByChannelData(Integer curPage, ChannelData data, Boolean parent);
	
	/**
	 * 根据新闻主键更新news的url属性
	 * @param objId 新闻id
	 * @param url 生成的html路径
	 */
	public void updateCmsNewsUrl(String objId, String url);
	
	/**
	 * 根据新闻主键更新news的审核状态
	 * @param status
	 * @param cmsNews
	 */
	public void updateCheckStatus(String status, CmsNews cmsNews);
	
	/**
	 * 按关键字、栏目和时间分页搜索新闻
	 * @param searchKey
	 * @param chnlCodes
	 * @param startTime
	 * @param endTime
	 * @param page
	 * @return
	 */
	public Page<CmsNews> searchNews(String searchKey, String chnlCodes, String startTime, String endTime, Page<CmsNews> page);
	
}
