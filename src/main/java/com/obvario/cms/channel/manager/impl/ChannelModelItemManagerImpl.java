/*
 * Fills default sizes into a ChannelModelItem and saves it. saveChannelModelItem runs
 * validateChannelModelItem first, then hands that same instance to the Hibernate DAO.
 * validateChannelModelItem can also be called on its own and returns the object it was given.
 */
package com.obvario.cms.channel.manager.impl;

import com.obvario.cms.channel.dao.ChannelModelItemDao;
import com.obvario.cms.channel.domain.ChannelModelItem;
import com.obvario.cms.channel.manager.ChannelModelItemManager;
import com.obvario.core.manager.impl.BaseManagerImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Repository;

@Repository
public class ChannelModelItemManagerImpl extends BaseManagerImpl<ChannelModelItem> implements ChannelModelItemManager {

    @Autowired(required = true)
    @Qualifier("channelModelItemDaoHibernate")
    private ChannelModelItemDao channelModelItemDaoHibernate;

    @Override
    public void saveChannelModelItem(ChannelModelItem channelModelItem) {
        channelModelItem = this.validateChannelModelItem(channelModelItem);
        channelModelItemDaoHibernate.save(channelModelItem);
    }

    /**
     * A null text length becomes 30, null textarea rows become 50 and null textarea columns become
     * 60, while values already set are kept. A null display or full-line flag is left null here,
     * which is why ChannelModelItemServiceImpl defaults those flags itself before saving.
     */
    @Override
    public ChannelModelItem validateChannelModelItem(ChannelModelItem channelModelItem) {
        // 是否显示
        if (channelModelItem.getDisplay() != null) {
            if (!channelModelItem.getDisplay()) {
                channelModelItem.setDisplay(false);
            }
        }

        // 是否整行显示
        if (channelModelItem.getFullLine() != null) {
            if (!channelModelItem.getFullLine()) {
                channelModelItem.setFullLine(false);
            }
        }

        // input 的text的length
        if (channelModelItem.getTextLength() == null || "".equals(channelModelItem.getTextLength())) {
            channelModelItem.setTextLength(30);
        }
        // 设置textarea的row
        if (channelModelItem.getTextareaRows() == null || "".equals(channelModelItem.getTextareaRows())) {
            channelModelItem.setTextareaRows(50);
        }
        // 设置textarea的col
        if (channelModelItem.getTextareaCols() == null || "".equals(channelModelItem.getTextareaCols())) {
            channelModelItem.setTextareaCols(60);
        }
        return channelModelItem;
    }

}
