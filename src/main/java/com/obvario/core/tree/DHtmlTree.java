package com.obvario.core.tree;

/**
 * dhtmlxTree的请求属性: id为要展开的节点, 为空时从根开始; imagePath为图标目录
 */
public class DHtmlTree {

	private String id;

	private String imagePath = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
