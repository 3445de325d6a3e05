/*
 * Web service endpoint that turns an XML string of cmsNews elements into CmsNews records.
 * importNewsFromXML parses the string, and resolveFromXML builds a fresh CmsNews for each cmsNews
 * child. It does so by matching each bean property name to a child element, converting the value
 * through putProperty, attaching the channel found by channelCode and saving through save.
 * updateNewsStatus instead loads an existing record with getUpdateNews, overlays the same property
 * values and saves it; both entry points answer "success" when their count is above zero and
 * "error" otherwise. getXmlSource and writeXml store a raw XML string in a dated folder, and
 * getXmlElement reads that file back.
 */
package com.obvario.cms.dataexchange.impl;

import com.obvario.cms.channel.domain.Channel;
import com.obvario.cms.channel.service.ChannelService;
import com.obvario.cms.dataexchange.ImportNewsFromXML;
import com.obvario.cms.news.domain.CmsNews;
import com.obvario.cms.news.service.CmsNewsService;
import com.obvario.cms.util.FileLogUtil;
import com.obvario.cms.util.Object2XML;
import com.obvario.cms.util.XmlUtil;

import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import javax.jws.WebService;

import org.apache.commons.io.IOUtils;
import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;

/**
 * XML接口实现类
 */
@Scope("prototype")
@WebService(endpointInterface = "com.obvario.cms.dataexchange.ImportNewsFromXML")
public class ImportNewsFromXMLImpl implements ImportNewsFromXML {

	/**
	 * Saves imported records through saveImportNews, and loads and saves the records that
	 * updateNewsStatus changes.
	 */
	@Autowired(required = true)
	@Qualifier("cmsNewsServiceImpl")
	private CmsNewsService cmsNewsService;

	/**
	 * Resolves the channel for each imported node from its channelCode value.
	 */
	@Autowired(required = true)
	@Qualifier("channelServiceImpl")
	private ChannelService channelService;

	private static final Logger log = LoggerFactory
			.getLogger(ImportNewsFromXMLImpl.class);

	/**
	 * If resolveFromXML throws, s stays 0 and the answer is "error" even when earlier nodes were
	 * already saved. An exception while parsing xmlString happens outside the try and reaches the
	 * caller.
	 */
	public String importNewsFromXML(String xmlString, String contentStr)
			throws Exception {
		// A SimpleDateFormat with no pattern uses the default locale's short date-time style; here
		// it only stamps log lines.
		SimpleDateFormat df = new SimpleDateFormat(); // 格式化时间
		FileLogUtil.doLog(df.format(new Date()) + "开始调用WebService，方法为:importNewsFromXML\n");

		// 1.解析xml字符串
		Element element = XmlUtil.getXmlElementFormXMLString(xmlString);
		int s = 0;
		// 2.解析并导入到数据库中
		try {
			s = resolveFromXML(element, contentStr); // 执行数据导入
		} catch (Exception e) {
			e.printStackTrace();
			FileLogUtil.doLog(e.getMessage());
		}
		// 3.根据导入数量返回结果
		String success = s > 0 ? "success" : "error";
		FileLogUtil.doLog(df.format(new Date()) + "调用WebService"
				+ (s > 0 ? "成功" : "失败") + "，方法为:importNewsFromXML\n");
		return success;
	}

	public String updateNewsStatus(String xmlString, String memo)
			throws Exception {

		SimpleDateFormat df = new SimpleDateFormat(); // 格式化时间
		FileLogUtil.doLog(df.format(new Date()) + "开始调用WebService，方法为:updateNewsStatus\n");

		Element element = XmlUtil.getXmlElementFormXMLString(xmlString);

		// Unlike importNewsFromXML, s is incremented inside the try for each saved node, so nodes
		// saved before an exception still count toward "success".
		int s = 0;
		// 2.解析并更新到数据库中
		try {
			CmsNews cmsNews;
			// PropertyDescriptor负责提取javaBean内部的成员变量，
			// 并且能够处理set，get方法，并将他们返回成一个类数组，方便操作
			Iterator<?> i = element.elementIterator("cmsNews");
			Element newsElement;

			// 逐条处理cmsNews节点
			while (i.hasNext()) {
				newsElement = (Element) i.next();
                
				// Starting from the stored record keeps the fields the XML omits; only properties
				// with a non-null value from the node are overwritten.
				cmsNews = cmsNewsService.getUpdateNews(newsElement);

				// 对每一个普通信息进行分析:
				PropertyDescriptor[] propertyDescs = BeanUtils
						.getPropertyDescriptors(CmsNews.class);
				for (PropertyDescriptor property : propertyDescs) {
					Object value = XmlUtil.getElement(newsElement, property
							.getName()); // 获取property成员变量值，以字符串类型返回
					// 格式化成员变量值，写入到cmsNews中
					if (value != null) {
						cmsNews = putProperty(cmsNews, property, value);
					}
				}

				cmsNewsService.save(cmsNews); // 把得到的对象写入到数据库中
				s = s + 1; // 已更新数量
			}
			System.out.println("修改数据成功！");
			FileLogUtil.doLog("修改数据成功！", "import");
		} catch (Exception e) {
			e.printStackTrace();
			FileLogUtil.doLog(e.getMessage());
		}
		// 3.根据更新数量返回结果
		String success = s > 0 ? "success" : "error";
		FileLogUtil.doLog(df.format(new Date()) + "调用WebService"
				+ (s > 0 ? "成功" : "失败") + "，方法为:updateNewsStatus\n");
		return success;
	}

