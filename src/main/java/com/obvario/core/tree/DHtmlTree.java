/*
 * Carries the requested node key into the tree XML builder.
 */
package com.obvario.core.tree;

/**
 * dhtmlxTree的请求属性: id为要展开的节点, 为空时从根开始
 */
public class DHtmlTree {

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
