/*
 * Copies property values from one bean onto another by property name through Spring bean wrappers.
 */
package com.obvario.core.utils;

import java.beans.PropertyDescriptor;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;

/**
 * @explain JavaBean属性复制工具类
 */
public class BeanUtils {

	/**
	 * 把源对象中不为null且不为空串的属性值复制到目标对象的同名属性上，
	 * 只读、只写属性和class属性不复制
	 * @param target 目标对象
	 * @param source 源对象
	 */
	public static void copyPropertiesFilterEmpty(Object target, Object source) {
		BeanWrapper src = PropertyAccessorFactory.forBeanPropertyAccess(source);
		BeanWrapper dest = PropertyAccessorFactory.forBeanPropertyAccess(target);
		for (PropertyDescriptor pd : src.getPropertyDescriptors()) {
			String name = pd.getName();
			if ("class".equals(name) || pd.getReadMethod() == null || pd.getWriteMethod() == null
					|| !dest.isWritableProperty(name) || !dest.isReadableProperty(name)) {
				continue;
			}
			Object value = src.getPropertyValue(name);
			// Only null and "" are skipped, so 0 and false still overwrite: a source with title ""
			// and voteCount 0 keeps the target's title and sets its count to 0.
			if (value == null || "".equals(value)) {
				continue;
			}
			dest.setPropertyValue(name, value);
		}
	}
}
