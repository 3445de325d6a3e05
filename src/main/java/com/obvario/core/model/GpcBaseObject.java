package com.obvario.core.model;

import java.io.Serializable;

/**
 * 领域对象的基础接口
 */
public interface GpcBaseObject extends Serializable {
}
