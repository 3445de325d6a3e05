/*
 * Normalizes a ChannelData record before the Hibernate DAO saves it. An empty id becomes null, and
 * a missing display or need-load flag becomes false. The same instance is returned after the save.
 */
package com.obvario.cms.channel.manager.impl;

import com.obvario.cms.channel.dao.ChannelDataDao;
import com.obvario.cms.channel.domain.ChannelData;
import com.obvario.cms.channel.manager.ChannelDataManager;
import com.obvario.core.manager.impl.BaseManagerImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Repository;

@Repository
public class ChannelDataManagerImpl extends BaseManagerImpl<ChannelData> implements ChannelDataManager {

    @Autowired(required = true)
    @Qualifier("channelDataDaoHibernate")
    private ChannelDataDao channelDataDaoHibernate;

    @Override
    public ChannelData saveChannel(ChannelData channelData) {
        // An empty id, as bound from a blank form or JSON field, is replaced by null so the record
        // is saved with no id rather than an empty string.
        if ("".equals(channelData.getObjId())) {
            channelData.setObjId(null);
        }
        if (channelData.getDisplay() == null || "".equals(channelData.getDisplay())) {
            channelData.setDisplay(false);
        }
        if (channelData.getNeedLoad() == null || "".equals(channelData.getNeedLoad())) {
            channelData.setNeedLoad(false);
        }
        this.channelDataDaoHibernate.save(channelData);
        return channelData;
    }

}
