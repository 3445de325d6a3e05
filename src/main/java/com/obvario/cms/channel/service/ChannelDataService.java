package com.obvario.cms.channel.service;

import com.obvario.cms.channel.domain.Channel;
import com.obvario.cms.channel.domain.ChannelData;
import com.obvario.core.service.BaseGenericService;

import java.util.List;

/**
 * Custom content values belong either to a channel or to a template path. The update and delete
 * calls keep template entries in step when template files are changed or removed.
 */
public interface ChannelDataService extends BaseGenericService<ChannelData> {
    /**
     * 保存栏目的所有自定义内容
     * 
     * @param ChannelData
     * @param channelDataJsonString
     */
    public void saveAllChannelData(Channel ChannelData, String channelDataJsonString);

    /**
     * 保存模板所有自定义内容
     * 
     * @param templatePath
     * @param channelDataJsonString
     */
    public void saveAllTemplateData(String templatePath, String channelDataJsonString);

    /**
     * 获取实际内容配置清单
     * 
     * @param channelId
     * @param tmpType
     * @return
     */
    public List<ChannelData> getChannelDataList(String channelId, String tmpType);

    /**
     * 获取实际模板配置清单
     * 
     * @param templatePath
     * @param tmpType
     * @return
     */
    public List<ChannelData> getTemplateDataList(String templatePath, String tmpType);

    /**
     * 修改模版时处理模版配置
     * 
     * @param resourcePath
     * @param targetPath
     */
    public void updateTemplateData(String resourcePath, String targetPath);

    /**
     * 删除模版时删除模版配置
     * 
     * @param templatePath
     */
    public void deleteTemplateData(String templatePath);
}
