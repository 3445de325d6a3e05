package com.obvario.cms.news.service;

import com.obvario.cms.channel.domain.ChannelData;
import com.obvario.cms.news.domain.CmsNews;
import com.obvario.core.service.BaseGenericService;
import com.obvario.core.utils.Page;

import freemarker.template.TemplateException;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.dom4j.Element;

/**
 * 新闻 Service 接口
 * 
 */
public interface CmsNewsService extends
		BaseGenericService<CmsNews> {
	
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
	 * 保存新闻信息
	 */
	public CmsNews saveCmsNews(HttpServletRequest request, CmsNews cmsNews, Map<String, Object> params)throws IllegalStateException, IOException, TemplateException, Exception;
	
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
	 * 搜索新闻
	 * @param servletContext
	 * @param searchKey
	 * @param chnlCodes
	 * @param startTime
	 * @param endTime
	 * @param params
	 * @param page
	 * @param templatePath
	 */
	public String searchNews(ServletContext servletContext, String searchKey, String chnlCodes, String startTime, String endTime, 
			Map<String, Object> params, Page<CmsNews> page, String templatePath) throws IOException, TemplateException, Exception;
	
	/**
	 * 上传文件
	 * @param request
	 * @return Map<String, String>
	 */
	public Map<String, String> upLoadFile(HttpServletRequest request)throws Exception;
	
	/**
	 * 生成文件
	 * @param content
	 * @param fileName
	 * @param filePath
	 */
	public String createFile(String content, String fileName, String filePath)throws IOException;
	
	/**
	 * 导入新闻
	 * @param cmsNews
	 * @param channelId
	 * @return
	 * @throws Exception
	 */
	public CmsNews saveImportNews(CmsNews cmsNews, String channelId)throws Exception;
	
	/**
	 * 根据节点内容获取更新的新闻
	 */
	public CmsNews getUpdateNews(Element nodesContent);
	
}
