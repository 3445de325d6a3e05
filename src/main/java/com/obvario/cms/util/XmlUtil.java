/*
 * Holds two dom4j helpers. getXmlElementFormXMLString parses an XML string into its root element
 * with external entities and external DTD loading turned off. getElement reads a named child's
 * trimmed text and turns absent, empty or literal "null" text into null.
 */
package com.obvario.cms.util;

import java.io.StringReader;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class XmlUtil {

	public static final char SPT = '/';

	/**
	 * 获取xml节点下一个子节点的文本
	 * @param element
	 * @param attribute
	 * @return
	 */
	public static String getElement( Element element, String attribute){
		// Callers only need a null check, because empty text and the string "null" are both
		// treated as missing. For example, <title> null </title> trims to "null" and returns null.
		if(null!=element.elementTextTrim(attribute)
				&&!element.elementTextTrim(attribute).equals("null")&&!"".equals(element.elementTextTrim(attribute))){
			return element.elementTextTrim(attribute);
		}
		return null;
	}
	
	/**
	 * Freemarker标签内获xml的一个节点
	 * @param xmlString xml生成的字符串
	 * @return
	 */
	public static Element getXmlElementFormXMLString(String xmlString) {
		Document document = null;
		try {
			//禁止解析外部实体
			SAXReader reader = new SAXReader();
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			document = reader.read(new StringReader(xmlString));
		} catch (DocumentException e) {
			e.printStackTrace();
			// Both parse errors and rejected reader features are printed and rethrown as
			// IllegalArgumentException with the cause kept, so the method never returns a null
			// root.
			throw new IllegalArgumentException("XML解析失败：" + e.getMessage(), e);
		} catch (SAXException e) {
			e.printStackTrace();
			throw new IllegalArgumentException("XML解析失败：" + e.getMessage(), e);
		}
		Element element = document.getRootElement();
		return element;
	}
}
