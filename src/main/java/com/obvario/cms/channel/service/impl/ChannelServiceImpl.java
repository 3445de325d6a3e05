/*
 * Publishes channels, their news items and standalone template files as static pages, and forwards
 * channel lookups, deletion and template listing to the DAOs and managers. Publishing builds up a
 * parameter map step by step. initChannelData adds the configured data bindings, initMapData or
 * initMapDataNoPage adds list and paging values, and initChannelBeforPublishPages adds the menu,
 * per-code channel entries, home and breadcrumb. The finished map goes to StaticFreemarker with a
 * template path from getFtlPath. Each step returns the map the next step uses, and callers must
 * supply a "base" entry because stored page URLs are built from it. getChannelContentXml describes
 * a channel model's import format as XML.
 */
package com.obvario.cms.channel.service.impl;

import com.obvario.cms.channel.dao.ChannelDao;
import com.obvario.cms.channel.dao.ChannelDataDao;
import com.obvario.cms.channel.dao.ChannelModelItemDao;
import com.obvario.cms.channel.domain.Channel;
import com.obvario.cms.channel.domain.ChannelData;
import com.obvario.cms.channel.domain.ChannelModel;
import com.obvario.cms.channel.domain.ChannelModelItem;
import com.obvario.cms.channel.manager.ChannelModelManager;
import com.obvario.cms.channel.service.ChannelService;
import com.obvario.cms.news.dao.CmsNewsDao;
import com.obvario.cms.news.domain.CmsNews;
import com.obvario.cms.template.domain.TemplateFile;
import com.obvario.cms.template.manager.TemplateFileManager;
import com.obvario.cms.util.Constants;
import com.obvario.cms.util.InitChannelPagesData;
import com.obvario.cms.util.PropertiesUtils;
import com.obvario.cms.util.StaticFreemarker;
import com.obvario.cms.votetopic.manager.VoteTopicManager;
import com.obvario.core.service.impl.BaseGenericServiceImpl;
import com.obvario.core.utils.FileUtil;
import com.obvario.core.utils.Page;

import freemarker.template.TemplateException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * 功能描述: 频道(channel)管理实现类.
 */

@Service
public class ChannelServiceImpl extends BaseGenericServiceImpl<Channel> implements ChannelService {
	
	/**
	 * Collaborators are injected by bean name. The DAOs do the persistence, and the managers
	 * supply channel models, template files and vote topics.
	 */
	@Autowired(required = true)
	@Qualifier("channelModelManagerImpl")
	private ChannelModelManager channelModelManager;
	
	@Autowired(required = true)
	@Qualifier("templateFileManagerImpl")
	private TemplateFileManager templateFileManager;
	
	@Autowired(required = true)
	@Qualifier("voteTopicManagerImpl")
	private VoteTopicManager voteTopicManager;
	
	@Autowired(required = true)
	@Qualifier("channelDaoHibernate")
	private ChannelDao channelDaoHibernate;
	
	@Autowired(required = true)
	@Qualifier("channelDataDaoHibernate")
	private ChannelDataDao channelDataDaoHibernate;
	
	@Autowired(required = true)
	@Qualifier("cmsNewsDaoHibernate")
	private CmsNewsDao cmsNewsDaoHibernate;
	
	@Autowired(required = true)
	@Qualifier("channelModelItemDaoHibernate")
	private ChannelModelItemDao channelModelItemDaoHibernate;
	
