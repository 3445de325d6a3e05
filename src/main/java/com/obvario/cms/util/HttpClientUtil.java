/*
 * Helpers for Commons HttpClient calls: one reads a whole response stream into a String, and one
 * builds a request parameter whose value is re-encoded as ISO-8859-1.
 */
package com.obvario.cms.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.commons.httpclient.NameValuePair;

/**  
 * @explain httpclient工具类
 */
public class HttpClientUtil {

	public static String getStringOfInputStream(InputStream in){
		StringBuffer s = new StringBuffer();
		InputStreamReader reader = null;
		try{
			// The platform default charset decodes the stream. Any read failure is rethrown as
			// IllegalStateException, and the stream is closed in every case.
			reader = new InputStreamReader(in);
			int i = -1;
			while((i = reader.read()) != -1){
				s.append((char)i);
			}
		}catch(Exception e){
			e.printStackTrace();
			throw new IllegalStateException("读取响应失败：" + e.getMessage(), e);
		}finally{
			if(reader != null){
				try{
					reader.close();
				}catch(IOException e){
					
				}
			}
		}
		return s.toString();
	}
	
	public static NameValuePair genNameValuePair(String name, String value)
			throws Exception {
		try {
			// The value's bytes in the platform charset are reinterpreted as ISO-8859-1
			// ("8859_1"). A null value still yields a parameter, with a null value.
			return value != null ? new NameValuePair(name, new String(value.getBytes(), "8859_1")) : new NameValuePair(name, null); //value为null时仍生成参数
		} catch (Exception e) {
			throw new Exception("参数编码时出错：" + e.getMessage());
		}
	}
}
