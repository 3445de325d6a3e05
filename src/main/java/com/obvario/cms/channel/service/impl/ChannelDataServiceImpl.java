/*
 * Stores custom content for each channel and each template. The two save methods parse a JSON
 * array posted from the page, skip null elements, bind each object to a ChannelData and pass it to
 * ChannelDataManager.saveChannel, which normalizes the id and flags before the DAO save. The
 * template methods first reduce a file path to the part after cms/loadtemplate, so stored template
 * keys are relative paths. List and path-update calls go straight to the DAO.
 */
package com.obvario.cms.channel.service.impl;

import com.obvario.cms.channel.dao.ChannelDataDao;
import com.obvario.cms.channel.domain.Channel;
import com.obvario.cms.channel.domain.ChannelData;
import com.obvario.cms.channel.manager.ChannelDataManager;
import com.obvario.cms.channel.service.ChannelDataService;
import com.obvario.cms.util.Constants;
import com.obvario.core.service.impl.BaseGenericServiceImpl;

import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class ChannelDataServiceImpl extends BaseGenericServiceImpl<ChannelData> implements ChannelDataService {

    @Autowired(required = true)
    @Qualifier("channelDataManagerImpl")
    private ChannelDataManager channelDataManager;

    @Autowired(required = true)
    @Qualifier("channelDataDaoHibernate")
    private ChannelDataDao channelDataDaoHibernate;

    /**
     * 保存栏目内容值
     * 
     * @param channel
     * @param ChannelDataJSONString
     */
    @Override
    public void saveAllChannelData(Channel channel, String ChannelDataJSONString) {
        // The string "undefined" is what a JavaScript undefined value becomes when it is posted as
        // text. It is treated like an empty payload, so nothing is saved.
        if (ChannelDataJSONString.equals("undefined") || ChannelDataJSONString.equals("")) {
            return;
        }
        JSONArray jSONArray = JSONArray.fromObject(ChannelDataJSONString);
        if (jSONArray == null || jSONArray.isEmpty()) {
            return;
        }
        for (int i = 0; i < jSONArray.size(); i++) {
            // An element that is JSON null prints as "null" and is skipped. Every other element is
            // cast to JSONObject, so the array must hold only objects or nulls.
            if (!"null".equals(jSONArray.get(i).toString())) {
                JSONObject jSONObject = (JSONObject) jSONArray.get(i);
                // 用jsonObject转换成ChannelData类
                ChannelData obj = (ChannelData) JSONObject.toBean(jSONObject, ChannelData.class);
                if (obj != null) {
                    // Each record is attached to the given channel, whereas the template variant
                    // below sets ftlTemplate instead.
                    obj.setChannel(channel);
                    channelDataManager.saveChannel(obj);
                }
            }
        }
    }

    @Override
    public List<ChannelData> getChannelDataList(String channelId, String tmpType) {
        return channelDataDaoHibernate.getChannelDataList(channelId, tmpType);
    }

    @Override
    public List<ChannelData> getTemplateDataList(String templatePath, String tmpType) {
        return channelDataDaoHibernate.getTemplateDataList(templatePath, tmpType);
    }

    /**
     * 保存模板内容值
     * 
     * @param templatePath
     * @param ChannelDataJSONString
     */
    @Override
    public void saveAllTemplateData(String templatePath, String ChannelDataJSONString) {
        // The path is normalized to forward slashes and cut after cms/loadtemplate; for example,
        // /webapp/cms/loadtemplate/news/list.ftl becomes /news/list.ftl. The path is expected to
        // contain that marker. This runs before the payload check, so templatePath must be
        // non-null even when nothing is saved.
        templatePath = templatePath.replace(Constants.FILE_SPT, '/');
        // TODO 需提出目录作为全局变量
        templatePath = templatePath.substring(templatePath.indexOf("cms/loadtemplate") + "cms/loadtemplate".length());
        if (ChannelDataJSONString == null || ChannelDataJSONString.equals("undefined")
                || ChannelDataJSONString.equals("")) {
            return;
        }
        JSONArray jSONArray = JSONArray.fromObject(ChannelDataJSONString);
        if (jSONArray == null || jSONArray.isEmpty()) {
            return;
        }
        for (int i = 0; i < jSONArray.size(); i++) {
            if (!"null".equals(jSONArray.get(i).toString())) {
                JSONObject jSONObject = (JSONObject) jSONArray.get(i);
                // 用jsonObject转换成ChannelData类
                ChannelData obj = (ChannelData) JSONObject.toBean(jSONObject, ChannelData.class);
                if (obj != null) {
                    obj.setFtlTemplate(templatePath);
                    channelDataManager.saveChannel(obj);
                }
            }
        }
    }

    @Override
    public void updateTemplateData(String resourcePath, String targetPath) {
        // Both paths are reduced in the same way as in saveAllTemplateData, so they match the
        // stored ftlTemplate values that the DAO rewrites.
        resourcePath = resourcePath.replace(Constants.FILE_SPT, '/');
        resourcePath = resourcePath.substring(resourcePath.indexOf("cms/loadtemplate") + "cms/loadtemplate".length());

        targetPath = targetPath.replace(Constants.FILE_SPT, '/');
        targetPath = targetPath.substring(targetPath.indexOf("cms/loadtemplate") + "cms/loadtemplate".length());

        channelDataDaoHibernate.updateTemplateData(resourcePath, targetPath);
    }

    @Override
    public void deleteTemplateData(String templatePath) {
        templatePath = templatePath.replace(Constants.FILE_SPT, '/');
        templatePath = templatePath.substring(templatePath.indexOf("cms/loadtemplate") + "cms/loadtemplate".length());
        channelDataDaoHibernate.deleteTemplateData(templatePath);
    }

}
