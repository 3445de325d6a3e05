package com.obvario.core.web.view;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;
import net.sf.json.JsonConfig;
import net.sf.json.processors.JsonValueProcessor;
import net.sf.json.util.CycleDetectionStrategy;
import net.sf.json.util.PropertyFilter;

import org.hibernate.collection.PersistentCollection;
import org.hibernate.proxy.HibernateProxy;
import org.hibernate.proxy.LazyInitializer;
import org.springframework.validation.BindingResult;
import org.springframework.web.servlet.view.AbstractView;

/**
 * 用json-lib把model写成JSON: 循环引用置空, 未载入的延迟集合, 已无法载入的代理和密码不输出, 日期写成yyyy-MM-dd HH:mm:ss
 */
public class JsonView extends AbstractView {

	private static final JsonConfig CONFIG = new JsonConfig();

	static {
		CONFIG.setCycleDetectionStrategy(CycleDetectionStrategy.LENIENT);
		CONFIG.setExcludes(new String[] { "password", "handler", "hibernateLazyInitializer" });
		CONFIG.setJsonPropertyFilter(new PropertyFilter() {
			public boolean apply(Object source, String name, Object value) {
				if (value instanceof HibernateProxy) {
					// 事务回滚后session已清空, 未载入的代理无法再载入
					LazyInitializer proxy = ((HibernateProxy) value).getHibernateLazyInitializer();
					return proxy.isUninitialized() && (proxy.getSession() == null || !proxy.getSession().isOpen());
				}
				return value instanceof PersistentCollection && !((PersistentCollection) value).wasInitialized();
			}
		});
		CONFIG.registerJsonValueProcessor(Date.class, new JsonValueProcessor() {
			public Object processArrayValue(Object value, JsonConfig config) {
				return format(value);
			}

			public Object processObjectValue(String key, Object value, JsonConfig config) {
				return format(value);
			}

			private Object format(Object value) {
				return value == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) value);
			}
		});
	}

	public JsonView() {
		setContentType("application/json;charset=UTF-8");
	}

	@Override
	protected void renderMergedOutputModel(Map<String, Object> model, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		Map<String, Object> data = new HashMap<String, Object>();
		for (Map.Entry<String, Object> entry : model.entrySet()) {
			if (!(entry.getValue() instanceof BindingResult)) {
				data.put(entry.getKey(), entry.getValue());
			}
		}
		response.setContentType(getContentType());
		response.getWriter().write(JSONObject.fromObject(data, CONFIG).toString());
	}
}
