/*
 * Service contract for Channel entities; all its operations come from BaseManager typed to
 * Channel.
 */
package com.obvario.cms.channel.manager;

import com.obvario.cms.channel.domain.Channel;
import com.obvario.core.manager.BaseManager;

public interface ChannelManager extends BaseManager<Channel> {
}
