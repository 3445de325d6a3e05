package com.obvario.cms.channel.service;

import com.obvario.cms.channel.domain.Channel;
import com.obvario.core.service.BaseGenericService;

import freemarker.template.TemplateException;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;

/**
 * Channel lookups, leaf flag upkeep and static page output. The display argument selects channels
 * by visibility in the list queries. createChannelStaticPages writes the home and list pages.
 * createChannelContentStaticPages writes the pages for channel content tags, with user, date and
 * datePattern in dataMap. createFtlTemplateStaticPages renders a single template file without
 * those three entries, so templates rendered through it cannot rely on them.
 */
public interface ChannelService extends BaseGenericService<Channel> {

	/**
	 * 获取栏目code数据
	 * 
	 * @param chnlCode
	 * @param display
	 * @return
	 */
	public List<Channel> getSubChannelListByChnlCode(String chnlCode, Boolean display);

	/**
	 * 获取父栏目的所有的子栏目--包括转向栏目
	 * 
	 * @param parentChannelId
	 * @param display
	 * @return
	 */
	public List<Channel> getSubChannelListByChannelId(String parentChannelId, Boolean display);

	/**
	 * 生成首页/列表页
	 * 
	 * @param channelId
	 * @param dataMap
	 * @throws IllegalStateException
	 * @throws IOException
	 * @throws TemplateException
	 */
	public void createChannelStaticPages(String channelId, Map<String, Object> dataMap)
			throws IllegalStateException, IOException, TemplateException;

	/**
	 * 生成栏目内容标签下的数据内容静态页面
	 * 
	 * @param channelId
	 *            ：栏目id
	 * @param dataMap
	 *            :有@user:当前用户信息, @date：当前时间,@datePattern:时间格式 : 默认为yyyy-MM-dd
	 * @throws IllegalStateException
	 * @throws IOException
	 * @throws TemplateException
	 */
	public void createChannelContentStaticPages(String channelId, Map<String, Object> dataMap)
			throws IllegalStateException, IOException, TemplateException;

	/**
	 * 更新栏目中是否是叶子节点
	 * 
	 * @param channelId
	 *            : 栏目id
	 * @param isLeaf
	 *            : 是否是叶子节点
	 */
	public void updateChannelIsLeaf(String channelId, boolean isLeaf);

	/**
	 * 生成ftl模版文件静态页面 注：dataMap中没有user,date,datePattern的数据
	 * 
	 * @param templatePath
	 * @param dataMap
	 * @throws IllegalStateException
	 * @throws IOException
	 * @throws TemplateException
	 */
	public void createFtlTemplateStaticPages(String templatePath, Map<String, Object> dataMap)
			throws IllegalStateException, IOException, TemplateException;

	/**
	 * 通过栏目id删除栏目
	 * 
	 * @param chnlId
	 * @return
	 */
	public Map<String, String> deleteChannel(String chnlId);

	/**
	 * 获取所有的栏目id
	 * 
	 * @param display
	 * @return
	 */
	public List<String> getAllChannelId(boolean display);

	/**
	 * 获取所有可见的栏目
	 * 
	 * @param display
	 * @return
	 */
	public List<Channel> getAllChannel(boolean display);

	/**
	 * 栏目编码&站点双重验证
	 * 
	 * @param channelCode
	 * @param objectId
	 * @return
	 */
	public boolean valChannelCode(String channelCode, String objectId);

	/**
	 * 获取模板列表
	 * 
	 * @param webappRoot
	 *            :tomcat的根目录
	 * @return
	 */
	public List<String> getTemplateList(String webappRoot, String templateType, String templateName);

	/**
	 * 获取栏目单条数据
	 * 
	 * @param chnlCode
	 * @return
	 */
	public Channel getChannelListByChnlCode(String chnlCode);

	/**
	 * 获取栏目使用的内容类型的所有内容xml结构
	 * 
	 * @param channel
	 * @return
	 */
	public Document getChannelContentXml(Channel channel);

}
