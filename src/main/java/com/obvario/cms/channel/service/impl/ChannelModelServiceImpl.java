/*
 * Generic service for ChannelModel that inherits all its behaviour from BaseGenericServiceImpl.
 */
package com.obvario.cms.channel.service.impl;

import com.obvario.cms.channel.domain.ChannelModel;
import com.obvario.cms.channel.manager.ChannelModelManager;
import com.obvario.cms.channel.service.ChannelModelService;
import com.obvario.core.service.impl.BaseGenericServiceImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class ChannelModelServiceImpl extends BaseGenericServiceImpl<ChannelModel> implements ChannelModelService {

    /**
     * Resolved by the qualifier channelModelManagerImpl, the default bean name Spring gives
     * ChannelModelManagerImpl; required = true makes startup fail if no such bean exists.
     */
    @Autowired(required = true)
    @Qualifier("channelModelManagerImpl")
    private ChannelModelManager channelModelManager;

}
