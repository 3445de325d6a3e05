/*
 * Service contract for ChannelModelItem entities. On top of BaseManager it adds a manual save and
 * a step that fills in default values and returns the item.
 */
package com.obvario.cms.channel.manager;

import com.obvario.cms.channel.domain.ChannelModelItem;
import com.obvario.core.manager.BaseManager;

public interface ChannelModelItemManager extends BaseManager<ChannelModelItem> {

	/**
	 * 手动保存栏目模型项
	 * @param channelModelItem
	 */
	void saveChannelModelItem(ChannelModelItem channelModelItem);

	/**
	 * 填写栏目模型项的默认值
	 * @param channelModelItem
	 */
	ChannelModelItem validateChannelModelItem(ChannelModelItem channelModelItem);

}
