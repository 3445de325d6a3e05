/*
 * Spring repository bean for Channel that adds nothing to the generic BaseManagerImpl operations
 * it inherits.
 */
package com.obvario.cms.channel.manager.impl;

import com.obvario.cms.channel.domain.Channel;
import com.obvario.cms.channel.manager.ChannelManager;
import com.obvario.core.manager.impl.BaseManagerImpl;

import org.springframework.stereotype.Repository;

@Repository
public class ChannelManagerImpl extends BaseManagerImpl<Channel> implements ChannelManager {

}
