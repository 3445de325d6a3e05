package com.obvario.cms.channel.dao;

import com.obvario.cms.channel.domain.ChannelData;
import com.obvario.core.dao.BaseGenericDao;

import java.util.List;

/**
 * <p>
 * 栏目自定义数据数据层接口
 * </p>
 */
public interface ChannelDataDao extends BaseGenericDao<ChannelData> {
	/**
	 * 根据栏目ID查询获取所有评论列表
	 * @param channelId
	 * @return
	 */
	List<ChannelData> getChannelDataList(String channelId,String tmpType);
	
	/**
	 * 根据模板路径查询所有栏目评论
	 * @param templatePath
	 * @return
	 */
	List<ChannelData> getTemplateDataList(String templatePath, String tmpType);
	
	/**
	 * 更新模板路径
	 * @param resourcePath
	 * @param targetPath
	 */
	void updateTemplateData(String resourcePath, String targetPath);
	
	/**
	 * 删除栏目模板路径
	 * Function：deleteTemplateData
	 * @param resourcePath
	 */
	void deleteTemplateData(String resourcePath);
	
	/**
	 * 根据栏目Id删除CHANNEL_DATA
	 * @param channelId
	 */
	void deleteChannelDataByChannelId(String channelId);
}
