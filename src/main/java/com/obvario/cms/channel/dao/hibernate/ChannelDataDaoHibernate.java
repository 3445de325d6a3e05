/*
 * Reads and maintains custom template data rows attached to channels, located either by channel
 * and template type or by the template file path stored in ftlTemplate. Both list queries return
 * only rows whose display flag is true, while the path update and delete act on every row with
 * that path whatever its display flag, so renaming or deleting a template path affects every
 * channel that references it.
 */
package com.obvario.cms.channel.dao.hibernate;

import com.obvario.cms.channel.dao.ChannelDataDao;
import com.obvario.cms.channel.domain.ChannelData;
import com.obvario.core.dao.hibernate.BaseGenericDaoHibernate;

import java.sql.SQLException;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.stereotype.Repository;

/**
 * <p>
 * 栏目自定义数据数据层接口实现
 * </p>
 */
@Repository
public class ChannelDataDaoHibernate extends BaseGenericDaoHibernate<ChannelData>  implements ChannelDataDao {
  	
	/**
	 * 根据栏目ID查询获取自定义模版评论列表
	 * @param channelId
	 * @return
	 */
	public List<ChannelData> getChannelDataList(String channelId,String tmpType){
		StringBuffer sb = new StringBuffer("from ChannelData t where t.display is true");
		sb.append(" and t.channel.objId = ? and t.tmpType = ?");
		// The positional parameters are bound in order: channelId, then tmpType.
		List<ChannelData> list = this.getHibernateTemplate().find(sb.toString(), new Object[]{channelId,tmpType});
		return list;
	}

	/**
	 * 根据模板路径查询栏目自定义模版评论
	 * Function：getTemplateDataList
	 * @param tmpType 
	 * @return
	 */
	public List<ChannelData> getTemplateDataList(String templatePath, String tmpType) {
		StringBuffer sb = new StringBuffer("from ChannelData t where t.display is true ");
		sb.append(" and t.ftlTemplate = ? and t.tmpType = ?");
		List<ChannelData> list = this.getHibernateTemplate().find(sb.toString(), new Object[]{templatePath, tmpType});
		return list;
	}

	/**
	 * 更新模板路径
	 * Function：updateTemplateData
	 * @param resourcePath
	 * @param targetPath
	 */
	public void updateTemplateData(final String resourcePath,final String targetPath) {
		this.getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session)
					throws HibernateException, SQLException {
				// Matching is on the whole path, not a prefix: every row whose ftlTemplate equals
				// "a/x.ftl" becomes "b/x.ftl", and "a/x.ftl.bak" is left alone.
				String hql = "update ChannelData set ftlTemplate =:targetPath where ftlTemplate =:resourcePath ";
				Query query = session.createQuery(hql);
				query.setString("resourcePath", resourcePath);
				query.setString("targetPath", targetPath);
				return query.executeUpdate();
			}
		});
	}

	/**
	 * 删除栏目模板路径
	 * Function：deleteTemplateData
	 * @param templatePath
	 */
	public void deleteTemplateData(String templatePath) {
		// A null or empty path does nothing, so an empty string never matches and deletes rows.
		if(templatePath != null && !"".equals(templatePath)){
			String hql = "delete ChannelData where ftlTemplate=:ftlTemplate";
			Query query = this.getSession().createQuery(hql);
			query.setString("ftlTemplate", templatePath);
			query.executeUpdate();
		}
	}

	
	public void deleteChannelDataByChannelId(String channelId){
		// Same guard as deleteTemplateData; otherwise every ChannelData row of the channel is
		// removed by one bulk delete.
		if(channelId != null && !"".equals(channelId)){
			String hql = "delete ChannelData where channel.objId=:channelId";
			Query query = this.getSession().createQuery(hql);
			query.setString("channelId", channelId);
			query.executeUpdate();
		}
	}

}
