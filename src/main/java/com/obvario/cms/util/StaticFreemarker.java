/*
 * Renders FreeMarker templates either into static HTML files under the web application root or
 * into a string. publishPages and publishStaticLoadPages each build a new Configuration, find the
 * web root by cutting the class loader's root resource path at "WEB-INF", and point template
 * loading at a directory. They then call inits, which loads the template, writes the page as UTF-8
 * and deletes the file if rendering did not finish. getChannelHtmlPath and getContentHtmlPath
 * build '/'-separated relative paths under view/staticpags. rendFreemarker loads templates from
 * the servlet context and returns the text. Each render also puts "nowDate" into the caller's map.
 */
package com.obvario.cms.util;

import com.obvario.cms.channel.domain.Channel;
import com.obvario.cms.news.domain.CmsNews;

import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapper;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLDecoder;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletContext;

import org.springframework.ui.freemarker.FreeMarkerTemplateUtils;

/**
 * 
 * Freemarker静态页面生成工具类
 * 
 */
public class StaticFreemarker {

	/**
	 * 输出文件
	 * @param freemarkerCfg 配置对象
	 * @param path 项目路径
	 * @param ftl 模板路径
	 * @param htmlName 输出html名称
	 * @param map Model数据
	 * @throws IOException
	 * @throws TemplateException
	 */
	public static void inits(Configuration freemarkerCfg,String path,String ftl,String htmlName,Map<String,Object> map) throws IOException, TemplateException {
		
		//设置默认编码
		freemarkerCfg.setEncoding(Locale.getDefault(), "UTF-8");
		
		//设置输出此时间
		map.put("nowDate", new Date());
		
		Template template =null;
		
		// Slashes in both parts become Constants.FILE_SPT. The two parts are joined with no
		// separator, so path must end with one. The roots built below do: "/app/WEB-INF/classes/"
		// gives "/app/".
		htmlName = htmlName.replace('/', Constants.FILE_SPT);
		path = path.replace('/', Constants.FILE_SPT);
		try {
			// A missing or unreadable template is logged under "freemarker" and rethrown, so no
			// output file has been created yet.
			template = freemarkerCfg.getTemplate(ftl, "UTF-8");
		} catch (IOException e) {
			FileLogUtil.doLog(e.getMessage(), "freemarker");
			throw e;
		}
		template.setEncoding("UTF-8");
		
		// Missing parent directories are created so that a nested name such as
		// view/staticpags/code/code can be written.
		File file = new File(path+htmlName);
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		
		BufferedWriter buff =null;
		try {
			// Opening with append set to false empties any existing page. A failure here is only
			// logged.
			buff = new BufferedWriter(new FileWriter(path+htmlName, false));
		} catch (IOException e) {
			FileLogUtil.doLog(e.getMessage(), "freemarker");
		}
		File htmlFile=new File(path+htmlName);
		Writer out =null;

		try {
			// This is the writer the template renders into; it encodes as UTF-8 whatever the
			// platform default is. Open failures are logged, not thrown.
			out = new  BufferedWriter (new OutputStreamWriter(new FileOutputStream(htmlFile),"UTF-8")  );
		} catch (UnsupportedEncodingException e) {
			FileLogUtil.doLog(e.getMessage(), "freemarker");
		} catch (FileNotFoundException e) {
			FileLogUtil.doLog(e.getMessage(), "freemarker");
		}

		// rendered becomes true only after process returns, so the finally block can tell a
		// finished page from one cut short by a thrown TemplateException or IOException.
		boolean rendered = false;
		try {
			template.process(map, out);
			rendered = true;
		} catch (TemplateException e) {
			FileLogUtil.doLog(e.getMessage(), "freemarker");
			throw e;
		} catch (IOException e) {
			FileLogUtil.doLog(e.getMessage(), "freemarker");
			throw e;
		} finally {
			try {
				// Both writers are closed before any delete. Close errors are logged and
				// swallowed, so a finished render still returns normally.
				buff.close();
				out.flush();  
				out.close();  
			} catch (IOException e) {
				FileLogUtil.doLog(e.getMessage(), "freemarker");
			}
			// 生成失败时不留下不完整的页面
			if (!rendered) {
				htmlFile.delete();
			}
		}
		
	}
	
	/**
	 * 根据不同的页面发布不同的页面，设置默认相对加载路径，默认加载项目目录
	 * @param ftlPath主页面的路径
	 * @param htmlPath页面生成保存路径(相对项目根目录)
	 * templateRootPath指定模板默认对项目相对根目录  	cms/ftltemplate
	 * map保存页面所需的传值
	 * @throws IllegalStateException
	 * @throws IOException
	 * @throws TemplateException
	 */
	public static void publishPages(String ftlPath,String htmlPath,String templateRootPath,Map<String,Object> map) throws IllegalStateException, IOException, TemplateException{

		// A new Configuration per call keeps the template directory and auto-imports from carrying
		// over between publishes.
		Configuration freemarkerCfg = new Configuration();
		//获取当前类资源根目录
		String classPath=URLDecoder.decode(StaticFreemarker.class.getClassLoader().getResource("/").getPath(), "UTF-8");
		//项目资源根目录
		String rootPath=classPath.substring(0,classPath.indexOf("WEB-INF"));

		// Templates load from rootPath plus templateRootPath, with '/' turned into the platform
		// separator. Output is still written relative to rootPath.
		freemarkerCfg.setDirectoryForTemplateLoading(new File((rootPath+templateRootPath).replace("/", File.separator)));
		freemarkerCfg.setEncoding(Locale.getDefault(), "UTF-8");

		//添加默认引入ftl文件
		freemarkerCfg.addAutoImport("f", "common/common.ftl");

		// ftlPath is expected to contain templateRootPath. Everything up to its last occurrence
		// plus one separator is cut off. Example: "/app/cms/ftltemplate/index/main.ftl" with
		// "cms/ftltemplate" gives 5+15+1 = 21, so the result is "index/main.ftl".
		String ftl = ftlPath.substring(ftlPath.lastIndexOf(templateRootPath)+templateRootPath.length()+1);
		inits(freemarkerCfg,rootPath,ftl,htmlPath,map);
	}
	
