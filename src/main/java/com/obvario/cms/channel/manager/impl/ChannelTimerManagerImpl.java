/*
 * Spring component for ChannelTimer that adds nothing to the generic BaseManagerImpl operations it
 * inherits.
 */
package com.obvario.cms.channel.manager.impl;

import com.obvario.cms.channel.domain.ChannelTimer;
import com.obvario.cms.channel.manager.ChannelTimerManager;
import com.obvario.core.manager.impl.BaseManagerImpl;

import org.springframework.stereotype.Component;

@Component
public class ChannelTimerManagerImpl extends BaseManagerImpl<ChannelTimer> implements ChannelTimerManager {

}