	/***
	 * 根据频道id创造静态页面
	 * @param objId  频道id
	 * @param parasMap
	 */
	public void createChannelStaticPages(String objId, Map<String, Object> parasMap)
									throws IllegalStateException, IOException, TemplateException {
		// A blank id or an unknown channel returns quietly, and nothing is published.
		if (objId == null || "".equals(objId)) return;
		Channel channel = channelDaoHibernate.get(objId);
		if (channel == null) return;
		// Every stored URL starts with this prefix. For example, base "/site" gives "/site/". A
		// missing "base" entry throws NullPointerException here.
		String base = parasMap.get("base").toString() + '/';
		//如果是外链页面，则直接更新url,页面中的动态信息不进行刷新
		if (channel.getOutUrl() != null && !"".equals(channel.getOutUrl()) && channel.getOutUrl().startsWith("http")) {
			// An outside link starting with "http" only replaces the stored URL with that link,
			// and no page is rendered.
			channelDaoHibernate.updateChannelUrl(channel.getObjId(), channel.getOutUrl());
		} else if (channel.getSpecifiedPath() != null && !"".equals(channel.getSpecifiedPath())) {	//如果指定了生成路径，则生成到指定路径
			// Bindings of type "channel" are loaded and put into the map under their own names
			// before the page is rendered.
			List<ChannelData> channelDataList = channelDataDaoHibernate.getChannelDataList(channel.getObjId(), "channel");
			parasMap = initChannelData(channelDataList, parasMap);
			// The stored URL is base plus the specified path, e.g. "/site/" + "about/index" gives
			// "/site/about/index".
			channelDaoHibernate.updateChannelUrl(channel.getObjId(), base + channel.getSpecifiedPath());
			//不独立 && isQuery
			if (channel.getIsAlone() != null && !channel.getIsAlone() && channel.getIsQuery() != null && channel.getIsQuery()) {
				// The ChannelData here is only a query descriptor: this channel's id, no num, and
				// the channel's sort type. Page 1 is fetched with !isLeaf as the parent flag, so
				// isLeaf must not be null.
				ChannelData channelData = new ChannelData();
				channelData.setDataVal(channel.getObjId());
				channelData.setNum(null);
				channelData.setSortType(channel.getSortType());
				
				Page<CmsNews> page =  cmsNewsDaoHibernate.getCmsNewsListByChannelData(1, channelData, !channel.getIsLeaf());
				
				// Only the first page's list is exposed, with paging links left empty, because a
				// specified path produces a single file.
				parasMap = initMapDataNoPage(parasMap, page);
			}
			parasMap = initChannelBeforPublishPages(channel, parasMap);
			StaticFreemarker.publishPages(getFtlPath(channel, "channel"), channel.getSpecifiedPath(), "cms/ftltemplate", parasMap);
		} else {					//如果没有指定生成路径，则生成到默认路径
			// Default path: the output name comes from StaticFreemarker.getChannelHtmlPath, and
			// the stored URL is base + that name + PAGE_SUFFIX.
			List<ChannelData> channelDataList = channelDataDaoHibernate.getChannelDataList(channel.getObjId(), "channel");
			parasMap = initChannelData(channelDataList, parasMap);
			String htmlUrl = StaticFreemarker.getChannelHtmlPath(channel);
			channelDaoHibernate.updateChannelUrl(channel.getObjId(), base + htmlUrl + Constants.PAGE_SUFFIX);
			//不独立 && isQuery
			if (channel.getIsAlone() != null && !channel.getIsAlone() && channel.getIsQuery() != null && channel.getIsQuery()) {
				// Channels that are not alone but are queryable get their news list and, if
				// filePage is set, several numbered pages.
				publishChannelFilePage(channel, htmlUrl, parasMap);
			} else {
				// Every other channel gets a single page without list or paging values.
				parasMap = initChannelBeforPublishPages(channel, parasMap);
				StaticFreemarker.publishPages(getFtlPath(channel, "channel"), htmlUrl + Constants.PAGE_SUFFIX, "cms/ftltemplate", parasMap);
			}
		}
	}

