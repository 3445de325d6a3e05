package com.obvario.core.service;

import com.obvario.core.manager.BaseManager;

/**
 * 通用服务接口, 与业务管理接口的方法相同
 */
public interface BaseGenericService<T> extends BaseManager<T> {
}
