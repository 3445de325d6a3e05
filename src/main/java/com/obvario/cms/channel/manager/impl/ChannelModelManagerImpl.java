/*
 * Spring repository bean for ChannelModel that only inherits the generic BaseManagerImpl
 * operations; ChannelModelServiceImpl receives it under the name channelModelManagerImpl.
 */
package com.obvario.cms.channel.manager.impl;

import com.obvario.cms.channel.domain.ChannelModel;
import com.obvario.cms.channel.manager.ChannelModelManager;
import com.obvario.core.manager.impl.BaseManagerImpl;

import org.springframework.stereotype.Repository;

@Repository
public class ChannelModelManagerImpl extends BaseManagerImpl<ChannelModel> implements ChannelModelManager {

}
