/*
 * Holds one page of query results with its 0-based row offset, total row count and page size, and
 * derives page numbers from them.
 */
package com.obvario.core.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页数据: 起始行(从0开始), 总行数, 每页大小和当页数据
 */
public class Page<T> {

	private int start;

	private long totalRowNum;

	private int pageSize = 20;

	private List<T> data = new ArrayList<T>();

	public Page() {
	}

	public Page(int start, long totalRowNum, int pageSize, List<T> data) {
		this.start = start;
		this.totalRowNum = totalRowNum;
		this.pageSize = pageSize;
		this.data = data;
	}

	/**
	 * 某一页第一条数据的起始位置, 第1页为0
	 */
	public static int getStartOfPage(int pageNo, int pageSize) {
		// Page 3 of size 20 starts at row offset 40.
		return (pageNo - 1) * pageSize;
	}

	public Long getTotalPageNum() {
		if (pageSize <= 0 || totalRowNum == 0) {
			return 0L;
		}
		// Rounds up: 45 rows at 20 per page give (45 + 19) / 20 = 3 pages.
		return (totalRowNum + pageSize - 1) / pageSize;
	}

	public Long getPageNum() {
		// Offset 40 with size 20 is page 40 / 20 + 1 = 3; a size of zero or less counts as page 1.
		return pageSize <= 0 ? 1L : start / pageSize + 1L;
	}

	public Long getStartRowNum() {
		return (long) start;
	}

	public Long getTotalRowNum() {
		return totalRowNum;
	}

	public void setTotalRowNum(long totalRowNum) {
		this.totalRowNum = totalRowNum;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public List<T> getData() {
		return data;
	}

	public void setData(List<T> data) {
		this.data = data;
	}
}
