/*
 * Turns request parameters into a Page query window, then copies a filled Page's results and
 * navigation numbers into a template map.
 */
package com.obvario.cms.util;

import com.obvario.core.utils.Page;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * @explain 初始化分页
 */
public class InitPages {

	/**
	 * 获取请求分页数据
	 * 
	 * @param request
	 * @return Page
	 */
	public static Page prePage(HttpServletRequest request) {
		// The defaults apply when a parameter is missing or empty. Non-numeric text makes parseInt
		// throw NumberFormatException.
		int curPage = 1;
		int pageSize = 20;
		if (request.getParameter("curPage") != null
				&& !"".equals(request.getParameter("curPage")))
			curPage = Integer.parseInt(request.getParameter("curPage"));
		if (request.getParameter("pageSize") != null
				&& !"".equals(request.getParameter("pageSize")))
			pageSize = Integer.parseInt(request.getParameter("pageSize"));
		Page page = new Page();
		// Page 1 always starts at 0. Other pages take their offset from Page.getStartOfPage.
		int start = curPage == 1 ? 0 : Page.getStartOfPage(curPage, pageSize);
		page.setPageSize(pageSize);
		page.setStart(start);
		return page;
	}

	/**
	 * 生成分页页面相关信息到全局变量map
	 * 
	 * @param map全局变量
	 * @param page 封装数据
	 * @param curPage当前页
	 * @return Map<String,Object>
	 */
	public static Map<String, Object> initSearchData(Map<String, Object> map,
			Page page, Long curPage) {
		List<Object> list = page.getData(); // 数据集
		Long totalPage = page.getTotalPageNum(); // 总页数
		Long startRow = page.getStartRowNum(); // 开始行数
		// For example, startRow 20 with 10 items gives endRow 30.
		Long endRow = startRow + list.size(); // 截止行数
		Long totalRow = page.getTotalRowNum(); // 总行数
		Boolean hasPrePage = curPage - 1 >= 1;
		Boolean hasNextPage = totalPage >= curPage + 1;
		int pageSize = page.getPageSize();
		Long firstPage = 1L;
		Long prePage = 1L;
		Long nextPage = 1L;
		Long lastPage = 1L;
		// When totalPage is 5 and curPage is 3, prePage is 2, nextPage is 4 and lastPage is 5.
		// When curPage is 1 and totalPage is 0, nextPage becomes 0 and lastPage becomes 1.
		if (curPage <= 1) {
			nextPage = curPage + 1 >= totalPage ? totalPage : curPage + 1;
			lastPage = totalPage >= curPage ? totalPage : curPage;
		} else if (curPage > 1 && curPage <= totalPage) {
			firstPage = 1L;
			prePage = curPage - 1 == 1 ? 1 : curPage - 1;
			// On the last page the value is capped: curPage 5 of 5 gives nextPage 5.
			nextPage = curPage + 1 >= totalPage ? totalPage : curPage + 1;
			lastPage = totalPage >= curPage ? totalPage : curPage;
		}
		map.put("totalPage", totalPage);
		map.put("curPage", curPage);
		map.put("startRow", startRow);
		map.put("endRow", endRow);
		map.put("totalRow", totalRow);
		map.put("pageSize", pageSize);
		map.put("firstPage", firstPage);
		map.put("prePage", prePage);
		map.put("nextPage", nextPage);
		map.put("lastPage", lastPage);

		map.put("hasPrePage", hasPrePage);
		map.put("hasNextPage", hasNextPage);
		map.put("searList", list);

		return map;
	}
}
