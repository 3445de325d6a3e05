/*
 * Grants, revokes and lists channel permissions. saveChannelRole expands one template ChannelRole
 * into one row per selected channel id. removeChannelRole deletes through the DAO only when both a
 * user id and channel ids are given. The current-user queries go through ChannelRoleManager, which
 * supplies the logged-in user's id.
 */
package com.obvario.cms.channel.service.impl;

import com.obvario.cms.channel.dao.ChannelRoleDao;
import com.obvario.cms.channel.domain.ChannelRole;
import com.obvario.cms.channel.manager.ChannelRoleManager;
import com.obvario.cms.channel.service.ChannelRoleService;
import com.obvario.core.service.impl.BaseGenericServiceImpl;
import com.obvario.core.utils.BeanUtils;
import com.obvario.core.utils.StringUtils;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class ChannelRoleServiceImpl extends BaseGenericServiceImpl<ChannelRole> implements ChannelRoleService {

    @Autowired(required = true)
    @Qualifier("channelRoleDaoHibernate")
    private ChannelRoleDao channelRoleDaoHibernate;

    @Autowired(required = true)
    @Qualifier("channelRoleManagerImpl")
    private ChannelRoleManager channelRoleManager;

    /**
     * 保存栏目权限
     * 
     * @param channelRole
     * @param checkedRealChannelId
     *            ：true栏目id集合
     * @param partiallyCheckedChannelId
     *            ：半选中栏目id集合
     * @throws Exception
     */
    @Override
    public void saveChannelRole(ChannelRole channelRole, String checkedRealChannelId, String partiallyCheckedChannelId)
            throws Exception {
        // Fully checked ids get both channelId and curChannelId set to the id. Partially checked
        // ids below get only channelId, so curChannelId keeps whatever the template holds. For
        // example, checked "a,b" and partial "p" save three rows: a/a, b/b, and p with the
        // template's curChannelId.
        if (StringUtils.hasLength(checkedRealChannelId)) {// true:真正的全选
            for (String channelId : checkedRealChannelId.split(",")) {
                // Empty pieces from doubled commas, such as the middle of "a,,b", are skipped;
                // split already drops trailing ones.
                if (channelId.equals("") || channelId == null) {
                    continue;
                }
                // A fresh object is created for each channel and filled from the template via
                // copyPropertiesFilterEmpty, so each save writes its own row instead of reusing
                // one instance.
                ChannelRole channelRoleTemp = new ChannelRole();
                BeanUtils.copyPropertiesFilterEmpty(channelRoleTemp, channelRole);

                channelRoleTemp.setChannelId(channelId);
                channelRoleTemp.setCurChannelId(channelId);
                channelRoleDaoHibernate.save(channelRoleTemp);
            }

        }
        if (StringUtils.hasLength(partiallyCheckedChannelId)) {// 半选中
            for (String channelId : partiallyCheckedChannelId.split(",")) {
                if (channelId.equals("") || channelId == null) {
                    continue;
                }
                ChannelRole channelRoleTemp = new ChannelRole();
                BeanUtils.copyPropertiesFilterEmpty(channelRoleTemp, channelRole);

                channelRoleTemp.setChannelId(channelId);

                channelRoleDaoHibernate.save(channelRoleTemp);
            }

        }
    }

    /**
     * 删除分配的栏目人员
     * 
     * @param userId
     * @param channelIds
     * @param roleType
     * @param checkStatus
     * @throws Exception
     */
    public void removeChannelRole(String userId, String channelIds, String roleType, String checkStatus)
            throws Exception {
        // With an empty user id or an empty channel list, nothing is deleted. roleType and
        // checkStatus are passed on unchecked, and parsing channelIds is left to the DAO.
        if (StringUtils.hasLength(userId) && StringUtils.hasLength(channelIds)) {
            channelRoleDaoHibernate.removeChannelRole(userId, channelIds, roleType, checkStatus);
        }
    }

    public List<String> getChannelByRoleUser(String roleType) {
        return channelRoleManager.getChannelByRoleUser(roleType);
    }

    public List<ChannelRole> getChannelRoleUser(String channelId, String roleType, String checkStatus) {
        return channelRoleDaoHibernate.getChannelRoleUser(channelId, roleType, checkStatus);
    }

    public List<String> getCheckStatusByRoleUser() {
        return channelRoleManager.getCheckStatusByRoleUser();
    }

}
