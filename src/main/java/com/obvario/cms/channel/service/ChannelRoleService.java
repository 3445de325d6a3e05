package com.obvario.cms.channel.service;

import com.obvario.cms.channel.domain.ChannelRole;
import com.obvario.core.service.BaseGenericService;

import java.util.List;

/**
 * Assigns channels to users by role type and check status.
 */
public interface ChannelRoleService extends BaseGenericService<ChannelRole> {

    /**
     * 保存栏目权限 {@link #saveChannelRole(ChannelRole, String, String)}
     * 
     * @param channelRole
     * @param checkedRealChannelId
     * @param partiallyCheckedChannelId
     * @throws Exception
     */
    public void saveChannelRole(ChannelRole channelRole, String checkedRealChannelId,
            String partiallyCheckedChannelId) throws Exception;

    /**
     * 删除分配的栏目人员
     * 
     * @param userId
     * @param channelIds
     * @param roleType
     * @param checkStatus
     * @throws Exception
     */
    public void removeChannelRole(String userId, String channelIds, String roleType,
            String checkStatus) throws Exception;

    /**
     * 获取当前用户按角色类型分配的所有栏目
     * 
     * @param roleType
     * @return
     */
    public List<String> getChannelByRoleUser(String roleType);

    /**
     * 获取某个栏目下按角色类型和审核状态分配的栏目权限
     * 
     * @param channelId
     * @param roleType
     * @param checkStatus
     * @return
     */
    public List<ChannelRole> getChannelRoleUser(String channelId, String roleType, String checkStatus);

    /**
     * Returns the check statuses granted to the current user, with no role type filter.
     */
    public List<String> getCheckStatusByRoleUser();
}
