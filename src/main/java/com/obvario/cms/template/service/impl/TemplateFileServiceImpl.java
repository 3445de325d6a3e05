/*
 * Imports a template directory tree from disk into TemplateFile records, renders one stored
 * FreeMarker template to a static HTML page, and saves uploaded files into a requested folder. An
 * import calls saveTemplateFile, which deletes the old records of that type and saves a root
 * record, then walks the tree with saveAllFile. Both methods share the static directCount counter
 * that numbers directories. Page generation fills the caller's map with paths and channel data and
 * then hands off to StaticFreemarker. An upload returns a map with one entry holding a summary
 * message.
 */
package com.obvario.cms.template.service.impl;

import com.obvario.cms.channel.dao.ChannelDao;
import com.obvario.cms.channel.domain.Channel;
import com.obvario.cms.template.dao.TemplateFileDao;
import com.obvario.cms.template.domain.TemplateFile;
import com.obvario.cms.template.service.TemplateFileService;
import com.obvario.cms.util.Constants;
import com.obvario.cms.util.FileUtils;
import com.obvario.cms.util.StaticFreemarker;
import com.obvario.core.service.impl.BaseGenericServiceImpl;
import com.obvario.core.utils.FileUtil;

import freemarker.template.TemplateException;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.multipart.commons.CommonsMultipartFile;

