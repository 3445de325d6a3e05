/*
 * Reads an XML file with dom4j and returns its root element. Loading of external general entities,
 * external parameter entities and external DTDs is turned off before parsing.
 */
package com.obvario.cms.util;

import java.io.File;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * @explain XML文件读取
 */
public class Object2XML {

	/**
	 * 读入XML文件，返回根节点（不解析外部实体和外部DTD）
	 * @param xmlPath XML文件路径
	 * @return 根节点
	 * @throws IllegalArgumentException 文件无法读取或解析
	 */
	public Element RedeXMLSource(String xmlPath) {
		try {
			SAXReader reader = new SAXReader();
			// The features must be set before read. setFeature throws SAXException for a feature
			// the parser does not support, and that exception is caught below.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document document = reader.read(new File(xmlPath));
			return document.getRootElement();
		} catch (DocumentException e) {
			// Both parse and feature failures become an unchecked IllegalArgumentException that
			// carries the path and the cause, so callers need no throws clause.
			throw new IllegalArgumentException("XML文件读取失败：" + xmlPath, e);
		} catch (SAXException e) {
			throw new IllegalArgumentException("XML文件读取失败：" + xmlPath, e);
		}
	}
}