	/**
	 * 发布频道生成多个页面的静态
	 * @param channel
	 * @param htmlUrl
	 * @param parasMap
	 * @throws IllegalStateException
	 * @throws IOException
	 * @throws TemplateException
	 */
	@SuppressWarnings("unchecked")
	public void publishChannelFilePage(Channel channel, String htmlUrl, Map<String, Object> parasMap)
										throws IllegalStateException, IOException, TemplateException {
		// With filePage set, the list is split into pages of pageSize. Page 1 goes to htmlUrl +
		// suffix and page i to htmlUrl_i + suffix. With totalPage 3 that gives htmlUrl, htmlUrl_2
		// and htmlUrl_3, each with the suffix.
		if (channel.getFilePage() != null && channel.getFilePage()) {
			ChannelData channelData = new ChannelData();
			channelData.setDataVal(channel.getObjId());
			channelData.setNum(channel.getPageSize());
			channelData.setSortType(channel.getSortType());
			
			Page<CmsNews> page = cmsNewsDaoHibernate.getCmsNewsListByChannelData(1, channelData, !channel.getIsLeaf());
			Long totalPage = page.getTotalPageNum();
			parasMap = initMapData(parasMap, page, 1, htmlUrl);
			// Channel-wide values are added once. Later pages reuse the same map, and initMapData
			// only replaces the list and paging keys.
			parasMap = initChannelBeforPublishPages(channel, parasMap);
			StaticFreemarker.publishPages(getFtlPath(channel, "channel"), htmlUrl + Constants.PAGE_SUFFIX, "cms/ftltemplate", parasMap);
			// totalPage is a Long that is unboxed for these comparisons, so the DAO must return a
			// non-null total.
			if (totalPage > 1) {
				for (int i = 2; i <= totalPage; i++) {
					page = cmsNewsDaoHibernate.getCmsNewsListByChannelData(i, channelData, !channel.getIsLeaf());
					parasMap  = initMapData(parasMap, page, i, htmlUrl);
					StaticFreemarker.publishPages(getFtlPath(channel, "channel"), htmlUrl + "_" + i + Constants.PAGE_SUFFIX, "cms/ftltemplate", parasMap);
				}
			}
		} else {
			// Without filePage there is no page size, so one page holds the list. initMapData
			// still runs with page 1 so the template finds the paging keys.
			ChannelData channelData = new ChannelData();
			channelData.setDataVal(channel.getObjId());
			channelData.setNum(null);
			channelData.setSortType(channel.getSortType());
			
			Page<CmsNews> page = cmsNewsDaoHibernate.getCmsNewsListByChannelData(1, channelData, !channel.getIsLeaf());
			parasMap = initMapData(parasMap, page, 1, htmlUrl);
			parasMap = initChannelBeforPublishPages(channel, parasMap);
			StaticFreemarker.publishPages(getFtlPath(channel, "channel"), htmlUrl + Constants.PAGE_SUFFIX, "cms/ftltemplate", parasMap);
		}
	}
	
	/**
	 * Shared by every channel page. "chnl" is set before InitChannelPagesData.inits, and later
	 * puts go into the map that inits returns. Each channel is also exposed as "<chnlCode>_index",
	 * e.g. code "news" gives "news_index". If two channels share a code, the later one in the list
	 * wins.
	 */
	public Map<String, Object> initChannelBeforPublishPages(Channel channel, Map<String, Object> parasMap) {
		parasMap.put("chnl", channel);				//模板给它一个block变量赋值
		parasMap = InitChannelPagesData.inits(parasMap);
		List<Channel> menu = channelDaoHibernate.getSubChannelListByChannelId(null, true);
		parasMap.put("menu", menu);
		List<Channel> chnlList = channelDaoHibernate.getAllChannel(false);
		for (Channel obj : chnlList) {
			parasMap.put(obj.getChnlCode() + "_index", obj);
		}
		Channel home = channelDaoHibernate.getHome();
		parasMap.put("home", home);
		
		//设置位置栏目
		List<Map<String,String>> position = new ArrayList<Map<String,String>>();
		// Breadcrumb: home always comes first. The parent is added when one exists and is not
		// home, and the channel is added unless it is home. Home > products > phones gives three
		// entries, a direct child of home gives two, and home gives one. getHome must return a
		// channel, or home.getUrl() throws.
		Map<String,String> pzs_home = new HashMap<String,String>();
		pzs_home.put("url", home.getUrl());
		pzs_home.put("title", home.getName());
		position.add(pzs_home);
		if (channel.getParent() != null && !channel.getParent().getObjId().equals(home.getObjId())) {
			Map<String,String> pzs_parent = new HashMap<String,String>();
			pzs_parent.put("url", channel.getParent().getUrl());
			pzs_parent.put("title", channel.getParent().getName());
			position.add(pzs_parent);
		}
		if (!channel.getObjId().equals(home.getObjId())) {
			Map<String,String> pzs = new HashMap<String,String>();
			pzs.put("url", channel.getUrl());
			pzs.put("title", channel.getName());
			position.add(pzs);
		}
		
		parasMap.put("positionList", position);
		return parasMap;
	}

