/*
 * Service contract for ChannelModel entities, adding nothing beyond BaseManager's operations typed
 * to ChannelModel.
 */
package com.obvario.cms.channel.manager;

import com.obvario.cms.channel.domain.ChannelModel;
import com.obvario.core.manager.BaseManager;

public interface ChannelModelManager extends BaseManager<ChannelModel> {
}
