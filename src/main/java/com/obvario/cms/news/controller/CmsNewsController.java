/*
 * Handles news editing, review and search requests, mostly answering with a JSON view. Several
 * handlers catch exceptions and report a result flag instead. Uploads, saves, status changes and
 * searches are passed to CmsNewsService, which can add its own entries to the model.
 * getNewsContent reads an article file only after checking that it lies inside the configured
 * content directory. onFind narrows the inherited listing query by channel role and by creator.
 * testImportNews sends a fixed XML record to a web service whose address and operation are read
 * from a properties file.
 */
package com.obvario.cms.news.controller;

import com.obvario.cms.channel.service.ChannelRoleService;
import com.obvario.cms.news.domain.CmsNews;
import com.obvario.cms.news.service.CmsNewsService;
import com.obvario.cms.util.Constants;
import com.obvario.cms.util.InitPages;
import com.obvario.cms.util.PropertiesUtils;
import com.obvario.cms.util.StringUtils;
import com.obvario.core.dao.hibernate.query.QueryObject;
import com.obvario.core.dao.hibernate.query.QueryParam;
import com.obvario.core.utils.FileUtil;
import com.obvario.core.utils.Page;
import com.obvario.core.web.controller.AnnotationMultiController;
import com.obvario.plugin.acegi.AuthenticationHelper;
import com.obvario.srplatform.auth.domain.User;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.bind.support.SessionStatus;
import org.springframework.web.servlet.ModelAndView;

/**
 * 资讯编辑
 */

@Controller
@Scope("request")
@SessionAttributes(types = CmsNews.class)
@RequestMapping("/CmsNewsController.do")
public class CmsNewsController extends AnnotationMultiController<CmsNews> {
	@Autowired(required = true)
	@Qualifier("cmsNewsServiceImpl")
	private CmsNewsService cmsNewsService;

	/**
	 * Supplies channel ids and check statuses for the current user's role; only onFind uses it.
	 */
	@Autowired(required = true)
	@Qualifier("channelRoleServiceImpl")
	private ChannelRoleService channelRoleService;

	/**
	 * 上传图片和附件的方法
	 * 
	 * @param request
	 * @return
	 */
	@RequestMapping(params = {
		"method=upLoadFile"
	})
	public ModelAndView upLoadFile(HttpServletRequest request) {
		// model stays null if upLoadFile throws, so the catch must build a fresh map. result is
		// the string "true" or "false" here.
		Map<String, String> model = null;
		try {
			model = cmsNewsService.upLoadFile(request);
			model.put("result", "true");
		} catch (Exception e) {
			if (model == null) {
				model = new HashMap<String, String>();
			}
			model.put("result", "false");
		}
		return new ModelAndView("jsonView", model);
	}

	/**
	 * 保存新闻
	 * 
	 * @param request
	 * @param cmsNews
	 * @param status
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(params = {
		"method=saveCmsNews"
	})
	public ModelAndView saveCmsNews(HttpServletRequest request,
			CmsNews cmsNews, SessionStatus status) throws Exception {
		Map<String, Object> model = new HashMap<String, Object>();
		try {
			// The service may put its own entries into model. result here is a Boolean, unlike the
			// string flags in the other handlers.
			cmsNewsService.saveCmsNews(request, cmsNews, model);
			model.put("channel", cmsNews.getChannel());
			model.put("result", true);
		} catch (Exception e) {
			model.put("result", false);
		}
		// Runs after success or failure, so the CmsNews held in the session is cleared either way.
		status.setComplete();
		return new ModelAndView("jsonView", model);
	}

	/**
	 * 获取新闻文件内容
	 * 
	 * @param request
	 * @param fileName
	 * @return
	 * @throws IOException
	 */
	@RequestMapping(params = {
		"method=getNewsContent"
	})
	public ModelAndView getNewsContent(HttpServletRequest request,
			String fileName) throws IOException {
		// fileName is appended to the configured cmsContent path as given, so it may contain
		// subfolders or ".." segments.
		String realPath = PropertiesUtils.getLabel(
				"sys/attachment.properties", "cmsContent");
		String path = realPath + fileName;
		// Both paths use Constants.FILE_SPT as the separator, so they can be compared after being
		// made canonical.
		path = path.replace('/', Constants.FILE_SPT);
		Map<String, String> model = new HashMap<String, String>();
		try {
			// Making both paths canonical resolves ".." segments before the check. For example,
			// base + "a/../../x" ends up outside the base and is rejected.
			File baseDir = new File(realPath.replace('/', Constants.FILE_SPT))
					.getCanonicalFile();
			File file = new File(path).getCanonicalFile();
			if (!isInsideDir(baseDir, file)) {
				// A path outside the base is reported like a missing file. The catch below then
				// puts fileName, the exception message, into content.
				throw new FileNotFoundException(fileName);
			}
			// On success content holds the file text; on any failure it holds the exception
			// message under the same key.
			model.put("content", FileUtil.read(new FileInputStream(file)));
		} catch (Exception e) { // 没有权限或文件不存在等异常时返回异常信息
			model.put("content", e.getMessage());
		}
		return new ModelAndView("jsonView", model);
	}

