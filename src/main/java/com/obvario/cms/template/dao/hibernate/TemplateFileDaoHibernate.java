/*
 * Hibernate implementation of TemplateFileDao; generic persistence comes from
 * BaseGenericDaoHibernate, and this class adds one bulk delete by template file type.
 */
package com.obvario.cms.template.dao.hibernate;

import com.obvario.cms.template.dao.TemplateFileDao;
import com.obvario.cms.template.domain.TemplateFile;
import com.obvario.core.dao.hibernate.BaseGenericDaoHibernate;

import org.springframework.stereotype.Repository;

/** 
 * 类名: TemplateFileDaoHibernate.java <br>
 * 描述: 模板文件管理. <br>
 */
@Repository
public class TemplateFileDaoHibernate extends
		BaseGenericDaoHibernate<TemplateFile> implements TemplateFileDao {


	public void removeTemplateFileByTmpType(String tmpFileType) {
		// A null or empty type skips the query; otherwise one HQL bulk delete removes every
		// TemplateFile row whose tempFileType matches.
		if(tmpFileType!=null && !"".equals(tmpFileType)){
			StringBuilder hql = new StringBuilder();
			hql.append("delete TemplateFile where tempFileType=:tempFileType");	
			getSession().createQuery(hql.toString()).setParameter("tempFileType", tmpFileType).executeUpdate();
		}
	}
}
