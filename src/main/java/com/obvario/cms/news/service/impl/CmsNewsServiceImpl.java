/*
 * Saves news articles and publishes each one as a static HTML page. It also handles workflow
 * checks, site search, attachment uploads and lookups driven by XML. saveCmsNews and
 * saveImportNews write the article body to a text file through createFile, persist the record and
 * render a FreeMarker content template. The template model they build holds the menu, a
 * per-channel index entry, the channel's bound data and a breadcrumb list. searchNews builds the
 * same kind of model for search results and returns the rendered text instead of writing a page.
 * The check status is a two-character code; updateCheckStatus moves it up or down the levels set
 * by the channel's check count.
 */
package com.obvario.cms.news.service.impl;

import com.obvario.cms.channel.dao.ChannelDao;
import com.obvario.cms.channel.dao.ChannelDataDao;
import com.obvario.cms.channel.domain.Channel;
import com.obvario.cms.channel.domain.ChannelData;
import com.obvario.cms.channel.service.impl.ChannelServiceImpl;
import com.obvario.cms.news.dao.CmsNewsDao;
import com.obvario.cms.news.domain.CmsNews;
import com.obvario.cms.news.manager.CmsNewsManager;
import com.obvario.cms.news.service.CmsNewsService;
import com.obvario.cms.util.Constants;
import com.obvario.cms.util.InitChannelPagesData;
import com.obvario.cms.util.InitPages;
import com.obvario.cms.util.PropertiesUtils;
import com.obvario.cms.util.StaticFreemarker;
import com.obvario.cms.util.XmlUtil;
import com.obvario.cms.votetopic.manager.VoteTopicManager;
import com.obvario.core.dao.hibernate.query.QueryObject;
import com.obvario.core.dao.hibernate.query.QueryObjectBase;
import com.obvario.core.dao.hibernate.query.QueryParam;
import com.obvario.core.service.impl.BaseGenericServiceImpl;
import com.obvario.core.utils.FileUtil;
import com.obvario.core.utils.Page;

import freemarker.template.TemplateException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;
import org.dom4j.Element;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.multipart.commons.CommonsMultipartFile;

