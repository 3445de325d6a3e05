/*
 * Spring MVC handler for files under three web-app folders (cms/ftltemplate, cms/resbase and
 * cms/loadtemplate), chosen by the "method" request parameter. The tree handlers pass a folder's
 * real path to TemplateFileService.saveTemplateFile and return the resulting id and a short type
 * name as JSON. The edit handlers read, write, create, rename, upload or delete files on disk, and
 * template edits also update channel-data links through ChannelDataService. Handlers that take a
 * path parameter pass it through checkTemplatePath first. The read, write, create, delete, rename,
 * upload and publish handlers catch exceptions and report a "success" or "result" flag, or for
 * reads the message as content, instead of failing the request.
 */
package com.obvario.cms.template.controller;

import com.obvario.cms.channel.service.ChannelDataService;
import com.obvario.cms.channel.service.ChannelService;
import com.obvario.cms.template.domain.TemplateFile;
import com.obvario.cms.template.service.TemplateFileService;
import com.obvario.cms.util.Constants;
import com.obvario.cms.util.FileUtils;
import com.obvario.core.tree.DHtmlTree;
import com.obvario.core.utils.FileUtil;
import com.obvario.core.web.controller.AnnotationMultiController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.servlet.ModelAndView;

/** 
 * 类名: TemplateFileController.java <br>
 * 描述: 模板文件管理. <br>
 */
@Controller
@Scope("request")
@SessionAttributes(types = TemplateFile.class)
@RequestMapping("/TemplateFileController.do")
public class TemplateFileController extends AnnotationMultiController<TemplateFile> {
	/**
	 * 模板文件Service.
	 */
	@Autowired(required=true)
	@Qualifier("templateFileServiceImpl")
	private TemplateFileService templateFileService;
	/**
	 * 栏目Service.
	 */
	@Autowired(required=true)
	@Qualifier("channelServiceImpl")
	private ChannelService channelService;
	/**
	 * 栏目数据Service.
	 */
	@Autowired(required=true)
	@Qualifier("channelDataServiceImpl")
	private ChannelDataService channelDataService;  	
	
	/**
	 * 校验路径位于模板、资源或引用模板目录之内.
	 */
	private void checkTemplatePath(HttpServletRequest request, String path) throws IOException {
		// getCanonicalPath resolves "." and ".." segments and symbolic links, so the checks below
		// compare resolved locations; a null path throws here, which each caller's catch block
		// turns into a failure reply.
		String filePath = new File(path).getCanonicalPath();
		// The path passes if it lies in any one of these three folders, and the first match
		// returns.
		for (String base : new String[]{"cms/ftltemplate", "cms/resbase", "cms/loadtemplate"}) {
			String realPath = request.getSession().getServletContext().getRealPath(base);
			// getRealPath gives null when the container cannot map the folder to disk, so that
			// base is skipped instead of compared.
			if (realPath == null) {
				continue;
			}
			String basePath = new File(realPath).getCanonicalPath();
			// Appending the separator stops sibling folders from matching by prefix: with base
			// /app/cms/resbase, /app/cms/resbase/css/a.css passes but /app/cms/resbase2/a.css does
			// not, and the base folder itself also passes.
			if (filePath.equals(basePath) || filePath.startsWith(basePath + File.separator)) {
				return;
			}
		}
		// Reached only when no base contains the path; the raw, unresolved path becomes the
		// exception message.
		throw new FileNotFoundException(path);
	}
	