	/**
	 * Walks up from the file's parent and returns true as soon as an ancestor equals baseDir, so
	 * the base directory itself does not count as inside it. For example, base /data/cms and file
	 * /data/cms/a/b.html reach /data/cms at the second step.
	 */
	private static boolean isInsideDir(File baseDir, File file) {
		for (File f = file.getParentFile(); f != null; f = f.getParentFile()) {
			if (f.equals(baseDir)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 新闻审核页面
	 * 
	 * @param request
	 * @return
	 */
	@RequestMapping(params = {
		"method=toCheckNewsListForm"
	})
	public ModelAndView toCheckNewsListForm(HttpServletRequest request) {

		return new ModelAndView("toCheckNewsListView");
	}

	/**
	 * 新闻驳回页面
	 * 
	 * @param request
	 * @return
	 */
	@RequestMapping(params = {
		"method=toRejectNewsListForm"
	})
	public ModelAndView toRejectNewsListForm(HttpServletRequest request) {

		return new ModelAndView("toRejectNewsListView");
	}

	/**
	 * 更新状态
	 * 
	 * @param request
	 * @return
	 */
	@RequestMapping(params = {
		"method=updateCheckStatus"
	})
	public ModelAndView updateCheckStatus(HttpServletRequest request,
			CmsNews cmsNews) {
		String operator = request.getParameter("operator");
		// The bound cmsNews argument is replaced by the record loaded from the objId parameter.
		// This lookup sits outside the try, so its failure is not turned into result "false".
		cmsNews = cmsNewsService.get(request.getParameter("objId"));
		Map<String, String> model = new HashMap<String, String>();
		try {
			// operator is passed on unchecked; what it means is left to the service.
			cmsNewsService.updateCheckStatus(operator, cmsNews);
			model.put("result", "true");
		} catch (Exception e) {
			model.put("result", "false");
		}
		return new ModelAndView("jsonView", model);
	}

	@RequestMapping(params = {
		"method=search"
	})
	public ModelAndView search(HttpServletRequest request) throws Exception {
		String searchKey = StringUtils.returnIngoreStr(StringUtils
				.codingStr(request.getParameter("searchKey")));
		String chnlCodes = request.getParameter("chnlCodes");
		String searchResultForm = request.getParameter("searchResultForm");
		String startTime = request.getParameter("startTime");
		String endTime = request.getParameter("endTime");
		// Paging comes from InitPages.prePage, and the service may also fill model with entries
		// for the view.
		Page<CmsNews> page = InitPages.prePage(request);
		Map<String, Object> model = new HashMap<String, Object>();

		model.put("base", request.getContextPath());
		try {
			String searchResult = cmsNewsService.searchNews(request
					.getSession().getServletContext(), searchKey, chnlCodes,
					startTime, endTime, model, page, searchResultForm);
			model.put("searchResult", searchResult);
			model.put("result", "true");
		} catch (Exception e) {
			model.put("result", "false");
		}
		// searchListView is rendered even on failure; in that case result is "false" and there is
		// no searchResult.
		return new ModelAndView("searchListView", model);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected QueryObject onFind(QueryObject query, HttpServletRequest request)
			throws Exception {
		// roleType "01" limits the listing to the channels returned for that role. "02" limits it
		// to its channels and to check statuses derived below. Any other or missing value adds no
		// role filter.
		String roleType = request.getParameter("roleType");
		if (StringUtils.hasLength(roleType) && roleType.equals("01")) {
			List<String> list = channelRoleService
					.getChannelByRoleUser("01");
			query.getQueryParam().and(new QueryParam("channel.objId", "in", list));
		} else if (StringUtils.hasLength(roleType)
				&& roleType.equals("02")) {
			List<String> list = channelRoleService
					.getChannelByRoleUser("02");
			List<String> statusList = new ArrayList<String>();

			List<String> checkedList = channelRoleService
					.getCheckStatusByRoleUser();
			// Each allowed status adds two codes that share its last character. For example, "12"
			// gives "02" and "12", and "21" gives "01" and "11".
			for (String checkedStatus : checkedList) {
				// 取状态末位,分别加上前缀 0 和 1
				statusList.add("0"
						+ checkedStatus.substring(checkedStatus.length() - 1));
				statusList.add("1"
						+ checkedStatus.substring(checkedStatus.length() - 1));
			}
			query.getQueryParam().and(new QueryParam("channel.objId", "in", list));
			query.getQueryParam().and(new QueryParam("checkStatus", "in",
					statusList));
		}
		// isSelft="true" also limits the listing to records created by the current user, on top of
		// any role filter.
		if (StringUtils.hasLength(request.getParameter("isSelft"))
				&& request.getParameter("isSelft").equals("true")) {
			User user = AuthenticationHelper.getCurrentUser(true);
			query.getQueryParam().and(new QueryParam("createUser.objId", "=",
					user.getObjId()));
		}
		// The filters are added before the base onFind receives the query.
		return super.onFind(query, request);
	}

	@Override
	public ModelAndView list(HttpServletRequest request) throws Exception {
		return super.list(request);
	}
	
	@SuppressWarnings("deprecation")
	@RequestMapping(params = {
		"method=testImportNews"
	})
	public ModelAndView testImportNews(HttpServletRequest request) throws Exception {
		Map<String, String> model = new HashMap<String, String>();
		StringBuilder xmlStringBuilder = new StringBuilder();
		xmlStringBuilder.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?> ");
		xmlStringBuilder.append("<cmsNewsRoot>");
		xmlStringBuilder.append("<cmsNews>");
		xmlStringBuilder.append("<channelCode required=\"true\">notice</channelCode>");
		xmlStringBuilder.append("<title required=\"true\">标题</title>");
		xmlStringBuilder.append("<author>作者修改后的作者</author>");
		xmlStringBuilder.append("<description>描述</description>");
		xmlStringBuilder.append("<origin>来源</origin>");
		xmlStringBuilder.append("<content>内容</content>");
		xmlStringBuilder.append("<imgUrl>图片</imgUrl>");
		xmlStringBuilder.append("<fileUrl>附件</fileUrl>");
		xmlStringBuilder.append("<date1>日期1</date1> ");
		xmlStringBuilder.append("</cmsNews>");
		xmlStringBuilder.append("<where_element>");
		xmlStringBuilder.append("<author>作者</author>");
		xmlStringBuilder.append("</where_element>");
		xmlStringBuilder.append("<owner>editor01</owner>");
		xmlStringBuilder.append("</cmsNewsRoot>");
		// endpointAddress and operationName are read from the properties file on every call.
		Properties p = PropertiesUtils.getProperties("sys/importNewsInterface.properties");
		String endPoint = p.getProperty("endpointAddress");
		String operationName= p.getProperty("operationName");
		
		// There is no catch here, so a bad endpoint or a failed remote call propagates out of the
		// handler.
		Service service = new Service();
		Call call = (Call) service
				.createCall();

		call.setTargetEndpointAddress(new URL(endPoint));
		call.setOperationName(operationName);
		// The XML goes as the first argument and a fixed text as the second. The reply is cast to
		// String, so a non-string reply fails the cast.
		String result=(String) call.invoke(new Object[] {
			xmlStringBuilder.toString(), "这里是内容" });
		model.put("result", result);
		return new ModelAndView("jsonView", model);
	}
}