@Service
public class TemplateFileServiceImpl extends
		BaseGenericServiceImpl<TemplateFile> implements
		TemplateFileService {
	@Autowired(required = true)
	@Qualifier("templateFileDaoHibernate")
	private TemplateFileDao templateFileDaoHibernate;

	@Autowired(required = true)
	@Qualifier("channelDaoHibernate")
	private ChannelDao channelDaoHibernate;

	/**
	 * Shared by every instance and call. saveTemplateFile resets it to 0, and each directory then
	 * takes the next value. Files in a folder are numbered from directCount*100 as it stood when
	 * that folder was entered. That is why saveTemplateFile is synchronized.
	 */
	private static Integer directCount = 0;

	/**
	 * 模板文件导入到数据库
	 * @param path   模板目录
	 * @param templateFileType
	 * @return  目录的ID
	 */
	public synchronized String saveTemplateFile(String path,String templateFileType) throws IOException {
		File parent = FileUtil.getDirectory(path);
		TemplateFile tmp = new TemplateFile();
		// The reset must come before the root takes sortNo 0, so that numbering restarts for every
		// import.
		directCount = 0;
		// Keeps only the last path segment, so "tpl/site/skin" becomes "skin". A value whose only
		// '/' is at index 0, such as "/skin", is left unchanged because lastIndexOf returns 0.
		if(templateFileType.length()>0&&templateFileType.lastIndexOf("/")>0){
			templateFileType = templateFileType.substring(templateFileType.lastIndexOf("/")+1, templateFileType.length());
	    }
		tmp.setName(parent.getName());
		tmp.setParent(null);
		tmp.setTempFileType(templateFileType);
		tmp.setPath(parent.getPath());
		tmp.setSortNo(directCount++);
		tmp.setFileIco(getFileIco(true, parent.getName()));
		// Existing records of this type are removed before the new root is saved, so a re-import
		// replaces the tree instead of adding a second copy.
		this.templateFileDaoHibernate.removeTemplateFileByTmpType(templateFileType);
		TemplateFile tp = this.templateFileDaoHibernate.save(tmp);
		// The children are linked to tmp, the root object before saving, while the id returned is
		// the one from the record that save handed back.
		saveAllFile(parent, tmp);
		return tp.getObjId();
	}

	/**
	 * 模板文件保存到数据库
	 * @param parent  父目录
	 * @param templateFile  父目录对应的模板记录
	 */
	public void saveAllFile(File parent,TemplateFile templateFile) throws IOException {
		Integer templateCount = directCount * 100;
		for (File file : parent.listFiles()) {
			// Any entry whose name ends in ".svn" is skipped together with everything beneath it.
			if(!file.getName().endsWith(".svn")){
				TemplateFile tp = new TemplateFile();
				tp.setParent(templateFile);
				tp.setName(file.getName());
				tp.setPath(file.getPath());
				tp.setTempFileType(templateFile.getTempFileType());
				// Size in whole kilobytes plus one: 0 bytes gives 1, 1500 bytes gives 2, and 2048
				// bytes gives 3.
				tp.setFileSize((file.length() / 1024) + 1);
				tp.setSortNo(templateCount++);
				if (file.isDirectory()) {
					tp.setIsLeaf(false);
					// Directories replace the file-style number with the shared directory counter.
					tp.setSortNo(directCount++);
					tp.setFileIco(getFileIco(true, file.getName()));
				} else {
					tp.setIsLeaf(true);
					tp.setFileIco(getFileIco(false, file.getName()));
				}
				// Each record is saved before recursing, so the record that child entries point to
				// as parent already exists. The walk is depth-first.
				this.templateFileDaoHibernate.save(tp);
				if (file.isDirectory())
					saveAllFile(file, tp);
			}
		}
	}

	/**
	 * 文件图标
	 * @param isDirect  是否目录
	 * @param fileName  文件名
	 * @return  图标路径
	 */
	public String getFileIco(boolean isDirect, String fileName) {
		// The match is on the lower-cased name suffix without requiring a dot. "Index.HTM" maps to
		// html.gif, and a directory always maps to folderClosed.gif whatever its name.
		fileName = fileName.toLowerCase();
		String iconName = "unknow.gif";
		if (isDirect) {
			iconName = "folderClosed.gif";
		} else {
			if (fileName.endsWith("html") || fileName.endsWith("htm"))
				iconName = "html.gif";
			else if (fileName.endsWith("gif"))
				iconName = "gif.gif";
			else if (fileName.endsWith("jpg") || fileName.endsWith("jpeg"))
				iconName = "jpg.gif";
			else if (fileName.endsWith("ftl"))
				iconName = "leaf.gif";
		}
		// For example, "cms/fileico/jpg.gif". Unmatched files get "cms/fileico/unknow.gif".
		return Constants.CMS_RES_BASE + iconName;
	}

	/**
	 * 生成FFtl页面
	 * @param id  模板id
	 * @param map  全局变量
	 */
	public void createFtlTemplateStaticPages(String id,
			Map<String, Object> map) throws IllegalStateException, IOException,
			TemplateException {
		// Returns without output when the id is null or empty, or when no record exists for it.
		if(id==null||"".equals(id))return;
		TemplateFile ftlTemplate=this.templateFileDaoHibernate.get(id);
		if(ftlTemplate==null)return ;
		// The map must hold a non-null "base" entry. The same "resbase" and "load" keys are added
		// by InitChannelPagesData.inits.
		String base=map.get("base").toString()+'/';
		map.put("resbase", base+Constants.RES_BASE);
		map.put("load", base+Constants.LOAD_PAGES);
		List<Channel> chnlList=channelDaoHibernate.getSubChannelListByChannelId(null,true);
		map.put("menu", chnlList);
		Channel home=channelDaoHibernate.getHome();
		map.put("home", home);
		String ftlName=ftlTemplate.getName();
		String ftlPath = ftlTemplate.getPath();
		// Converts the platform separator to '/' so the marker search works on Windows paths too.
		// The stored path must contain INCLUDE_TEMPLATE, or substring receives -1 and throws.
		ftlPath=ftlPath.replace(Constants.FILE_SPT, Constants.SPT);
		String chnlPath=ftlPath.substring(ftlPath.indexOf(Constants.INCLUDE_TEMPLATE));
		chnlPath="/"+Constants.INCLUDE_TEMPLATE+chnlPath;
		// The template name must contain a dot. With base "/site" and name "list.ftl", the output
		// is "/site/view/staticpags/load/list.html".
		String html=base+Constants.LOAD_PAGES+'/'+ftlName.substring(0,ftlName.lastIndexOf("."))+".html";
		StaticFreemarker.publishPages(chnlPath,html,Constants.INCLUDE_TEMPLATE, map);
	}

   /**
    * 文件上传
    * @param req    http请求
    * @return      状态
    */
	public Map<String,String> upLoadFile(HttpServletRequest req)
			throws IOException {
		// "uploadFils" is a comma-separated list of multipart field names, and each field is
		// processed in turn.
		String path = req.getParameter("path");//上传目录
		String uploadFils=req.getParameter("uploadFils");
		Map<String,String> model = new HashMap<String,String>();
		StringBuffer msg = new StringBuffer("");
		StringBuffer error_msg = new StringBuffer("");
		int count = 0;//成功上传个数
		int error_count = 0;//失败个数
		Integer maxSize = Constants.MAX_SIZE;
		CommonsMultipartFile file = null;
		// The cast requires the request to have been parsed as multipart.
		MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) req;
		for (String FieldName : uploadFils.split(",")) {
			file = (CommonsMultipartFile)multipartRequest.getFile(FieldName);
			if(file==null||"".equals(file.getFileItem().getName()))continue;
			String fileName = getBaseFileName(file.getFileItem().getName());
			// Names reduced to "", "." or ".." by getBaseFileName are skipped silently.
			if("".equals(fileName)||".".equals(fileName)||"..".equals(fileName))continue;
			// A script extension aborts the whole request with an IOException. Files copied
			// earlier in the loop stay on disk.
			if(Constants.isFileType(Constants.scriptFile, fileName)){
				throw new IOException("不允许上传服务器脚本文件：" + fileName);
			}
			// The limit is 50*1024*1024 = 52,428,800 bytes. The reported size uses integer
			// division, so 73,400,320 bytes shows as 70M.
			if(file.getSize()>maxSize*1024*1024){
				error_count +=1;
				error_msg.append(fileName + "文件大小为："+
						Math.round((file.getSize()/(1024*1024))) + "M!\n");
			} else {
				FileUtils.copyFileByInputStream(file.getInputStream(), path, fileName);
				count +=1;
			}
		}
		msg.append("成功上传" + count + "个文件！\n");
		if(!"".equals(error_msg.toString())){
			msg.append("以下" + error_count + "文件因大于可充许上传的最大值"+maxSize+"没有上传！\n");
			msg.append(error_msg);
		}
		model.put("msgs", msg.toString());
		
		return model;
	}

	/**
	 * 取客户端文件名中的文件名部分（去掉目录）
	 * @param fileName  客户端文件名
	 * @return  文件名
	 */
	private static String getBaseFileName(String fileName) {
		// Strips either kind of separator: "C:\docs\a.txt" gives "a.txt". A name with no separator
		// is returned whole, because idx is -1.
		int idx = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
		return fileName.substring(idx + 1);
	}
}
