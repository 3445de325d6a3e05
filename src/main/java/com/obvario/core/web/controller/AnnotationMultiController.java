/*
 * Serves list, detail, save, remove and tree requests for one entity class, chosen by the method
 * request parameter; the class a subclass binds to T drives bean lookup, view names and model
 * keys. Each handler calls the service bean named after the class, which forwards to the manager
 * and then the DAO. Before any handler, dropHeldObjects prunes session-held model objects that
 * belong to another record.
 */
package com.obvario.core.web.controller;

import com.obvario.cms.util.InitPages;
import com.obvario.core.context.FrameBeanFactory;
import com.obvario.core.dao.hibernate.query.QueryObject;
import com.obvario.core.dao.hibernate.query.QueryWebUtils;
import com.obvario.core.service.BaseGenericService;
import com.obvario.core.tree.BaseTree;
import com.obvario.core.tree.DHtmlTree;
import com.obvario.core.tree.DHtmlTreeService;
import com.obvario.core.utils.Page;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.persistence.Entity;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.core.GenericTypeResolver;
import org.springframework.ui.Model;
import org.springframework.util.Assert;
import org.springframework.util.ObjectUtils;
import org.springframework.web.bind.ServletRequestDataBinder;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.support.SessionStatus;
import org.springframework.web.servlet.ModelAndView;

/**
 * 通用的列表、查看、保存、删除和树处理方法, 以请求参数method区分;
 * 视图名以领域类简单名称(首字母小写)开头, 如channelRoleListView
 */
public abstract class AnnotationMultiController<T> {

	protected final Log logger = LogFactory.getLog(getClass());

	@Autowired(required = true)
	@Qualifier("dHtmlTreeService")
	protected DHtmlTreeService dHtmlTreeService;

	@SuppressWarnings("unchecked")
	protected Class<T> getPersistClass() {
		return (Class<T>) GenericTypeResolver.resolveTypeArgument(getClass(), AnnotationMultiController.class);
	}

	protected T createCommand() throws Exception {
		// Needs a no-argument constructor; BeanUtils.instantiate throws for an interface or
		// abstract class.
		return BeanUtils.instantiate(getPersistClass());
	}

	/**
	 * 领域类对应的xxxServiceImpl
	 */
	@SuppressWarnings("unchecked")
	protected BaseGenericService<T> getService() {
		return (BaseGenericService<T>) FrameBeanFactory.getBean(getPersistClass(), "ServiceImpl");
	}

	protected String getModelName() {
		String name = getPersistClass().getSimpleName();
		// VoteTopic gives voteTopic, used as the model key and as the prefix of voteTopicListView
		// and voteTopicDetailView.
		return Character.toLowerCase(name.charAt(0)) + name.substring(1);
	}

	protected DHtmlTree createDHtmlTree(HttpServletRequest request) {
		DHtmlTree tree = new DHtmlTree();
		// Takes the node key from the id parameter; getTree reads the key through this method.
		tree.setId(request.getParameter("id"));
		return tree;
	}

	@SuppressWarnings("rawtypes")
	protected Page prePage(HttpServletRequest request) {
		return InitPages.prePage(request);
	}

	/**
	 * 把当页数据和分页数字放入model
	 */
	@SuppressWarnings("rawtypes")
	protected void endPage(Map<String, Object> model, Page page, HttpServletRequest request) {
		model.put("rows", page.getData());
		model.put("totalRow", page.getTotalRowNum());
		model.put("totalPage", page.getTotalPageNum());
		model.put("curPage", page.getPageNum());
		model.put("pageSize", page.getPageSize());
	}

	@SuppressWarnings("rawtypes")
	protected QueryObject onFind(QueryObject query, HttpServletRequest request) throws Exception {
		// Hook for subclasses to add conditions or return another query before list runs it.
		return query;
	}

	@SuppressWarnings("rawtypes")
	protected void onBeforeGetTree(QueryObject query) throws Exception {
	}

	protected void onSave(T command) throws Exception {
		// The object save returns is discarded, so the handler puts the bound command into the
		// model.
		getService().save(command);
	}

