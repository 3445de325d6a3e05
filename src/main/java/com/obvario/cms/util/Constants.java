/*
 * Central holder of CMS settings: the character set, resource and template folders, static-page
 * paths, upload subfolders and lists of file types. Two helpers classify a file by extension.
 * getUploadPath checks the image list, then the media list, and otherwise falls back to the
 * general file folder, always appending the current year and month.
 */
package com.obvario.cms.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import javax.servlet.ServletContext;

/**  
 * @explain 常量类
 */
public class Constants {
	public static final String ENCODING="GBK";   //编码字符集
	/**
	 * These are not final, so they can be assigned at runtime. They hold their empty or null
	 * values until then.
	 */
	public static String ROOTPATH = "";			//系统根目录
	public static String CONTEXT_PATH = "";		//相对路径
	public static ServletContext SERVLET_CONTEXT = null;
	/**
	 * In megabytes. upLoadFile multiplies it by 1024*1024 before comparing it with byte sizes.
	 */
	public static final Integer MAX_SIZE = 50;			//最大上传附大小(M)
	public static final String CMS_RES_BASE = "cms/fileico/";			//cms资源目录
	public static final String RES_BASE = "cms/resbase";			//cms资源目录
	public static final String FTL_TEMPLATE="cms/ftltemplate";  //ftl模板目录
	public static final String INCLUDE_TEMPLATE="cms/loadtemplate";  //ftl模板目录
	public static final String DEF_CHANNEL_FTL="channel.ftl";  //默认栏目页ftl模板
	public static final String DEF_CONTENT_FTL="content.ftl";  //默认内容页ftl模板
	public static final String AUTO_IMPORT_FTL="common/common.ftl";  //共用自动插入ftl
	public static final String FTL_SCOPT="f";  //FTL存放栏目ID的数据库表字段
	public static final String PAGES_PATH="view/staticpags";  //静态页根目录
	public static final String LOAD_PAGES="view/staticpags/load";  //静态页下载目录
	public static final String CMS_NEWS_PATH="cms/newscontent";  //cms新闻资讯目录
	public static final String CMS_UPLOAD="cms/newscontent/contentupload";  //cms编辑器上传目录和文件
	public static final String SEARCH_PAGE="include/search_result.ftl";  //静态模板结果页面
	
	
	public static final String UPLOAD_PATH="upload";  //文件上传根路径
	public static final String UPLOAD_FILE="/file/";  //文件上传路径
	public static final String UPLOAD_FLASH="/flash/";  //flash上传路径
	public static final String UPLOAD_IMAGE="/image/";  //图片上传路径
	public static final String UPLOAD_MEDIA="/media/";  //媒体上传路径
	
	/**
	 * Read once at class initialization from sys/attachment.properties. It falls back to "html",
	 * giving ".html".
	 */
	public static final String PAGE_SUFFIX=".".concat(PropertiesUtils.getLabel("sys/attachment.properties", "pageSuffix", "html"));  //文件后缀
	
	public static final char SPT='/';   //静态页分隔符
	/**
	 * The platform separator, which callers replace with SPT to get '/'-only paths.
	 */
	public static final char FILE_SPT=File.separatorChar;   //文件目录分隔符
	
	public static String imgFile="jpg,jpeg,gif,png";   //图片文件类型
	public static String media="avi,rmvb,rm,mp4,mp3";   //视频文件类型
	/**
	 * isFileType checks this list during upload, and a match makes upLoadFile throw.
	 */
	public static String scriptFile="jsp,jspx,jspf,php,asp,aspx";   //服务器脚本文件类型(不允许上传)
	public static SimpleDateFormat monthDate = new SimpleDateFormat ("yyyy-MM");
	/**
	 * 上传文件路径
	 * @param fileName
	 * @return String
	 */
	public static final synchronized String getUploadPath(String fileName){
		// monthDate is a single shared formatter, and this method is synchronized around its use.
		// "a.png" gives "/image/<yyyy-MM>/".
		String monDate=monthDate.format(new Date());
		if(isFileType(Constants.imgFile, fileName)){
			return Constants.UPLOAD_IMAGE+monDate+"/";
		}else if(isFileType(Constants.media, fileName)){
			return Constants.UPLOAD_MEDIA+monDate+"/";
		}else{
			return Constants.UPLOAD_FILE+monDate+"/";
		}
	}
	
	/**
	 * 文件扩展名是否属于所列类型，没有扩展名时不属于
	 * @param types 以逗号分隔的扩展名
	 * @param fileName 文件名
	 * @return boolean
	 */
	public static boolean isFileType(String types, String fileName){
		// Only the text after the last dot is compared, lower-cased. "Photo.JPG" matches "jpg",
		// "archive.tar.gz" is tested as "gz", and a name without a dot never matches.
		int dot = fileName.lastIndexOf(".");
		return dot >= 0 && Arrays.asList(types.split(",")).contains(fileName.substring(dot+1).toLowerCase());
	}
}
