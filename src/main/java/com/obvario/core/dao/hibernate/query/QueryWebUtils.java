/*
 * Turns request parameters into equality conditions on a fresh QueryObjectBase, using a throwaway
 * instance of the persistent class only to learn which names are writable properties and what
 * their types are. Only the first value of a repeated parameter is used.
 */
package com.obvario.core.dao.hibernate.query;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

/**
 * 由请求参数生成查询对象: 名称为持久类简单属性(或如channel.objId的下级属性)且值不为空的参数作为等于条件,
 * 分页参数除外
 */
public class QueryWebUtils {

	private static final List<String> PAGE_PARAMS = Arrays.asList("method", "curPage", "pageSize");

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static QueryObject getQuery(HttpServletRequest request, Class persistClass) {
		QueryObject query = new QueryObjectBase();
		if (persistClass.isInterface()) {
			return query;
		}
		BeanWrapper wrapper = new BeanWrapperImpl(BeanUtils.instantiate(persistClass));
		// Lets nested names such as voteTopic.objId resolve by creating the intermediate object
		// instead of failing on null.
		wrapper.setAutoGrowNestedPaths(true);
		Enumeration<String> names = request.getParameterNames();
		while (names.hasMoreElements()) {
			String name = names.nextElement();
			String value = request.getParameter(name);
			if (value == null || "".equals(value) || PAGE_PARAMS.contains(name)
					|| !wrapper.isWritableProperty(name)) {
				continue;
			}
			Class<?> type = wrapper.getPropertyType(name);
			// Entity, collection and Date properties are skipped; a value that cannot convert,
			// such as "x" for an Integer, throws TypeMismatchException.
			if (type == null || !BeanUtils.isSimpleValueType(type) || java.util.Date.class.isAssignableFrom(type)) {
				continue;
			}
			query.getQueryParam().and(new QueryParam(name, "=", wrapper.convertIfNecessary(value, type)));
		}
		return query;
	}
}
