/*
 * Loads the nodes matching a query through the DAO named after the root's class, groups them by
 * parent key, then writes them depth first as nested item elements under a tree element. Grouping
 * uses LinkedHashMaps, so siblings keep query order.
 */
package com.obvario.core.tree;

import com.obvario.core.context.FrameBeanFactory;
import com.obvario.core.dao.BaseGenericDao;
import com.obvario.core.dao.hibernate.query.QueryObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 查询领域对象并按parent组装成dhtmlxTree的XML: 上级不在结果中的节点作为顶层节点
 */
@Service("dHtmlTreeService")
@Transactional
public class DHtmlTreeServiceImpl implements DHtmlTreeService {

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public String getTree(BaseTree root, QueryObject query, DHtmlTree htmlTree, List[] others) {
		TreeProperty property = root.getClass().getAnnotation(TreeProperty.class);
		BaseGenericDao dao = (BaseGenericDao) FrameBeanFactory.getBean(root.getClass(), "DaoHibernate");
		Map<String, BaseTree> nodes = new LinkedHashMap<String, BaseTree>();
		for (Object node : dao.findByQuery(query)) {
			nodes.put(((BaseTree) node).getObjId(), (BaseTree) node);
		}
		Map<String, List<BaseTree>> children = new LinkedHashMap<String, List<BaseTree>>();
		for (BaseTree node : nodes.values()) {
			BaseTree parent = (BaseTree) node.getParent();
			// If the query returns B and C with C under B, and B's parent A is not returned, B
			// goes under "0" and C under B.
			String parentId = parent != null && nodes.containsKey(parent.getObjId()) ? parent.getObjId() : "0";
			if (!children.containsKey(parentId)) {
				children.put(parentId, new ArrayList<BaseTree>());
			}
			children.get(parentId).add(node);
		}
		// A non-empty id emits only the descendants of that node found in the result, with the id
		// as the tree attribute.
		String id = htmlTree == null || htmlTree.getId() == null || "".equals(htmlTree.getId()) ? "0" : htmlTree.getId();
		Document document = DocumentHelper.createDocument();
		Element tree = document.addElement("tree").addAttribute("id", id);
		addItems(tree, id, children, property);
		return document.asXML();
	}

	@SuppressWarnings("rawtypes")
	private void addItems(Element element, String parentId, Map<String, List<BaseTree>> children, TreeProperty property) {
		// Parent links among the returned nodes must not form a cycle reachable from the requested
		// id, or this recursion never ends.
		if (!children.containsKey(parentId)) {
			return;
		}
		for (BaseTree node : children.get(parentId)) {
			Object text = new BeanWrapperImpl(node).getPropertyValue(property == null ? "name" : property.text());
			// Without @TreeProperty the label is the name property and no icon is set; with it,
			// children of "0" take topIcon and all deeper items nodeIcon.
			String icon = property == null ? "" : ("0".equals(parentId) ? property.topIcon() : property.nodeIcon());
			Element item = element.addElement("item").addAttribute("id", node.getObjId())
					.addAttribute("text", text == null ? "" : text.toString());
			if (!"".equals(icon)) {
				item.addAttribute("im0", icon).addAttribute("im1", icon).addAttribute("im2", icon);
			}
			addItems(item, node.getObjId(), children, property);
		}
	}
}