	/**
	 * 将XML对象解析成类对象并导入
	 * 
	 * @param element
	 *            xml根节点
	 * @param contentStr
	 *            内容
	 * @return 导入数量
	 */
	public int resolveFromXML(Element element, String contentStr)
			throws Exception {

		// inputCount adds the 1 or 0 returned by save, so a failed save is counted as zero without
		// stopping the loop; for example, three nodes where the second fails give 2.
		int inputCount = 0; // 导入数量
		CmsNews cmsNews;
		// PropertyDescriptor负责提取javaBean内部的成员变量，
		// 并且能够处理set，get方法，并将他们返回成一个类数组，方便操作
		Iterator<?> i = element.elementIterator("cmsNews");
		Element newsElement;
		// 逐条处理cmsNews节点
		while (i.hasNext()) {
			newsElement = (Element) i.next();

			// Each node starts from an empty CmsNews, so properties without a value stay at the
			// bean's defaults.
			cmsNews = new CmsNews();

			PropertyDescriptor[] propertyDescs = BeanUtils
					.getPropertyDescriptors(CmsNews.class);
			for (PropertyDescriptor property : propertyDescs) {
				Object value = XmlUtil.getElement(newsElement, property
						.getName()); // 获取property成员变量值，以字符串类型返回
				// 格式化成员变量值，写入到cmsNews中
				if (value != null) {
					cmsNews = putProperty(cmsNews, property, value);
				}
			}
			// The channel is looked up from the channelCode child and its getName() is used in the
			// log line below.
			Channel channel = channelService
					.getChannelListByChnlCode(XmlUtil.getElement(newsElement,
							"channelCode"));
			cmsNews.setChannel(channel);
			inputCount += this.save(cmsNews, contentStr); // 把得到的对象写入到数据库中
			FileLogUtil.doLog(channel.getName() + "：导入数据成功！", "import");
		}
		System.out.println("导入" + inputCount + "条数据成功！");
		return inputCount;
	}

	/**
	 * 把指定属性的值写到类对象的相关属性上
	 * 
	 * @param cmsNews
	 *            CmsNews对象
	 * @param property
	 *            新闻信息属性对象
	 * @param value
	 *            属性value
	 * @return 添加了属性value的CmsNews对象
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 * @throws IllegalAccessException
	 * @throws SecurityException
	 */
	public CmsNews putProperty(CmsNews cmsNews, PropertyDescriptor property,
			Object value) throws SecurityException, IllegalArgumentException,
			IllegalAccessException, InvocationTargetException {
		// 拼装好set成员变量的函数
		StringBuilder setMethodName = new StringBuilder();
		// The setter name is "set" plus the property name with its first letter upper-cased, so
		// title gives setTitle.
		setMethodName.append("set");
		String propertyName = property.getName();
		setMethodName.append(Character.toUpperCase(propertyName.charAt(0))
				+ propertyName.substring(1)); // 得到的set成员变量值函数的函数名称

		try {
			// getMethod throws when no public setter takes the property type. That failure, and
			// any failure in conversion or invoke, is rethrown below as a RuntimeException naming
			// the setter.
			Method method = CmsNews.class.getMethod(setMethodName.toString(),
					property.getPropertyType());
			if (method != null) {
				// Date properties are parsed with the pattern yyyy-MM-dd; text that doesn't parse,
				// or a value that isn't a String, becomes the current time.
				if ((property.getReadMethod().getGenericReturnType())
						.equals(Date.class)) {
					SimpleDateFormat dayDate = new SimpleDateFormat(
							"yyyy-MM-dd");
					try {
						value = dayDate.parse((String) value);
					} catch (Exception e) {
						value = new Date();
					}
				} else if ((property.getReadMethod().getGenericReturnType())
						.equals(Boolean.class)) {
					// Boolean properties become true only for the exact strings "true" or "1";
					// anything else, such as "TRUE" or "yes", becomes false.
					Object rawValue = value;
					value = false;
					if (rawValue.equals("true") || rawValue.equals("1")) {
						value = true;
					}
				}
				// Properties of other types pass value to the setter unchanged.
				method.invoke(cmsNews, value); // 将得到的新闻成员变量通过set方法重新写入到cmsNews中
			}

			return cmsNews;
		} catch (Exception e) {
			throw new RuntimeException(CmsNews.class.getName() + "没有"
					+ setMethodName.toString() + "方法!");
		}
	}

