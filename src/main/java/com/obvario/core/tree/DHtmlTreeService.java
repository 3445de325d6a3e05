package com.obvario.core.tree;

import com.obvario.core.dao.hibernate.query.QueryObject;

import java.util.List;

/**
 * 生成dhtmlxTree的XML
 */
public interface DHtmlTreeService {

	/**
	 * @param root 领域对象实例, 用来确定查询的类和@TreeProperty
	 * @param query 查询条件
	 * @param htmlTree 要展开的节点
	 * @param others 附加节点(未使用时传空数组)
	 */
	@SuppressWarnings("rawtypes")
	String getTree(BaseTree root, QueryObject query, DHtmlTree htmlTree, List[] others);
}
