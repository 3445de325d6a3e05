package com.obvario.cms.channel.dao.hibernate;

import com.obvario.cms.channel.dao.ChannelModelDao;
import com.obvario.cms.channel.domain.ChannelModel;
import com.obvario.core.dao.hibernate.BaseGenericDaoHibernate;

import org.springframework.stereotype.Repository;

/**
 * <p>
 * 用户模型数据层接口实现
 * </p>
 */
@Repository
public class ChannelModelDaoHibernate extends
		BaseGenericDaoHibernate<ChannelModel> implements ChannelModelDao {

}