	/**
	 * 根据频道id创造内容静态页面
	 * @param objId 频道id
	 * @param parasMap
	 */
	public void createChannelContentStaticPages(String objId, Map<String, Object> parasMap)
									throws IllegalStateException, IOException, TemplateException {
		// Renders one page per news item of the channel. The same blank-id and unknown-channel
		// guards apply as for channel pages.
		if (objId == null || "".equals(objId)) return;
		Channel channel = channelDaoHibernate.get(objId);
		if (channel == null) return;
		parasMap.put("chnl", channel);				//模板给它一个block变量赋值
		String base = parasMap.get("base").toString() + '/';
		//相关链接内容
		parasMap = InitChannelPagesData.inits(parasMap);
		// The menu, per-code channel entries and home are set once, before the loop, because they
		// are the same for every item page.
		List<Channel> menu = channelDaoHibernate.getSubChannelListByChannelId(null, true);
		parasMap.put("menu", menu);
		List<Channel> chnlList = channelDaoHibernate.getAllChannel(false);
		for (Channel obj : chnlList) {
			parasMap.put(obj.getChnlCode() + "_index", obj);
		}
		Channel home = channelDaoHibernate.getHome();
		parasMap.put("home", home);
		//传值
		List<ChannelData> channelDataList = channelDataDaoHibernate.getChannelDataList(channel.getObjId(), "content");
		parasMap = initChannelData(channelDataList, parasMap);
		
		// This descriptor goes to the list overload with the parent flag false, unlike channel
		// pages, which pass !isLeaf.
		ChannelData channelData = new ChannelData();
		channelData.setDataVal(channel.getObjId());
		channelData.setNum(null);
		channelData.setSortType(channel.getSortType());
		
		List<CmsNews> allChannelList = cmsNewsDaoHibernate.getCmsNewsListByChannelData(channelData, false);
		// "news", "positionList" and "content" are overwritten on each pass, so every rendered
		// page sees only its own item.
		for (CmsNews news : allChannelList) {
			//如果是外链，则直接更新url
			if (news.getOutUrl() != null && !"".equals(news.getOutUrl()) && news.getOutUrl().startsWith("http")) {
				// Outside-link items only get their stored URL replaced, and no content page is
				// written for them.
				cmsNewsDaoHibernate.updateCmsNewsUrl(news.getObjId(), news.getOutUrl());
			} else {
				parasMap.put("news", news);
				// The output path comes from the item's own channel, not the loaded channel. The
				// stored URL is base + that path.
				String contentPathString = StaticFreemarker.getContentHtmlPath(news.getChannel(), news);
				cmsNewsDaoHibernate.updateCmsNewsUrl(news.getObjId(), base + contentPathString);
				
				//设置位置栏目
				List<Map<String,String>> position = new ArrayList<Map<String,String>>();
				Map<String,String> pzs_home = new HashMap<String,String>();
				pzs_home.put("url", home.getUrl());
				pzs_home.put("title", home.getName());
				position.add(pzs_home);
				if (channel.getParent() != null && !channel.getParent().getObjId().equals(home.getObjId())) {
					Map<String,String> pzs_parent = new HashMap<String,String>();
					pzs_parent.put("url", channel.getParent().getUrl());
					pzs_parent.put("title", channel.getParent().getName());
					position.add(pzs_parent);
				}
				if (!channel.getObjId().equals(home.getObjId())) {
					Map<String,String> pzs_chnl = new HashMap<String,String>();
					pzs_chnl.put("url", channel.getUrl());
					pzs_chnl.put("title", channel.getName());
					position.add(pzs_chnl);
				}
				// The item breadcrumb is the channel breadcrumb plus a last entry for the item,
				// with its title and new URL.
				Map<String,String> pzs = new HashMap<String,String>();
				pzs.put("url", base + contentPathString);
				pzs.put("title", news.getTitle());
				position.add(pzs);
				
				parasMap.put("positionList", position);
				//生成内容静态页
				//由于数据存放在本地，通过数据库的路径读取文本
				String newsContent = "";
				// The content field holds a file path relative to the "cmsContent" setting in
				// sys/attachment.properties. Its '/' separators are converted to FILE_SPT. Empty
				// content renders as an empty string. A read failure puts a not-found message with
				// the title into the page instead of stopping the loop.
				if(news.getContent()!=null && !"".equals(news.getContent())){
					String realPath = PropertiesUtils.getLabel("sys/attachment.properties", "cmsContent")+ news.getContent();
					realPath = realPath.replace('/', Constants.FILE_SPT);
					try {
						newsContent = FileUtil.read(new FileInputStream(realPath));
					} catch (Exception e) {
						newsContent = "没找到"+news.getTitle()+"r的内容文件！";
					}
					
				}
				parasMap.put("content", newsContent);
				// Item pages use the "content" template resolved by getFtlPath.
				StaticFreemarker.publishPages(getFtlPath(channel, "content"), contentPathString, "cms/ftltemplate", parasMap);
			}
		}
	}
	