	@RequestMapping(params = "method=getTemplateTree")
	public ModelAndView getTemplateTree(HttpServletRequest request,
			DHtmlTree htmlTree) throws Exception {
		String realPath = request.getSession().getServletContext().getRealPath("cms/ftltemplate");
		realPath = realPath.replace('/', Constants.FILE_SPT);
		
		// saveTemplateFile receives both the disk folder and its web-relative name, and the id it
		// returns is sent back as objId.
		String objId=templateFileService.saveTemplateFile(realPath,"cms/ftltemplate");
		
		Map<String,String> model =new HashMap<String, String>();
		//处理tmpType
		String tempFileType="cms/ftltemplate";
		// Keeps the text after the last slash: in "cms/ftltemplate" the last '/' is at index 3, so
		// the substring from 4 is "ftltemplate"; the same step elsewhere yields "resbase" and
		// "loadtemplate".
		if(tempFileType.length()>0 && tempFileType.lastIndexOf("/")>0){
			tempFileType=tempFileType.substring(tempFileType.lastIndexOf("/")+1, tempFileType.length());
		}
		model.put("tempFileType", tempFileType);
		model.put("objId", objId);
		
		return new ModelAndView("jsonView", model);
	}
	
	@RequestMapping(params = "method=getFileContent")
	public ModelAndView getFileContent(HttpServletRequest request){
		String path=request.getParameter("path");
		Map<String,String> model= new HashMap<String, String>();
		try {
			// base and includeTemplate are set before the path check, so they are returned even
			// when reading fails, while resbase is added only after a successful read.
			model.put("base", request.getContextPath());
			model.put("includeTemplate", "cms/loadtemplate");
			checkTemplatePath(request, path);
			model.put("content", FileUtil.read(new FileInputStream(path)));
			model.put("resbase", request.getContextPath()+"/cms/resbase");
		} catch (Exception e) {
			// On any failure, including a rejected path, the exception message takes the place of
			// the file text under "content".
			model.put("content", e.getMessage());
		}
		return new ModelAndView("jsonView", model);
	}
	
	@RequestMapping(params = "method=saveFileContent")
	public ModelAndView saveFileContent(HttpServletRequest request){
		String path=request.getParameter("path");
		String content=request.getParameter("content");
		Map<String,String> model= new HashMap<String, String>();
		try {
			// The path is checked before writing, and the file is written before the channel links
			// are saved, so if saveAllTemplateData fails the new content stays on disk while the
			// reply says "false".
			checkTemplatePath(request, path);
			FileUtil.writerFile(path, content, "UTF-8");
			//如果需要保存模板对应栏目ID
			if(request.getParameter("tmpType")!=null && "template".equals(request.getParameter("tmpType"))){
				// Only when tmpType is "template" is the ChannelDataJSONString parameter stored
				// against this file path.
				channelDataService.saveAllTemplateData(path, request.getParameter("ChannelDataJSONString"));				
			}	
			model.put("success", "true");
		} catch (Exception e) {
			model.put("success", "false");
		}
		return new ModelAndView("jsonView", model);
	}
	
	@RequestMapping(params = "method=createDirectory")
	public ModelAndView createDirectory(HttpServletRequest request){
		String  path=request.getParameter("path");
		String  fileName=request.getParameter("fileName");
		// The new name is joined to the parent with FILE_SPT, every '/' is then converted, and the
		// check runs on the joined path, so a fileName containing ".." is judged by where it
		// resolves.
		path = path+Constants.FILE_SPT+fileName;
		path = path.replace('/', Constants.FILE_SPT);
		
		Map<String,String> model= new HashMap<String, String>();
		try {
			checkTemplatePath(request, path);
			FileUtils.mkdirs(path);
			model.put("success", "true");
		} catch (Exception e) {
			model.put("success", "false");
		}
		return new ModelAndView("jsonView", model);
	}
	
