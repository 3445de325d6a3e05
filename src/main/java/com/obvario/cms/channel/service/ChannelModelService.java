/*
 * Generic service contract for ChannelModel with no operations beyond BaseGenericService.
 */
package com.obvario.cms.channel.service;

import com.obvario.cms.channel.domain.ChannelModel;
import com.obvario.core.service.BaseGenericService;

public interface ChannelModelService extends BaseGenericService<ChannelModel> {

}
