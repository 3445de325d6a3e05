/*
 * Runs Hibernate queries and bulk updates for news items. The two channel-data lookups build HQL
 * that keeps only items with check status 00 in a given channel or its parent, add an ordering
 * chosen by sort type, and bind the channel id as the one positional parameter. searchNews adds
 * optional channel, keyword and date clauses, then binds named parameters that must match the
 * clauses it added. Each paged method first counts matches by listing the full query, then fetches
 * one window of rows.
 */
package com.obvario.cms.news.dao.hibernate;

import com.obvario.cms.channel.domain.ChannelData;
import com.obvario.cms.news.dao.CmsNewsDao;
import com.obvario.cms.news.domain.CmsNews;
import com.obvario.core.dao.hibernate.BaseGenericDaoHibernate;
import com.obvario.core.utils.Page;
import com.obvario.core.utils.StringUtils;
import com.obvario.srplatform.common.utils.unifysql.UnifyDBSqlFactory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.stereotype.Repository;
import org.springframework.util.Assert;

/**
 * 新闻 DaoHibernate 实现类
 * 
 */
@Repository
public class CmsNewsDaoHibernate extends
		BaseGenericDaoHibernate<CmsNews> implements
		CmsNewsDao {
	
	/**
	 * 根据数据维护获取新闻
	 */
	@SuppressWarnings("unchecked")
	public List<CmsNews> getCmsNewsListByChannelData(ChannelData data, Boolean parent) {
		
		StringBuffer hql = new StringBuffer("");
		// When parent is true, the filter is on the channel's parent id, so news from every child
		// channel is returned; null or false filters on the channel itself.
		if(null != parent && parent){
			hql.append("from CmsNews as n where n.channel.parent.objId = ?  and checkStatus = 00");
		}else{
			hql.append("from CmsNews as n where n.channel.objId = ?  and checkStatus = 00");
		}
		// Sort types "1" to "4" give createTime descending, createTime ascending, visitCount
		// descending and visitCount ascending; any other value, null included, adds no order
		// clause.
		if("1".equals(data.getSortType())){
			hql.append(" order by n.createTime desc");
		}else if("2".equals(data.getSortType())){
			hql.append(" order by n.createTime asc");
		}else if("3".equals(data.getSortType())){
			hql.append(" order by n.visitCount desc");
		}else if("4".equals(data.getSortType())){
			hql.append(" order by n.visitCount asc");
		}
		Query query = this.getSession().createQuery(hql.toString());
		query.setString( 0, data.getDataVal()
					);
		List<CmsNews> list = new ArrayList<CmsNews>();
		// When num is set, at most that many rows come back from the top, so num 5 returns five
		// rows; otherwise every match is returned.
		if(null != data.getNum() && !"".equals(data.getNum()) ){
			 list = query.setFirstResult( 0).setMaxResults(data.getNum().intValue())
					  .list();
		}else {
			 list = query.list();
		}
		
		return list;
	}
	
	
	/**
	 * 根据数据维护分页获取新闻
	 */
	@SuppressWarnings("unchecked")
	public Page<CmsNews> getCmsNewsListByChannelData(Integer curPage, ChannelData data, Boolean parent) {
		
		StringBuffer hql = new StringBuffer("");
		if(null != parent && parent){
			hql.append("from CmsNews as n where n.channel.parent.objId = ? and checkStatus = 00");
		}else{
			hql.append("from CmsNews as n where n.channel.objId = ?  and checkStatus = 00");
		}
		if("1".equals(data.getSortType())){
			hql.append(" order by n.createTime desc");
		}else if("2".equals(data.getSortType())){
			hql.append(" order by n.createTime asc");
		}else if("3".equals(data.getSortType())){
			hql.append(" order by n.visitCount desc");
		}else if("4".equals(data.getSortType())){
			hql.append(" order by n.visitCount asc");
		}
		Query query = this.getSession().createQuery(hql.toString());
		query.setString( 0, data.getDataVal());
		
		int totalSize = 0;
		// The default of 20 only feeds the start offset when num is absent or not positive.
		int pageSize = 20;
		int start = 0;
		List<CmsNews> list = null;
		
		// With num 10 and curPage 3, the total is taken from the full list, start is (3-1)*10 =
		// 20, and rows 21 to 30 are fetched; a curPage of 1 or less gives start 0.
		if(null != data.getNum() && data.getNum() > 0){
			totalSize = query.list().size();
			pageSize = data.getNum() != null ? data.getNum() : 1;
			start = (curPage-1)>0?(curPage-1)*pageSize:0;
			list = query.setFirstResult( start).setMaxResults(pageSize).list();
		}else {
			// In this branch the whole result comes back as one list, but start is still derived
			// from the size 20, so curPage 2 reports start 20.
			start = (curPage-1)>0?(curPage-1)*pageSize:0;
			list = query.list();
			totalSize = list.size();
		}
		
		Page<CmsNews> page = new Page<CmsNews>(start,totalSize,pageSize,list);
		return page;
	}
	

	private static String removeSelect(String hql) {
		Assert.hasText(hql);
		// The search for "from" ignores case, so "select n FROM CmsNews n" becomes "FROM CmsNews
		// n"; with no "from" at all, Assert throws IllegalArgumentException.
		int beginPos = hql.toLowerCase().indexOf("from");
		Assert.isTrue(beginPos != -1, " hql : " + hql
				+ " must has a keyword 'from'");
		return hql.substring(beginPos);
	}

	private static String removeOrders(String hql) {
		Assert.hasText(hql);
		// The pattern matches "order by" and everything after it to the end of the string, so the
		// whole ordering clause and anything following it is dropped.
		Pattern p = Pattern.compile("order\\s*by[\\w|\\W|\\s|\\S]*",
				Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(hql);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(sb, "");
		}
		m.appendTail(sb);
		return sb.toString();
	}
	
	/**
	 * 根据新闻主键更新news的url属性
	 */
	public void updateCmsNewsUrl(String objId, String url){
		
		// A bulk HQL update writes straight to the table without loading the entity.
		String hql = "update CmsNews set url =:url where objId =:objId";
		
		Query query = this.getSession().createQuery(hql);
		query.setString("url", url);
		query.setString("objId", objId);
		query.executeUpdate();
	}
	
	/**
	 * 根据新闻主键更新news的审核状态
	 */
	public void updateCheckStatus(final String status, final CmsNews cmsNews){
		 // The update runs in a callback given a session by HibernateTemplate, so status and
		 // cmsNews are final for the anonymous class; the returned update count is discarded.
		 this.getHibernateTemplate().execute(
	                new HibernateCallback() {
	                    public Object doInHibernate(
	                            Session session)
	                            throws HibernateException,
	                            SQLException {
	                    	String hql = "update CmsNews set checkStatus =:checkStatus where objId =:objId";
	                    	Query query = session.createQuery(hql);
	                    	query.setString("checkStatus", status);
	                    	query.setString("objId", cmsNews.getObjId());
	                        return query.executeUpdate();
	                    }
	                });
	}
	
	/**
	 * 按关键字、栏目和时间分页搜索新闻
	 * @param searchKey
	 * @param chnlCodes
	 * @param startTime
	 * @param endTime
	 * @param page
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public Page<CmsNews> searchNews(String searchKey, String chnlCodes, String startTime, String endTime, 
			Page<CmsNews> page){
		StringBuffer hql = new StringBuffer("");
		hql.append("select distinct n from CmsNews as n where checkStatus = 00");
		// The text "undefined" counts as no channel; comma-separated codes match either the item's
		// channel or that channel's parent.
		if (StringUtils.hasLength(chnlCodes) && !"undefined".equals(chnlCodes)) {
			hql.append(" and (n.channel.parent.chnlCode in (:chnlCode) or n.channel.chnlCode in (:chnlCode))");
		}
		String[] keys = null;
		if (StringUtils.hasLength(searchKey)) {
			// The key is split on runs of spaces, so "a  b" gives two keys bound as searchKey0 and
			// searchKey1; an item matches if any key appears in its title or description.
			keys = searchKey.trim().split(" +");
			hql.append(" and (");
			// 关键字以参数绑定，每个以空格分隔的词对应一个参数
			hql.append(" n.title like :searchKey0 or n.description like :searchKey0");
			for (int i = 1; i < keys.length; i++) {
				String key = ":searchKey" + i;
				hql.append(" or n.title like " + key + " or n.description like " + key);
			}
			hql.append(" )");
		}
		// Date bounds are turned by UnifyDBSqlFactory into a database-specific expression that is
		// written into the HQL itself rather than bound.
		if (StringUtils.hasLength(startTime)) {
			String startData = UnifyDBSqlFactory.getIUnifyDBSqlImpl()
					.valueString2Date(startTime);
			hql.append(" and n.createTime >= " + startData);
		}
		if (StringUtils.hasLength(endTime)) {
			String endData = UnifyDBSqlFactory.getIUnifyDBSqlImpl()
					.valueString2Date(endTime);
			hql.append(" and n.createTime <= " + endData);
		}
		hql.append(" order by n.createTime desc");
		Query query = this.getSession().createQuery(hql.toString());
		// This check repeats the one used when building the HQL, because binding a parameter name
		// that is not in the query fails.
		if (StringUtils.hasLength(chnlCodes) && !"undefined".equals(chnlCodes)) {
			query.setParameterList("chnlCode", chnlCodes.split(","));
		}
		if (keys != null) {
			for (int i = 0; i < keys.length; i++) {
				// Each key is wrapped in % for a substring match, so "news" becomes "%news%".
				query.setString("searchKey" + i, "%" + keys[i] + "%");
			}
		}
		int totalSize = query.list().size();
		// The caller's page supplies start and page size and is filled in and returned, not
		// copied.
		List<CmsNews> list = query.setFirstResult(page.getStart()).setMaxResults(page.getPageSize()).list();
		
		page.setTotalRowNum(totalSize);
		page.setData(list);
		return page;
	}

}
