/*
 * Service contract for ChannelTimer entities, with no operations beyond those of BaseManager.
 */
package com.obvario.cms.channel.manager;

import com.obvario.cms.channel.domain.ChannelTimer;
import com.obvario.core.manager.BaseManager;

public interface ChannelTimerManager extends BaseManager<ChannelTimer> {

}
