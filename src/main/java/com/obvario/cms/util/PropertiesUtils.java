/*
 * Loads .properties files from the classpath, either returning one value with a fallback or
 * returning the whole Properties object.
 */
package com.obvario.cms.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.io.IOUtils;

/**  
 * @explain  取properties文件属性值
 */
public class PropertiesUtils {
	public String label = "" ;
	/**
	 * 取属性值，不存在时返回空串
	 * @param propertyName classes中的属性文件名称
	 * @param label    属性
	 * @return String
	 */
	public static String getLabel(String propertyName, String label){
		// An empty string is the default when the key is absent.
		return getLabel(propertyName,label,"");
	}
	
	/**
	 * @param propertyName classes中的属性文件名称
	 * @param label    属性
	 * @param defaultVal 默认值
	 * @return 属性值，不存在时返回默认值
	 */
	public static String getLabel(String propertyName, String label, String defaultVal){
		// A new Properties object is loaded on every call, with no caching. An IOException is
		// printed and leaves the object empty, so the default comes back.
		Properties properties = new Properties();
		InputStream in = null;
		try {
			in = PropertiesUtils. class.getClassLoader().getResourceAsStream(
					propertyName);
			properties.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(in);
		}
		return properties.getProperty(label, defaultVal);
	}
	
	/**
	 * The same loading as getLabel, but the whole, possibly empty, Properties object is returned.
	 */
	public static Properties getProperties(String propertyName){
		Properties properties = new Properties();
		InputStream in = null;
		try {
			in = PropertiesUtils. class.getClassLoader().getResourceAsStream(
					propertyName);
			properties.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(in);
		}
		return properties;
	}
	
	
}