	@RequestMapping(params = "method=deleteDirectoryOrFile")
	public ModelAndView deleteDirectoryOrFile(HttpServletRequest request){
		String objIds=request.getParameter("objIds");
		Map<String,String> model= new HashMap<String, String>();
		try {
			// Ids are comma separated and handled in order; the first failure stops the loop,
			// leaving earlier deletions in place and the reply "false", and a missing objIds
			// parameter fails at split.
			for(String id : objIds.split(",")){
				TemplateFile templateFile=templateFileService.get(id);
				File file = new File(templateFile.getPath());
				// Folders are removed with all their contents by commons-io; only plain files have
				// their channel-data link dropped.
				if(file.isDirectory()){
					org.apache.commons.io.FileUtils.deleteDirectory(file);
				}else{
					FileUtils.delete(file.getPath());
					//删除模板时要删除对应关系
					if(request.getParameter("tmpType")!=null && "template".equals(request.getParameter("tmpType"))){
						channelDataService.deleteTemplateData(file.getPath());				
					}					
				}
			}
			model.put("success", "true");
		} catch (Exception e) {
			model.put("success", "false");
		}
		return new ModelAndView("jsonView", model);
	}
	
	@RequestMapping(params = "method=renameFile")
	public ModelAndView renameFile(HttpServletRequest request){
		String path=request.getParameter("path");
		String name=request.getParameter("fileName");
		
		Map<String,String> model= new HashMap<String, String>();
		try {
			// The target keeps everything up to and including the last FILE_SPT and appends the
			// new name, e.g. ".../ftltemplate/a/old.ftl" with "new.ftl" gives
			// ".../ftltemplate/a/new.ftl"; with no separator, lastIndexOf is -1 and the target is
			// just the name.
			String tarPathName = path.substring(0,path.lastIndexOf(Constants.FILE_SPT)+1)+name;
			// Both source and target must resolve inside one of the allowed folders before
			// anything is renamed.
			checkTemplatePath(request, path);
			checkTemplatePath(request, tarPathName);
			FileUtils.rename(path, tarPathName);
			//重命名模板时要更新对应关系
			if(request.getParameter("tmpType")!=null && "template".equals(request.getParameter("tmpType"))){
				// Runs only after the rename succeeded, and only for tmpType "template", passing
				// the old and new paths.
				channelDataService.updateTemplateData(path,tarPathName);
			}
			model.put("success", "true");
		} catch (Exception e) {
			model.put("success", "false");
		}
		return new ModelAndView("jsonView", model);
	}
	
	@RequestMapping(params = "method=toResourceFileList")
	public ModelAndView toResourceFileList(HttpServletRequest request){
		Map<String,String> model= new HashMap<String, String>();
		//处理tmpType
		String tempFileType="cms/resbase";
		if(tempFileType.length()>0 && tempFileType.lastIndexOf("/")>0){
			tempFileType=tempFileType.substring(tempFileType.lastIndexOf("/")+1, tempFileType.length());
		}
		model.put("tempFileType", tempFileType);	
		// Returns a page view rather than JSON, passing only the short type name "resbase".
		return new ModelAndView("resourcefileListView", model);	
	}
	
	@RequestMapping(params = "method=getResourceTree")
	public ModelAndView getResourceTree(HttpServletRequest request,
			DHtmlTree htmlTree) throws Exception {
		String realPath = request.getSession().getServletContext().getRealPath("cms/resbase");
		realPath = realPath.replace('/', Constants.FILE_SPT);
		
		String objId=templateFileService.saveTemplateFile(realPath,"cms/resbase");
		
		Map<String,String> model =new HashMap<String, String>();
		//处理tmpType
		String tempFileType="cms/resbase";
		if(tempFileType.length()>0 && tempFileType.lastIndexOf("/")>0){
			tempFileType=tempFileType.substring(tempFileType.lastIndexOf("/")+1, tempFileType.length());
		}
		model.put("tempFileType", tempFileType);

		model.put("objId", objId);
		
		return new ModelAndView("jsonView", model);
	}
	
	@RequestMapping(params = "method=toIncludeTemplateList")
	public ModelAndView toIncludeTemplateList(HttpServletRequest request){
		Map<String,String> model= new HashMap<String, String>();
		//处理tmpType
		String tempFileType="cms/loadtemplate";
		if(tempFileType.length()>0 && tempFileType.lastIndexOf("/")>0){
			tempFileType=tempFileType.substring(tempFileType.lastIndexOf("/")+1, tempFileType.length());
		}
		model.put("tempFileType", tempFileType);	
		return new ModelAndView("loadTemplateListView", model);	
	}
	
