package com.obvario.cms.channel.dao;

import com.obvario.cms.channel.domain.ChannelModel;
import com.obvario.core.dao.BaseGenericDao;

/**
 * <p>
 * 用户模型数据层接口
 * </p>
 */
public interface ChannelModelDao extends BaseGenericDao<ChannelModel> {
}