	/**
	 * 把xml字符串写成文件后读入，返回其节点
	 * 
	 * @param xmlSting
	 *            xml字符串
	 * @return xml节点
	 */

	public Element getXmlElement(String xmlSting) {
		// Writes the string to a timestamped file first and then parses that file through
		// Object2XML.RedeXMLSource, so each call leaves a copy on disk.
		String xmlPath = getXmlSource(xmlSting);
		Object2XML xmlStr = new Object2XML();
		// 读入文件返回element
		Element element = xmlStr.RedeXMLSource(xmlPath);
		return element;
	}

	/**
	 * 把cmsNews对象写入到数据库中
	 * 
	 * @param cmsNews
	 *            要处理的新闻的类
	 * @return 数据库是否写入成功，1:成功；0:失败
	 */
	public int save(CmsNews cmsNews, String contentStr) {
		System.out.println("正在导入数据...");
		try {
			// Any exception from saveImportNews is logged with the title and turned into 0, so
			// callers see only the count.
			cmsNewsService.saveImportNews(cmsNews, contentStr); // 把类写入到数据库中
			log.info("导入 成功:{}", cmsNews.getTitle());
			return 1;
		} catch (Exception e) {
			log.error("导入 失败:{}", cmsNews.getTitle(), e);
			return 0;
		}
	}

	/**
	 * 把接收的xml字符串写成xml文件
	 * 
	 * @param xmlSting
	 *            xml字符串
	 * @return xml文件路径
	 */
	public String getXmlSource(String xmlSting) {
		String xmlPath = "";

		/**
		 * 文件夹地址设定
		 */
		// 设定时间格式
		SimpleDateFormat dayDate = new SimpleDateFormat("yyyy_MM_dd");
		SimpleDateFormat timeDate = new SimpleDateFormat("HH_mm_ss");

		Date currDate = new Date();
		String dayDateStr = dayDate.format(currDate);
		String timeDateStr = timeDate.format(currDate);
		// ====================

		xmlPath = ImportNewsFromXMLImpl.class.getResource("/").toString();
		// Cuts the classpath root URL from the first '/' after index 0 up to WEB-INF; for example,
		// "file:/srv/app/WEB-INF/classes/" gives "/srv/app/". A root without WEB-INF makes indexOf
		// return -1 and substring throw.
		xmlPath = xmlPath
				.substring(xmlPath.indexOf('/', 1), xmlPath.indexOf("WEB-INF"));
		xmlPath += "res_base/hzzfcg/upload/autoImprot/" + dayDateStr;
		// Slashes become the platform separator before the folder is created.
		xmlPath = xmlPath.replace('/', File.separatorChar);

		File dir = new File(xmlPath); // 创建文件夹
		// A failed mkdirs is only printed; writeXml then cannot open the file and throws
		// IllegalStateException.
		if (!dir.exists()) {
			if (dir.mkdirs()) {
				System.out.println("文件夹创建成功！");
			} else {
				System.out.println("文件夹创建失败！");
			}
		}
		// The file name is the HH_mm_ss time inside the per-day folder, so two calls in the same
		// second write to the same file.
		xmlPath += '/' + timeDateStr + ".xml";
		xmlPath = xmlPath.replace('/', File.separatorChar);
		// 写入xml文件
		this.writeXml(xmlSting, xmlPath);
		return xmlPath;
	}

	/**
	 * 输出XML文件
	 * 
	 * @param XmlString
	 * @param xmlPath
	 */
	public void writeXml(String XmlString, String xmlPath) {
		FileWriter writer = null;
		try {
			// closeQuietly in finally also closes the writer when write throws before close is
			// reached.
			writer = new FileWriter(xmlPath);
			writer.write(XmlString);
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
			// Write failures reach the caller as an IllegalStateException carrying the path.
			throw new IllegalStateException("XML文件写入失败：" + xmlPath, e);
		} finally {
			IOUtils.closeQuietly(writer);
		}

	}

	// 测试方法
	public static void main(String[] args) throws Exception {

		SimpleDateFormat dayDate = new SimpleDateFormat("yyyy-MM-dd");
		String testXml = "<?xml version='1.0' encoding='UTF-8' ?>"
				+ "<bulletins>" + "<bulletin>"
				+ "<title>现将安徽省肺科医院的药品</title>" + "</bulletin>" + "</bulletins>";
		System.out.println(new Date());
		System.out.println(dayDate.format(new Date()));

		// The sample's children are bulletin elements, not cmsNews ones, and the instance is
		// created with new rather than injected.
		ImportNewsFromXMLImpl testxmlObj = new ImportNewsFromXMLImpl();

		testxmlObj.importNewsFromXML(testXml, "test");
	}

	public static final char SPT = '/';

}
