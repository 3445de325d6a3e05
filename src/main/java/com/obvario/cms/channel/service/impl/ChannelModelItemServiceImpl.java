/*
 * Saves the items of a channel model from a JSON array. Each element is bound to a
 * ChannelModelItem and has its boolean flags defaulted; if it names an existing item, that item is
 * loaded. The posted values are then merged either into the loaded item (edit) or into a fresh
 * object (save-as), linked to the given model and saved through ChannelModelItemManager, which
 * fills default sizes. Removal and listing by model id go straight to the DAO.
 */
package com.obvario.cms.channel.service.impl;

import com.obvario.cms.channel.dao.ChannelModelItemDao;
import com.obvario.cms.channel.domain.ChannelModel;
import com.obvario.cms.channel.domain.ChannelModelItem;
import com.obvario.cms.channel.manager.ChannelModelItemManager;
import com.obvario.cms.channel.service.ChannelModelItemService;
import com.obvario.core.service.impl.BaseGenericServiceImpl;

import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class ChannelModelItemServiceImpl extends BaseGenericServiceImpl<ChannelModelItem> implements
        ChannelModelItemService {

    @Autowired(required = true)
    @Qualifier("channelModelItemManagerImpl")
    private ChannelModelItemManager channelModelItemManager;

    @Autowired(required = true)
    @Qualifier("channelModelItemDaoHibernate")
    private ChannelModelItemDao channelModelItemDaoHibernate;

    /**
     * 保存栏目模型，可能几个操作：
     * <p>
     * 1， 新增栏目模型
     * </p>
     * <p>
     * 2， 修改现有的栏目模型
     * </p>
     * <p>
     * 3，另存为的新的栏目模型
     * </p>
     * 
     * @param channelModel
     *            ：栏目模型对象
     * @param channelModelItemJsonString
     *            ：栏目模型对应扩展的模型项的值
     * @param isCopy
     *            ：是否是另存为新栏目模型
     * @throws Exception
     */
    @Override
    public void saveChannelModelItems(ChannelModel channelModel, String channelModelItemJsonString, boolean isCopy)
            throws Exception {
        // "undefined" and "" mean no items were posted, and the method returns without saving;
        // elements that print as "null" are skipped below.
        if (channelModelItemJsonString.equals("undefined") || channelModelItemJsonString.equals("")) {
            return;
        }
        JSONArray jSONArray = JSONArray.fromObject(channelModelItemJsonString);
        if (jSONArray == null || jSONArray.isEmpty()) {
            return;
        }
        for (int i = 0; i < jSONArray.size(); i++) {
            if (!"null".equals(jSONArray.get(i).toString())) {
                JSONObject jSONObject = (JSONObject) jSONArray.get(i);
                // 用jsonObject转换成ChannelModelItem类
                ChannelModelItem obj = (ChannelModelItem) JSONObject.toBean(jSONObject, ChannelModelItem.class);
                if (obj != null) {
                    // Flags are set to false before the merge so each item carries an explicit
                    // value, since the manager's validation leaves null flags untouched.
                    if (obj.getRequired() == null) {
                        obj.setRequired(false);
                    }
                    if (obj.getDisplay() == null) {
                        obj.setDisplay(false);
                    }
                    if (obj.getFullLine() == null) {
                        obj.setFullLine(false);
                    }
                    ChannelModelItem modItem = null;
                    // The existing item is looked up by the posted id. The id is then cleared on
                    // the posted object so the merge below does not carry it over, while the
                    // loaded item keeps its own id.
                    if (obj.getObjId() != null && !"".equals(obj.getObjId())) {
                        modItem = channelModelItemManager.get(obj.getObjId());
                        obj.setObjId(null);
                    }
                    // 另存为新项 或 新建对象
                    if (isCopy) {
                        ChannelModelItem copyChannelModelItem = new ChannelModelItem();
                        // 当为另存为新的对象时，OBJID新建任意生成
                        if (modItem != null) {
                            BeanUtils.copyProperties(modItem, copyChannelModelItem, new String[] {
                                "objId"
                            });
                        }
                        copyChannelModelItem.setChannelModel(channelModel);
                        com.obvario.core.utils.BeanUtils.copyPropertiesFilterEmpty(copyChannelModelItem, obj);
                        channelModelItemManager.saveChannelModelItem(copyChannelModelItem);
                    } else {
                        // Edit: the posted values are merged into the loaded item. When nothing
                        // was loaded, the posted object itself is linked to the model and saved.
                        if (modItem != null) {
                            com.obvario.core.utils.BeanUtils.copyPropertiesFilterEmpty(modItem, obj);
                        } else {
                            modItem = obj;
                        }
                        modItem.setChannelModel(channelModel);
                        channelModelItemManager.saveChannelModelItem(modItem);
                    }
                }
            }
        }
    }

    public void removeChannelModelItem(String[] channelModelId) {
        channelModelItemDaoHibernate.removeChannelModelItem(channelModelId);
    }

    public List<ChannelModelItem> getChannelModelItem(String channelModelId) {
        return channelModelItemDaoHibernate.getChannelModelItem(channelModelId);
    }

}
