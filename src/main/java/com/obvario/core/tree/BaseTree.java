/*
 * Gives the tree builder each node's key and parent link.
 */
package com.obvario.core.tree;

import java.util.Set;

/**
 * 树节点对象
 */
public interface BaseTree<T> {

	String getObjId();

	T getParent();

	Set<T> getChildren();
}
