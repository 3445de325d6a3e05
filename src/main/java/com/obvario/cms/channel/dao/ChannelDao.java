package com.obvario.cms.channel.dao;

import com.obvario.cms.channel.domain.Channel;
import com.obvario.core.dao.BaseGenericDao;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 栏目数据层接口
 * </p>
 */
public interface ChannelDao extends BaseGenericDao<Channel> {
	/**
	 * 根据栏目Code查询获取所有下级节点列表
	 * @param chnlCode 栏目Code
	 * @return
	 */
	List<Channel> getSubChannelListByChnlCode(String chnlCode,Boolean disabled);
	
	/**
	 * 根据栏目ID查询获取所有下级节点列表
	 * @param channelId 栏目Id
	 * @return
	 */
	List<Channel> getSubChannelListByChannelId(String channelId,Boolean display);
	
	/**
	 * 更新栏目isLeaf字段
	 * @param channelId 栏目Id
	 * @param isLeaf isLeaf的值
	 */
	void updateChannelIsLeaf(String channelId,boolean isLeaf);
	
	/**
	 * 更新栏目URL字段
	 * @param channelId 栏目Id
	 * @param url url的值
	 */
	void updateChannelUrl(String channelId,String url);

	/**
	 * Function：查询根栏目
	 * @return
	 */
	Channel getHome();

	/**
	 * Function：删除栏目
	 * @param channelId
	 * @return
	 */
	Map<String, String> deleteChannel(String channelId);

	/**
	 * 获取栏目所有id
	 * @param disabled
	 * @return
	 */
	List<String> getAllChannelId(boolean disabled);

	/**
	 * 获取栏目信息列表
	 * @param disabled
	 * @return
	 */
	List<Channel> getAllChannel(boolean disabled);

	/**
	 * 栏目编码唯一性验证
	 * @param chnlCode
	 * @return
	 */
	boolean valChannelCode(String objId, String chnlCode);

	/**
	 * 
	 * Function：根据chnlCode查询Channel对象
	 * @param chnlCode
	 * @return
	 */
	Channel getChannelListByChnlCode(String chnlCode);
}
