/*
 * Spring bean for TemplateFile records. It takes its generic record handling from BaseManagerImpl.
 * It passes removal by template type straight to the Hibernate-backed TemplateFileDao, which is
 * injected under the bean name "templateFileDaoHibernate"; this class adds no logic of its own.
 */
package com.obvario.cms.template.manager.impl;

import com.obvario.cms.template.dao.TemplateFileDao;
import com.obvario.cms.template.domain.TemplateFile;
import com.obvario.cms.template.manager.TemplateFileManager;
import com.obvario.core.manager.impl.BaseManagerImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Repository;

@Repository
public class TemplateFileManagerImpl extends BaseManagerImpl<TemplateFile> implements
		TemplateFileManager {
	@Autowired(required = true)
	@Qualifier("templateFileDaoHibernate")
	private TemplateFileDao templateFileDaoHibernate;

	/**
	 * 按模板类型删除模板目录以及目录下的所有文件
	 */

	public void removeTemplateFileByTmpType(String tmpFileType) {
		this.templateFileDaoHibernate
				.removeTemplateFileByTmpType(tmpFileType);
	}

}