	/**
	 * 根据不同的页面发布不同的页面，模板从项目根目录加载
	 * @param ftlPath主页面相对项目根目录的路径
	 * @param htmlPath页面生成保存路径(相对项目根目录)
	 * map保存页面所需的传值
	 * @throws IllegalStateException
	 * @throws IOException
	 * @throws TemplateException
	 */
	public static void publishStaticLoadPages(String ftlPath,String htmlPath,Map<String,Object> map) throws IllegalStateException, IOException, TemplateException{

		Configuration freemarkerCfg = new Configuration();
		//获取当前类资源根目录
		String classPath=URLDecoder.decode(StaticFreemarker.class.getClassLoader().getResource("/").getPath(), "UTF-8");
		//项目资源根目录
		String rootPath=classPath.substring(0,classPath.indexOf("WEB-INF"));

		// The template directory is the web root itself, so ftlPath is passed on unchanged. This
		// path adds no auto-import of common.ftl, so the "f" namespace is not available unless the
		// template imports it itself.
		freemarkerCfg.setDirectoryForTemplateLoading(new File(rootPath));
		freemarkerCfg.setEncoding(Locale.getDefault(), "UTF-8");

		inits(freemarkerCfg,rootPath,ftlPath,htmlPath,map);
	}
	
	/**
	 * 获取频道存放HTML的路径
	 * @param channel 频道实体类
	 * @return 栏目的静态html目录
	 */
	public static String getChannelHtmlPath(Channel channel) {
		// The channel code appears twice. For code "news" the result is
		// "view/staticpags/news/news", and no page suffix is added.
		String htmlUrl= "view/staticpags"+Constants.FILE_SPT+channel.getChnlCode()+Constants.FILE_SPT+channel.getChnlCode();
		htmlUrl = htmlUrl.replace(Constants.FILE_SPT, '/');
		return htmlUrl;
	}

	/**
	 * 获取内容存放HTML的路径
	 * @param channel 频道
	 * @param news 内容
	 * @return 内容的html路径
	 */
	public static String getContentHtmlPath(Channel channel, CmsNews news) {
		// For channel code "news" and objId "123" the result is "view/staticpags/news/123"
		// followed by Constants.PAGE_SUFFIX.
		String contentUrl= "view/staticpags"+Constants.FILE_SPT+channel.getChnlCode()+Constants.FILE_SPT+news.getObjId()+Constants.PAGE_SUFFIX;
		contentUrl = contentUrl.replace(Constants.FILE_SPT, '/');
		return contentUrl;
	}
	
	/**
	 * 根据模板得到Freemarker得到模板加入相关信息生成表单或模板
	 * @param servletContext
	 * @param map 模板数据对象
	 * @param searchResultForm include目录下的模板名称，为空时使用search_result.ftl
	 * @return
	 * @throws IOException
	 * @throws TemplateException
	 */
	public static String rendFreemarker(ServletContext servletContext, Map<String, Object> map,String searchResultForm) throws IOException, TemplateException{
        //1、获取模版引擎
		Configuration cfg = new Configuration();
		
		//设置默认编码
		cfg.setEncoding(Locale.getDefault(), "UTF-8");
        //设置模板加载目录
		cfg.setServletContextForTemplateLoading(servletContext, "/cms/ftltemplate/");
        // Template names below resolve relative to /cms/ftltemplate/ in the servlet context, and
        // each loaded template auto-imports common.ftl as "f".
        cfg.setObjectWrapper(new DefaultObjectWrapper());
        //添加默认引入ftl文件
  		cfg.addAutoImport("f", "common/common.ftl");
        //2、加载模版文件
		String defSearchResultForm = "include/search_result.ftl";
		
		// A non-empty name replaces the file part after "include/": the cut keeps
		// lastIndexOf("include")+7+1 characters. For example, "list.ftl" gives "include/list.ftl".
		// A null or empty name keeps search_result.ftl.
		if(searchResultForm!=null&&!"".equals(searchResultForm)){
			defSearchResultForm=defSearchResultForm.substring(0, defSearchResultForm.lastIndexOf("include") + "include".length() + 1)+searchResultForm;
		}
		Template template = cfg.getTemplate(defSearchResultForm);
		template.setEncoding("UTF-8");
        //3、向模版加载数据        
        map.put("nowDate", new Date());
        //4、取得映射模版
		String result = FreeMarkerTemplateUtils.processTemplateIntoString(template, map);
		// As in inits, load and render errors here propagate to the caller; unlike inits, they are
		// not logged here.
		return result;
	}

}