	/**
	 * 获取频道的模板路径
	 * @return
	 */
	public static String getFtlPath(Channel channel, String type) {
		// Keeps the directory part of the model's template prefix and appends the channel's
		// template name, falling back to "channel.ftl" or "content.ftl". Example: prefix
		// "news/list_" with no chnlTemplate gives "/cms/ftltemplate/news/channel.ftl". A prefix
		// with no '/', or with '/' only at index 0, keeps just the name, e.g.
		// "/cms/ftltemplate/channel.ftl". Any other type gives "/cms/ftltemplate/". The model and
		// its prefix must be non-null, or length() throws.
		String modelTmpPath = "";
		String ftlPath = "";
		if ("channel".equals(type)) {
			ftlPath = channel.getChnlTemplate() == null || "".equals(channel.getChnlTemplate()) ? "channel.ftl" : channel.getChnlTemplate();
			modelTmpPath = channel.getChannelModel().getChannelTplPrefix();
			if (modelTmpPath.length() > 0 && modelTmpPath.lastIndexOf("/") > 0) {
				modelTmpPath = modelTmpPath.substring(0, modelTmpPath.lastIndexOf("/") + 1) + ftlPath;
			} else {
				modelTmpPath = ftlPath;
			}
		} else if ("content".equals(type)) {
			modelTmpPath = channel.getChannelModel().getContentTplPrefix();
			ftlPath = channel.getContentTemplate() == null || "".equals(channel.getContentTemplate()) ? "content.ftl" : channel.getContentTemplate(); 
			if (modelTmpPath.length() > 0 && modelTmpPath.lastIndexOf("/") > 0) {
				modelTmpPath = modelTmpPath.substring(0, modelTmpPath.lastIndexOf("/") + 1) + ftlPath;
			} else {
				modelTmpPath = ftlPath;
			}
		}
		ftlPath = "/cms/ftltemplate/" + modelTmpPath;  //说明：模板文件目录在cms/ftltemplate/下面
		return ftlPath;
	}

	/**
	 * 初始化模板数据
	 * @param parasMap
	 * @return
	 */
	public Map<String, Object> initChannelData(List<ChannelData> channelDataList, Map<String, Object> parasMap) {
		// Each binding's name becomes a map key, so with duplicate names the later one wins.
		// "content" loads news, with the parent flag taken from the referenced channel, which must
		// exist. "channel" loads sub-channels, and "voteTopic" loads the topic. Blank types are
		// skipped, and other types only print a line.
		Boolean parent;
		for (ChannelData channelData : channelDataList) {
			if (channelData.getDataType() == null || "".equals(channelData.getDataType())) continue;
			if ("content".equals(channelData.getDataType()) && channelData.getDataVal() != null && !"".equals(channelData.getDataVal())) {
				parent = !channelDaoHibernate.get(channelData.getDataVal()).getIsLeaf();
				parasMap.put(channelData.getName(), cmsNewsDaoHibernate.getCmsNewsListByChannelData(channelData, parent));
			} else if ("channel".equals(channelData.getDataType()) && channelData.getDataVal() != null && !"".equals(channelData.getDataVal())) {
				parasMap.put(channelData.getName(), channelDaoHibernate.getSubChannelListByChannelId(channelData.getDataVal(), false));
			} else if ("voteTopic".equals(channelData.getDataType()) && channelData.getDataVal() != null && !"".equals(channelData.getDataVal())) {
				parasMap.put(channelData.getName(), voteTopicManager.get(channelData.getDataVal()));
			} else {
				//这里用于扩展
				System.out.println("==========这里用于扩展=============");
			}
		}
		return parasMap;
	}
	
