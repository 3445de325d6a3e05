package com.obvario.cms.template.service;

import com.obvario.cms.template.domain.TemplateFile;
import com.obvario.core.service.BaseGenericService;

import freemarker.template.TemplateException;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public interface TemplateFileService extends BaseGenericService<TemplateFile> {
	/**
	 * 模板文件导入到数据库
	 * @param path   模板目录
	 * @param templateFileType
	 * @return  目录的ID
	 */
	public String saveTemplateFile(String path,String templateFileType) throws IOException ;

	/**
	 * 生成FFtl页面
	 * @param id  模板id
	 * @param map  全局变量
	 */
	public void createFtlTemplateStaticPages(String id,Map<String, Object> map)
	throws IllegalStateException, IOException, TemplateException ;

	 /**
	  * 文件上传
	  * @param req    http请求
	  * @return      状态
	  */
   public Map<String,String> upLoadFile(HttpServletRequest req) throws IOException ;
	
}
