/*
 * Writes the model attribute "string" as an XML response body, setting the content type before the
 * writer is taken.
 */
package com.obvario.core.web.view;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.view.AbstractView;

/**
 * 输出model中的string(如树的XML)
 */
public class StringView extends AbstractView {

	public StringView() {
		setContentType("text/xml;charset=UTF-8");
	}

	@Override
	protected void renderMergedOutputModel(Map<String, Object> model, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		response.setContentType(getContentType());
		Object string = model.get("string");
		// A missing attribute gives an empty body; any other object is written through toString.
		response.getWriter().write(string == null ? "" : string.toString());
	}
}