	/**
	 * 初始化模板页面数据
	 * @param parasMap  需要传到页面的数据
	 * @param page 当页的数据
	 * @param curPage 当前页
	 * @param htmlUrl 页面路径
	 * @return
	 */
	public Map<String, Object> initMapData(Map<String, Object> parasMap,  Page<CmsNews> page, int curPage, String htmlUrl) {
		// endRow = startRow + list size, e.g. startRow 10 with 10 items gives 20.
		List<CmsNews> list = page.getData();
		Long totalPage = page.getTotalPageNum();
		Long startRow = page.getStartRowNum();
		Long endRow = startRow + list.size();
		Long totalRow = page.getTotalRowNum();
		Boolean hasPrePage = (curPage - 1) >= 1;
		Boolean hasNextPage = totalPage >= (curPage + 1);
		int pageSize = page.getPageSize();
		
		// Paging links are absolute: base + "/" + htmlUrl.
		htmlUrl = parasMap.get("base") + "/" + htmlUrl;
		
		String firstPage = htmlUrl;
		String prePage = htmlUrl;
		String nextPage = htmlUrl;
		String lastPage = htmlUrl;
		
		// With totalPage 3 and curPage 1, first and previous are url + S, next is url_2 + S and
		// last is url_3 + S. With totalPage 1, next and last are both url + S.
		if (curPage <= 1) { 												//上一页==第一页当前为第一页
			firstPage = htmlUrl + Constants.PAGE_SUFFIX;
			prePage = htmlUrl + Constants.PAGE_SUFFIX;
			nextPage = htmlUrl + (((curPage + 1) > totalPage) ? "" : "_" + (curPage + 1)) + Constants.PAGE_SUFFIX;
			lastPage = htmlUrl + ((totalPage > curPage) ? "_" + totalPage : "") + Constants.PAGE_SUFFIX;
		} else if (curPage > 1 && curPage <= totalPage) {
			firstPage = htmlUrl + Constants.PAGE_SUFFIX;
			prePage = htmlUrl + (((curPage - 1) == 1) ? "" : "_" + (curPage - 1)) + Constants.PAGE_SUFFIX;
			nextPage = htmlUrl + "_" + (((curPage + 1) >= totalPage) ? totalPage : (curPage + 1)) + Constants.PAGE_SUFFIX;
			lastPage = htmlUrl + "_" + totalPage + Constants.PAGE_SUFFIX;
		}
		parasMap.put("totalPage", totalPage);
		parasMap.put("curPage", curPage);
		parasMap.put("startRow", startRow);
		parasMap.put("endRow", endRow);
		parasMap.put("totalRow", totalRow);
		parasMap.put("pageSize", pageSize);
		parasMap.put("firstPage", firstPage);
		parasMap.put("prePage", prePage);
		parasMap.put("nextPage", nextPage);
		parasMap.put("lastPage", lastPage);
		parasMap.put("hasPrePage", hasPrePage);
		parasMap.put("hasNextPage", hasNextPage);
		parasMap.put("list", list);
		return parasMap;
	}
	
	/**
	 * 初始化模板页面数据(频道不分页情况)
	 * @param parasMap  需要传到页面的数据
	 * @param page 当页的数据
	 * @return
	 */
	public Map<String, Object> initMapDataNoPage(Map<String, Object> parasMap,  Page<CmsNews> page) {
		// Fills the same keys as initMapData with fixed single-page values: curPage 1, pageSize 1,
		// empty links and no previous or next page. Shared templates can therefore render a list
		// without paging.
		List<CmsNews> list = page.getData();
		Long totalPage = page.getTotalPageNum();
		Long startRow = page.getStartRowNum();
		Long endRow = startRow + list.size();
		Long totalRow = page.getTotalRowNum();
		
		parasMap.put("totalPage", totalPage);
		parasMap.put("curPage", 1);
		parasMap.put("startRow", startRow);
		parasMap.put("endRow", endRow);
		parasMap.put("totalRow", totalRow);
		parasMap.put("pageSize", 1);
		parasMap.put("firstPage", "");
		parasMap.put("prePage", "");
		parasMap.put("nextPage", "");
		parasMap.put("lastPage", "");
		parasMap.put("hasPrePage", false);
		parasMap.put("hasNextPage", false);
		parasMap.put("list", list);
		return parasMap;
	}
	
	/**
	 * 更新频道是否为叶子节点
	 * @param channelId 频道id
	 * @param isleaf 是否叶子节点
	 */
	public void updateChannelIsLeaf(String channelId, boolean isleaf) {
		// Forwards the leaf flag straight to the DAO.
		channelDaoHibernate.updateChannelIsLeaf(channelId, isleaf);
	}

