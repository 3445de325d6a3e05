/*
 * Spring MVC controller for channels, where one URL dispatches on the "method" request parameter.
 * It saves a channel with its page URL and attribute data, generates static pages for one,
 * selected or all channels and their content, and lists templates. It also deletes channels,
 * checks channel-code uniqueness, builds the channel tree (filtered by role if asked) and exports
 * a channel's data format as XML. Most handlers fill a HashMap model and render it through
 * "jsonView". The generation handlers catch failures and report a "result" flag instead of
 * propagating them. Channel is kept as a session attribute across form requests until
 * status.setComplete releases it.
 */
package com.obvario.cms.channel.controller;

import com.obvario.cms.channel.domain.Channel;
import com.obvario.cms.channel.service.ChannelDataService;
import com.obvario.cms.channel.service.ChannelRoleService;
import com.obvario.cms.channel.service.ChannelService;
import com.obvario.cms.util.Constants;
import com.obvario.cms.util.FileLogUtil;
import com.obvario.cms.util.StaticFreemarker;
import com.obvario.core.dao.hibernate.query.QueryObject;
import com.obvario.core.dao.hibernate.query.QueryParam;
import com.obvario.core.dao.hibernate.query.QueryWebUtils;
import com.obvario.core.tree.BaseTree;
import com.obvario.core.tree.DHtmlTree;
import com.obvario.core.utils.StringUtils;
import com.obvario.core.web.controller.AnnotationMultiController;

import java.io.ByteArrayInputStream;
import java.io.FileWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.bind.support.SessionStatus;
import org.springframework.web.servlet.ModelAndView;

/**
 * 添加,修改,删除Controller 
 */
