/*
 * Service contract for ChannelData records, adding a save that returns the stored record.
 */
package com.obvario.cms.channel.manager;

import com.obvario.cms.channel.domain.ChannelData;
import com.obvario.core.manager.BaseManager;

public interface ChannelDataManager extends BaseManager<ChannelData> {
	ChannelData saveChannel(ChannelData channelData);
}