	/**
	 * 根据一个频道的节点ＩＤ来获取子频道 显示：true--显示
	 */
	@Override
	public List<Channel> getSubChannelListByChannelId(String channelId, Boolean disabled) {
		// The disabled flag is passed through unchanged.
		return channelDaoHibernate.getSubChannelListByChannelId(channelId, disabled);
	}

	@Override
	public List<Channel> getSubChannelListByChnlCode(String chnlCode, Boolean disabled) {
		return channelDaoHibernate.getSubChannelListByChnlCode(chnlCode, disabled);
	}
	
	/***
	 * 根据模板文件id生成静态页面
	 * 生成文件的名字  根据模板的路径生成
	 * @param objId  模板文件id
	 * @param parasMap
	 */
	public void createFtlTemplateStaticPages(String objId, Map<String, Object> parasMap)
									throws IllegalStateException, IOException, TemplateException {
		// Publishes a standalone template file, with the same menu, channel and home values as
		// channel pages. Bindings are found by the template's path under "cms/loadtemplate" with
		// type "template".
		if (objId == null || "".equals(objId)) return;
		
		TemplateFile ftlTemplate = templateFileManager.get(objId);
		
		if (ftlTemplate == null) return;
		
		//菜单栏
		parasMap = InitChannelPagesData.inits(parasMap);
		List<Channel> menu = channelDaoHibernate.getSubChannelListByChannelId(null, true);
		parasMap.put("menu", menu);
		List<Channel> chnlList = channelDaoHibernate.getAllChannel(false);
		for (Channel channel : chnlList) {
			parasMap.put(channel.getChnlCode() + "_index", channel);
		}
		Channel home = channelDaoHibernate.getHome();
		parasMap.put("home", home);
		//获得模板文件路径 
		String ftlPath = ftlTemplate.getPath();
		ftlPath = ftlPath.replace(Constants.FILE_SPT, '/');
		// Example: ".../cms/loadtemplate/a/b.ftl" gives ftlPath "cms/loadtemplate/a/b.ftl" and a
		// relative path of "/a/b.ftl". The path must contain "cms/loadtemplate", or indexOf gives
		// -1 and substring throws.
		ftlPath = ftlPath.substring(ftlPath.indexOf("cms/loadtemplate"));
		String ftlTemplatePath = ftlPath.substring("cms/loadtemplate".length());
		//传值
		List<ChannelData> channelDataList = channelDataDaoHibernate.getTemplateDataList(ftlTemplatePath, "template");
		parasMap = initChannelData(channelDataList, parasMap);
		//生成的文件名称
		String htmlUrl = "view/staticpags/load" + ftlTemplatePath.substring(0, ftlTemplatePath.lastIndexOf(".")) + Constants.PAGE_SUFFIX;
		
		StaticFreemarker.publishStaticLoadPages(ftlPath, htmlUrl, parasMap);
	}

	/**
	 * 删除频道
	 */
	@Override
	public Map<String, String> deleteChannel(String objId) {
		//先把频道中数据干掉
		channelDataDaoHibernate.deleteChannelDataByChannelId(objId);
		// The channel's data bindings are deleted before the channel, and the DAO's result map is
		// returned.
		return channelDaoHibernate.deleteChannel(objId);
	}

	/**
	 * 获取所有频道ID
	 */
	@Override
	public List<String> getAllChannelId(boolean display) {
		return channelDaoHibernate.getAllChannelId(display);
	}
	
	/**
	 * 获取所有频道
	 */
	@Override
	public List<Channel> getAllChannel(boolean display) {
		return channelDaoHibernate.getAllChannel(display);
	}

	/**
	 * 验证模板频道编码是否重复
	 */
	@Override
	public boolean valChannelCode(String objId, String channelCode) {
		return channelDaoHibernate.valChannelCode(objId, channelCode);
	}
	
