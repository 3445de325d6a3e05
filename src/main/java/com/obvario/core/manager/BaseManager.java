package com.obvario.core.manager;

import com.obvario.core.dao.BaseGenericDao;

/**
 * 通用业务管理接口, 与数据访问接口的方法相同
 */
public interface BaseManager<T> extends BaseGenericDao<T> {
}
