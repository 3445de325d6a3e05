/*
 * Pushes a CmsNews notice to a remote endpoint as a form POST and reads the reply.
 * insertBulletinOutDate reads the target address and credentials from the "permValue" properties,
 * sends the title, content, str2 and fixed fields, then decides success from the integer found
 * between "success=" and "&amp" in the body, logging the outcome through FileLogUtil.
 * testInsertBulletinOutDate sends a similar form to the "testUrl" address, prints the response and
 * matching cookie names, and returns body text. main drives the test method with a sample notice.
 */
package com.obvario.cms.dataexchange.impl;

import com.obvario.cms.dataexchange.DistributeBulletin;
import com.obvario.cms.news.domain.CmsNews;
import com.obvario.cms.util.FileLogUtil;
import com.obvario.cms.util.HttpClientUtil;
import com.obvario.cms.util.PropertiesUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.URI;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.cookie.CookieSpec;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.io.IOUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
/**
 * 发送公告实现类
 */
public class DistributeBulletinImpl implements DistributeBulletin {
	public static final String INSERT = "1";

	public static final String UPDATE = "2";

	public static final String DELETE = "3";

	/**
	 * Returns true only when the reply carries a positive number after "success=". A missing
	 * marker, -1, any other non-positive value or any exception all yield false, and the
	 * connection is released in finally whichever way the method ends.
	 */
	@Transactional
	public boolean insertBulletinOutDate(CmsNews cmsNews) {
		boolean flag = false;
		PostMethod post = null;
		try {
			HttpClient client = new HttpClient();
			Properties p = PropertiesUtils.getProperties("permValue");
			String url = p.getProperty("bulletinUrl");
			post = new PostMethod(url);
			String bulletinType = cmsNews.getStr2();
			NameValuePair[] data = { HttpClientUtil.genNameValuePair("bt", cmsNews.getTitle()),
					HttpClientUtil.genNameValuePair("content", cmsNews.getContent()),
					HttpClientUtil.genNameValuePair("zl", bulletinType),
					HttpClientUtil.genNameValuePair("czlb", "1"),
					HttpClientUtil.genNameValuePair("zlztb", "货物"),
					HttpClientUtil.genNameValuePair("cjr", "安徽政府采购"),
					HttpClientUtil.genNameValuePair("username", p.getProperty("username")),
					HttpClientUtil.genNameValuePair("password", p.getProperty("password")),
					HttpClientUtil.genNameValuePair("responseurl", p.getProperty("responseurl")) };

			post.setRequestBody(data);
			// Read timeout of 20000 ms, or 20 s; a slower reply throws inside the try and the
			// method returns false.
			client.getParams().setSoTimeout(20000);
			// 执行Post方法
			client.executeMethod(post);

			String result = HttpClientUtil.getStringOfInputStream(post
						.getResponseBodyAsStream());
			// Both markers must be present before the substring below, because a -1 index would
			// make substring throw; a reply without them is logged and counts as failure.
			if (result.indexOf("success=") == -1 || result.indexOf("&amp") == -1) {
				FileLogUtil.doLog("发送财政网公告失败!ID=" + cmsNews.getObjId() + "公告名称" + cmsNews.getTitle()
						+ "发布时间:" + cmsNews.getCreateTime());
				return false;
			}
			// 截取返回值
			String resp = result.substring(result.indexOf("success=")
					+ "success=".length(), result.indexOf("&amp"));
			// 大于0成功，-1不通过验证，其余失败
			if (Integer.valueOf(resp).intValue() > 0) {
				// Example: a body of "success=12&amp;x" gives resp "12", which is above 0, so the
				// post counts as sent. A resp that isn't a number makes Integer.valueOf throw,
				// which lands in the catch and yields false.
				FileLogUtil.doLog("发送财政网公告成功!ID=" + cmsNews.getObjId() + "公告名称"
						+ cmsNews.getTitle() + "发布时间:" + cmsNews.getCreateTime());
				flag = true;
			} else if (Integer.valueOf(resp).intValue() == -1) { // 不通过验证

				FileLogUtil.doLog("发送财政网公告不通过验证!ID=" + cmsNews.getObjId() + "公告名称"
						+ cmsNews.getTitle() + "发布时间:" + cmsNews.getCreateTime());
				flag = false;
			} else if (Integer.valueOf(resp).intValue() < 0) { // 失败

				// Covers negatives other than -1, while zero falls to the last branch; both are
				// logged as failure.
				FileLogUtil.doLog("发送财政网公告失败!ID=" + cmsNews.getObjId() + "公告名称"
						+ cmsNews.getTitle() + "发布时间:" + cmsNews.getCreateTime());
				flag = false;
			} else { // 失败

				FileLogUtil.doLog("发送财政网公告失败!ID=" + cmsNews.getObjId() + "公告名称"
						+ cmsNews.getTitle() + "发布时间:" + cmsNews.getCreateTime());
				flag = false;
			}

		} catch (Exception e) {
			// Logging is guarded on its own so that an error while writing the log cannot escape
			// the catch and flag still ends as false.
			try {
				FileLogUtil.doLog("发送财政网公告失败!ID=" + cmsNews.getObjId() + "公告名称"
						+ cmsNews.getTitle() + "发布时间:" + cmsNews.getCreateTime());
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			e.printStackTrace();
			flag = false;
		} finally {
			// post stays null if loading the properties or building the method throws, so the
			// connection is released only when it was created.
			if (post != null) {
				post.releaseConnection();
			}
		}
		return flag;
	}
  /**
   * 测试发布公告
   */
	@Transactional
	public String testInsertBulletinOutDate(CmsNews cmsNews) {
		// statusCode stays empty when any step throws, because the catch only prints the trace
		// before the method returns it.
		String statusCode = "";
		String html="";
		PostMethod post = null;
		BufferedReader in = null;
		try {
			HttpClient client = new HttpClient();
			Properties p = PropertiesUtils.getProperties("permValue");
			String url = p.getProperty("testUrl");
			post = new PostMethod(url);
			NameValuePair[] data = { HttpClientUtil.genNameValuePair("bt", cmsNews.getTitle()),
					HttpClientUtil.genNameValuePair("content", cmsNews.getContent()),
					HttpClientUtil.genNameValuePair("czlb", "1"),
					HttpClientUtil.genNameValuePair("zl", cmsNews.getTitle()),
					HttpClientUtil.genNameValuePair("zlztb", "货物"),
					HttpClientUtil.genNameValuePair("cjr", "安徽政府采购"),
					HttpClientUtil.genNameValuePair("username", p.getProperty("username")),
					HttpClientUtil.genNameValuePair("password", p.getProperty("password")),
					HttpClientUtil.genNameValuePair("responseurl", p.getProperty("responseurl")) };

			// 发送数据
			post.setRequestBody(data);
			client.getParams().setSoTimeout(20000);
			// 执行Post方法
			int err = client.executeMethod(post);
			System.out.println(err);
			System.out.println("ffffffffff");
			System.out.println(post.getResponseBodyAsString());
			in = new BufferedReader(new InputStreamReader(
					post.getResponseBodyAsStream(), post
							.getResponseCharSet()));
			// Reads the body one char at a time, using the charset the response reports, into
			// html, which is only printed.
			StringBuffer sb = new StringBuffer();
			int chari = 0;
			while ((chari = in.read()) != -1) {
				sb.append((char) chari);
			}
			html = sb.toString();
			System.out.println(html);
			in.close();
			post.releaseConnection();
			// Cookies held in the client state are matched against the request host, with a port
			// of -1 (none in the URI) mapped to 80, path "/" and non-secure; only their names are
			// printed.
			CookieSpec cookiespec = CookiePolicy.getDefaultSpec();
			post.getParams().setCookiePolicy(CookiePolicy.BROWSER_COMPATIBILITY);
			URI uri = post.getURI();
			Cookie[] cookies = cookiespec.match(uri.getHost(), uri.getPort() == -1 ? 80 : uri.getPort(), "/", false, client.getState().getCookies());
			
			 for (Cookie cookie : cookies) 
			 {
				 System.out.println("cookie.getName()"+cookie.getName());
				 System.out.println("cookie.getName()"+cookie.getName());
			 }
			 // statusCode is the response body read once more through HttpClientUtil, and it is
			 // what the caller receives.
			 statusCode=HttpClientUtil.getStringOfInputStream(post
						.getResponseBodyAsStream()); 
			 return statusCode;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// closeQuietly and a second releaseConnection cover the paths where the try exits
			// before its own close and release.
			IOUtils.closeQuietly(in);
			if (post != null) {
				post.releaseConnection();
			}
		}
		return statusCode;
	}

	/**
	 * Builds a sample notice, runs the test post, prints the configured bulletinUrl, writes a log
	 * line and prints the returned text re-decoded as UTF-8 from its platform-default bytes.
	 */
	public static void main(String[] args) throws Exception {
		DistributeBulletinImpl test = new DistributeBulletinImpl();
		CmsNews bean = new CmsNews();
		bean.setTitle("安徽省消防总队2009年县级消防器材及装备采购招标公告");
		bean
				.setContent("安徽省政府采购中心现以公开招标方式,对“安徽省消防总队2009年县级消防器材及装备采购”部分包组重新进行政府采购,欢迎合格的供应商参加投标。<br>一、采购内容:本项目共分2包，第十二包：液压剪切钳等；第二十二包：抢险救援服等；二、资格要求：具备《政府采购法》第二十二条规定的条件，同时还须具备以下条件：1、所有投标人都必须是独立的法人实体；不具有独立法人资格的分公司和其他经济组织其投标行为无效；2、每包投标人的注册资金必须达到100万元");
		bean.setStr2("招标公告");
		String testSuccess=test.testInsertBulletinOutDate(bean);
	
		 Properties p = PropertiesUtils.getProperties("permValue");
	     String url = p.getProperty("bulletinUrl");
	     System.out.println(url);
	  
		System.out.println("=======================");
			FileLogUtil.doLog("发送财政网公告成功公告名称"
					+ bean.getTitle());
		try {
			System.out.println(new String(testSuccess.getBytes(),"utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		System.out.println(bean.getTitle());
	}

}