@Service
public class CmsNewsServiceImpl extends BaseGenericServiceImpl<CmsNews> implements
		CmsNewsService {
	
	/**
	 * Writes of CmsNews records go through this manager, while reads and targeted updates go
	 * through cmsNewsDaoHibernate.
	 */
	@Autowired(required = true)
	@Qualifier("cmsNewsManagerImpl")
	private CmsNewsManager cmsNewsManager;
	
	@Autowired(required = true)
	@Qualifier("voteTopicManagerImpl")
	private VoteTopicManager voteTopicManager;
	

	@Autowired(required = true)
	@Qualifier("cmsNewsDaoHibernate")
	private CmsNewsDao cmsNewsDaoHibernate;

	@Autowired(required = true)
	@Qualifier("channelDaoHibernate")
	private ChannelDao channelDaoHibernate;

	@Autowired(required = true)
	@Qualifier("channelDataDaoHibernate")
	private ChannelDataDao channelDataDaoHibernate;

	@Override
	public List<CmsNews> getCmsNewsListByChannelData(ChannelData channelData,
			Boolean parent) {
		return this.cmsNewsDaoHibernate.getCmsNewsListByChannelData(channelData,
				parent);
	}

	@Override
	public Page<CmsNews> getCmsNewsListByChannelData(Integer start,
			ChannelData channelData, Boolean parent) {
		return this.cmsNewsDaoHibernate.getCmsNewsListByChannelData(start,
				channelData, parent);
	}

	/**
	 * The request parameter "newsContent" holds the article body. The parameter "content" names an
	 * existing body file to overwrite. The returned news carries the stored body path in content
	 * and the public link in url.
	 */
	public CmsNews saveCmsNews(HttpServletRequest request,CmsNews cmsNews,Map<String, Object> model) throws Exception{
		String cmsContentTitle = "";
		String contetnPath = "";
		// A non-empty content value is reused as the base name passed to createFile. Otherwise a
		// new UUID-based name is generated.
		if(cmsNews.getContent() != null && !"".equals(cmsNews.getContent())){
			contetnPath = cmsNews.getContent();
			cmsContentTitle = cmsNews.getContent();
		}else{
			cmsContentTitle = this.getSequenceNumber();
		}
		String newsContent = request.getParameter("newsContent");
		if(newsContent != null && !"".equals(newsContent)){
			// contetnPath is replaced only when a body was sent. With no body, content keeps its
			// incoming value, or an empty string for a new article.
			contetnPath = this.createFile(cmsContentTitle,request.getParameter("newsContent"),request.getParameter("content"));
		}
		//默认文件存储地址
		cmsNews.setContent(contetnPath);
		String base = request.getContextPath();
		model.put("base", base);
		Channel channel = channelDaoHibernate.get(cmsNews.getChannel().getObjId());
		
        //待审核状态处理
       	if(channel.getCheckCount()!=null && channel.getCheckCount().intValue()>0){
       		cmsNews.setCheckStatus("01");
       	}else{
       		cmsNews.setCheckStatus("00");
       	}
       	
		// An outUrl starting with "http" makes the article a plain link, and no page is generated.
		// Any other value, including null or empty, leads to publishing a static page.
		if(cmsNews.getOutUrl() == null || "".equals(cmsNews.getOutUrl()) || !cmsNews.getOutUrl().startsWith("http")){
			model = InitChannelPagesData.inits(model);
			model.put("chnl", channel);
			//存没有生成成功，url没有地址的新闻记录
			if(cmsNews.getObjId() ==null || "".equals(cmsNews.getObjId()) ){
				// A new record is saved here so that it exists before its page path is computed.
				// The final save further down then stores the url.
				cmsNewsManager.save(cmsNews);
			}
			//页面发布
			String contentPathString = StaticFreemarker.getContentHtmlPath(channel, cmsNews);
			//更新跳转路径
			cmsNews.setUrl(base+'/'+contentPathString);
			
			model.put("news", cmsNews);
			List<Channel> menu = channelDaoHibernate.getSubChannelListByChannelId(null, true);
			model.put("menu", menu);
			List<Channel> chnlList = channelDaoHibernate.getAllChannel(false);
			for(Channel obj:chnlList){
				// Each channel is exposed to the template under its code plus "_index". For
				// example, a channel with code "news" becomes "news_index".
				model.put(obj.getChnlCode()+"_index", obj);
			}
			List<ChannelData> channelDataList = channelDataDaoHibernate.getChannelDataList(channel.getObjId(), "content");
			//初始化栏目绑定数据
			model = initChannelData(channelDataList,model);
			
			Channel home = channelDaoHibernate.getHome();
			model.put("home", home);
			// The breadcrumb always starts with home and ends with the article. The parent is
			// added only when it exists and is not home. The channel itself is added only when it
			// is not home. So a channel directly under home gives home, channel, article.
			List<Map<String,String>> position = new ArrayList<Map<String,String>>();
			Map<String,String> pzs_home = new HashMap<String,String>();
			pzs_home.put("url", home.getUrl());
			pzs_home.put("title", home.getName());
			position.add(pzs_home);
			if(channel.getParent()!=null &&!channel.getParent().getObjId().equals(home.getObjId())){
				Map<String,String> pzs_parent = new HashMap<String,String>();
				pzs_parent.put("url", channel.getParent().getUrl());
				pzs_parent.put("title", channel.getParent().getName());
				position.add(pzs_parent);
			}
			if(!channel.getObjId().equals(home.getObjId())){
				Map<String,String> pzs_channel = new HashMap<String,String>();
				pzs_channel.put("url", channel.getUrl());
				pzs_channel.put("title", channel.getName());
				position.add(pzs_channel);
			}
			Map<String,String> pzs = new HashMap<String,String>();
			pzs.put("url", cmsNews.getUrl());
			pzs.put("title", cmsNews.getTitle());
			position.add(pzs);
			model.put("positionList", position);
			model.put("content", newsContent);
			// The page is rendered from the channel's "content" template to contentPathString. The
			// body text goes into the model under "content", not the stored file path.
			StaticFreemarker.publishPages(ChannelServiceImpl.getFtlPath(channel, "content"),contentPathString,"cms/ftltemplate", model);
		}else{
			//更新跳转路径
			cmsNews.setUrl(cmsNews.getOutUrl());
		}
		
		this.cmsNewsManager.save(cmsNews);
		return cmsNews;
	}
	
	/**
	 * Mutates and returns the same map. Entries with an empty data type or empty data value add
	 * nothing. Each other entry adds one value under the entry's name, so a later entry with the
	 * same name replaces an earlier one.
	 */
	public Map<String, Object> initChannelData(List<ChannelData> channelDataList,Map<String, Object> map){
		for(ChannelData data : channelDataList){
			if(data.getDataType()==null || "".equals(data.getDataType())){
				continue;
			}else if("content".equals(data.getDataType()) && data.getDataVal()!=null
					&& !"".equals(data.getDataVal())){
				// Child channels are included in the news query only when the referenced channel
				// is not a leaf.
				Boolean parent = !channelDaoHibernate.get(data.getDataVal()).getIsLeaf();
				map.put(data.getName(), this.cmsNewsDaoHibernate.getCmsNewsListByChannelData(data, parent));
			}else if("channel".equals(data.getDataType()) && data.getDataVal()!=null
					&& !"".equals(data.getDataVal())){
				map.put(data.getName(), this.channelDaoHibernate.getSubChannelListByChannelId(data.getDataVal(), false));
			}
			/* 投票主题数据 start	*/
			else if("voteTopic".equals(data.getDataType()) && data.getDataVal()!=null
					&& !"".equals(data.getDataVal())){
				map.put(data.getName(), voteTopicManager.get(data.getDataVal()));
			}
			/*投票主题数据 end 	*/
			else{
				// Any unrecognised data type only prints a line and adds nothing to the map.
				System.out.println("==========这里用于扩展=============");
			}
		}
		return map;
	}
	
	public void updateCmsNewsUrl(String objId,String url){
		this.cmsNewsDaoHibernate.updateCmsNewsUrl(objId, url);
	}
	
	/**
	 * The status code's first character marks pending ("0") or rejected-back ("1"), and its second
	 * character is the level. For example, with a check count of 2, a pass on "01" gives "02" and
	 * a pass on "02" gives "00". A back on "02" gives "11", and a back on "01" gives "-1".
	 */
	public void updateCheckStatus(String operator,CmsNews cmsNews){
		String curStatus = cmsNews.getCheckStatus().trim();
		// This default is what gets written for an unknown operator. It is also written for a pass
		// on a status that starts with neither "0" nor "1", such as "-1" or "11".
		String status = "00";
		Integer checkCount = cmsNews.getChannel().getCheckCount();//栏目审核级别
		/* 审核逻辑为：--先判断频道的审核级数：(01,02,03)--
		 * 	1.审核点待审，审核通过 --->下一级审核点或(00已经发布)
		 *  2.审核通过 --->发布
		 *  3.审核不通过 --->上一级，或打回(-1不通过)
		 *  4.审核不通过 --->打回(-1不通过)
		 *  5.默认数据（打回，重新编辑） --->第一级待审(01)
		 * */
		if("pass".equals(operator)){
			// substring(1) expects the second character to be a digit. For "-1" it parses "1".
			Integer nextStatus = Integer.valueOf(curStatus.substring(1))+1;
			//待审核
			if(curStatus.startsWith("0")){
				// Once the next level passes the channel's check count, the article reaches "00".
				// A null check count cannot be compared here.
				status =nextStatus>checkCount?"00":"0"+nextStatus;
			//审核通过
			}else if(curStatus.startsWith("1")){
				
			}
		}else if("back".equals(operator)){
			Integer nextStatus = Integer.valueOf(curStatus.substring(1))-1;
			// Stepping back from level 1 or below ends at "-1". Higher levels move to the
			// rejected-back code of the previous level.
			status =nextStatus<1?"-1":"1"+nextStatus;
		}else if("backAll".equals(operator)){
			status ="-1";
		}	
		this.cmsNewsDaoHibernate.updateCheckStatus(status,cmsNews);
	}
	
	/**
	 * Fills the shared template model and a breadcrumb holding only home. It then runs the DAO
	 * search, which returns the page used for paging data, and renders the template named by
	 * searchResultForm. The search inputs are echoed back into the model so the form can show them
	 * again.
	 */
	@Override
	public String searchNews(ServletContext servletContext,
			String searchKey, String chnlCodes, String startTime, String endTime, Map<String, Object> map,
			Page<CmsNews> page, String searchResultForm) throws IOException, TemplateException {
		map = InitChannelPagesData.inits(map);
		List<Channel> menu = channelDaoHibernate.getSubChannelListByChannelId(null, true);
		map.put("menu", menu);
		List<Channel> chnlList = channelDaoHibernate.getAllChannel(false);
		for(Channel obj:chnlList){
			map.put(obj.getChnlCode()+"_index", obj);
		}
		Channel home = channelDaoHibernate.getHome();
		map.put("home", home);
		List<Map<String,String>> position = new ArrayList<Map<String,String>>();
		Map<String,String> pzs_home = new HashMap<String,String>();
		pzs_home.put("url", home.getUrl());
		pzs_home.put("title", home.getName());
		position.add(pzs_home);
		map.put("positionList", position);
		
		page = this.cmsNewsDaoHibernate.searchNews(searchKey,chnlCodes,startTime,endTime,page);
		map.put("startTime", startTime);
		map.put("endTime", endTime);
		map.put("searchKey", searchKey);
		map.put("chnlCodes", chnlCodes);
		map.put("searchResultForm", searchResultForm);
		// The page number comes from the page object returned by the search, not from the one
		// passed in.
		map = InitPages.initSearchData(map, page,page.getPageNum());
		return StaticFreemarker.rendFreemarker(servletContext,map, searchResultForm);
	}

	/**
	 * Stores one uploaded file, named by the request parameter "uploadFileName", under the web
	 * root. It returns the public URL, the path relative to the web root, a file/img type and a
	 * message.
	 */
	@Override
	public Map<String,String> upLoadFile(HttpServletRequest request) throws Exception{
		String cmsContentFilePath = PropertiesUtils.getLabel("sys/attachment.properties", "cmsContentFile");
		// The classpath root is cut at "WEB-INF" to find the web root. For example,
		// "/app/WEB-INF/classes/" becomes "/app/" followed by the configured folder. A classpath
		// without "WEB-INF" makes indexOf return -1 and substring throw.
		String realPath = Thread.currentThread().getContextClassLoader().getResource("").getPath();
		realPath = realPath.substring(0,realPath.indexOf("WEB-INF"))+cmsContentFilePath;
		realPath = realPath.replace('/', Constants.FILE_SPT);
		String FieldName = request.getParameter("uploadFileName");
		Map<String,String> model = new HashMap<String,String>();
		StringBuffer upload_msg = new StringBuffer("");
		int byteread = 0; // 读取的字节数
		InputStream stream = null;
		FileOutputStream fs = null;
		FileInputStream fis = null;
		Integer maxSize = Constants.MAX_SIZE;
		// The cast requires a multipart request. A missing field gives a null file, and then empty
		// paths are returned.
		MultipartHttpServletRequest multipartRequest = 
                (MultipartHttpServletRequest) request;
		CommonsMultipartFile file =(CommonsMultipartFile) multipartRequest.getFile(FieldName);
		String savePath = "";
		String fileName = "";
		String saveName = "";
		if(file!=null){
			fileName = file.getFileItem().getName();
			// The limit is Constants.MAX_SIZE megabytes. The size shown in the message is
			// truncated by integer division, so a 5.9 MB file reports 5M.
			if(file.getSize() > maxSize*1024*1024){
				upload_msg.append("上传的"+fileName+"附件大小为："+Math.round(file.getSize()/(1024*1024))+"M!大于可允许上传的最大值"+maxSize +"M");
				throw new Exception("上传的"+fileName+"附件大小为："+Math.round(file.getSize()/(1024*1024))+"M!大于可允许上传的最大值"+maxSize +"M");
			}
			// The extension is taken from the last dot, so "a.tar.gz" keeps ".gz" and a name
			// without a dot keeps none.
			String fileExt = fileName.lastIndexOf(".")<0?"":fileName.substring(fileName.lastIndexOf("."));
			if(Constants.isFileType(Constants.scriptFile, fileName)){
				throw new Exception("不允许上传服务器脚本文件："+fileName);
			}
			// The stored name is always a fresh UUID plus the original extension. Uploads
			// therefore never overwrite each other, and the original file name is used only for
			// the type checks and the upload path.
			saveName =this.getSequenceNumber()+fileExt;
			savePath = Constants.getUploadPath(fileName);
			File webFile = new File((realPath+savePath+saveName).replace('/', Constants.FILE_SPT));
			if(!webFile.getParentFile().exists()){
				webFile.getParentFile().mkdirs();
			}
			FileOutputStream copyFs = null;
			try {
				stream = file.getInputStream();
				fs = new FileOutputStream(webFile);
				byte[] buffer = new byte[1024*1024];
				int bytesum = 0;
				while ( (byteread = stream.read(buffer)) != -1) {
					bytesum += byteread; // 字节数 文件大小
					fs.write(buffer, 0, byteread);
					fs.flush();
				}
				
				//再拷贝一份到配置的其他目录
				String copyPath = PropertiesUtils.getLabel("sys/attachment.properties", "cmsContentFileCopy");
				if(copyPath != null && !"".equals(copyPath)){
					File distFile = new File((copyPath+savePath+saveName).replace('/', Constants.FILE_SPT));
					if(!distFile.getParentFile().exists()){
						distFile.getParentFile().mkdirs();
					}
					fis = new FileInputStream(webFile);
					copyFs = new FileOutputStream(distFile);
					bytesum = 0;
					while ( (byteread = fis.read(buffer)) != -1) {
						bytesum += byteread; // 字节数 文件大小
						copyFs.write(buffer, 0, byteread);
						copyFs.flush();
					}
					copyFs.close();
					fis.close();
				}
				
				fs.close();
				stream.close();
			} finally {
				IOUtils.closeQuietly(copyFs);
				IOUtils.closeQuietly(fis);
				IOUtils.closeQuietly(fs);
				IOUtils.closeQuietly(stream);
			}
		}
		model.put("showUpload", request.getContextPath()+'/'+cmsContentFilePath+savePath+saveName);
		model.put("filePath", cmsContentFilePath+savePath+saveName);
		String fileType = "file";
		// The type is "img" only when a file was received and its name matches the image types.
		// Otherwise it is "file".
		if(!"".equals(fileName) && Constants.isFileType(Constants.imgFile, fileName)){
			fileType = "img";
		}
		model.put("fileType", fileType);
		model.put("msgs", upload_msg.toString());
		return model;
	}
	
	/**
	 * The third argument, when non-empty, is a path relative to the "cmsContent" root that is
	 * overwritten. Otherwise a new file is created in a folder named after the current year and
	 * month, and called title plus ".txt". The returned value is the relative path that callers
	 * keep in the article's content field.
	 */
	public String createFile(String title,String content,String contentPath) throws IOException{
		SimpleDateFormat monthDate = new SimpleDateFormat("yyyy-MM");
		String monthDateStr = monthDate.format(new Date());
		
		String fileName = "";
		//按月份划分的文件路径
		String filePath = Constants.FILE_SPT+monthDateStr+Constants.FILE_SPT;
		
		String realPath = PropertiesUtils.getLabel("sys/attachment.properties", "cmsContent");
		realPath = realPath.replace('/', Constants.FILE_SPT);
		//如果已经存在文件
		if(contentPath != null && !"".equals(contentPath)){
			fileName = realPath + contentPath;
		}else{
			//拼接新的文件路径
			fileName = realPath + filePath+title+".txt";
			contentPath = filePath+title+".txt";
		}
		File distFile = new File(fileName.replace('/', Constants.FILE_SPT));
		// The resolved file must fall under the configured root. A relative path such as "../x"
		// that leaves it causes an IOException before anything is written.
		if(!isInsideFolder(new File(realPath), distFile)){
			throw new IOException("文件路径不在存储目录内：" + contentPath);
		}
		if(!distFile.getParentFile().exists()){
			distFile.getParentFile().mkdirs();
		}
		FileUtil.writerFile(distFile.getPath(), content, "UTF-8");
		return contentPath;
	}
	
	/**
	 * Compares canonical paths, so ".." segments and links are resolved first. The trailing
	 * separator stops "/data/cms" from matching "/data/cms2/x".
	 */
	private static boolean isInsideFolder(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		if(!basePath.endsWith(File.separator)){
			basePath = basePath + File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}
	
	/**
	 * Returns a random UUID with '-' replaced by '_', always 36 characters. It is used for body
	 * file names and upload names.
	 */
	private String getSequenceNumber() throws Exception
	{
		String cmsContentTitle = UUID.randomUUID().toString().replace('-', '_');
		return cmsContentTitle;
	}
	/**
	 * Works like saveCmsNews but without a request. The base path comes from
	 * Constants.CONTEXT_PATH, and the body always goes to a new file.
	 */
	@Override
	public CmsNews saveImportNews(CmsNews cmsNews,String contentStr) throws Exception {
		Map<String, Object> model = new HashMap<String,Object>();
		String cmsContentTitle = "";
		String contetnPath = "";
		cmsContentTitle = this.getSequenceNumber();
		// An empty contentStr writes no file and leaves content as an empty string.
		if(contentStr != null && !"".equals(contentStr)){
			contetnPath = this.createFile(cmsContentTitle,contentStr,"");
		}
		//默认文件存储地址
		cmsNews.setContent(contetnPath);
		String base = Constants.CONTEXT_PATH;
		model.put("base", base);
		if(cmsNews.getOutUrl() == null || "".equals(cmsNews.getOutUrl()) || !cmsNews.getOutUrl().startsWith("http")){
			model = InitChannelPagesData.inits(model);
			Channel channel = channelDaoHibernate.get(cmsNews.getChannel().getObjId());
			model.put("chnl", channel);
		
            //待审核状态处理
        	if(channel.getCheckCount()!=null && channel.getCheckCount().intValue()>0){
        		cmsNews.setCheckStatus("01");
        	}else{
        		cmsNews.setCheckStatus("00");
        	}
			//存没有生成成功，url没有地址的新闻记录
			if(cmsNews.getObjId() ==null || "".equals(cmsNews.getObjId()) ){
				cmsNewsManager.save(cmsNews);
			}
			//页面发布
			String contentPathString = StaticFreemarker.getContentHtmlPath(channel, cmsNews);
			//更新跳转路径
			cmsNews.setUrl(base+'/'+contentPathString);
			
			model.put("news", cmsNews);
			List<Channel> menu = channelDaoHibernate.getSubChannelListByChannelId(null, true);
			model.put("menu", menu);
			List<Channel> chnlList = channelDaoHibernate.getAllChannel(false);
			for(Channel obj:chnlList){
				model.put(obj.getChnlCode()+"_index", obj);
			}
			List<ChannelData> channelDataList = channelDataDaoHibernate.getChannelDataList(channel.getObjId(), "content");
			//初始化栏目绑定数据
			model = initChannelData(channelDataList,model);
			Channel home = channelDaoHibernate.getHome();
			model.put("home", home);
			List<Map<String,String>> position = new ArrayList<Map<String,String>>();
			Map<String,String> pzs_home = new HashMap<String,String>();
			pzs_home.put("url", home.getUrl());
			pzs_home.put("title", home.getName());
			position.add(pzs_home);
			if(channel.getParent()!=null && !channel.getParent().getObjId().equals(home.getObjId())){
				Map<String,String> pzs_parent = new HashMap<String,String>();
				pzs_parent.put("url", channel.getParent().getUrl());
				pzs_parent.put("title", channel.getParent().getName());
				position.add(pzs_parent);
			}
			if(!channel.getObjId().equals(home.getObjId())){
				Map<String,String> pzs_channel = new HashMap<String,String>();
				pzs_channel.put("url", channel.getUrl());
				pzs_channel.put("title", channel.getName());
				position.add(pzs_channel);
			}
			Map<String,String> pzs = new HashMap<String,String>();
			pzs.put("url", cmsNews.getUrl());
			pzs.put("title", cmsNews.getTitle());
			position.add(pzs);
			model.put("positionList", position);
			model.put("content", contentStr);
			StaticFreemarker.publishPages(ChannelServiceImpl.getFtlPath(channel, "content"),contentPathString,"cms/ftltemplate", model);
		}else{
			//更新跳转路径
			cmsNews.setUrl(cmsNews.getOutUrl());
		}
		this.cmsNewsManager.save(cmsNews);
		return cmsNews;
	}
	
	/**
	 * Builds an equality query on CmsNews from each child of "where_element", joined with AND.
	 * Children whose value resolves to null are skipped. If every child is skipped, the query has
	 * no conditions.
	 */
	public CmsNews getUpdateNews(Element element){
		 QueryObject<CmsNews> queryObject = (QueryObject) new QueryObjectBase();
		 queryObject.setEntityClass(CmsNews.class);
		 Iterator<?> i = element.element("where_element").elementIterator();
		 while(i.hasNext()){
    		Element newsElement = (Element) i.next();
    		Object value = XmlUtil.getElement(newsElement.getParent(), newsElement.getName());
    		if(value == null){
    			continue;
    		}
    		queryObject.getQueryParam().and(new QueryParam(newsElement.getName(),"=",value));
    	 }
		 // The query must match at least one record, because get(0) on an empty list throws. When
		 // several records match, the first one returned is used.
		 CmsNews cmsNews = cmsNewsDaoHibernate.findByQuery(queryObject).get(0);
		return cmsNews;
	}
}
