/*
 * Service contract for ChannelRole entities, adding two lookups that each return a list of
 * strings.
 */
package com.obvario.cms.channel.manager;

import com.obvario.cms.channel.domain.ChannelRole;
import com.obvario.core.manager.BaseManager;

import java.util.List;

public interface ChannelRoleManager extends BaseManager<ChannelRole> {
	/**
	 * 
	 * @param name  角色名称
	 */
	List<String> getChannelByRoleUser(String name);
	
	
	List<String> getCheckStatusByRoleUser();
}