	/**
	 * 取得模板列表
	 * @param modelId
	 * @param templateType
	 * @param realPath
	 * @return
	 */
	@Override
	public List<String> getTemplateList(String modelId, String templateType, String realPath) {
		// The model must exist, since its prefixes are read directly.
		ChannelModel channelModel = channelModelManager.get(modelId);
		List<String> result = new ArrayList<String>();
		String templatePrefix = "";
		if ("channel".equals(templateType) && channelModel.getChannelTplPrefix() != null) {
			templatePrefix = channelModel.getChannelTplPrefix();
		} else if ("content".equals(templateType) && channelModel.getContentTplPrefix() != null) {
			templatePrefix = channelModel.getContentTplPrefix();
		}
		// Example: prefix "news/list_" appends FILE_SPT + "news" to realPath and leaves "list_" as
		// the name filter. A null prefix or an unknown type leaves "" so every file matches.
		if (templatePrefix.length() > 0 && templatePrefix.lastIndexOf("/") > 0) {
			realPath += Constants.FILE_SPT + templatePrefix.substring(0, templatePrefix.lastIndexOf("/"));
			templatePrefix = templatePrefix.substring(templatePrefix.lastIndexOf("/") + 1, templatePrefix.length());
		} 
		final String prefixPath = templatePrefix;
		
		realPath = realPath.replace('/', Constants.FILE_SPT);
		File file = new File(realPath);
		
		// listFiles returns null when realPath is not a directory, which makes this loop throw.
		// Subdirectories are never listed.
		for (File o : file.listFiles()) {
			if (o.isFile() && o.getName().startsWith(prefixPath)) {
				result.add(o.getName());
			}
		}
		
		return result;
	}

	/**
	 * 获取频道通过频道代码
	 */
	@Override
	public Channel getChannelListByChnlCode(String chnlCode) {
		return channelDaoHibernate.getChannelListByChnlCode(chnlCode);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Document getChannelContentXml(Channel channel) {
		// Builds a sample import document. It has a required channelCode carrying the channel's
		// code, and one element per model item except "content". Each element is named after the
		// item, carries its label as text, and is marked required when the item's flag is set.
		// getRequired is unboxed, so it must not be null.
		List<ChannelModelItem> list = channelModelItemDaoHibernate.getChannelModelItem(channel.getChannelModel().getObjId());
		Document document = DocumentHelper.createDocument();
		Element rootElement = document.addElement("cmsNewsRoot");
			rootElement.addComment("《"+channel.getName()+"》数据格式");
			Element cmsNewskElement = rootElement.addElement("cmsNews");
				Element channelPropertyElement = cmsNewskElement.addElement("channelCode");
				channelPropertyElement.addAttribute("required", "true");
				channelPropertyElement.setText(channel.getChnlCode());
				for (ChannelModelItem channelModelItem : list) {
					if(channelModelItem.getName().equals("content")){
						continue;
					}
					Element propertyElement = cmsNewskElement.addElement(channelModelItem.getName());
					if(channelModelItem.getRequired()){
						propertyElement.addAttribute("required", "true");
					}
					propertyElement.setText(channelModelItem.getLabel());
				}
			// The owner element gets fixed text.
			Element ownerElement = rootElement.addElement("owner");
			ownerElement.setText("demo_user");
			StringBuilder commentBuilder = new StringBuilder();
			// The endpoint and operation name come from sys/importNewsInterface.properties. When a
			// key is missing, a placeholder is used in the sample call written into the trailing
			// comment.
			Properties p = PropertiesUtils.getProperties("sys/importNewsInterface.properties");
			String endPoint = p.getProperty("endpointAddress", "接口地址/ws/importNewsInterface");
			String operationName = p.getProperty("operationName", "接口的方法名称");
			commentBuilder.append("// 其他系统可通过以下方法将信息导入\r\n");
			commentBuilder.append("org.apache.axis.client.Service service = new org.apache.axis.client.Service();\r\n");
			commentBuilder.append("org.apache.axis.client.Call call = (org.apache.axis.client.Call) service.createCall();\r\n");
			commentBuilder.append("call.setTargetEndpointAddress(new java.net.URL(").append(endPoint).append("));\r\n");
			commentBuilder.append("call.setOperationName(").append(operationName).append(");\r\n");
			commentBuilder.append("String  result = (String)call.invoke(new Object[]{以上格式的字附串,这里是内容});\r\n");
			commentBuilder.append("// 返回值如果是:success表示导入成功，如果是: error表示导入失败");
		rootElement.addComment(commentBuilder.toString());
		// The XML declaration states UTF-8, so Chinese comment text round-trips when the document
		// is written.
		document.setXMLEncoding("UTF-8");
		return document;
	}

}
