/*
 * Looks up channel-role data for whoever is logged in. Both methods read the current user from
 * AuthenticationHelper and pass that user's objId to the Hibernate channel-role DAO, so callers
 * such as ChannelRoleServiceImpl never supply a user id.
 */
package com.obvario.cms.channel.manager.impl;

import com.obvario.cms.channel.dao.ChannelRoleDao;
import com.obvario.cms.channel.domain.ChannelRole;
import com.obvario.cms.channel.manager.ChannelRoleManager;
import com.obvario.core.manager.impl.BaseManagerImpl;
import com.obvario.plugin.acegi.AuthenticationHelper;
import com.obvario.srplatform.auth.domain.User;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class ChannelRoleManagerImpl extends BaseManagerImpl<ChannelRole> implements ChannelRoleManager {

    @Autowired(required = true)
    @Qualifier("channelRoleDaoHibernate")
    private ChannelRoleDao channelRoleDaoHibernate;

    /**
     * Returns the channel ids the DAO reports for the current user and the given role type;
     * roleType is passed through unchanged.
     */
    public List<String> getChannelByRoleUser(String roleType) {
        User user = AuthenticationHelper.getCurrentUser(true);
        String userId = user.getObjId();
        return channelRoleDaoHibernate.getChannelByRoleUser(userId, roleType);
    }

    public List<String> getCheckStatusByRoleUser() {
        User user = AuthenticationHelper.getCurrentUser(true);
        String userId = user.getObjId();
        return channelRoleDaoHibernate.getCheckStatusByRoleUser(userId);
    }

}