	@RequestMapping(params = "method=getIncludeTemplateTree")
	public ModelAndView getIncludeTemplateTree(HttpServletRequest request,
			DHtmlTree htmlTree) throws Exception {
		String realPath = request.getSession().getServletContext().getRealPath("cms/loadtemplate");
		realPath = realPath.replace('/', Constants.FILE_SPT);

		String objId=templateFileService.saveTemplateFile(realPath,"cms/loadtemplate");
		
		Map<String,String> model =new HashMap<String, String>();
		//处理tmpType
		String tempFileType="cms/loadtemplate";
		if(tempFileType.length()>0 && tempFileType.lastIndexOf("/")>0){
			tempFileType=tempFileType.substring(tempFileType.lastIndexOf("/")+1, tempFileType.length());
		}
		model.put("tempFileType", tempFileType);
		model.put("objId", objId);
		
		return new ModelAndView("jsonView", model);
	}
	
	@RequestMapping(params = "method=toUpLoadFileForm")
	public ModelAndView toUpLoadFileForm (HttpServletRequest request) {
		return new ModelAndView("uploadFileFormView");
	}
	
	@RequestMapping(params = "method=upLoadFile")
	public ModelAndView upLoadFile (HttpServletRequest request) {
		Map<String,String> model =null;
		try {
			// The path parameter is checked before the service reads the upload from the request.
			checkTemplatePath(request, request.getParameter("path"));
			model=templateFileService.upLoadFile(request);
			model.put("success", "true");
		} catch (Exception e) {
			// model is still null when the check or the service call threw, so a fresh map carries
			// the failure flag.
			if(model==null){
				model=new HashMap<String, String>();
			}
			model.put("success", "false");
		}
		return new ModelAndView("jsonView", model);
	}
	
	/**
	 * 生成模板静态对象.
	 * @param request HttpServletRequest.
	 * @return ModelAndView
	 * @throws Exception 异常.
	 */
	@RequestMapping(params = "method=publicTemplatePages")
	public ModelAndView publicTemplatePages (HttpServletRequest request) throws Exception {
		// One model map is shared across all ids and passed to createFtlTemplateStaticPages,
		// carrying the context path as "base".
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("base", request.getContextPath());
		String templateIds = request.getParameter("ids");
		try {
			// Ids are comma separated; the first failing template stops the loop, is logged and
			// sets "result" to "false", while pages built for earlier ids remain.
			for (String templateId: templateIds.split(",")) {
				channelService.createFtlTemplateStaticPages(templateId,model);
			}
			model.put("result", "true");
		} catch (Exception e) {
			logger.error(e);
			model.put("result", "false");
		}
		return new ModelAndView("jsonView", model);
	}
	
	@RequestMapping(params = "method=deleteStaticPages")
	public ModelAndView deleteStaticPages (HttpServletRequest request) throws Exception {
		Map<String, Object> model = new HashMap<String, Object>();
		try {
			String filePath = "";
			// deleteType picks the folder: "sysPages" removes view/staticpags with everything in
			// it, including the load subfolder, while "includePages" removes only
			// view/staticpags/load; a missing deleteType throws on equals and the reply is
			// "false".
			if (request.getParameter("deleteType").equals("sysPages")) {
				filePath = request.getSession().getServletContext().getRealPath("view/staticpags");
			} else if (request.getParameter("deleteType").equals("includePages")) {
				filePath = request.getSession().getServletContext().getRealPath("view/staticpags/load");
			} 
			File file = new File (filePath);
			org.apache.commons.io.FileUtils.deleteDirectory(file);
			model.put("result", "true");
		} catch (Exception e) {
			logger.error(e);
			model.put("result", "false");
		}
		
		return new ModelAndView("jsonView", model);
	}
	
}
