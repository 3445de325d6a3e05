/*
 * Service contract for the items of a channel model, implemented by ChannelModelItemServiceImpl.
 * It saves a JSON array of items against a model, optionally as a save-as copy, removes items by
 * model id and lists the items of one model.
 */
package com.obvario.cms.channel.service;

import com.obvario.cms.channel.domain.ChannelModel;
import com.obvario.cms.channel.domain.ChannelModelItem;
import com.obvario.core.service.BaseGenericService;

import java.util.List;

public interface ChannelModelItemService extends BaseGenericService<ChannelModelItem> {

    /**
     * 保存栏目模型项
     * 
     * @param channelModel
     * @param channelModelItemJsonString
     * @param isCopy
     * @throws Exception
     */
    public void saveChannelModelItems(ChannelModel channelModel, String channelModelItemJsonString, boolean isCopy)
            throws Exception;

    /**
     * 删除栏目模型项
     * 
     * @param channelModelId
     */
    public void removeChannelModelItem(String[] channelModelId);

    /**
     * 获取栏目模型项清单
     * 
     * @param channelModelId
     * @return
     */
    public List<ChannelModelItem> getChannelModelItem(String channelModelId);

}
