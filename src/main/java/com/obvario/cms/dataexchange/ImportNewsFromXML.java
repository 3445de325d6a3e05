package com.obvario.cms.dataexchange;

import java.text.ParseException;

import javax.jws.WebService;

/**
 * 导入新闻接口<p>
 */
@WebService
public interface ImportNewsFromXML {
	/**
	 * 从外网系统采集公告信息方法
	 * @param xml 公告信息xml
	 * @param userNameAndPwd (格式：username@password)
	 * @return 处理结果
	 * @throws ParseException
	 * @throws Exception
	 */
	public String importNewsFromXML(String xml, String userNameAndPwd)
			throws ParseException, Exception;
	
	
	/**
	 * Takes credentials in the same username@password form as importNewsFromXML.
	 */
	public String updateNewsStatus(String pxml,String userNameAndPwd)throws ParseException, Exception;
}