	/**
	 * 由@SessionAttributes保存的对象只给同一objId的请求使用; 其余请求(新表单, 没有或另一objId的保存, 另一记录的查看)
	 * 开始前把它从model和session中去掉
	 */
	@ModelAttribute
	public void dropHeldObjects(HttpServletRequest request, Model model) {
		for (Iterator<Map.Entry<String, Object>> it = model.asMap().entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, Object> held = it.next();
			BeanWrapper wrapper = new BeanWrapperImpl(held.getValue());
			// Values without a readable objId stay. Keys compare with equals, so a held object
			// whose objId is not a String never matches and is dropped, while one with a null
			// objId stays when the request has no objId parameter.
			if (wrapper.isReadableProperty("objId")
					&& !ObjectUtils.nullSafeEquals(wrapper.getPropertyValue("objId"), request.getParameter("objId"))) {
				it.remove();
				request.getSession().removeAttribute(held.getKey());
			}
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@RequestMapping(params = "method=list")
	public ModelAndView list(HttpServletRequest request) throws Exception {
		Page page = prePage(request);
		QueryObject query = onFind(QueryWebUtils.getQuery(request, getPersistClass()), request);
		Map<String, Object> model = new HashMap<String, Object>();
		endPage(model, getService().findPageByQuery(query, page.getStart(), page.getPageSize()), request);
		return new ModelAndView("jsonView", model);
	}

	@RequestMapping(params = "method=toList")
	public ModelAndView toList(HttpServletRequest request) throws Exception {
		return new ModelAndView(getModelName() + "ListView");
	}

	@RequestMapping(params = "method=toShowView")
	public ModelAndView toShowView(HttpServletRequest request) throws Exception {
		Map<String, Object> model = new HashMap<String, Object>();
		// A missing, empty or unknown objId puts null into the model.
		model.put(getModelName(), getService().get(request.getParameter("objId")));
		return new ModelAndView(getModelName() + "DetailView", model);
	}

	/**
	 * 有objId时绑定到已保存的对象上, 否则绑定到新对象; 提交了xxx.objId的引用属性先换成新对象, 保存时按objId载入;
	 * 保存后结束会话属性, 已保存的对象不留在session中(否则之后的保存表单会绑定到它上面)
	 */
	@SuppressWarnings("unchecked")
	@RequestMapping(params = "method=save")
	public ModelAndView save(HttpServletRequest request, SessionStatus status) throws Exception {
		// A missing, empty or unknown objId gives null here, so the request binds onto a new
		// instance instead of the stored one.
		T command = getService().get(request.getParameter("objId"));
		if (command == null) {
			command = createCommand();
		}
		BeanWrapper wrapper = new BeanWrapperImpl(command);
		for (String name : (Iterable<String>) request.getParameterMap().keySet()) {
			// For voteTopic.objId the property is voteTopic; other names map to an empty name and
			// are passed over.
			String property = name.endsWith(".objId") ? name.substring(0, name.length() - 6) : "";
			if (wrapper.isWritableProperty(property) && wrapper.getPropertyType(property).isAnnotationPresent(Entity.class)) {
				// A fresh instance receives the submitted key, so binding never rewrites the key
				// of an entity already in the session; the DAO's save later swaps it for the
				// stored instance.
				wrapper.setPropertyValue(property, BeanUtils.instantiate(wrapper.getPropertyType(property)));
			}
		}
		// Conversion errors are kept in the binder's result rather than thrown, and the affected
		// fields keep their earlier values.
		new ServletRequestDataBinder(command).bind(request);
		onSave(command);
		status.setComplete();
		Map<String, Object> model = new HashMap<String, Object>();
		model.put(getModelName(), command);
		model.put("result", "true");
		return new ModelAndView("jsonView", model);
	}

	@RequestMapping(params = "method=remove")
	public ModelAndView remove(String[] objId, HttpServletRequest request) throws Exception {
		// Repeated objId parameters arrive as an array and each goes to its own service call;
		// unknown keys do nothing, and a request without the parameter still reports true.
		if (objId != null) {
			for (String id : objId) {
				getService().remove(id);
			}
		}
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("result", "true");
		return new ModelAndView("jsonView", model);
	}

	@SuppressWarnings({ "rawtypes" })
	@RequestMapping(params = "method=getTree")
	public ModelAndView getTree(HttpServletRequest request, DHtmlTree htmlTree) throws Exception {
		Object object = createCommand();
		// The instance only checks that the entity implements BaseTree and tells the tree service
		// its class; Assert throws IllegalArgumentException otherwise.
		Assert.isTrue(object instanceof BaseTree, "当前领域模型对象未实现BaseTree");
		QueryObject query = QueryWebUtils.getQuery(request, getPersistClass());
		onBeforeGetTree(query);
		Map<String, String> model = new HashMap<String, String>();
		// The XML goes under the key string for the stringView view.
		model.put("string", dHtmlTreeService.getTree((BaseTree) object, query, createDHtmlTree(request), new List[0]));
		return new ModelAndView("stringView", model);
	}
}