@Controller
@Scope("request")
@SessionAttributes(types = { Channel.class })
@RequestMapping("/ChannelController.do")
public class ChannelController extends
		AnnotationMultiController<Channel> {
	
	// Main channel service, used for saving, the leaf flag, static page generation, templates,
	// deletion, the code check and the XML export.
	@Autowired(required = true)
	@Qualifier(value = "channelServiceImpl")
	private ChannelService channelService;
	
	/**
	 * 需注入ChannelDataService
	 */
	@Autowired(required=true)
	@Qualifier(value="channelDataServiceImpl")
	private ChannelDataService channelDataService;
	
	// Used only by getTree, to look up the channel ids that role type "01" may see.
	@Autowired(required=true)
	@Qualifier(value="channelRoleServiceImpl")
	private ChannelRoleService channelRoleService;

	/**
	 * 添加/修改栏目
	 * @param request
	 * @param channel
	 * @param status
	 * @return
	 * @throws Exception 
	 */
    @RequestMapping(params = "method=saveChannel")
	public ModelAndView saveChannel(HttpServletRequest request, Channel channel,SessionStatus status) throws Exception {
		//保存栏目数据 栏目属性:channelData
		String ChannelDataJSONString=request.getParameter("ChannelDataJSONString");
		//判断是否有上级父栏目
		if(channel.getParent()!=null && channel.getParent().getObjId()!=null && !"".equals(channel.getParent().getObjId())){
			// The parent now has at least one child, so it is marked as not being a leaf before
			// this channel is saved.
			channelService.updateChannelIsLeaf(channel.getParent().getObjId(), false);
		}else{
			// A parent with a null or empty id is dropped, so the channel is stored without a
			// parent instead of pointing at a blank one.
			channel.setParent(null);
		}
		
		// A specified path overrides the generated one; with context path "/cms" and specified
		// path "news/index", the URL becomes "/cms/news/index".
		if(channel.getSpecifiedPath() != null && !"".equals(channel.getSpecifiedPath())){
			channel.setUrl(request.getContextPath()+"/"+channel.getSpecifiedPath());
		}else{
			//生成栏目的静态页路径 拼成绝对路径  
			String htmlUrl=StaticFreemarker.getChannelHtmlPath(channel);
			// Otherwise the URL is the context path plus the static-page path computed from the
			// channel plus Constants.PAGE_SUFFIX.
			channel.setUrl(request.getContextPath()+"/"+htmlUrl+Constants.PAGE_SUFFIX);
		}
		
		// The channel is saved before its attribute data, and that later call receives the same
		// channel object.
		channelService.save(channel);
		// Ends the session storage of the Channel attribute once the save has succeeded.
		status.setComplete();
		
		// The raw JSON string from the "ChannelDataJSONString" parameter is handed over unparsed
		// and is null if the parameter is absent.
		channelDataService.saveAllChannelData(channel, ChannelDataJSONString);
		
		status.setComplete();
		//参数传递需要
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("channel", channel);
		// Returns the saved channel, including the URL computed above, as JSON.
		return new ModelAndView("jsonView",model);
	}

	@RequestMapping(params = "method=createStaticPages")
	public ModelAndView createStaticPages(HttpServletRequest request, Channel channel,SessionStatus status) throws Exception {
		// The channelId parameter is not checked here; only pagesType is required.
		String channelId=request.getParameter("channelId");
		String pagesType=request.getParameter("pagesType");
		if(pagesType==null || "".equals(pagesType)){
			// A missing or empty pagesType fails the request outright, before the try block that
			// turns errors into a false result.
			throw new Exception("没有传递发布类型pagesType");
		}
		Map<String, Object> model = new HashMap<String, Object>();
		// The same model map carries the context path into the page generator and is then returned
		// as the response.
		model.put("base", request.getContextPath());
		try {
			// "channel" regenerates the channel's own pages and "content" regenerates its content
			// pages; any other value generates nothing and still reports true.
			if("channel".equals(pagesType)){
				channelService.createChannelStaticPages(channelId, model);
			}else if("content".equals(pagesType)){
				channelService.createChannelContentStaticPages(channelId, model);
			}
			model.put("result", true);
		} catch (Exception e) {
			// Here "result" is a Boolean, while the bulk publishing handlers below put the strings
			// "true" or "false".
			model.put("result", false);
		}
		
		status.setComplete();
		return new ModelAndView("jsonView",model);
	}
	
	@RequestMapping(params = "method=getTempList")
	public ModelAndView getTempList(HttpServletRequest request) throws Exception {
		// Template files are looked up under the webapp's real cms/ftltemplate directory, filtered
		// by modelId and templateType.
		String myrealpath = request.getSession().getServletContext().getRealPath("cms/ftltemplate");//获得模板文件路径
		Map<String, List<String>> model = new HashMap<String, List<String>>();
		List<String> result = channelService.getTemplateList(request.getParameter("modelId"), request.getParameter("templateType"), myrealpath);
		model.put("result", result);
		return new ModelAndView("jsonView",model);
	}
	

	// Only opens the publishing page, with an empty model.
	@RequestMapping(params = "method=toPublishStaticPagesView")
	public ModelAndView toPublishStaticPagesView(HttpServletRequest request) throws Exception {
		Map<String, List<String>> model = new HashMap<String, List<String>>();
		return new ModelAndView("publishStaticPagesView",model);
	}

	@RequestMapping(params = "method=publicAllChannelPages")
	public ModelAndView publicAllChannelPages(HttpServletRequest request) throws Exception {
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("base", request.getContextPath());
		try {
			// The first failing channel ends the loop, so channels already processed keep their
			// regenerated pages while the rest are skipped and the result is "false".
			for(String channelId :channelService.getAllChannelId(false)){
				channelService.createChannelStaticPages(channelId, model);
			}
			model.put("result", "true");
		} catch (Exception e) {
			logger.error(e);
			model.put("result", "false");
		}
		return new ModelAndView("jsonView",model);
	}

	@RequestMapping(params = "method=publicAllChannelContentPages")
	public ModelAndView publicAllChannelContentPages(HttpServletRequest request) throws Exception {
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("base", request.getContextPath());
		try {
			for(String channelId :channelService.getAllChannelId(false)){
				channelService.createChannelContentStaticPages(channelId, model);
			}
			model.put("result", "true");
		} catch (Exception e) {
			logger.error(e);
			model.put("result", "false");
		}
		return new ModelAndView("jsonView",model);
	}

	@RequestMapping(params = "method=publicAllSelectedChannelPages")
	public ModelAndView publicAllSelectedChannelPages(HttpServletRequest request) throws Exception {
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("base", request.getContextPath());
		try {
			// "ids" is a comma-separated list, so "a,b" gives two generations; a missing parameter
			// throws inside the try and is reported as "false".
			for(String channelId :request.getParameter("ids").split(",")){
				channelService.createChannelStaticPages(channelId, model);
			}
			model.put("result", "true");
		} catch (Exception e) {
			logger.error(e);
			model.put("result", "false");
		}
		return new ModelAndView("jsonView",model);
	}

	@RequestMapping(params = "method=publicAllSelectedChannelContentPages")
	public ModelAndView publicAllSelectedChannelContentPages(HttpServletRequest request) throws Exception {
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("base", request.getContextPath());
		try {
			for(String channelId :request.getParameter("ids").split(",")){
				channelService.createChannelContentStaticPages(channelId, model);
			}
			model.put("result", "true");
		} catch (Exception e) {
			// Content-generation failures are also written to the "freemarker" file log, besides
			// the class logger.
			FileLogUtil.doLog(e.getMessage(), "freemarker");
			logger.error(e);
			model.put("result", "false");
		}
		return new ModelAndView("jsonView",model);
	}

	@RequestMapping(params = "method=deleteChannel")
	public ModelAndView deleteChannel(HttpServletRequest request) throws Exception {
		Map<String, String> model = new HashMap<String, String>();
		try {
			String channelId=request.getParameter("objId");//获得选中的栏目
			// The model is replaced by the map the service returns; if the service throws, the
			// original empty map carries only the false result.
			model=channelService.deleteChannel(channelId);
			model.put("result", "true");
		} catch (Exception e) {
			logger.error(e);
			model.put("result", "false");
		}
		return new ModelAndView("jsonView",model);
	}

	@RequestMapping(params = "method=valChannelCode")
	public ModelAndView valChannelCode(HttpServletRequest request) throws Exception {
		Map<String, Boolean> model = new HashMap<String, Boolean>();
		String objId=request.getParameter("objId");//获得选中的栏目
		String chnlCode=request.getParameter("chnlCode");//获得栏目代码
		// The service's answer for this code and channel id is returned to the page as "isUnique".
		model.put("isUnique", channelService.valChannelCode(objId,chnlCode));
		return new ModelAndView("jsonView",model);
	}
	
	/**
	 * 树控制方法
	 * 重写
	 * @param request 请求对象
	 * @param htmlTree 树相关属性
	 * @return ModelAndView
	 * @throws Exception 树抛出异常
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public ModelAndView getTree(HttpServletRequest request,DHtmlTree htmlTree) throws Exception{
		// The tree service needs a BaseTree instance of the domain class, so the assertion fails
		// early if Channel does not implement it.
		Object object = createCommand();
		Assert.isTrue(object instanceof BaseTree,"当前领域模型对象未实现BaseTree");

		QueryObject query = QueryWebUtils.getQuery(request,this.getPersistClass());

		//角色类型为'01'时,只查询该角色用户有权限的栏目
		String roleType=request.getParameter("roleType");
		// Only role type "01" adds the restriction that objId must be in the list of allowed
		// channel ids; any other or missing roleType leaves the query unfiltered.
		if(StringUtils.hasLength(roleType)){
			if(roleType.equals("01")){
				List<String> list = channelRoleService.getChannelByRoleUser("01");
				query.getQueryParam().and(new QueryParam("objId", "in", list));
			}
		}
		// The hook runs after the role filter, so any conditions it adds are combined with that
		// filter.
		onBeforeGetTree(query);

		Map<String, String> model = new HashMap<String, String>();
		// The tree is rendered as an XML string and sent through "stringView" under the key
		// "string".
		String xmlTree = dHtmlTreeService.getTree((BaseTree)object,query,createDHtmlTree(request),new List[0]).toString();
		model.put("string", xmlTree);
		return new ModelAndView("stringView", model);
	}
	
	@SuppressWarnings("deprecation")
	@RequestMapping(params = "method=downLoadImportXml")
	public void downLoadImportXml(String objId, HttpServletRequest request, HttpServletResponse response) throws Exception{
		// objId is bound from the request parameter of the same name.
		Channel channel=channelService.get(objId);
		Document document = channelService.getChannelContentXml(channel);
        // content.getBytes() encodes with the platform default charset.
        String content = document.asXML();
        //创建一个内存字节输入流,容量为content.getBytes().lenth()
        ByteArrayInputStream in = new ByteArrayInputStream(content.getBytes());
        //创建最后的内容数组,有in.available这么多就够了
        byte[] b = new byte[in.available()];
        // The buffer is sized to the stream's full length, so one read fills it and len equals the
        // byte count.
        int len = in.read(b);//将字节数组读入内存字节输入流,返回读取字节长度
        in.close();
        
        response.setCharacterEncoding("UTF-8");
        response.setContentType("application/octet-stream");
        // The file name is the channel name plus a fixed suffix; its GBK bytes are repackaged as
        // ISO8859-1 so they reach the header unchanged.
        response.setHeader("Content-Disposition",
                "attachment;filename="+ new String((channel.getName()+"数据格式.xml").getBytes("gbk"), "ISO8859-1"));

        // The Content-Length header matches the number of bytes written below.
        response.addIntHeader("Content-Length", len);//写文件长度
        response.getOutputStream().write(b, 0, len);//向客户端发送数据字节数组
        
        response.getOutputStream().close();
	}
	
	
	// Standalone routine that builds a sample import document and writes it to a local file in
	// compact UTF-8 form. The document has a cmsNewsRoot root with a comment, a cmsNews element
	// holding a required "title", and an "owner" element.
	public static void main(String[] args) {  
        Document document = DocumentHelper.createDocument();//建立document对象  
        Element configEl = document.addElement("cmsNewsRoot");//添加节点  
        configEl.addComment("这是当前栏目的数据导xml");
        
        Element modlesEl = configEl.addElement("cmsNews");  
        
        Element modleEl = modlesEl.addElement("title");  
        modleEl.addAttribute("required", "true");
        modleEl.setText("标题");//设置文本内容  

        Element modelEl = configEl.addElement("owner");  
        modelEl.setText("editor01");//设置文本内容
        
        try {
                Writer fileWriter = new FileWriter("c:/test2.xml");
                //紧凑输出格式  
                OutputFormat formater = OutputFormat.createCompactFormat();
                formater.setEncoding("UTF-8");
                XMLWriter xmlWriter = new XMLWriter(fileWriter,formater);
                xmlWriter.write(document);
                xmlWriter.close();
        } catch (Exception e) {
                e.printStackTrace();
        }
    }
}
